/*
 * Hosts a Tencent full-screen interstitial in an activity of its own. onCreate builds the ad with
 * the slot id from MainApplication.txAdKey and starts loading. The listener shows the ad once it
 * arrives, and finishes the activity when there is no ad, when rendering fails or when the ad is
 * closed. onDestroy then releases the ad.
 */
package com.example.threelibrary.mymani.tx;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.example.threelibrary.MainApplication;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * Tencent (GDT) full-screen interstitial: loads the ad and shows it once received; it closes itself,
 * back to the screen that opened it, when the ad is closed or there is no ad.
 */
public class UnifiedInterstitialFullScreenADActivity extends Activity {
    private static final String TAG = "UnifiedInterstitialFullScreenAD";

    private UnifiedInterstitialAD interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener reads the interstitialAd field, which is assigned here before loading
        // starts, so a callback never sees it unset.
        interstitialAd = new UnifiedInterstitialAD(this, MainApplication.txAdKey.getTengxunChapingFullPosID(),
                new UnifiedInterstitialADListener() {
                    @Override
                    public void onADReceive() {
                        Log.i(TAG, "onADReceive");
                        // Shown over this activity, which exists only to carry the ad.
                        interstitialAd.showFullScreenAD(UnifiedInterstitialFullScreenADActivity.this);
                    }

                    @Override
                    public void onVideoCached() {
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        Log.i(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                                error.getErrorCode(), error.getErrorMsg()));
                        // Finishing here keeps the user from being left on an empty activity when
                        // nothing can be shown.
                        finish();
                    }

                    @Override
                    public void onADOpened() {
                    }

                    @Override
                    public void onADExposure() {
                    }

                    @Override
                    public void onADClicked() {
                        Log.i(TAG, "onADClicked");
                    }

                    @Override
                    public void onADLeftApplication() {
                    }

                    @Override
                    public void onADClosed() {
                        Log.i(TAG, "onADClosed");
                        finish();
                    }

                    @Override
                    public void onRenderSuccess() {
                    }

                    @Override
                    public void onRenderFail() {
                        // A render failure ends the screen the same way as no ad.
                        finish();
                    }
                });
        // Loading starts only after the field is set, since onADReceive needs it to show the ad.
        interstitialAd.loadFullScreenAD();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK object when the activity goes away, whether or not the ad was ever
        // shown.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
}
