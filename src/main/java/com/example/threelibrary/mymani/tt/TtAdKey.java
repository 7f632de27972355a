/*
 * Holds the app ID and the ad slot code IDs as eight public String fields with plain getters and
 * setters; each stays null until set.
 */
package com.example.threelibrary.mymani.tt;

public class TtAdKey {
  public    String  ToutiaoLittleBanner;
  public    String  ToutiaoHaokanRecomment;
  /**
   * Read through getToutiaoSplash as the code ID of the splash ad request in
   * SplashActivityTouTiao.
   */
  public    String  ToutiaoSplash;
  public    String  ToutiaoBanner;
  public    String  ToutiaoChapingFull;
    /**
     * Read through getToutiaoappId as the app ID when TTAdManagerHolder builds the SDK
     * configuration.
     */
    public    String  ToutiaoappId;
    public    String  ToutiaoContentappId;
    public String ToutiaoVideoEndAd;

    /**
     * The fields are public, so direct field access and these accessors read and write the same
     * values.
     */
    public String getToutiaoLittleBanner() {
        return ToutiaoLittleBanner;
    }

    public void setToutiaoLittleBanner(String toutiaoLittleBanner) {
        ToutiaoLittleBanner = toutiaoLittleBanner;
    }

    public String getToutiaoHaokanRecomment() {
        return ToutiaoHaokanRecomment;
    }

    public void setToutiaoHaokanRecomment(String toutiaoHaokanRecomment) {
        ToutiaoHaokanRecomment = toutiaoHaokanRecomment;
    }

    public String getToutiaoSplash() {
        return ToutiaoSplash;
    }

    public void setToutiaoSplash(String toutiaoSplash) {
        ToutiaoSplash = toutiaoSplash;
    }

    public String getToutiaoBanner() {
        return ToutiaoBanner;
    }

    public void setToutiaoBanner(String toutiaoBanner) {
        ToutiaoBanner = toutiaoBanner;
    }

    public String getToutiaoChapingFull() {
        return ToutiaoChapingFull;
    }

    public void setToutiaoChapingFull(String toutiaoChapingFull) {
        ToutiaoChapingFull = toutiaoChapingFull;
    }

    public String getToutiaoappId() {
        return ToutiaoappId;
    }

    public void setToutiaoappId(String toutiaoappId) {
        ToutiaoappId = toutiaoappId;
    }

    public String getToutiaoContentappId() {
        return ToutiaoContentappId;
    }

    public void setToutiaoContentappId(String toutiaoContentappId) {
        ToutiaoContentappId = toutiaoContentappId;
    }

    public String getToutiaoVideoEndAd() {
        return ToutiaoVideoEndAd;
    }

    public void setToutiaoVideoEndAd(String toutiaoVideoEndAd) {
        ToutiaoVideoEndAd = toutiaoVideoEndAd;
    }
}
