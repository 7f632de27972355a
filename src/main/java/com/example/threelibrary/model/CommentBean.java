/*
 * Holds one comment from the comment list reply: author fields (uuid, nickname, avatar), the text,
 * two forms of creation time, a like count and like state, whether it may be deleted, and its
 * replies. Each field is a plain getter/setter pair with no checks, so any field the reply leaves
 * out stays null, 0 or false.
 */
package com.example.threelibrary.model;

import java.util.List;

/**
 * One comment under a post, with its replies (secontList) as the comment list returns them.
 */
public class CommentBean {

    /**
     * The int id sits beside the string mId, and neither is derived from the other, so a comment
     * built by hand needs both set.
     */
    private int id;

    private String mId;

    private String uuid;

    private String nickname;

    private String avatar;

    private String content;

    /**
     * created_at keeps the time as text and createTime keeps it as a number; setting one never
     * updates the other.
     */
    private String created_at;

    private long createTime;

    private int likes;

    private int islike;

    private boolean canDel;

    /**
     * Null until set, because nothing here starts it as an empty list; check for null before
     * walking the replies.
     */
    private List<SecontCommentBean> secontList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    public boolean isCanDel() {
        return canDel;
    }

    public void setCanDel(boolean canDel) {
        this.canDel = canDel;
    }

    public List<SecontCommentBean> getSecontList() {
        return secontList;
    }

    public void setSecontList(List<SecontCommentBean> secontList) {
        this.secontList = secontList;
    }
}
