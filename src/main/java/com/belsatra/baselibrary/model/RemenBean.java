/*
 * Serializable data holder of public fields: strings such as URLs and m3u8 text, int and boolean
 * flags, boxed values that may be null, and nested objects from three inner classes. Most fields
 * have a getter and setter that read or write the field directly, so direct field access and
 * accessor calls always see the same value. Item and ParentDetail extend BaseBean and so share its
 * reflective toString, while Logo extends only Object. All three inner classes are non-static, so
 * each instance holds a reference to the RemenBean it was created through and can only be created
 * through one, as in outer.new Item().
 */
package com.belsatra.baselibrary.model;

import java.util.List;

/**
 * BaseBean's toString starts from the runtime class's own declared fields, so every field below
 * appears in this bean's text form, followed by the inherited valueInt, valueString and ok.
 */
public class RemenBean extends BaseBean {

    public String m3u8UrlLocal;//本地路径

    public String getM3u8UrlLocal() {
        return m3u8UrlLocal;
    }

    public void setM3u8UrlLocal(String m3u8UrlLocal) {
        this.m3u8UrlLocal = m3u8UrlLocal;
    }

    /**
     * A plain int, so a fresh bean reads 0; Item and ParentDetail declare their own remenType, and
     * nothing in this class copies values between them.
     */
    public int remenType;
    public String summary;
    /**
     * Holds inner Item objects; getList and setList pass the same list object through, so edits to
     * a returned list change this bean. It stays null until assigned.
     */
    public List<Item> list;
    public String agent;
    public String mId;
    /**
     * adPosition and startPosition are plain ints that read 0 until set, and their setters accept
     * any int without a range check.
     */
    public int adPosition;
    public int startPosition;
    /**
     * 优酷url路径
     */
    public String youkuUrl;
    /**
     * 优酷m3u8
     */
    public String youkuM3U8;
    /**
     * 优酷m3u8-chrome
     */
    public String chromeYoukuM3U8;
    public String xiyuan_id;
    //解析接口
    public String jiexiType;
    public String detailType;
    public String m3u8Tihuan;

    /**
     * Returns the stored list itself, or null if none was set.
     */
    public List<Logo> getLogoList() {
        return logoList;
    }

    public void setLogoList(List<Logo> logoList) {
        this.logoList = logoList;
    }


    /**
     * Logo does not extend BaseBean, so when toString prints this list, each element shows
     * Object's default class name and hash text.
     */
    public List<Logo> logoList;

    public String createTime;
    /**
     * webUrl, checkM3u8Url, webviewUrl, thumbnail and videoUrl are separate String fields; setting
     * one leaves the others unchanged, and none is checked for format.
     */
    public String webUrl;
    public String checkM3u8Url;
    public String webviewUrl;
    public String thumbnail;
    public String videoUrl;
    public String parentMId;
    public String parentName;
    public String name;
    public String coverImg;
    public String title;
    /**
     * A String here and in the inner classes, so any text is accepted; nothing in this class maps
     * it to fixed values.
     */
    public String status;
    public String author;
    public String changeTime;
    public String duration;
    public String youkuId;
    /**
     * An int here, so 0 when unset, while Item and ParentDetail declare vIndex as an Integer that
     * can be null.
     */
    public int vIndex;

    public String getYoukuId() {
        return youkuId;
    }

    public void setYoukuId(String youkuId) {
        this.youkuId = youkuId;
    }

    public String from;
    /**
     * fun and the three have fields after it are plain ints; their setters store any value given,
     * negatives included.
     */
    public int fun;
    public int haveAirplay;
    public int haveCollect;
    public int haveDown;
    public int id;
    public String cateGory;
    /**
     * readCount and readCounts are two separate String fields with their own accessor pairs;
     * neither is computed from the other, and no numeric parsing happens here.
     */
    public String readCount;
    public String videoAuthor;
    public String readCounts;
    /**
     * ParentDetail is an inner class, so the object stored here was created through some
     * RemenBean, which need not be this one.
     */
    public ParentDetail parentDetail;

