// Stand-in for the Pangle/CSJ ad SDK entry point (com.bytedance.sdk.openadsdk.TTAdSdk), which no
// registry serves: start succeeds, and every ad request answers "no ad" through its listener.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    /** Error code the stand-in reports for every ad request. */
    static final int NO_AD = 20001;
    static final String NO_AD_MSG = "no ad";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static TTAdConfig config;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * This stub only keeps the config for start() to check, while the real SDK initialises itself
     * here.
     */
    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    /** Reports success on the main thread, as the SDK starts asynchronously. */
    public static void start(final Callback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (config == null) {
                    callback.fail(4000, "init not called");
                } else {
                    callback.success();
                }
            }
        });
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager() {
            @Override
            public TTAdNative createAdNative(Context context) {
                return new TTAdNative() {
                    @Override
                    public void loadSplashAd(AdSlot adSlot, final CSJSplashAdListener listener, int timeout) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSplashLoadFail(new CSJAdError(NO_AD, NO_AD_MSG));
                            }
                        });
                    }

                    @Override
                    public void loadNativeExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(NO_AD, NO_AD_MSG);
                            }
                        });
                    }

                    @Override
                    public void loadFullScreenVideoAd(AdSlot adSlot, final FullScreenVideoAdListener listener) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(NO_AD, NO_AD_MSG);
                            }
                        });
                    }
                };
            }
        };
    }
}
