/*
 * App state kept between starts. The version list starts empty, so getVersionCodeList returns null
 * only if null was passed to the setter; dayTime is 0 until set.
 */
package com.example.threelibrary.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app keeps about itself between starts: the version codes it has run as, and the day
 * (TrStatic.getDateInt) of the last start.
 */
public class AppConfig {
    private List<Integer> versionCodeList = new ArrayList<>();
    private int dayTime;

    public List<Integer> getVersionCodeList() {
        return versionCodeList;
    }

    public void setVersionCodeList(List<Integer> versionCodeList) {
        this.versionCodeList = versionCodeList;
    }

    public int getDayTime() {
        return dayTime;
    }

    public void setDayTime(int dayTime) {
        this.dayTime = dayTime;
    }
}