    /**
     * Boxed, so it is null until set; unboxing a null getM3u8Type result into an int throws
     * NullPointerException.
     */
    public Integer m3u8Type;

    /**
     * 源码
     */
    public String m3u8Content;
    /**
     * Independent of m3u8Content above; each has its own accessors and neither is copied into the
     * other.
     */
    public String content;

    public String getM3u8Content() {
        return m3u8Content;
    }

    public void setM3u8Content(String m3u8Content) {
        this.m3u8Content = m3u8Content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getM3u8Type() {
        return m3u8Type;
    }

    public void setM3u8Type(Integer m3u8Type) {
        this.m3u8Type = m3u8Type;
    }

    /**
     * 在线mmu8
     */
    public String m3u8Http;


    /**
     * These three flags start false, unlike MediaPlaybackRequiresUserGesture further down, which
     * starts true.
     */
    public boolean useAgent;
    public boolean useJsoup;
    public boolean sendHtml;

    public boolean isSendHtml() {
        return sendHtml;
    }

    public void setSendHtml(boolean sendHtml) {
        this.sendHtml = sendHtml;
    }

    public boolean isUseAgent() {
        return useAgent;
    }

    public boolean isUseJsoup() {
        return useJsoup;
    }

    public void setUseJsoup(boolean useJsoup) {
        this.useJsoup = useJsoup;
    }

    public boolean isMediaPlaybackRequiresUserGesture() {
        return MediaPlaybackRequiresUserGesture;
    }

    public void setMediaPlaybackRequiresUserGesture(boolean mediaPlaybackRequiresUserGesture) {
        // The field begins with a capital M and the parameter with a lowercase m, so this bare
        // name refers to the field.
        MediaPlaybackRequiresUserGesture = mediaPlaybackRequiresUserGesture;
    }

    public void setUseAgent(boolean useAgent) {
        this.useAgent = useAgent;
    }

    /**
     * Initialised to true, so isMediaPlaybackRequiresUserGesture returns true on a fresh bean
     * until the setter is passed false.
     */
    public boolean MediaPlaybackRequiresUserGesture = true;

    public String getYoukuUrl() {
        return youkuUrl;
    }

    public void setYoukuUrl(String youkuUrl) {
        this.youkuUrl = youkuUrl;
    }

    public String getYoukuM3U8() {
        return youkuM3U8;
    }

    public void setYoukuM3U8(String youkuM3U8) {
        this.youkuM3U8 = youkuM3U8;
    }

    public String getJiexiType() {
        return jiexiType;
    }

    public void setJiexiType(String jiexiType) {
        this.jiexiType = jiexiType;
    }

    public String getDetailType() {
        return detailType;
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getFun() {
        return fun;
    }

    public void setFun(int fun) {
        this.fun = fun;
    }

    public int getHaveAirplay() {
        return haveAirplay;
    }

    public void setHaveAirplay(int haveAirplay) {
        this.haveAirplay = haveAirplay;
    }

    public int getHaveCollect() {
        return haveCollect;
    }

    public void setHaveCollect(int haveCollect) {
        this.haveCollect = haveCollect;
    }

    public int getHaveDown() {
        return haveDown;
    }

    public void setHaveDown(int haveDown) {
        this.haveDown = haveDown;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCateGory() {
        return cateGory;
    }

    public void setCateGory(String cateGory) {
        this.cateGory = cateGory;
    }

    public String getReadCount() {
        return readCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public String getVideoAuthor() {
        return videoAuthor;
    }

    public void setVideoAuthor(String videoAuthor) {
        this.videoAuthor = videoAuthor;
    }

    public String getReadCounts() {
        return readCounts;
    }

    public void setReadCounts(String readCounts) {
        this.readCounts = readCounts;
    }

    /**
     * Each instance needs an enclosing RemenBean, as in outer.new ParentDetail(). Its toString is
     * BaseBean's, listing these fields and then BaseBean's public ones. The field names match the
     * outer bean's, but the fields hold their own values.
     */
    public class ParentDetail extends BaseBean {
        public int remenType;
        public String mId;
        public String parentMId;
        public String parentName;
        public String title;
        public String coverImg;
        public String status;
        public String author;
        public String videoAuthor;
        public String from;
        public String detailType;
        /**
         * Boxed, so getvIndex below can return null, unlike the outer bean's int vIndex.
         */
        public Integer vIndex;
        public int fun;
        public int adPosition;

        public int getRemenType() {
            return remenType;
        }

        public void setRemenType(int remenType) {
            this.remenType = remenType;
        }

        public Integer getSelected() {
            return selected;
        }

        public void setSelected(Integer selected) {
            this.selected = selected;
        }

        /**
         * Declared after its accessors, which changes nothing; it stays null until setSelected
         * runs, so getSelected can return null.
         */
        public Integer selected;

        public String getParentMId() {
            return parentMId;
        }

        public void setParentMId(String parentMId) {
            this.parentMId = parentMId;
        }

        public String getParentName() {
            return parentName;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

        public String getVideoAuthor() {
            return videoAuthor;
        }

        public void setVideoAuthor(String videoAuthor) {
            this.videoAuthor = videoAuthor;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public int getFun() {
            return fun;
        }

        public void setFun(int fun) {
            this.fun = fun;
        }

        public int getAdPosition() {
            return adPosition;
        }

        public void setAdPosition(int adPosition) {
            this.adPosition = adPosition;
        }

        public String getmId() {
            return mId;
        }

        public void setmId(String mId) {
            this.mId = mId;
        }

        public Integer getvIndex() {
            return vIndex;
        }

        public void setvIndex(Integer vIndex) {
            this.vIndex = vIndex;
        }


        public String getCoverImg() {
            return coverImg;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getDetailType() {
            return detailType;
        }

        public void setDetailType(String detailType) {
            this.detailType = detailType;
        }
    }

    /**
     * Declares the same fifteen fields and accessors as ParentDetail but is a separate type, so
     * one cannot be assigned where the other is expected; list holds this type.
     */
    public class Item extends BaseBean {
        public int remenType;
        public String mId;
        public String parentMId;
        public String parentName;
        public String title;
        public String coverImg;
        public String status;
        public String author;
        public String videoAuthor;
        public Integer vIndex;
        /**
         * selected and vIndex are boxed, so their getters may return null, whereas the ints fun,
         * adPosition and remenType read 0 instead.
         */
        public Integer selected;
        public String from;
        public int fun;
        public String detailType;
        public int adPosition;


        public int getRemenType() {
            return remenType;
        }

        public void setRemenType(int remenType) {
            this.remenType = remenType;
        }

        public Integer getSelected() {
            return selected;
        }

        public void setSelected(Integer selected) {
            this.selected = selected;
        }

        public String getParentMId() {
            return parentMId;
        }

        public void setParentMId(String parentMId) {
            this.parentMId = parentMId;
        }

        public String getParentName() {
            return parentName;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

        public String getVideoAuthor() {
            return videoAuthor;
        }

        public void setVideoAuthor(String videoAuthor) {
            this.videoAuthor = videoAuthor;
        }


        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public int getFun() {
            return fun;
        }

        public void setFun(int fun) {
            this.fun = fun;
        }

        public int getAdPosition() {
            return adPosition;
        }

        public void setAdPosition(int adPosition) {
            this.adPosition = adPosition;
        }

        public String getmId() {
            return mId;
        }

        public void setmId(String mId) {
            this.mId = mId;
        }

        public Integer getvIndex() {
            return vIndex;
        }

        public void setvIndex(Integer vIndex) {
            this.vIndex = vIndex;
        }


        public String getCoverImg() {
            return coverImg;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getDetailType() {
            return detailType;
        }

        public void setDetailType(String detailType) {
            this.detailType = detailType;
        }
    }

    /**
     * Extends only Object, so printing it gives Object's default text rather than BaseBean's field
     * listing.
     */
    public class Logo {
        public String logoUrl;
        /**
         * All five numbers are boxed, so each getter returns null until its setter runs; nothing
         * here relates them to one another.
         */
        public Integer l;
        public Integer t;
        public Integer r;
        public Integer w;
        public Integer h;

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public Integer getL() {
            return l;
        }

        public void setL(Integer l) {
            this.l = l;
        }

        public Integer getT() {
            return t;
        }

        public void setT(Integer t) {
            this.t = t;
        }

        public Integer getR() {
            return r;
        }

        public void setR(Integer r) {
            this.r = r;
        }

        public Integer getW() {
            return w;
        }

        public void setW(Integer w) {
            this.w = w;
        }

        public Integer getH() {
            return h;
        }

        public void setH(Integer h) {
            this.h = h;
        }
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    /**
     * agent is a String, separate from the boolean useAgent; neither accessor pair touches the
     * other field.
     */
    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getParentMId() {
        return parentMId;
    }

    public void setParentMId(String parentMId) {
        this.parentMId = parentMId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getM3u8Tihuan() {
        return m3u8Tihuan;
    }

    public void setM3u8Tihuan(String m3u8Tihuan) {
        this.m3u8Tihuan = m3u8Tihuan;
    }

    /**
     * Returns the boxed field unchanged, so the result is null when collectStatus was never set.
     */
    public Integer getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(Integer collectStatus) {
        this.collectStatus = collectStatus;
    }

    public Integer collectStatus;


    /**
     * Returns the stored ParentDetail itself, or null if none was set; changes made through it
     * show in this bean.
     */
    public ParentDetail getParentDetail() {
        return parentDetail;
    }

    public void setParentDetail(ParentDetail parentDetail) {
        this.parentDetail = parentDetail;
    }

    public List<Item> getList() {
        return list;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setList(List<Item> list) {
        this.list = list;
    }

    public String getXiyuan_id() {
        return xiyuan_id;
    }

    public void setXiyuan_id(String xiyuan_id) {
        this.xiyuan_id = xiyuan_id;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getWebviewUrl() {
        return webviewUrl;
    }

    public void setWebviewUrl(String webviewUrl) {
        this.webviewUrl = webviewUrl;
    }

    public String getCheckM3u8Url() {
        return checkM3u8Url;
    }

    public void setCheckM3u8Url(String checkM3u8Url) {
        this.checkM3u8Url = checkM3u8Url;
    }

    public String getChromeYoukuM3U8() {
        return chromeYoukuM3U8;
    }

    public void setChromeYoukuM3U8(String chromeYoukuM3U8) {
        this.chromeYoukuM3U8 = chromeYoukuM3U8;
    }

    public String getM3u8Http() {
        return m3u8Http;
    }

    public void setM3u8Http(String m3u8Http) {
        this.m3u8Http = m3u8Http;
    }

    /**
     * name and title are separate fields, as are author and videoAuthor; each getter returns only
     * its own.
     */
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getChangeTime() {
        return changeTime;
    }

    public void setChangeTime(String changeTime) {
        this.changeTime = changeTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public int getRemenType() {
        return remenType;
    }

    public void setRemenType(int remenType) {
        this.remenType = remenType;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    /**
     * Returns the outer int, so 0 when unset, whereas the getvIndex of Item and ParentDetail
     * returns an Integer that may be null.
     */
    public int getvIndex() {
        return vIndex;
    }

    public void setvIndex(int vIndex) {
        this.vIndex = vIndex;
    }


    /**
     * createTime, like changeTime and duration, is kept as a String; no date or number parsing
     * happens in this class.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
