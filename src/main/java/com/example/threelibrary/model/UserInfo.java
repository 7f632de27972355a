/*
 * Holds one user's profile (uuid, nickname, avatar, sign, tel), the openid and unionID of bound
 * accounts, two forms of creation time and the follow flag. Every field has both a getter and a
 * setter. Because the stored copy is read back through setters, a field added without one would be
 * lost on reload.
 */
package com.example.threelibrary.model;

/**
 * A user as the server sends it: profile, bound accounts, and whether the current user follows
 * them. The signed-in user is kept in the "userinfo" preference by CacheUtil (fastjson), which reads
 * each property back through its setter.
 */
public class UserInfo {
    private String uuid;
    private String nickname;
    private String avatar;
    private String sign;
    /**
     * "****" counts as no number.
     */
    private String tel;
    private String openid;
    /**
     * Spelled unionID here but unionid in QQInfo and WeInfo, so the property names differ between
     * these beans.
     */
    private String unionID;
    /**
     * created_at is text and createTime is a number; setting one leaves the other unchanged.
     */
    private String created_at;
    private long createTime;
    /**
     * A boolean here but an int in SuperBean; it reads false both when unset and when the current
     * user does not follow.
     */
    private boolean hasGuanzhu;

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

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionID() {
        return unionID;
    }

    public void setUnionID(String unionID) {
        this.unionID = unionID;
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

    public boolean isHasGuanzhu() {
        return hasGuanzhu;
    }

    public void setHasGuanzhu(boolean hasGuanzhu) {
        this.hasGuanzhu = hasGuanzhu;
    }
}
