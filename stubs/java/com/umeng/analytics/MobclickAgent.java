// Stand-in for Umeng analytics' MobclickAgent: the page-time counts would go to Umeng's service,
// which cannot be reached here, so nothing is counted.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
