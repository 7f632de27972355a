/*
 * Holds the start-up settings in one object. reviewed, selfUpdate and hasRFFpmeg are public, so
 * they can be read and written without the accessors. The private switches mostly have setters
 * only, and the three download limits have getters only, so those limits come from the parsed
 * reply alone.
 */
package com.example.threelibrary.model;

/**
 * Settings the server sends at start (and defaults set by MainApplication): ad switches,
 * review state, download limits (0 = unset).
 */
public class Config {
    /**
     * 1 while the app is under store review.
     */
    public int reviewed;
    /**
     * 1: check for an update shortly after start.
     */
    public int selfUpdate;
    /**
     * The FFmpeg library is in use (released when the album editor closes).
     */
    public boolean hasRFFpmeg;
    /**
     * zhifubaoState and zhifubaoContent, like txShouPingAD, cachedTime, urlType and adType, have
     * setters but no getter in this class.
     */
    private int zhifubaoState;
    private String zhifubaoContent;
    private int txShiPinAD;
    private int txShouPingAD;
    private int cachedTime;
    private int urlType;
    private String adType;
    /**
     * These three ints have no setters, so they keep 0 unless the reply supplies them.
     */
    private int maxTaskNum;
    private int maxSpeed;
    private int maxTsNum;

    public int getReviewed() {
        return reviewed;
    }

    public void setReviewed(int reviewed) {
        this.reviewed = reviewed;
    }

    public void setZhifubaoState(int zhifubaoState) {
        this.zhifubaoState = zhifubaoState;
    }

    public void setZhifubaoContent(String zhifubaoContent) {
        this.zhifubaoContent = zhifubaoContent;
    }

    public int getTxShiPinAD() {
        return txShiPinAD;
    }

    public void setTxShiPinAD(int txShiPinAD) {
        this.txShiPinAD = txShiPinAD;
    }

    public void setTxShouPingAD(int txShouPingAD) {
        this.txShouPingAD = txShouPingAD;
    }

    public void setCachedTime(int cachedTime) {
        this.cachedTime = cachedTime;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public int getMaxTaskNum() {
        return maxTaskNum;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public int getMaxTsNum() {
        return maxTsNum;
    }
}
