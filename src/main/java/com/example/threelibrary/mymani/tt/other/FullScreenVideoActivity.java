/*
 * Activity with no layout of its own that only loads and shows one full-screen video ad. onCreate
 * builds an ad slot for the configured code id and asks the SDK to load it. The load listener
 * either shows the ad over this activity or finishes on error, and the ad's close callback also
 * finishes, so both failure and close end in finish().
 */
package com.example.threelibrary.mymani.tt.other;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.mymani.tt.TTAdManagerHolder;

/**
 * Toutiao (CSJ) full-screen video ad (slot ttAdKey.ToutiaoChapingFull): shows the ad once loaded;
 * with no ad, or before the SDK has started, it closes itself, back to the screen that opened it.
 */
public class FullScreenVideoActivity extends Activity {
    private static final String TAG = "FullScreenVideoActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get() is null until the SDK start has succeeded.
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        if (ttAdManager == null) {
            finish();
            return;
        }
        // Deep links are allowed, so the SDK may open a target app directly on a tap.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(MainApplication.ttAdKey.getToutiaoChapingFull())
                .setSupportDeepLink(true)
                .build();
        // createAdNative gets this activity; the listener runs later, after onCreate has returned.
        ttAdManager.createAdNative(this).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "onError " + code + " " + message);
                // Without this, the empty activity would stay on screen with nothing in it.
                finish();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        // Closing the ad finishes this activity, which returns the user to the
                        // screen below.
                        finish();
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // Shown as soon as it loads; onFullScreenVideoCached below does nothing, so
                // showing never waits for caching.
                ad.showFullScreenVideoAd(FullScreenVideoActivity.this);
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }
}
