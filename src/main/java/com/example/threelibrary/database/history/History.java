/*
 * Maps one row of the history table through xUtils annotations: a playback record with the key
 * mId, display data, a history time, a type, a playlist position, a parent, and timestamps. The
 * constructor stamps both timestamps with the current time in seconds. getList rebuilds records
 * from a raw Cursor by column name, passing every value through the setters. Most String setters
 * ignore null, so a null value leaves the field as it was, while the Integer and int setters
 * assign directly.
 */
package com.example.threelibrary.database.history;

import android.database.Cursor;

import com.example.threelibrary.util.TrStatic;
import com.belsatra.baselibrary.model.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "history")
public class History extends BaseBean{

    /**
     * Primary key with autoGen false, so the caller must supply it. setmId cannot clear it,
     * because that setter ignores null.
     */
    public @Column(autoGen = false, isId = true, name = "mId") String mId;
    public  @Column(name = "title") String title;
    public  @Column(name = "summary") String summary;
    public  @Column(name = "coverImg") String coverImg;//配图
    public  @Column(name = "duration") String duration;
    public  @Column(name = "cateGory") String cateGory;
    public  @Column(name = "url") String url; //播放链接
    public  @Column(name = "historyTime") String historyTime;
    public  @Column(name = "fromWhere") String fromWhere;
    public  @Column(name = "yuliu1") String yuliu1;
    public  @Column(name = "yuliu2") String yuliu2;
    public  @Column(name = "yuliu3") String yuliu3;
    public  @Column(name = "yuliu4") String yuliu4;
    public  @Column(name = "status") Integer status;
    public  @Column(name = "hType") Integer hType;

    public  @Column(name = "vIndex") int vIndex;// 当前列表播放位置
    public  @Column(name = "parentName") String parentName;
    public  @Column(name = "parentMId") String parentMId;
    public  @Column(name = "created_at") Integer created_at;
    public  @Column(name = "updated_at") Integer updated_at;
    public  @Column(name = "uuid") String uuid;



    /**
     * getList replaces these stamped values with the created_at and updated_at stored in the row.
     */
    public History() {
        updated_at = TrStatic.getTimeSeconds();
        created_at = TrStatic.getTimeSeconds();
    }

