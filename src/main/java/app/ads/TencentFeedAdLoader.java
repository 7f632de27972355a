/*
 * Loads single Tencent native express ads into containers that the host hands over through
 * setters, and reports progress to an AdCallback. loadAd builds a NativeExpressAD on the current
 * activity. Its listener puts the first returned view into the banner container and attaches
 * mediaListener for pattern type 2. loadFullScreenAd uses a second position id, puts the view into
 * the full-screen container, shows the skip container and raises the overlay. Both share adView
 * and nativeExpressAd, so each load destroys the previous view. Setters must run before the load
 * that uses their container.
 */
package app.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.threelibrary.ActivityStack;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.util.TrStatic;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import logging.Logger;

import java.util.List;

/**
 * 腾讯广告加载器
 */
public class TencentFeedAdLoader {
    /**
     * Used as the tag of every Log.i call in both listeners.
     */
    public String logTag = "MNVideoGSYActivity";
    public NativeExpressAD.NativeExpressADListener loadListener;
    public NativeExpressAD.NativeExpressADListener fullScreenListener;
    /**
     * The ad currently on screen; each load destroys the previous one before replacing this field.
     */
    public NativeExpressADView adView;
    public NativeExpressAD nativeExpressAd;
    /**
     * True between the media listener's video page open and close callbacks; it is public, so code
     * holding the loader can check it.
     */
    public boolean videoPageOpen = false;
    public Context context;

    private ViewGroup overlayContainer;
    private ViewGroup bannerContainer;
    private ViewGroup fullScreenContainer;
    private ViewGroup skipContainer;
    private TextView skipText;
    /**
     * Only loadAd's listener and the video page close report to it; the full-screen listener only
     * logs.
     */
    private AdCallback callback;

    public interface AdCallback {
        void onAdLoaded();
        void onAdFailed();
        void onRenderFailed();
        void onADExposure();
        /**
         * Raised only with true, from onVideoPageClose, when the skip label matches its literal.
         */
        void onSkip(boolean adFinished);
    }

