/*
 * Maps one row of the chat database's friend table through xUtils annotations. Rows are keyed by
 * the string mId, which the database does not generate. created_at and updated_at default to the
 * current time in seconds when an object is built, and the public fields are also reached through
 * plain getters and setters. getList reads a raw Cursor over the same columns back into new
 * objects, filling every column declared here by name.
 */
package com.example.threelibrary.database.chat;

import android.database.Cursor;

import com.example.threelibrary.util.TrStatic;
import com.belsatra.baselibrary.model.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Each column name equals its field name, and getList looks columns up by those same names.
 */
@Table(name = "friend")
public class DbFriend extends BaseBean {
    /**
     * id is an ordinary Integer column, not the key; the key is mId.
     */
    @Column(name = "id")
    public Integer id;

    @Column(name = "friendGroups")
    public String friendGroups;

    @Column(name = "friendType")
    public String friendType;

    @Column(name = "yueliu4")
    public String yueliu4;

    @Column(name = "uuid")
    public String uuid;

    @Column(name = "yueliu1")
    public String yueliu1;

    @Column(name = "yueliu3")
    public String yueliu3;

    @Column(name = "friendUuid")
    public String friendUuid;

    @Column(name = "yueliu2")
    public String yueliu2;

    /**
     * Defaults to the time this object was built, as returned by TrStatic.getTimeSeconds; nothing
     * here moves it forward when fields change, so it keeps that value unless setUpdated_at is
     * called.
     */
    @Column(name = "updated_at")
    public Integer updated_at = TrStatic.getTimeSeconds();

    /**
     * Also set at construction; getList overwrites both times with the stored values.
     */
    @Column(name = "created_at")
    public Integer created_at = TrStatic.getTimeSeconds();

    @Column(name = "region")
    public String region;

    @Column(name = "avatar")
    public String avatar;

    @Column(name = "nickname")
    public String nickname;

    @Column(name = "timestamp")
    public String timestamp;

    @Column(name = "friendName")
    public String friendName;

    @Column(name = "status")
    public String status;

    @Column(name = "tel")
    public String tel;

    /**
     * Primary key with autoGen = false: the database assigns nothing, so objects with the same mId
     * refer to the same row.
     */
    @Column(autoGen = false, isId = true, name = "mId")
    public String mId;

    @Column(name = "letters")
    public String letters;

    @Column(name = "nameSpelling")
    public String nameSpelling;

    @Column(name = "displayNameSpelling")
    public String displayNameSpelling;

    public String getAvatar() {
        return avatar;
    }

    public Integer getCreated_at() {
        return created_at;
    }

    public String getDisplayNameSpelling() {
        return displayNameSpelling;
    }

    public String getFriendGroups() {
        return friendGroups;
    }

    public String getFriendName() {
        return friendName;
    }

    public String getFriendType() {
        return friendType;
    }

    public String getFriendUuid() {
        return friendUuid;
    }

    public Integer getId() {
        return id;
    }

    public String getLetters() {
        return letters;
    }

    /**
     * Turns every remaining cursor row into a DbFriend, then closes the cursor, so the caller must
     * not reuse it. A null cursor gives an empty list.
     */
    public List<DbFriend> getList(Cursor cursor) {
        // Each row builds a fresh DbFriend; the object this is called on is neither read nor
        // changed.
        List<DbFriend> list = new ArrayList<>();

        if (null != cursor) {
            while (cursor.moveToNext()) {
                // This object's construction-time timestamps are replaced at the updated_at and
                // created_at steps below.
                DbFriend friendBean = new DbFriend();
                // Columns are found by name, so the query must select every column named here;
                // getColumnIndex gives -1 for a column it lacks.
                friendBean.setmId(cursor.getString(cursor.getColumnIndex("mId")));
                // getInt returns a primitive, so id, updated_at and created_at are never left as
                // null Integers, even where the stored value is NULL.
                friendBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                friendBean.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
                friendBean.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                friendBean.setRegion(cursor.getString(cursor.getColumnIndex("region")));
                friendBean.setFriendName(cursor.getString(cursor.getColumnIndex("friendName")));
                friendBean.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                friendBean.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
                friendBean.setTel(cursor.getString(cursor.getColumnIndex("tel")));
                friendBean.setLetters(cursor.getString(cursor.getColumnIndex("letters")));
                friendBean.setNameSpelling(cursor.getString(cursor.getColumnIndex("nameSpelling")));
                friendBean.setDisplayNameSpelling(cursor.getString(cursor.getColumnIndex("displayNameSpelling")));
                friendBean.setUpdated_at(cursor.getInt(cursor.getColumnIndex("updated_at")));
                friendBean.setCreated_at(cursor.getInt(cursor.getColumnIndex("created_at")));
                friendBean.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
                friendBean.setFriendType(cursor.getString(cursor.getColumnIndex("friendType")));
                friendBean.setFriendGroups(cursor.getString(cursor.getColumnIndex("friendGroups")));
                friendBean.setFriendUuid(cursor.getString(cursor.getColumnIndex("friendUuid")));
                friendBean.setYueliu1(cursor.getString(cursor.getColumnIndex("yueliu1")));
                friendBean.setYueliu2(cursor.getString(cursor.getColumnIndex("yueliu2")));
                friendBean.setYueliu3(cursor.getString(cursor.getColumnIndex("yueliu3")));
                friendBean.setYueliu4(cursor.getString(cursor.getColumnIndex("yueliu4")));
                list.add(friendBean);
            }
            cursor.close();
        }

        return list;
    }

    public String getNameSpelling() {
        return nameSpelling;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRegion() {
        return region;
    }

    public String getStatus() {
        return status;
    }

    public String getTel() {
        return tel;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public Integer getUpdated_at() {
        return updated_at;
    }

    public String getUuid() {
        return uuid;
    }

    public String getYueliu1() {
        return yueliu1;
    }

    public String getYueliu2() {
        return yueliu2;
    }

    public String getYueliu3() {
        return yueliu3;
    }

    public String getYueliu4() {
        return yueliu4;
    }

    public String getmId() {
        return mId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Replaces the construction-time default.
     */
    public void setCreated_at(Integer created_at) {
        this.created_at = created_at;
    }

    public void setDisplayNameSpelling(String displayNameSpelling) {
        this.displayNameSpelling = displayNameSpelling;
    }

    public void setFriendGroups(String friendGroups) {
        this.friendGroups = friendGroups;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public void setFriendType(String friendType) {
        this.friendType = friendType;
    }

    public void setFriendUuid(String friendUuid) {
        this.friendUuid = friendUuid;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public void setNameSpelling(String nameSpelling) {
        this.nameSpelling = nameSpelling;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUpdated_at(Integer updated_at) {
        this.updated_at = updated_at;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setYueliu1(String yueliu1) {
        this.yueliu1 = yueliu1;
    }

    public void setYueliu2(String yueliu2) {
        this.yueliu2 = yueliu2;
    }

    public void setYueliu3(String yueliu3) {
        this.yueliu3 = yueliu3;
    }

    public void setYueliu4(String yueliu4) {
        this.yueliu4 = yueliu4;
    }

    /**
     * Changing mId changes which row key this object stands for.
     */
    public void setmId(String mId) {
        this.mId = mId;
    }


}
