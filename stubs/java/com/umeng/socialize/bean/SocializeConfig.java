// Stand-in for Umeng share's SocializeConfig: the share panel's settings (platforms, their order,
// sign-in handlers).
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {

    private boolean defaultShareLocation = true;
    private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
    private final List<SHARE_MEDIA> platformOrder = new ArrayList<SHARE_MEDIA>();
    private final List<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();

    public void setDefaultShareLocation(boolean defaultShareLocation) {
        this.defaultShareLocation = defaultShareLocation;
    }

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandlers.add(handler);
    }

    public void removePlatform(SHARE_MEDIA... media) {
        platforms.removeAll(Arrays.asList(media));
    }

    public void setPlatforms(SHARE_MEDIA... media) {
        platforms.clear();
        platforms.addAll(Arrays.asList(media));
    }

    /** The platforms the panel offers. */
    public List<SHARE_MEDIA> getPlatforms() {
        return platforms;
    }

    /** The panel lists the platforms in this order. */
    public void setPlatformOrder(SHARE_MEDIA... media) {
        platformOrder.clear();
        platformOrder.addAll(Arrays.asList(media));
    }
}
