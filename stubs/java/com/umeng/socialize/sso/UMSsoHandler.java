// Stand-in for Umeng share's UMSsoHandler: a platform's sign-in/share handler. The platforms' apps
// are not here, so adding a handler to the SDK gives it nothing to reach.
package com.umeng.socialize.sso;

public abstract class UMSsoHandler {

    private String targetUrl;

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void addToSocialSDK() {
    }
}
