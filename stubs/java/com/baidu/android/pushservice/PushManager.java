// Stand-in for the Baidu push SDK's PushManager: there is no push server, so starting push work
// does nothing and no message ever arrives.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    public static void startWork(Context context, int loginType, String apiKey) {
    }
}
