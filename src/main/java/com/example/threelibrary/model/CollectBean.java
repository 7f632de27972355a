/*
 * A mutable record that serves both as a collect or uncollect request and as a row on the collect
 * lists. Most fields have a getter and a setter. Within this class playUrl can only be read and
 * toastMsg can only be written.
 */
package com.example.threelibrary.model;

/**
 * A collected item (sent to /Ncollect and listed on the collect screens). collectType: 1 video
 * episode, 1001 youku video, 2 circle, 3 article, 4 music, 26 photo; status 1 collect, 2 uncollect.
 */
public class CollectBean {
    private String collectId;
    private int collectType;
    private String parentMId;
    private String title;
    private String summary;
    private String coverImg;
    private String detailType;
    private String playUrl;
    /**
     * Boxed, so it stays null until set, whereas int fields such as collectType and status start
     * at 0.
     */
    private Integer vIndex;
    /**
     * 0 until set, which is neither the collect nor the uncollect value.
     */
    private int status;
    /**
     * There is no getter, so nothing in this class reads the value it stores.
     */
    private String toastMsg;
    /**
     * A plain flag with a getter and setter; nothing else in the class reads it.
     */
    private boolean selected;

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public int getCollectType() {
        return collectType;
    }

    public void setCollectType(int collectType) {
        this.collectType = collectType;
    }

    public String getParentMId() {
        return parentMId;
    }

    public void setParentMId(String parentMId) {
        this.parentMId = parentMId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getDetailType() {
        return detailType;
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public Integer getvIndex() {
        return vIndex;
    }

    public void setvIndex(Integer vIndex) {
        this.vIndex = vIndex;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToastMsg(String toastMsg) {
        this.toastMsg = toastMsg;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
