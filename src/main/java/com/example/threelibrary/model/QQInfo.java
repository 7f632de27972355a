/*
 * Holds the QQ profile kept after sign-in or linking: user id, nickname, icon, gender, and the
 * union id and token. unionid and token have setters but no getters, so this class takes them in
 * and never hands them back out.
 */
package com.example.threelibrary.model;

/**
 * The QQ account a user signed in or linked with.
 */
public class QQInfo {
    private String userID;
    private String unionid;
    private String nickname;
    private String icon;
    /**
     * "男" or "女", or empty.
     */
    private String gender;
    private String token;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
