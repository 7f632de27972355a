/*
 * Carries a video's title and a list of address entries, all read-only here. url_info stays null
 * if the page sends none, so check it before taking an entry.
 */
package com.example.threelibrary.model;

import java.util.List;

/**
 * A video a web page hands over to play: its title and its addresses.
 */
public class WeVideoModel {
    private String title;
    private List<UrlInfoBean> url_info;

    public String getTitle() {
        return title;
    }

    public List<UrlInfoBean> getUrl_info() {
        return url_info;
    }

    /**
     * One address of the video.
     */
    public static class UrlInfoBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
