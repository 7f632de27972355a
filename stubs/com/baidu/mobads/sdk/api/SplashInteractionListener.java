// Stand-in for the Baidu Mobads splash interaction listener
// (com.baidu.mobads.sdk.api.SplashInteractionListener).
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener extends SplashAdListener {
    void onAdDismissed();

    void onAdPresent();

    void onAdExposed();

    void onAdCacheSuccess();

    void onAdSkip();

    void onAdClick();

    void onLpClosed();

    void onAdCacheFailed();
}
