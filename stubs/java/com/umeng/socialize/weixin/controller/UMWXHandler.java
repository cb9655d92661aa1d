// Stand-in for Umeng share's UMWXHandler: the handler for WeChat (a chat, or Moments when set to
// the circle), with the app's keys there.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    private boolean toCircle;
    private boolean refreshTokenAvailable = true;

    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    public void setRefreshTokenAvailable(boolean refreshTokenAvailable) {
        this.refreshTokenAvailable = refreshTokenAvailable;
    }
}
