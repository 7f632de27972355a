/*
 * Holds the WeChat profile and tokens kept after sign-in or linking: ids, nickname, icon, gender,
 * country, province and city. userID, token and refresh_token have setters only, so this class
 * stores them but never hands them back. The rest have both accessors.
 */
package com.example.threelibrary.model;

/**
 * The WeChat account a user signed in or linked with.
 */
public class WeInfo {
    private String userID;
    private String openid;
    /**
     * Lower-case unionid, matching QQInfo but not UserInfo.unionID.
     */
    private String unionid;
    private String nickname;
    private String icon;
    private String gender;
    /**
     * country, province and city are three separate strings with no combined form here; each stays
     * null when not set.
     */
    private String country;
    private String province;
    private String city;
    private String token;
    private String refresh_token;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }
}
