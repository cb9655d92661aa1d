// Stand-in for Umeng share's UMQQSsoHandler: the handler for QQ, with the app's keys there.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }
}
