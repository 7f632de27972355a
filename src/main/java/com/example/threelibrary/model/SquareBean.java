/*
 * Wide mutable record extending BaseBean, carrying dozens of values, mostly strings, plus three
 * lists of Photo and one list of String. Besides plain getters and setters, a few accessors share
 * state. getCunId and getCunMId both read cunMId, and getName returns title. getsImages and
 * getSImages read the same sImages field, and setsImages and setSImages write it. Seven fields,
 * from cunMId to article_articleType, are public, so they can also be read or changed directly.
 * Nothing validates, converts or copies values.
 */
package com.example.threelibrary.model;

import com.belsatra.baselibrary.model.BaseBean;

import java.util.List;

/**
 * Several field names also appear in Quanzi but with other types here. createTime is long and
 * stype is int, where Quanzi keeps both as String, so values cannot be moved between the two
 * classes without conversion.
 */
public class SquareBean extends BaseBean {

    private String address;
    private String addressCunMId;
    private String addressImgUrl;
    private String category;
    private String categoryMId;
    private String cointotal;
    private String concern;
    /**
     * A long that defaults to 0, kept apart from the created_at and dateTime strings. None of the
     * three is derived from another.
     */
    private long createTime;
    private String created_at;
    private String dateTime;
    private int fun;
    private int id;
    private String isRecomList;
    /**
     * mId's accessors are spelled getmId and setmId, with a lowercase m after get and set.
     */
    private String mId;
    private String nickname;
    private String ranklevel;
    private String secondCategoryCoverImg;
    private String secondCategoryMId;
    private String secondCategoryName;
    private String shareLevel;
    private String sharetimes;
    private String site;
    /**
     * stype is an int that reads 0 when unset, so 0 cannot mark a missing value.
     */
    private int stype;
    private String summary;
    private String teamID;
    private String teamName;
    private String title;
    private String uid;
    private String uploadLevel;
    private String userLevel;
    private String vclickNum;
    private String videoUrl;
    private String updated_at;
    private String albumMId;
    private String albumCunId;
    private String albumMsg;
    private int albumFun;
    private int app;
    private String audioUrl;
    private String avatar;
    private String clickNum;
    private String commentNum;
    private String cover;
    private String daren;
    private String flowerstotal;
    /**
     * Reachable through two getter names and two setter names. A change made through either pair
     * is seen by the other, because both use this one field.
     */
    private List<String> sImages;
    private String likeNum;
    private String likeState;
    private String loginLevel;//vip等级
    private String master;

    /**
     * These public fields can be written with no setter, and such writes are seen at once by
     * getCunMId, getArticle_title and the other matching getters.
     */
    public String cunMId;
    public String cunMsg;
    public String articleMId;
    public String article_title;
    public String article_coverImg;
    public String article_des;
    /**
     * An int, so it reads 0 until set, like every int field in the class.
     */
    public int article_articleType;

    /**
     * Getters return stored values directly, so reference fields come back null until their setter
     * has run.
     */
    public String getAddress() {
        return address;
    }

    public String getAddressCunMId() {
        return addressCunMId;
    }

