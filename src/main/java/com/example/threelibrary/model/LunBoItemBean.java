/*
 * Describes a banner or menu entry: display fields (title, summary, cover image) plus the routing
 * fields a tap reads. Only mId, title and cunMId have setters. summary, coverImg, contentType,
 * bundleExtra, resultJson and finish come from the parsed reply alone.
 */
package com.example.threelibrary.model;

import com.belsatra.baselibrary.model.BaseBean;

/**
 * Banner (carousel) or menu item: what to show and, by contentType ("video", "other",
 * "ForFrameActivity", "UniWebView", "MUniWebView"), what a tap opens with bundleExtra / resultJson.
 */
public class LunBoItemBean extends BaseBean {
    private String mId;
    private String title;
    private String summary;
    private String coverImg;
    private String contentType;
    /**
     * JSON of the extras for the screen it opens.
     */
    private String bundleExtra;
    /**
     * Kept as raw text like bundleExtra; nothing here parses either one, so a malformed value only
     * shows up where it is read.
     */
    private String resultJson;
    private String cunMId;
    /**
     * Close the current screen after opening it.
     */
    private boolean finish;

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

    public String getSummary() {
        return summary;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getContentType() {
        return contentType;
    }

    public String getBundleExtra() {
        return bundleExtra;
    }

    public String getResultJson() {
        return resultJson;
    }

    public String getCunMId() {
        return cunMId;
    }

    public void setCunMId(String cunMId) {
        this.cunMId = cunMId;
    }

    public boolean isFinish() {
        return finish;
    }
}
