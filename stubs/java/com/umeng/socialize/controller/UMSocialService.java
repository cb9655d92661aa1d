// Stand-in for Umeng share's UMSocialService, the share and sign-in service of one descriptor: the
// platforms' apps and Umeng's service are not here, so the panel offers nothing to share to, a
// sign-in never succeeds, and calls that need the service report failure through their listener.
// Opening the share panel records the service with what it holds to share (the text, link, the
// platforms' contents and the panel's settings), which getShared() lists for a test to read.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMSocialService {

    /** The status a listener gets when the service could not be reached (200 is success). */
    public static final int STATUS_NOT_REACHED = -1;

    private static final List<UMSocialService> shared = Collections.synchronizedList(new ArrayList<UMSocialService>());

    private final SocializeEntity entity;
    private final SocializeConfig config = new SocializeConfig();
    private final List<BaseShareContent> shareMedia = new ArrayList<BaseShareContent>();
    private final List<SocializeListeners.SnsPostListener> postListeners = new ArrayList<SocializeListeners.SnsPostListener>();
    private String shareContent;
    private String appWebSite;

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return config;
    }

    /**
     * The services whose share panel was opened, oldest first; each still holds what was set on it
     * (some screens set the content just after opening the panel). A test may clear the list.
     */
    public static List<UMSocialService> getShared() {
        return shared;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getAppWebSite() {
        return appWebSite;
    }

    /** The contents set for the platforms, in the order they were set. */
    public List<BaseShareContent> getShareMedia() {
        return shareMedia;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setAppWebSite(String appWebSite) {
        this.appWebSite = appWebSite;
    }

    public void setShareMedia(BaseShareContent media) {
        shareMedia.add(media);
    }

    public void registerListener(SocializeListeners.SnsPostListener listener) {
        postListeners.add(listener);
    }

    /**
     * Records the share. The panel's platforms are other apps, none of them here: nothing can be
     * picked, so nothing is sent and, as when the panel is closed unused, no post listener is told.
     */
    public void openShare(Activity activity, boolean forceShowPanel) {
        shared.add(this);
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(new SocializeException(platform + " sign-in cannot be reached"), platform);
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.onStart();
        listener.onComplete(STATUS_NOT_REACHED, null);
    }

    public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
        listener.onStart();
        listener.onComplete(STATUS_NOT_REACHED, entity);
    }
}
