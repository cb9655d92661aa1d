// Stand-in for Umeng share's RenrenSsoHandler: the handler for Renren, with the app's keys there.
package com.umeng.socialize.sso;

import android.content.Context;

public class RenrenSsoHandler extends UMSsoHandler {

    public RenrenSsoHandler(Context context, String appId, String appKey, String appSecret) {
    }
}
