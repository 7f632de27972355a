/*
 * Holds a name and a cover image string on top of BaseBean. Its setters return this, so calls
 * chain, as in new SelectBean().setName(n).setCoverImg(u).
 */
package com.example.threelibrary.model;

import com.belsatra.baselibrary.model.BaseBean;

public class SelectBean extends BaseBean {

    private String coverImg;
    private String name;

    public String getCoverImg() {
        return coverImg;
    }

    public String getName() {
        return name;
    }

    public SelectBean setCoverImg(String coverImg) {
        this.coverImg = coverImg;
        return this;
    }

    public SelectBean setName(String name) {
        this.name = name;
        return this;
    }
}
