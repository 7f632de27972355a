/*
 * Read-only book entry: every field has a getter and none has a setter. The fields stay null or 0
 * unless they are filled from outside this class.
 */
package com.example.threelibrary.model;

/**
 * A book in the search results; fromWhere is its source.
 */
public class BookInfo {
    private String mId;
    private String title;
    private String content;
    private String coverImg;
    private int fromWhere;

    public String getmId() {
        return mId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public int getFromWhere() {
        return fromWhere;
    }
}