    /**
     * Reads every column by name for each remaining row, then closes the cursor; a null cursor
     * returns an empty list. A NULL text column leaves its field null, because those setters skip
     * null. getInt turns a NULL status, hType, vIndex or timestamp into 0.
     */
    public List<History> getList(Cursor cursor) {
        List<History> list = new ArrayList<>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                History ss = new History();

                ss.setmId(cursor.getString(cursor.getColumnIndex("mId")));
                ss.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                ss.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
                ss.setCoverImg(cursor.getString(cursor.getColumnIndex("coverImg")));
                ss.setCateGory(cursor.getString(cursor.getColumnIndex("cateGory")));
                ss.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
                ss.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                ss.setFromWhere(cursor.getString(cursor.getColumnIndex("fromWhere")));
                ss.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                ss.setHistoryTime(cursor.getString(cursor.getColumnIndex("historyTime")));
                ss.setYuliu1(cursor.getString(cursor.getColumnIndex("yuliu1")));
                ss.setYuliu2(cursor.getString(cursor.getColumnIndex("yuliu2")));
                ss.setYuliu3(cursor.getString(cursor.getColumnIndex("yuliu3")));
                ss.setYuliu4(cursor.getString(cursor.getColumnIndex("yuliu4")));
                // Overwrites the constructor's timestamps with the stored ones. For example, a row
                // holding NULL in created_at gives created_at 0.
                ss.setCreated_at(cursor.getInt(cursor.getColumnIndex("created_at")));
                ss.setUpdated_at(cursor.getInt(cursor.getColumnIndex("updated_at")));
                ss.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
                ss.sethType(cursor.getInt(cursor.getColumnIndex("hType")));
                ss.setParentName(cursor.getString(cursor.getColumnIndex("parentName")));
                ss.setParentMId(cursor.getString(cursor.getColumnIndex("parentMId")));
                ss.setvIndex(cursor.getInt(cursor.getColumnIndex("vIndex")));

                list.add(ss);

            }
            // Closes the caller's cursor, so it must not be reused after this method.
            cursor.close();
        }
        return list;
    }

    //region 【get set方法】 
	public String getmId() {
		return mId;
	}
    
	public String getTitle() {
		return title;
	}
    
	public String getSummary() {
		return summary;
	}
    
	public String getCoverImg() {
		return coverImg;
	}
    
	public String getDuration() {
		return duration;
	}
    
	public String getCateGory() {
		return cateGory;
	}
    
	public String getUrl() {
		return url;
	}
    
	public String getHistoryTime() {
		return historyTime;
	}
    
	public String getFromWhere() {
		return fromWhere;
	}
    
	public String getYuliu1() {
		return yuliu1;
	}
    
	public String getYuliu2() {
		return yuliu2;
	}
    
	public String getYuliu3() {
		return yuliu3;
	}
    
	public String getYuliu4() {
		return yuliu4;
	}
    
	public Integer getStatus() {
		return status;
	}
    
	public Integer gethType() {
		return hType;
	}
    
	public Integer getUpdated_at() {
		return updated_at;
	}
    
	public Integer getCreated_at() {
		return created_at;
	}
    
	public int getvIndex() {
		return vIndex;
	}
    
	public String getParentName() {
		return parentName;
	}
    
	public String getParentMId() {
		return parentMId;
	}
    
	public String getUuid() {
		return uuid;
	}
    
	/**
	 * Ignores null, so mId can be replaced but never cleared through this setter.
	 */
	public void setmId(String mId) {
		if(mId!=null){
            this.mId = mId;
        }
	}
    
	public void setTitle(String title) {
		if(title!=null){
            this.title = title;
        }
	}
    
	public void setSummary(String summary) {
		if(summary!=null){
            this.summary = summary;
        }
	}
    
	public void setCoverImg(String coverImg) {
		if(coverImg!=null){
            this.coverImg = coverImg;
        }
	}
    
	public void setDuration(String duration) {
		if(duration!=null){
            this.duration = duration;
        }
	}
    
	public void setCateGory(String cateGory) {
		if(cateGory!=null){
            this.cateGory = cateGory;
        }
	}
    
	public void setUrl(String url) {
		// Assigns url even when it is null, unlike the other String setters.
		this.url = url;
        if(cateGory!=null){
            this.cateGory = cateGory;
        }
	}
    
	public void setHistoryTime(String historyTime) {
		if(historyTime!=null){
            this.historyTime = historyTime;
        }
	}
    
	public void setFromWhere(String fromWhere) {
		if(fromWhere!=null){
            this.fromWhere = fromWhere;
        }
	}
    
	public void setYuliu1(String yuliu1) {
		if(yuliu1!=null){
            this.yuliu1 = yuliu1;
        }
	}
    
	public void setYuliu2(String yuliu2) {
		if(yuliu2!=null){
            this.yuliu2 = yuliu2;
        }
	}
    
	public void setYuliu3(String yuliu3) {
		if(yuliu3!=null){
            this.yuliu3 = yuliu3;
        }
	}
    
	public void setYuliu4(String yuliu4) {
		if(yuliu4!=null){
            this.yuliu4 = yuliu4;
        }
	}
    
	/**
	 * Integer setters such as this one, sethType and the timestamp setters assign null as given.
	 */
	public void setStatus(Integer status) {
		this.status = status;
	}
    
	public void sethType(Integer hType) {
		this.hType = hType;
	}
    
	public void setUpdated_at(Integer updated_at) {
		this.updated_at = updated_at;
	}
    
	public void setCreated_at(Integer created_at) {
		this.created_at = created_at;
	}
    
	public void setvIndex(int vIndex) {
		this.vIndex = vIndex;
	}
    
	public void setParentName(String parentName) {
		if(parentName!=null){
            this.parentName = parentName;
        }
	}
    
	public void setParentMId(String parentMId) {
		if(parentMId!=null){
            this.parentMId = parentMId;
        }
	}
    
	public void setUuid(String uuid) {
		if(uuid!=null){
            this.uuid = uuid;
        }
	}
//endregion

    public String getCateGory(String s) {
        // Ignores its argument and returns the same field as getCateGory().
        return cateGory;
    }

}
