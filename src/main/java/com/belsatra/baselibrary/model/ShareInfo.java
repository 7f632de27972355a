/*
 * Mutable holder of strings such as summary, shareUrl and imgUrl, plus a boxed fun and one flag,
 * each private behind a getter and setter. Its one derived value is getDetailTypeInt, which reads
 * detailType as an int and returns 0 instead of throwing.
 */
package com.belsatra.baselibrary.model;

public class ShareInfo {

    private String summary;
    private String shareUrl;
    private String imgUrl;
    private String dataBase64Str;
    private String detailType;
    private Integer fun;
    private String mId;
    private String title;
    private String wesiteName;
    /**
     * Starts false, so isCanShareQuanzi reports false until it is set.
     */
    private boolean CanShareQuanzi = false;

    public boolean isCanShareQuanzi() {
        return CanShareQuanzi;
    }

    public void setCanShareQuanzi(boolean canShareQuanzi) {
        CanShareQuanzi = canShareQuanzi;
    }

    public String getWesiteName() {
        return wesiteName;
    }

    public void setWesiteName(String wesiteName) {
        this.wesiteName = wesiteName;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDataBase64Str() {
        return dataBase64Str;
    }

    public void setDataBase64Str(String dataBase64Str) {
        this.dataBase64Str = dataBase64Str;
    }

    public String getDetailType() {
        return detailType;
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public int getDetailTypeInt() {
        try {
            // Parsing as a double lets "3.0" and "3.9" both give 3 and "-2.5" give -2, since
            // intValue cuts toward zero; "1e10" clamps to Integer.MAX_VALUE.
            int type = Double.valueOf(detailType).intValue();
            return type;
        } catch (Exception e) {
            // A null or non-numeric value such as "abc" lands here, so a returned 0 cannot be told
            // apart from a real zero.
            return 0;
        }
    }

    public Integer getFun() {
        return fun;
    }

    public void setFun(Integer fun) {
        this.fun = fun;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public ShareInfo() {
    }
}
