/*
 * A plain holder for build settings. The addresses, the app parameters, the server ip and hasDLNA
 * are private and read through getters. All the other feature flags are public fields read and
 * written directly, with no accessors. Every flag is false until something sets it, so a build
 * that never mentions a flag treats that SDK as absent.
 */
package com.example.threelibrary.model;

/**
 * What this build contains, read from assets/mbuildconfig.json (TrStatic.readBuildConfig):
 * the API addresses and app parameters that MyApplication hands to TrStatic.initConfig, the
 * development server address, and which optional SDKs are built in.
 */
public class BuildConfigBean {
    private String apiUrlRoot;
    private String apiUrl;
    private String appCode;
    private String platform;
    private String reviewChannel;
    private String appId;
    private String appKey;
    private String appSecret;
    private String ip;
    private boolean hasDLNA;
    public boolean hasChuanshanjia;
    public boolean hasGuangdiantong;
    public boolean hasBaiqingteng;
    public boolean hasOppo;
    public boolean hasHuawei;
    public boolean hasVivo;
    public boolean hasAriaDown;
    public boolean hasExo2;
    public boolean hasRFFpmeg;
    public boolean hasGaodeMap;
    public boolean justLocation;
    public boolean vn_des;

    public String getApiUrlRoot() {
        return apiUrlRoot;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getPlatform() {
        return platform;
    }

    public String getReviewChannel() {
        return reviewChannel;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getIp() {
        return ip;
    }

    public boolean isHasDLNA() {
        return hasDLNA;
    }
}
