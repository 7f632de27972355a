/*
 * Holds one playable track: ids, title and name, two cover sizes, two play addresses, duration and
 * play count, origin fields, the collect type, a comment page address, Mp3Info and a selection
 * flag. Most fields have both accessors, so a track can be assembled by hand. playUrl64Temp,
 * createdAt, commentWebUrl and mp3Info have getters only, so only parsing fills them. title and
 * coverLarge are also public and can be used without the accessors.
 */
package com.example.threelibrary.model;

/**
 * A track of an audio list (also built from a collect entry to play it); mp3Type is the
 * collect type it came from.
 */
public class XimaMp3 {
    private String mId;
    /**
     * title and name are separate strings and neither falls back to the other here, so a track
     * built by hand needs whichever one its screen reads.
     */
    public String title;
    private String name;
    public String coverLarge;
    private String coverMiddle;
    /**
     * playUrl64 can be set, while playUrl64Temp beside it is read-only; neither is derived from
     * the other.
     */
    private String playUrl64;
    private String playUrl64Temp;
    /**
     * duration and playtimes are ints that read 0 when unset; no unit is fixed here.
     */
    private int duration;
    private int playtimes;
    private String createdAt;
    private String detailType;
    private String fromWhere;
    private int fun;
    private int mp3Type;
    private String commentWebUrl;
    private Mp3Info mp3Info;
    /**
     * Has a setter and reads false on every new instance until set.
     */
    private boolean selected;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverLarge() {
        return coverLarge;
    }

    public void setCoverLarge(String coverLarge) {
        this.coverLarge = coverLarge;
    }

    public String getCoverMiddle() {
        return coverMiddle;
    }

    public void setCoverMiddle(String coverMiddle) {
        this.coverMiddle = coverMiddle;
    }

    public String getPlayUrl64() {
        return playUrl64;
    }

    public void setPlayUrl64(String playUrl64) {
        this.playUrl64 = playUrl64;
    }

    public String getPlayUrl64Temp() {
        return playUrl64Temp;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPlaytimes() {
        return playtimes;
    }

    public void setPlaytimes(int playtimes) {
        this.playtimes = playtimes;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDetailType() {
        return detailType;
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public String getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public int getFun() {
        return fun;
    }

    public void setFun(int fun) {
        this.fun = fun;
    }

    public int getMp3Type() {
        return mp3Type;
    }

    public void setMp3Type(int mp3Type) {
        this.mp3Type = mp3Type;
    }

    public String getCommentWebUrl() {
        return commentWebUrl;
    }

    public Mp3Info getMp3Info() {
        return mp3Info;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