    public TencentFeedAdLoader(Context context, AdCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Both listeners call this before taking a new view, so the earlier ad is released before
     * adView is overwritten.
     */
    public void destroyAd() {
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Each call builds a new listener and NativeExpressAD and requests one ad. The result comes
     * back through loadListener, so the returned true only means the request was issued.
     */
    public boolean loadAd() {
        loadListener = new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // The callback hears of the load before the view is placed, and bannerContainer
                // must already be set at this point.
                callback.onAdLoaded();
                Log.i(logTag, "onADLoaded: " + list.size());

                destroyAd();

                // Makes the banner visible and empty before the new view goes in, so only one ad
                // shows at a time.
                if (bannerContainer.getVisibility() != View.VISIBLE) {
                    bannerContainer.setVisibility(View.VISIBLE);
                }
                if (bannerContainer.getChildCount() > 0) {
                    bannerContainer.removeAllViews();
                }

                adView = list.get(0);
                adView = list.get(0);

                // Only views whose bound data reports pattern type 2 get mediaListener. That
                // listener is a field initializer, so it is already set here even though it is
                // declared further down.
                if (adView.getBoundData().getAdPatternType() == 2) {
                    adView.setMediaListener(mediaListener);
                }

                // The view is rendered and added at once; render success or failure arrives later
                // through onRenderSuccess and onRenderFail.
                adView.render();
                bannerContainer.addView(adView);
                bannerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
                callback.onRenderFailed();
                Log.i(logTag, "onRenderFail");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                Logger.debug("onRenderSuccess");
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                callback.onADExposure();
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                Log.i(logTag, "onADClicked");
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                Log.i(logTag, "onADClosed");
            }

            @Override
            public void onADLeftApplication(NativeExpressADView view) {
                Log.i(logTag, "onADLeftApplication");
            }

            @Override
            public void onNoAD(AdError error) {
                // A no-fill or error goes to onAdFailed, and its code and message are only logged.
                callback.onAdFailed();
                Log.i(logTag, String.format("onADError, error code: %d, error msg: %s",
                        error.getErrorCode(), error.getErrorMsg()));
            }
        };

        // The ad is tied to whichever activity is on top of ActivityStack at call time, at full
        // width with automatic height, under getTengxunVideoPosID.
        nativeExpressAd = new NativeExpressAD(ActivityStack.getInstance().currentActivity(),
                new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                MainApplication.txAdKey.getTengxunVideoPosID(), loadListener);
        // Video ads autoplay only on Wi-Fi and start muted.
        nativeExpressAd.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .build());
        // Requests a single ad; onADLoaded uses only the first view of the list it receives.
        nativeExpressAd.loadAD(1);
        TrStatic.logDebug("进行加载了啊");
        return true;
    }

    /**
     * Mirrors loadAd but uses getTengxunVideoPosID_H and a listener that reports nothing to the
     * AdCallback. Apart from placing the view, its callbacks only log.
     */
    public void loadFullScreenAd() {
        TrStatic.logDebug("来加载全屏广告了啊");
        fullScreenListener = new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                Log.i(logTag, "onADLoaded: " + list.size());

                // Frees the earlier ad and clears the banner container, then places the new view
                // in fullScreenContainer. The overlay, full-screen and skip containers must
                // therefore all be set, along with bannerContainer.
                destroyAd();

                if (bannerContainer.getVisibility() != View.VISIBLE) {
                    bannerContainer.setVisibility(View.VISIBLE);
                }
                if (bannerContainer.getChildCount() > 0) {
                    bannerContainer.removeAllViews();
                }

                // Here the view is added before it is rendered. The skip container is then shown
                // and the overlay is brought to the front, so it stays above the ad.
                adView = list.get(0);
                fullScreenContainer.addView(adView);
                adView.render();
                skipContainer.setVisibility(View.VISIBLE);
                overlayContainer.bringToFront();
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                Log.i(logTag, "onADClicked");
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                Log.i(logTag, "onADClosed");
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                Log.i(logTag, "onADLeftApplication");
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                Log.i(logTag, "onADExposure");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                Log.i(logTag, "onRenderSuccess");
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                Log.i(logTag, "onRenderFail");
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.i(logTag, String.format("onADError, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg()));
            }
        };

        nativeExpressAd = new NativeExpressAD(ActivityStack.getInstance().currentActivity(),
                new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                MainApplication.txAdKey.getTengxunVideoPosID_H(), fullScreenListener);
        nativeExpressAd.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .build());
        nativeExpressAd.loadAD(1);
        TrStatic.logDebug("进行加载了啊");
    }

    // 广告视频监听
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
            Logger.debug("onVideoInit");
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            Logger.debug("onVideoLoading");
        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
            Logger.debug("onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            Logger.debug("onVideoStart");
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            Logger.debug("onVideoPause");
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            Logger.debug("onVideoComplete");
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            Logger.debug("onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            Logger.debug("onVideoPageOpen");
            videoPageOpen = true;
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            Logger.debug("onVideoPageClose");
            videoPageOpen = false;
            // skipText must be set before the video page closes. onSkip(true) fires only when the
            // label's text equals this literal; any other text leaves the callback silent.
            if (skipText.getText().equals("跳过了")) {
                callback.onSkip(true);
            }
        }
    };

    /**
     * Each setter must run before the callback that touches its view. skipText serves the video
     * page close, bannerContainer serves loadAd, and loadFullScreenAd needs the other three plus
     * bannerContainer.
     */
    public void setSkipText(TextView text) {
        this.skipText = text;
    }

    public void setOverlayContainer(ViewGroup container) {
        this.overlayContainer = container;
    }

    public void setBannerContainer(ViewGroup container) {
        this.bannerContainer = container;
    }

    public void setFullScreenContainer(ViewGroup container) {
        this.fullScreenContainer = container;
    }

    public void setSkipContainer(ViewGroup container) {
        this.skipContainer = container;
    }
}
