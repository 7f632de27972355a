/*
 * Wraps a list of background-music entries in result, on top of whatever HttpBaseBean declares.
 * The list is null until setResult runs, and getResult hands back that same list.
 */
package com.example.threelibrary.model;

import java.util.List;

public class MusicListBean extends HttpBaseBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * ResultBean is an inner class, not a static nested one, so each instance needs an enclosing
     * MusicListBean and outside code must create it as list.new ResultBean(). prepareOK and
     * isCheck start false and are set only through their setters.
     */
    public class ResultBean {
        private int id;
        private String bgmName;
        private String bgmUrl;

        private boolean prepareOK;
        private boolean isCheck;

        public String getBgmName() {
            // Gives "" instead of null, as getBgmUrl does too, so a caller can use the name
            // without a null check, but a missing name and an empty one look the same.
            return  bgmName==null?"":bgmName;
        }

        public String getBgmUrl() {
            return  bgmUrl==null?"":bgmUrl;
        }

        public int getId() {
            return id;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public boolean isPrepareOK() {
            return prepareOK;
        }

        public void setBgmName(String bgmName) {
            this.bgmName = bgmName;
        }

        public void setBgmUrl(String bgmUrl) {
            this.bgmUrl = bgmUrl;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPrepareOK(boolean prepareOK) {
            this.prepareOK = prepareOK;
        }
    }
}
