// Stand-in for the Baidu Mobads splash ad (com.baidu.mobads.sdk.api.SplashAd), which no registry
// serves: loading answers "no ad" through the listener's onAdFailed, and finishAndJump starts the
// given screen and reports back, as the app expects.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {
    private Context context;
    private final SplashAdListener listener;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashAdListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void loadAndShow(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailed("no ad");
                }
            }
        });
    }

    public void finishAndJump(Intent intent, OnFinishListener onFinishListener) {
        if (context != null) {
            context.startActivity(intent);
        }
        if (onFinishListener != null) {
            onFinishListener.onFinishActivity();
        }
    }

    public void destroy() {
        context = null;
    }

    /** No focus ad is ever shown, so the listener is never called. */
    public static void registerEnterTransition(Activity activity, SplashFocusParams params, SplashFocusAdListener listener) {
    }

    public interface OnFinishListener {
        void onFinishActivity();
    }

    public interface SplashFocusAdListener {
        void onAdClick();

        void onAdClose();

        void onAdIconShow();

        void onLpClosed();
    }
}
