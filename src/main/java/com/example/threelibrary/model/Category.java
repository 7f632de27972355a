/*
 * Read-only circle category: its fields have getters but no setters. cType and cSecondType are
 * Integer, so they are null when unset, while hasGuanzhu is an int and reads 0 when unset. Being
 * Serializable, the whole object, with all its fields, travels in a list.
 */
package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * A circle category: its header (name, picture, description) and whether the user follows it.
 * Handed to the search screen as a Serializable list.
 */
public class Category implements Serializable {
    private String mId;
    private String name;
    private String imgUrl;
    private String discription;
    /**
     * 1 when the user follows it.
     */
    private int hasGuanzhu;
    private Integer cType;
    private Integer cSecondType;

    public String getmId() {
        return mId;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDiscription() {
        return discription;
    }

    public int getHasGuanzhu() {
        return hasGuanzhu;
    }

    public Integer getcType() {
        return cType;
    }

    public Integer getcSecondType() {
        return cSecondType;
    }
}
