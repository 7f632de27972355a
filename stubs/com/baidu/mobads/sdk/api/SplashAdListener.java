// Stand-in for the Baidu Mobads splash listener (com.baidu.mobads.sdk.api.SplashAdListener).
package com.baidu.mobads.sdk.api;

public interface SplashAdListener {
    void onAdFailed(String reason);

    void onADLoaded();
}
