/*
 * Holds one notice or message record: text in msg, title and content, the ids mId, funMId,
 * relationMId and actionMId, the uuid and toUuid values, and an attached UserInfo. The accessors
 * only read and write fields, and several fields are declared after the methods that use them.
 * readed is an Integer, so it is null until set, while the int and long fields start at 0.
 */
package com.example.threelibrary.model;

import com.belsatra.baselibrary.model.BaseBean;

public class NoticeBean extends BaseBean {

    private String msg;
    private int fun;
    private String app;
    private String mId;
    private String content;
    private String funMId;
    private String created_at;
    /**
     * groupId is typed Object, so its getter returns whatever was assigned, and callers must check
     * the runtime type before casting.
     */
    private Object groupId;
    private String updated_at;
    private int id;
    private String title;
    private String toUuid;
    private int msgType;
    private String uuid;

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    private String coverImg;
    private String relationMId;

    public String getRelationMId() {
        return relationMId;
    }

    public void setRelationMId(String relationMId) {
        this.relationMId = relationMId;
    }

    private int userType;

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getActionMId() {
        return actionMId;
    }

    public void setActionMId(String actionMId) {
        this.actionMId = actionMId;
    }

    private String actionMId ;//mId对应照片Id 或voice

    /**
     * createTime is a long and created_at a String; they are separate fields, and setting one does
     * not update the other.
     */
    private long createTime;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the stored UserInfo object itself, not a copy, and returns null until setUserInfo
     * runs.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getToUuid() {
        return toUuid;
    }

    public void setToUuid(String toUuid) {
        this.toUuid = toUuid;
    }


    /**
     * Returns the boxed Integer, so an unset value is null, and comparing it with == against an
     * int unboxes it and throws NullPointerException in that case.
     */
    public Integer getReaded() {
        return readed;
    }

    public void setReaded(Integer readed) {
        this.readed = readed;
    }

    private Integer readed;

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    private UserInfo userInfo;

    public String getMsg() {
        return msg;
    }

    public int getFun() {
        return fun;
    }

    public void setFun(int fun) {
        this.fun = fun;
    }

    public String getApp() {
        return app;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFunMId() {
        return funMId;
    }

    public String getCreated_at() {
        return created_at;
    }

    public Object getGroupId() {
        return groupId;
    }

    public String getUpdated_at() {
        return updated_at;
    }


    public int getId() {
        return id;
    }


    public String getTitle() {
        return title;
    }


    public int getMsgType() {
        return msgType;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setFunMId(String funMId) {
        this.funMId = funMId;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setGroupId(Object groupId) {
        this.groupId = groupId;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * getMId and setMId read and write the same mId field as getmId and setmId, so a value set
     * through one pair is seen through the other.
     */
    public String getMId() {
        return mId;
    }

    public void setMId(String mId) {
        this.mId = mId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    private String webUrl ;

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
