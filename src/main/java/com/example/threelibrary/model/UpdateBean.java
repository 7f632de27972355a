/*
 * Carries update information in public fields with plain getters and setters that add no checks.
 */
package com.example.threelibrary.model;

import com.belsatra.baselibrary.model.BaseBean;

public class UpdateBean extends BaseBean {
    public String appUrl;
    public String content;
    public String title;
    public int version;
    public boolean canUpdate;
    public boolean force;

     /**
      * Starts true, while canUpdate and force start false, so isShowDialog() returns true on a new
      * bean until setShowDialog(false) is called; version starts at 0 and the strings at null.
      */
     public boolean showDialog = true;

    public String getAppUrl() {
        return appUrl;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public int getVersion() {
        return version;
    }

    public boolean isCanUpdate() {
        return canUpdate;
    }

    public boolean isForce() {
        return force;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setCanUpdate(boolean canUpdate) {
        this.canUpdate = canUpdate;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
