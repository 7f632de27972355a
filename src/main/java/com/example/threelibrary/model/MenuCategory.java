/*
 * Describes one menu category as a Serializable holder whose fields are public, so they can be
 * read and written directly as well as through getters and setters that add no logic. The
 * two-argument constructor fills only name and categoryId, and the no-argument constructor fills
 * nothing.
 */
package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and adding or
 * removing fields changes it.
 */
public class MenuCategory implements Serializable {
    public String create_at;
    public String haokanAdId;
    public int id;
    public String imgUrl;
    public int remenType;
    /**
     * The field is spelled updated_ar and its accessors keep that spelling, so any mapping by
     * field or accessor name must use it as is.
     */
    public String updated_ar;
    public String value;
    public int categoryId;
    public String name;

    public MenuCategory(String name, int categoryId) {
        this.name = name;
        this.categoryId = categoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCreate_at() {
        return create_at;
    }

    public String getHaokanAdId() {
        return haokanAdId;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public int getRemenType() {
        return remenType;
    }

    public String getUpdated_ar() {
        return updated_ar;
    }

    public String getValue() {
        return value;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public void setHaokanAdId(String haokanAdId) {
        this.haokanAdId = haokanAdId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemenType(int remenType) {
        this.remenType = remenType;
    }

    public void setUpdated_ar(String updated_ar) {
        this.updated_ar = updated_ar;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Leaves every field at its default: null for the Strings and 0 for id, remenType and
     * categoryId.
     */
    public MenuCategory() {
    }
}
