// Stand-in for the Tencent GDT interstitial ad (com.qq.e.ads.interstitial2.UnifiedInterstitialAD),
// which no registry serves: every load answers "no ad" through the listener's onNoAD, so there is
// never anything to show.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    /** Error code the stand-in reports for every load. */
    private static final int NO_AD = 5004;

    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadFullScreenAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(NO_AD, "no ad"));
            }
        });
    }

    /**
     * Empty here; the GDT method shows the loaded ad.
     */
    public void showFullScreenAD(Activity activity) {
    }

    public void destroy() {
    }
}
