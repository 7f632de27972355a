/*
 * Holds three Baidu ad key strings with getters and setters; SplashActivityBaidu reads
 * BaiduKaiping through MainApplication.bdAdKey and passes it as its splash ad's place id.
 */
package com.example.threelibrary.mymani.bd;

public class BdAdKey {
    /**
     * The fields are public, so callers may assign them directly or through the setters; each
     * stays null until set.
     */
    public String BaiduAppSid;
    public String BaiduKaiping;
    public String BaiduAppCustomKaipingFromXinxiLiu;

    public String getBaiduAppCustomKaipingFromXinxiLiu() {
        return BaiduAppCustomKaipingFromXinxiLiu;
    }

    public String getBaiduAppSid() {
        return BaiduAppSid;
    }

    public String getBaiduKaiping() {
        return BaiduKaiping;
    }

    public void setBaiduAppCustomKaipingFromXinxiLiu(String baiduAppCustomKaipingFromXinxiLiu) {
        BaiduAppCustomKaipingFromXinxiLiu = baiduAppCustomKaipingFromXinxiLiu;
    }

    public void setBaiduAppSid(String baiduAppSid) {
        BaiduAppSid = baiduAppSid;
    }

    public void setBaiduKaiping(String baiduKaiping) {
        BaiduKaiping = baiduKaiping;
    }
}
