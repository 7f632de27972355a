/*
 * Data bean extending BaseBean that carries a content type and a view type; the two constants are
 * the values the view type is compared against.
 */
package com.example.threelibrary.model.MixModle;

import com.belsatra.baselibrary.model.BaseBean;

/**
 * 类描述：混合链接数据bean
 */
public class MixBaseBean extends BaseBean {
    public final static int viewTypeCardWithTitle = 1;
    public final static int viewTypeCard = 2;
    /**
     * Both fields are boxed Integer, so each reads as null until its setter runs.
     */
    private Integer contentType;

    private Integer viewType;//viewTypeCard,viewTypeCardWithTitle

    public Integer getContentType() {
        return contentType;
    }
    public Integer getViewType() {
        return viewType;
    }
    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }
    public void setViewType(Integer viewType) {
        this.viewType = viewType;
    }
}
