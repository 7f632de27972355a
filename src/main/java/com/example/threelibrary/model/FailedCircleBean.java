/*
 * Keeps every input of an unsent post as plain values, so the whole object can be written as JSON
 * and read back to rebuild the post. It holds the type, the text, the selected tags, the cids and
 * kids strings, two picture address strings and a progress value. Each field has a getter and a
 * setter, which lets a setter-based JSON reader restore every one.
 */
package com.example.threelibrary.model;

/**
 * A post whose upload failed, kept (as JSON) so the user can publish it again or cancel it.
 */
public class FailedCircleBean {
    private String type;
    private String content;
    private String selectTags;
    private String cids;
    private String kids;
    private String uploadPicsUrl;
    private String qiniuPicsUrl;
    /**
     * An int, so progress is kept in whole steps, unlike the double in GrowPhotoBean.
     */
    private int percent;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSelectTags() {
        return selectTags;
    }

    public void setSelectTags(String selectTags) {
        this.selectTags = selectTags;
    }

    public String getCids() {
        return cids;
    }

    public void setCids(String cids) {
        this.cids = cids;
    }

    public String getKids() {
        return kids;
    }

    public void setKids(String kids) {
        this.kids = kids;
    }

    public String getUploadPicsUrl() {
        return uploadPicsUrl;
    }

    public void setUploadPicsUrl(String uploadPicsUrl) {
        this.uploadPicsUrl = uploadPicsUrl;
    }

    public String getQiniuPicsUrl() {
        return qiniuPicsUrl;
    }

    public void setQiniuPicsUrl(String qiniuPicsUrl) {
        this.qiniuPicsUrl = qiniuPicsUrl;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
