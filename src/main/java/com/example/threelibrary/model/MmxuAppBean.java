/*
 * Describes one app entry by name, apkName and href, plus a list of image entries, each wrapped in
 * the nested ImgUrlsBean that holds a single url String. The list is stored and returned as the
 * same reference, so it is null until set, and changes made through the returned list reach this
 * bean.
 */
package com.example.threelibrary.model;

import java.util.List;

public class MmxuAppBean {

    private String name;
    private String apkName;
    private String href;
    private List<ImgUrlsBean> imgUrls;

    public String getApkName() {
        return apkName;
    }

    public String getHref() {
        return href;
    }

    public List<ImgUrlsBean> getImgUrls() {
        return imgUrls;
    }

    public String getName() {
        return name;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setImgUrls(List<ImgUrlsBean> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class ImgUrlsBean {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
