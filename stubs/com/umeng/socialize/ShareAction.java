// Stand-in for Umeng's share request (com.umeng.socialize.ShareAction), which no registry serves: no
// platform client is reachable, so share() ends through the listener's onError with "not
// installed".
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
            listener.onError(platform, notInstalled(platform));
        }
    }

    /** The error the app matches on its text ("没有安装应用") to tell the user the client is missing. */
    static Throwable notInstalled(SHARE_MEDIA platform) {
        return new IllegalStateException("没有安装应用: " + platform);
    }
}
