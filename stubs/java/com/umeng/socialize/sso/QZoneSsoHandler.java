// Stand-in for Umeng share's QZoneSsoHandler: the handler for QQ Zone, with the app's keys there.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
    }
}
