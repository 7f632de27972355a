/*
 * Holds one album photo entry with its ids, image URLs, summary and times, and with the flags
 * canCollect, canUnCollect, canDel, disableDown and justPreview. The accessors only read and write
 * fields, except setImgUrl, which returns this so calls can be chained. Every boolean flag starts
 * false until its setter runs.
 */
package com.example.threelibrary.model;

import com.belsatra.baselibrary.model.BaseBean;

/**
 * 个人相册列表
 */
public class Photo extends BaseBean {

    private int photoId;
    /**
     * alt and cunUrl are typed Object, so their getters return whatever was assigned, and callers
     * must check the runtime type before casting.
     */
    private Object alt;
    /**
     * The field name starts with an upper-case C, unlike the other fields, but getCreateTime and
     * setCreateTime still read and write it. It is separate from created_at and createDay, and
     * setting one does not change the others.
     */
    private long CreateTime;
    private String myImgUrl;
    private String created_at;
    private String summary;
    private String imgUrl;

    public boolean isCanCollect() {
        return canCollect;
    }

    public void setCanCollect(boolean canCollect) {
        this.canCollect = canCollect;
    }

    public boolean isCanUnCollect() {
        return canUnCollect;
    }

    public void setCanUnCollect(boolean canUnCollect) {
        this.canUnCollect = canUnCollect;
    }

    public boolean isCanDel() {
        return canDel;
    }

    public void setCanDel(boolean canDel) {
        this.canDel = canDel;
    }

    private boolean canCollect;
    private boolean canUnCollect;
    private boolean canDel;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    private String mId;

    public String getCunMId() {
        return cunMId;
    }

    public void setCunMId(String cunMId) {
        this.cunMId = cunMId;
    }

    private String cunMId;

    private String updated_at;
    private String createDay;
    public Object getCunUrl() {
        return cunUrl;
    }

    public void setCunUrl(Object cunUrl) {
        this.cunUrl = cunUrl;
    }

    private Object cunUrl;

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }


    public Object getAlt() {
        return alt;
    }

    public void setAlt(Object alt) {
        this.alt = alt;
    }

    public long getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(long CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getMyImgUrl() {
        return myImgUrl;
    }

    public void setMyImgUrl(String myImgUrl) {
        this.myImgUrl = myImgUrl;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Unlike the other setters it returns this, so a caller can write new Photo().setImgUrl(url)
     * and use the result at once; callers that ignore the return value see no difference.
     */
    public Photo setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getCreateDay() {
        return createDay;
    }

    public void setCreateDay(String createDay) {
        this.createDay = createDay;
    }

    // false为自己的; true：其它人的
    public boolean isDisableDown() {
        return disableDown;
    }

    public void setDisableDown(boolean disableDown) {
        this.disableDown = disableDown;
    }

    /**
     * Starts false, which the comment above maps to the user's own photo, so a Photo whose flag is
     * never set reads as one's own.
     */
    private boolean disableDown;

    public boolean isJustPreview() {
        return justPreview;
    }

    public void setJustPreview(boolean justPreview) {
        this.justPreview = justPreview;
    }

    /**
     * Starts false, and nothing here relates it to canDel or disableDown, so callers must set each
     * flag they need.
     */
    private boolean justPreview;
}
