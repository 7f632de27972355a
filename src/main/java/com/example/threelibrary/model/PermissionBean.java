/*
 * Groups four references so they can be passed together: a SmartViewHolder, a hashTitle String, a
 * LunBoItemBean and an Android Bundle. The fields are public and the accessors add no logic, so
 * both ways reach the same value. The references are kept as given, not copied, so the holder and
 * the Bundle stay the same objects the caller set.
 */
package com.example.threelibrary.model;

import android.os.Bundle;

import com.example.threelibrary.adapter.SmartViewHolder;
import com.belsatra.baselibrary.model.BaseBean;

public class PermissionBean extends BaseBean {
    public SmartViewHolder holder;
    public String hashTitle;
    public LunBoItemBean lunBoItemBean;
    public Bundle bundle;


    public Bundle getBundle() {
        return bundle;
    }

    public String getHashTitle() {
        return hashTitle;
    }

    public SmartViewHolder getHolder() {
        return holder;
    }

    public LunBoItemBean getLunBoItemBean() {
        return lunBoItemBean;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setHashTitle(String hashTitle) {
        this.hashTitle = hashTitle;
    }

    public void setHolder(SmartViewHolder holder) {
        this.holder = holder;
    }

    public void setLunBoItemBean(LunBoItemBean lunBoItemBean) {
        this.lunBoItemBean = lunBoItemBean;
    }


}
