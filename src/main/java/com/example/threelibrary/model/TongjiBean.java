/*
 * Carries a set of statistics values through public fields whose getters and setters read and
 * write them directly with no checks. l_online is a boxed Long, so it is null until set, while i
 * and onlineTime start at 0.
 */
package com.example.threelibrary.model;

public class TongjiBean {
    public String deviceToken;  //标识
    public int i;
    public String l;
    public Long l_online;
    public String o;
    public int onlineTime;  //在线时间

    public String getDeviceToken(){return deviceToken;}

    public int getI(){return i;}

    public String getL(){return l;}

    public Long getL_online(){return l_online;}

    public String getO(){return o;}

    public int getOnlineTime(){return onlineTime;}

    public void setDeviceToken(String deviceToken){
        this.deviceToken = deviceToken;
    }

    public void setI(int i){
        this.i = i;
    }

    public void setL(String l){
        this.l = l;
    }

    public void setL_online(Long l_online){
        this.l_online = l_online;
    }

    public void setO(String o){
        this.o = o;
    }

    public void setOnlineTime(int onlineTime){
        this.onlineTime = onlineTime;
    }
}
