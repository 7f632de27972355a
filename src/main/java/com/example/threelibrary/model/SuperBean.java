/*
 * Serves as one catch-all item shape: a list reply parses into it and each screen reads the subset
 * for its kind, so nothing enforces which fields a given item carries. mId, name, checked, ciId
 * and the dialog_ fields are public, so code can read or write them without the accessors, which
 * return the same fields. index, lat, lng and adcode have setters only. avatar, uid, address, the
 * chapter fields, the download fields and others have getters only, so only the parser fills them.
 */
package com.example.threelibrary.model;

import com.belsatra.baselibrary.model.BaseBean;

import java.util.List;

/**
 * Wide item bean the server sends for many lists (villages, circles, folders, song sheets,
 * recommended apps, book chapters); each screen reads the fields of its own kind, any other field is
 * unset (null or 0). Also built locally as an event payload (uuid, mId, summary).
 */
public class SuperBean extends BaseBean {
    public String mId;
    /**
     * The int id and the string mId are separate keys; neither is derived from the other.
     */
    private int id;
    public String name;
    private String title;
    private String summary;
    private String coverImg;
    /**
     * coverImgId and coverImgColor are ints beside the coverImg string and read 0 when unset, so a
     * 0 here cannot be told apart from a missing value.
     */
    private int coverImgId;
    private int coverImgColor;
    private String avatar;
    private String uid;
    /**
     * uuid has both accessors while uid, above, is read-only; they are separate fields, and
     * neither fills the other.
     */
    private String uuid;
    private int fun;
    private String detailType;
    /**
     * 1 when the item is ticked in a pick list.
     */
    public int checked;
    /**
     * Set-only; no getter in this class reads it back.
     */
    private int index;
    private String create_title;
    /**
     * 1 when the user follows it.
     */
    private int hasGuanzhu;
    private String address;
    private String cityName;
    private String contactName;
    public String ciId;
    /**
     * lat, lng and adcode are strings with setters only, so code can store a location here, but
     * this class offers no way to read it back.
     */
    private String lat;
    private String lng;
    private String adcode;
    private String bookMId;
    private String chapterMId;
    private String chapterTitle;
    /**
     * "history" when the web page asks to keep it in the reading history.
     */
    private String mysql;
    private String zi;
    private String downUrl;
    /**
     * 1: open the app store for package_name instead of downloading downUrl.
     */
    private int down_type;
    private String package_name;
    /**
     * Null until set, because nothing starts it as an empty list; check for null before iterating.
     */
    private List<ImgListBean> imgList;
    /**
     * Confirm dialog a web page asks for; dialog_confirmMethod is called back with
     * dialog_confirmData when confirmed.
     */
    public String dialog_title;
    public String dialog_content;
    public String dialog_cancelBtnText;
    public String dialog_confirmBtnText;
    public String dialog_confirmMethod;
    /**
     * Typed Object, so any JSON value (object, array, string or number) can be held; a reader has
     * to cast it or serialize it again before use.
     */
    public Object dialog_confirmData;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public int getCoverImgId() {
        return coverImgId;
    }

    public void setCoverImgId(int coverImgId) {
        this.coverImgId = coverImgId;
    }

    public int getCoverImgColor() {
        return coverImgColor;
    }

    public void setCoverImgColor(int coverImgColor) {
        this.coverImgColor = coverImgColor;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUid() {
        return uid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getFun() {
        return fun;
    }

    public void setFun(int fun) {
        this.fun = fun;
    }

    public String getDetailType() {
        return detailType;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getCreate_title() {
        return create_title;
    }

    public void setCreate_title(String create_title) {
        this.create_title = create_title;
    }

    public int getHasGuanzhu() {
        return hasGuanzhu;
    }

    public String getAddress() {
        return address;
    }

    public String getCityName() {
        return cityName;
    }

    public String getContactName() {
        return contactName;
    }

    public String getCiId() {
        return ciId;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getBookMId() {
        return bookMId;
    }

    public String getChapterMId() {
        return chapterMId;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public String getMysql() {
        return mysql;
    }

    public String getZi() {
        return zi;
    }

    public void setZi(String zi) {
        this.zi = zi;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public int getDown_type() {
        return down_type;
    }

    public String getPackage_name() {
        return package_name;
    }

    public List<ImgListBean> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImgListBean> imgList) {
        this.imgList = imgList;
    }

    /**
     * One screenshot of a recommended app.
     */
    public static class ImgListBean {
        /**
         * Both fields are read-only, so a screenshot entry is only ever filled from the parsed
         * reply.
         */
        private String url;
        private String text;

        public String getUrl() {
            return url;
        }

        public String getText() {
            return text;
        }
    }
}
