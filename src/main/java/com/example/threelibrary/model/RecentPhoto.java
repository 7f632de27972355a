/*
 * Pairs a title string with a list of Photo objects on top of BaseBean; both start null, and the
 * setters store the given references as they are.
 */
package com.example.threelibrary.model;

import com.belsatra.baselibrary.model.BaseBean;

import java.util.List;

public class RecentPhoto extends BaseBean {
    private String title;
    private List<Photo> photoList;


    public List<Photo> getPhotoList() {
        return photoList;
    }

    public String getTitle() {
        return title;
    }

    public void setPhotoList(List<Photo> photoList) {
        this.photoList = photoList;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
