/*
 * Carries the Tencent app id and ad slot ids as public fields, each with a matching getter and
 * setter. Both ways reach the same field, so a value set either way is what every reader sees.
 */
package com.example.threelibrary.mymani.tx;

/**
 * Plain holder of the Tencent (GDT) app id and ad slot ids, read from MainApplication.txAdKey by
 * TXAdManagerHolder, the Tencent splash and interstitial and TencentFeedAdLoader; they stay null
 * until they are set.
 */
public class TxAdKey {
    /**
     * Passed to GDTAdSdk.init by TXAdManagerHolder, so it has to be set before the SDK is started.
     */
    public String TengxunAppId;
    public String TengxunSplashPosID;
    /**
     * Read by UnifiedInterstitialFullScreenADActivity as the slot id of its full-screen
     * interstitial.
     */
    public String TengxunChapingFullPosID;
    public String TengxunVideoPosID;
    public String TengxunVideoPosID_H;

    public String getTengxunAppId() {
        return TengxunAppId;
    }

    public void setTengxunAppId(String tengxunAppId) {
        TengxunAppId = tengxunAppId;
    }

    public String getTengxunSplashPosID() {
        return TengxunSplashPosID;
    }

    public void setTengxunSplashPosID(String tengxunSplashPosID) {
        TengxunSplashPosID = tengxunSplashPosID;
    }

    public String getTengxunChapingFullPosID() {
        return TengxunChapingFullPosID;
    }

    public void setTengxunChapingFullPosID(String tengxunChapingFullPosID) {
        TengxunChapingFullPosID = tengxunChapingFullPosID;
    }

    public String getTengxunVideoPosID() {
        return TengxunVideoPosID;
    }

    public void setTengxunVideoPosID(String tengxunVideoPosID) {
        TengxunVideoPosID = tengxunVideoPosID;
    }

    public String getTengxunVideoPosID_H() {
        return TengxunVideoPosID_H;
    }

    public void setTengxunVideoPosID_H(String tengxunVideoPosID_H) {
        TengxunVideoPosID_H = tengxunVideoPosID_H;
    }
}
