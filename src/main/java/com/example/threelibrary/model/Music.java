/*
 * Holds one track's metadata, its local and remote paths, cover images and quality flags, with
 * getters and setters that only read and write fields. id, duration, fileSize and date are Long,
 * and isOnline and isDl are Boolean, so all of these are null until set. hq, sq and high start as
 * false, quality starts at 12800 and hasMv at 0. Several fields are declared after the accessors
 * that use them, which Java allows.
 */
package com.example.threelibrary.model;

import com.belsatra.baselibrary.model.BaseBean;

public class Music extends BaseBean {
    private String collectId;
    /**
     * id and mid are stored independently and nothing here derives one from the other, so code
     * that matches tracks must keep to one of them.
     */
    private Long id;
    private String mid;// 全局唯一id
    private String title;
    private String artist;
    private String album;
    /**
     * Because duration is a Long, getDuration returns null until set, and unboxing it into a long
     * then throws NullPointerException. Once set, 215000 ms divides into 215 s, which is 3 min 35
     * s.
     */
    private Long duration;// 歌曲时长毫秒
    private String uri;// 本地路径
    private String coverUri;// 封面路径或者网络路径
    private String coverSmall;// 封面小图
    private String coverBig;// 封面大图
    private String artistId;
    private String albumId;
    private Long fileSize;
    private String trackNumber;
    private String year;
    private Long date;
    private String fileName; //本地文件名


    private int hasMv=0;//是否有mv 1有 0没有

    public String getAlbum() {
        return album;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getArtist() {
        return artist;
    }

    public String getArtistId() {
        return artistId;
    }

    public String getCollectId() {
        return collectId;
    }

    public String getCoverBig() {
        return coverBig;
    }

    public String getCoverSmall() {
        return coverSmall;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public Long getDate() {
        return date;
    }

    public Long getDuration() {
        return duration;
    }


    public String getFileName() {
        return fileName;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public int getHasMv() {
        return hasMv;
    }

    /**
     * isDl and isOnline have no initializer, so getDl and getOnline return null, not false, until
     * their setters run, and using the result directly in an if throws NullPointerException.
     * getHigh, getHq and getSq start from false.
     */
    public Boolean getDl() {
        return isDl;
    }

    public Boolean getHigh() {
        return high;
    }

    public Boolean getHq() {
        return hq;
    }

    public Long getId() {
        return id;
    }

    public String getLyric() {
        return lyric;
    }

    public String getMid() {
        return mid;
    }

    public Boolean getOnline() {
        return isOnline;
    }

    public int getQuality() {
        return quality;
    }

    public Boolean getSq() {
        return sq;
    }

    public String getTitle() {
        return title;
    }

    public String getTrackNumber() {
        return trackNumber;
    }

    public String getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public String getYear() {
        return year;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public void setCoverBig(String coverBig) {
        this.coverBig = coverBig;
    }

    public void setCoverSmall(String coverSmall) {
        this.coverSmall = coverSmall;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }



    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public void setHasMv(int hasMv) {
        this.hasMv = hasMv;
    }

    public void setDl(Boolean dl) {
        isDl = dl;
    }

    public void setHigh(Boolean high) {
        this.high = high;
    }

    public void setHq(Boolean hq) {
        this.hq = hq;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setOnline(Boolean online) {
        isOnline = online;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setSq(Boolean sq) {
        this.sq = sq;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrackNumber(String trackNumber) {
        this.trackNumber = trackNumber;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setYear(String year) {
        this.year = year;
    }

    private String lyric;
    private String type;//online

    private Boolean isOnline;//是否是在线资源

    /**
     * Starts at 12800, the value the comment pairs with 128. setQuality accepts any int, and
     * nothing here checks it against hq, sq or high, so the int and the three flags can disagree.
     */
    private int quality = 12800;//默认最低音质 其它列表会用到 如：在线首页2x2x2x,128 : 12800, lq : 10000, hq : 20000, md : 20001

    private Boolean hq=false;//是否高清，2x2x2x使用 用于控制桌面调起或者发送到分享模块之前的音质文件判断

    private Boolean sq=false;//是否无损，2x2x2x使用 用于控制桌面调起或者发送到分享模块之前的音质文件判断，桌面和分享均调用最高音质（无损优先）

    private Boolean high=false;//是否极品(leading)，2x2x2x使用 用于控制桌面调起或者发送到分享模块之前的音质文件判断

    private Boolean isDl;//是否已经下载，用于控制分享模块


    /**
     * isLove is a primitive boolean, so isLove() returns false until setLove runs, unlike the
     * Boolean fields above, which can be null.
     */
    private boolean isLove;

    public boolean isLove() {
        return isLove;
    }


    public void setLove(boolean love) {
        isLove = love;
    }
}
