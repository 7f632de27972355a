/*
 * One block of a composed article, with all fields read-only here. Being Serializable lets a list
 * of blocks travel between screens, but the List held in picslist must itself be serializable at
 * run time, or writing the block fails.
 */
package com.example.threelibrary.model;

import java.io.Serializable;
import java.util.List;

/**
 * A block of an article being composed (handed between screens as a Serializable list): 0 text,
 * 1 pictures, 2 link.
 */
public class CreatNewsBean implements Serializable {
    private int type;
    private String content;
    private List<String> picslist;
    private String linkUrl;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public List<String> getPicslist() {
        return picslist;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