    public String getAddressImgUrl() {
        return addressImgUrl;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryMId() {
        return categoryMId;
    }

    public String getCointotal() {
        return cointotal;
    }

    public String getConcern() {
        return concern;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDateTime() {
        return dateTime;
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

    public String getmId() {
        return mId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRanklevel() {
        return ranklevel;
    }

    public String getSecondCategoryCoverImg() {
        return secondCategoryCoverImg;
    }

    public String getSecondCategoryMId() {
        return secondCategoryMId;
    }

    public String getSecondCategoryName() {
        return secondCategoryName;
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

    public int getStype() {
        return stype;
    }

    public String getSummary() {
        return summary;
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

    public String getUpdated_at() {
        return updated_at;
    }

    /**
     * Setters overwrite with no checks, so null and empty strings are stored as given.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressCunMId(String addressCunMId) {
        this.addressCunMId = addressCunMId;
    }

    public void setAddressImgUrl(String addressImgUrl) {
        this.addressImgUrl = addressImgUrl;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryMId(String categoryMId) {
        this.categoryMId = categoryMId;
    }

    public void setCointotal(String cointotal) {
        this.cointotal = cointotal;
    }

    public void setConcern(String concern) {
        this.concern = concern;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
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

    public void setmId(String mId) {
        this.mId = mId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRanklevel(String ranklevel) {
        this.ranklevel = ranklevel;
    }

    public void setSecondCategoryCoverImg(String secondCategoryCoverImg) {
        this.secondCategoryCoverImg = secondCategoryCoverImg;
    }

    public void setSecondCategoryMId(String secondCategoryMId) {
        this.secondCategoryMId = secondCategoryMId;
    }

    public void setSecondCategoryName(String secondCategoryName) {
        this.secondCategoryName = secondCategoryName;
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

    public void setStype(int stype) {
        this.stype = stype;
    }

    public void setSummary(String summary) {
        this.summary = summary;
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

    public void setUploadLevel(String uploadLevel) {
        this.uploadLevel = uploadLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public void setVclickNum(String vclickNum) {
        this.vclickNum = vclickNum;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * The album accessors follow the same pattern. albumFun is an int defaulting to 0, while
     * albumMId, albumCunId and albumMsg are strings that start null.
     */
    public String getAlbumMId() {
        return albumMId;
    }

    public String getAlbumCunId() {
        return albumCunId;
    }

    public String getAlbumMsg() {
        return albumMsg;
    }

    public int getAlbumFun() {
        return albumFun;
    }

    public int getApp() {
        return app;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getClickNum() {
        return clickNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getCover() {
        return cover;
    }

    public String getDaren() {
        return daren;
    }

    public String getFlowerstotal() {
        return flowerstotal;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public String getLikeState() {
        return likeState;
    }

    public void setAlbumMId(String albumMId) {
        this.albumMId = albumMId;
    }

    public void setAlbumCunId(String albumCunId) {
        this.albumCunId = albumCunId;
    }

    public void setAlbumMsg(String albumMsg) {
        this.albumMsg = albumMsg;
    }

    public void setAlbumFun(int albumFun) {
        this.albumFun = albumFun;
    }

    public void setApp(int app) {
        this.app = app;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClickNum(String clickNum) {
        this.clickNum = clickNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDaren(String daren) {
        this.daren = daren;
    }

    public void setFlowerstotal(String flowerstotal) {
        this.flowerstotal = flowerstotal;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public void setLikeState(String likeState) {
        this.likeState = likeState;
    }

    /**
     * Returns the stored list itself rather than a copy, so edits by the caller change this bean.
     * getSImages returns the same object.
     */
    public List<String> getsImages() {
        return sImages;
    }

    /**
     * Stores the caller's list reference. A later setSImages call replaces it, since both setters
     * write sImages.
     */
    public void setsImages(List<String> sImages) {
        this.sImages = sImages;
    }

    public String getLoginLevel() {
        return loginLevel;
    }

    public void setLoginLevel(String loginLevel) {
        this.loginLevel = loginLevel;
    }

    public String getMaster() {
        return master;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    /**
     * These ints are declared after the methods, but declaration position does not matter here;
     * they start at 0 like the other int fields.
     */
    private int likes_total;//评论的点赞数
    private int discuss_total;//该条评论的子评论数
    private int islike;//1或者0

    public int getLikes_total() {
        return likes_total;
    }

    public void setLikes_total(int likes_total) {
        this.likes_total = likes_total;
    }

    public int getDiscuss_total() {
        return discuss_total;
    }

    public void setDiscuss_total(int discuss_total) {
        this.discuss_total = discuss_total;
    }

    public int getIslike() {
        return islike;
    }

    /**
     * Accepts any int; nothing in the setter restricts the stored value.
     */
    public void setIslike(int islike) {
        this.islike = islike;
    }

    /**
     * A second name for getCunMId that returns the same cunMId value. There is no separate cunId
     * field and no setCunId.
     */
    public String getCunId() {
        return cunMId;
    }

    public String getCunMId() {
        return cunMId;
    }

    /**
     * Writing cunMId here or through the public field changes what both getCunId and getCunMId
     * return.
     */
    public void setCunMId(String cunMId) {
        this.cunMId = cunMId;
    }
    public String getArticleMId() {
        return articleMId;
    }

    public void setArticleMId(String articleMId) {
        this.articleMId = articleMId;
    }

    public String getArticle_title() {
        return article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public String getArticle_coverImg() {
        return article_coverImg;
    }

    public void setArticle_coverImg(String article_coverImg) {
        this.article_coverImg = article_coverImg;
    }

    public String getArticle_des() {
        return article_des;
    }

    public void setArticle_des(String article_des) {
        this.article_des = article_des;
    }

    public int getArticle_articleType() {
        return article_articleType;
    }

    public void setArticle_articleType(int article_articleType) {
        this.article_articleType = article_articleType;
    }

    /**
     * cunMsg is public, so this getter and direct field access read the same value.
     */
    public String getCunMsg() {
        return cunMsg;
    }

    public void setCunMsg(String cunMsg) {
        this.cunMsg = cunMsg;
    }

    /**
     * No name field exists behind this getter; it returns title, so setTitle changes it. For
     * example, after setTitle("A"), getName() returns "A".
     */
    public String getName() {
        return title;
    }

    /**
     * Reads the same sImages field as getsImages, so both names return one list object.
     */
    public List<String> getSImages() {
        return sImages;
    }
    /**
     * The three Photo lists are independent fields, so filling one leaves the others null.
     */
    private List<Photo> sImgesObj;//相册内图片详情
    private List<Photo> photos;//专题，文章内图片
    private List<Photo> originPhotos;//广播原始图片对象
    /**
     * Returns the stored sImgesObj list itself. It is separate from sImages, which holds strings,
     * so setting one does not fill the other.
     */
    public List<Photo> getsImgesObj() {
        return sImgesObj;
    }

    public void setsImgesObj(List<Photo> sImgesObj) {
        this.sImgesObj = sImgesObj;
    }
    public List<Photo> getPhotos() {
        return photos;
    }

    /**
     * Setters for the Photo lists keep the given reference without copying, so later changes to
     * the caller's list are visible here.
     */
    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public List<Photo> getOriginPhotos() {
        return originPhotos;
    }

    public void setOriginPhotos(List<Photo> originPhotos) {
        this.originPhotos = originPhotos;
    }

    /**
     * Writes the same sImages field as setsImages, so whichever of the two is called last
     * determines the stored list.
     */
    public void setSImages(List<String> sImages) {
        this.sImages = sImages;
    }

}
