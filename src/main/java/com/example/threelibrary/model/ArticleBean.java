/*
 * Holds only the item's mId, through a plain getter and setter.
 */
package com.example.threelibrary.model;

/**
 * Data of the collect-state answer (/iscollect); the panel reads only the answer's typeCode.
 */
public class ArticleBean {

    private String mId;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }
}
