/*
 * Holds one flat record as private fields, with a getter and a setter for each and no other logic,
 * so a getter returns exactly what its setter last stored. Most values, counters included, are
 * kept as String. The only int fields are app, from, fun, id and tb_square_id. Nothing converts
 * between the two kinds, so any arithmetic or numeric comparison on a String counter needs parsing
 * by the caller first. No constructor is declared, so the implicit no-argument one is used and
 * every field starts at its Java default.
 */
package com.example.threelibrary.model;

import java.util.List;

/**
 * No superclass is declared, unlike RecentPhoto, SelectBean and SquareBean, which extend BaseBean.
 * equals and hashCode therefore come from Object, so two instances with identical field values
 * still compare unequal.
 */
public class Quanzi {

    /**
     * Int fields such as this default to 0, so a stored 0 cannot be told apart from a value that
     * was never set.
     */
    private int app;

    /**
     * String fields default to null rather than an empty string, so callers reading an unset one
     * get null.
     */
    private String audioUrl;

    private String avatar;

    private String category;

    /**
     * Counters such as clickNum, commentNum, likeNum and vclickNum are strings. Ordering them with
     * compareTo orders text, not numbers: "9" sorts after "10" because '9' is greater than '1'.
     */
    private String clickNum;

    private String cointotal;

    private String commentNum;

    private String concern;

    private String cover;

    private String createTime;

    /**
     * created_at and createTime are separate fields with no link between them, so setting one
     * leaves the other unchanged.
     */
    private String created_at;

    private String daren;

    private String flowerstotal;

    private int from;

    private int fun;

    private int id;

    private String isRecomList;

    private String isShow;

    private String likeNum;

    private String likeState;

    private String loginLevel;

    private String master;

    private String nickname;

    private String px;

    private String ranklevel;

    /**
     * Holds whatever list reference setSImages received, and stays null until that setter is
     * called.
     */
    private List<String> sImages;

    private String shareLevel;

    private String sharetimes;

    private String site;

    private String spx;

    private String stype;

    private String summary;

    /**
     * Accessor names keep the underscores of the field names, as in getTb_square_id and
     * getCreated_at. Renaming such a field therefore means renaming its getter and setter too.
     */
    private int tb_square_id;

    private String teamID;

    private String teamName;

    private String title;

    private String uid;

    private String updated_ar;

    private String uploadLevel;

    private String userLevel;

    private String vclickNum;

    private String videoUrl;

    /**
     * Getters return the field as stored, with no defaulting, trimming or copying.
     */
    public int getApp() {
        return app;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCategory() {
        return category;
    }

    public String getClickNum() {
        return clickNum;
    }

    public String getCointotal() {
        return cointotal;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getConcern() {
        return concern;
    }

    public String getCover() {
        return cover;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDaren() {
        return daren;
    }

    public String getFlowerstotal() {
        return flowerstotal;
    }

    public int getFrom() {
        return from;
    }

    public int getFun() {
        return fun;
    }

    public int getId() {
        return id;
    }

    public String getIsRecomList() {
        return isRecomList;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public String getLikeState() {
        return likeState;
    }

    public String getLoginLevel() {
        return loginLevel;
    }

    public String getMaster() {
        return master;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPx() {
        return px;
    }

    public String getRanklevel() {
        return ranklevel;
    }

    /**
     * Returns the very list object stored by setSImages, so adding or removing items through it
     * changes this record's list as well.
     */
    public List<String> getSImages() {
        return sImages;
    }

    public String getShareLevel() {
        return shareLevel;
    }

    public String getSharetimes() {
        return sharetimes;
    }

    public String getSite() {
        return site;
    }

    public String getSpx() {
        return spx;
    }

    public String getStype() {
        return stype;
    }

    public String getSummary() {
        return summary;
    }

    public int getTb_square_id() {
        return tb_square_id;
    }

    public String getTeamID() {
        return teamID;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTitle() {
        return title;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdated_ar() {
        return updated_ar;
    }

    public String getUploadLevel() {
        return uploadLevel;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public String getVclickNum() {
        return vclickNum;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Setters assign without validation, so null, empty strings and negative ints are all accepted
     * as given.
     */
    public void setApp(int app) {
        this.app = app;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setClickNum(String clickNum) {
        this.clickNum = clickNum;
    }

    public void setCointotal(String cointotal) {
        this.cointotal = cointotal;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public void setConcern(String concern) {
        this.concern = concern;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDaren(String daren) {
        this.daren = daren;
    }

    public void setFlowerstotal(String flowerstotal) {
        this.flowerstotal = flowerstotal;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setFun(int fun) {
        this.fun = fun;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsRecomList(String isRecomList) {
        this.isRecomList = isRecomList;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public void setLikeState(String likeState) {
        this.likeState = likeState;
    }

    public void setLoginLevel(String loginLevel) {
        this.loginLevel = loginLevel;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPx(String px) {
        this.px = px;
    }

    public void setRanklevel(String ranklevel) {
        this.ranklevel = ranklevel;
    }

    /**
     * Keeps the caller's list reference instead of a copy, so later changes the caller makes to
     * that list show up here too. Passing null clears the field.
     */
    public void setSImages(List<String> sImages) {
        this.sImages = sImages;
    }

    public void setShareLevel(String shareLevel) {
        this.shareLevel = shareLevel;
    }

    public void setSharetimes(String sharetimes) {
        this.sharetimes = sharetimes;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSpx(String spx) {
        this.spx = spx;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTb_square_id(int tb_square_id) {
        this.tb_square_id = tb_square_id;
    }

    public void setTeamID(String teamID) {
        this.teamID = teamID;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdated_ar(String updated_ar) {
        this.updated_ar = updated_ar;
    }

    public void setUploadLevel(String uploadLevel) {
        this.uploadLevel = uploadLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public void setVclickNum(String vclickNum) {
        this.vclickNum = vclickNum;
    }

    /**
     * Like every other setter in the class, this one returns void and simply replaces the previous
     * value.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
