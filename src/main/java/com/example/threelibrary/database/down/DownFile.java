/*
 * Maps one row of the downfile table through xUtils annotations: a downloaded item with the key
 * mId, display data, a storage path and size, a download task id, m3u8 data, a playlist position,
 * a parent, and timestamps. The constructor stamps created_at and updated_at with the current time
 * in seconds. getDownFileByTaskId loads a row by task id through the shared MainApplication.downDb
 * manager. getList turns each remaining cursor row into a list entry. The downloadEntity and
 * selected fields have no column and exist only in memory.
 */
package com.example.threelibrary.database.down;

import android.database.Cursor;

import com.arialyy.aria.core.download.DownloadEntity;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.util.TrStatic;
import com.belsatra.baselibrary.model.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

@Table(name = "downfile")
public class DownFile extends BaseBean {

    /**
     * Primary key with autoGen false, so the caller must assign mId before the row is saved. No
     * value is generated for it.
     */
    @Column(autoGen = false, isId = true, name = "mId")
    private String mId;
    /**
     * Private, unlike most columns, so other classes reach title only through getTitle and
     * setTitle.
     */
    private  @Column(name = "title") String title;
    public  @Column(name = "summary") String summary;
    public  @Column(name = "coverImg") String coverImg;
    public  @Column(name = "duration") String duration;

    public  @Column(name = "cateGory") String cateGory;
    public  @Column(name = "url")
    String url; //播放链接
    /**
     * videoAdUrl and logoListStr belong to schema version 2. DownFileConfig adds both columns when
     * a version 1 database is upgraded.
     */
    public  @Column(name = "videoAdUrl") String videoAdUrl;
    public  @Column(name = "logoListStr") String logoListStr;

    public  @Column(name = "path") String path;//存储地址
    public  @Column(name = "fileSize") String fileSize;
    /**
     * A primitive long, so an unset task id is stored as 0. getDownFileByTaskId looks rows up by
     * this column.
     */
    public  @Column(name = "taskId") long taskId;

    /**
     * Integer columns such as m3u8Type, fileType, status and fun can hold null, while the int
     * vIndex defaults to 0.
     */
    public  @Column(name = "m3u8Type") Integer m3u8Type;
    public  @Column(name = "m3u8Http") String m3u8Http;
    public  @Column(name = "m3u8Content") String m3u8Content;
    public  @Column(name = "m3u8Tihuan") String m3u8Tihuan;

    public  @Column(name = "vIndex") int vIndex;// 当前列表播放位置
    public  @Column(name = "parentName") String parentName;
    public  @Column(name = "parentMId") String parentMId;


    public  @Column(name = "uuid") String uuid;
    public  @Column(name = "apiResult") String apiResult;
    public  @Column(name = "percent") String percent;


    public  @Column(name = "fileType")
    Integer fileType;

    public  @Column(name = "detailType") String detailType;
    public  @Column(name = "status") Integer status;
    public  @Column(name = "yuliu1") String yuliu1;
    public  @Column(name = "yuliu2") String yuliu2;
    public  @Column(name = "yuliu3") String yuliu3;
    public  @Column(name = "yuliu4") String yuliu4;
    public  @Column(name = "updated_at") Integer updated_at;
    public  @Column(name = "created_at") Integer created_at;

    public  @Column(name = "fun") Integer fun;
    public DownloadEntity downloadEntity;
    public boolean selected;//"selected": true: 选中; false: 不选中
    public  @Column(name = "fromWhere") String fromWhere;


    /**
     * The two timestamps come from two separate TrStatic.getTimeSeconds() calls. They start equal
     * unless a second boundary falls between the calls.
     */
    public DownFile() {
        updated_at = TrStatic.getTimeSeconds();
        created_at = TrStatic.getTimeSeconds();
    }

    /**
     * Advances the cursor from its current position with moveToNext and adds one new DownFile per
     * remaining row. The list length equals the number of rows left, and a null cursor gives an
     * empty list.
     */
    public List<DownFile> getList(Cursor cursor) {
        List<DownFile> list = new ArrayList<>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                DownFile ss = new DownFile();

                list.add(ss);

            }
            // Closes the caller's cursor when it is not null, so the cursor must not be used after
            // this call.
            cursor.close();
        }
        return list;
    }

    /**
     * Uses no state of this object. It queries the shared MainApplication.downDb for the first row
     * whose taskId equals the argument. Any DbException is wrapped in an unchecked
     * RuntimeException, so callers need no try/catch.
     */
    public DownFile getDownFileByTaskId(long taskId) {
        try {
            return MainApplication.downDb.selector(DownFile.class).where("taskId", "=", taskId).findFirst();
        } catch (DbException e) {
            throw new RuntimeException(e);
        }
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
    
	public String getPath() {
		return path;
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
    
	public String getApiResult() {
		return apiResult;
	}
    
	public String getPercent() {
		return percent;
	}
    
	public Integer getFileType() {
		return fileType;
	}
    
	public String getDetailType() {
		return detailType;
	}
    
	public Integer getStatus() {
		return status;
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
    
	public Integer getUpdated_at() {
		return updated_at;
	}
    
	public Integer getCreated_at() {
		return created_at;
	}
    
	public boolean isSelected() {
		return selected;
	}
    
	public long getTaskId() {
		return taskId;
	}
    
	public Integer getFun() {
		return fun;
	}
    
	/**
	 * These setters assign their argument as given, null included, unlike the null-skipping
	 * setters in History.
	 */
	public void setmId(String mId) {
		this.mId = mId;
	}
    
	public void setTitle(String title) {
		this.title = title;
	}
    
	public void setSummary(String summary) {
		this.summary = summary;
	}
    
	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}
    
	public void setDuration(String duration) {
		this.duration = duration;
	}
    
	public void setCateGory(String cateGory) {
		this.cateGory = cateGory;
	}
    
	public void setUrl(String url) {
		this.url = url;
	}
    
	public void setPath(String path) {
		this.path = path;
	}
    
	public void setvIndex(int vIndex) {
		this.vIndex = vIndex;
	}
    
	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
    
	public void setParentMId(String parentMId) {
		this.parentMId = parentMId;
	}
    
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
    
	public void setApiResult(String apiResult) {
		this.apiResult = apiResult;
	}
    
	public void setPercent(String percent) {
		this.percent = percent;
	}
    
	public void setFileType(Integer fileType) {
		this.fileType = fileType;
	}
    
	public void setDetailType(String detailType) {
		this.detailType = detailType;
	}
    
	public void setStatus(Integer status) {
		this.status = status;
	}
    
	public void setYuliu1(String yuliu1) {
		this.yuliu1 = yuliu1;
	}
    
	public void setYuliu2(String yuliu2) {
		this.yuliu2 = yuliu2;
	}
    
	public void setYuliu3(String yuliu3) {
		this.yuliu3 = yuliu3;
	}
    
	public void setYuliu4(String yuliu4) {
		this.yuliu4 = yuliu4;
	}
    
	public void setUpdated_at(Integer updated_at) {
		this.updated_at = updated_at;
	}
    
	public void setCreated_at(Integer created_at) {
		this.created_at = created_at;
	}
    
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
    
	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}
    
	public void setFun(Integer fun) {
		this.fun = fun;
	}
    
	public Integer getM3u8Type() {
		return m3u8Type;
	}
    
	public void setM3u8Type(Integer m3u8Type) {
		this.m3u8Type = m3u8Type;
	}
    
	public String getM3u8Http() {
		return m3u8Http;
	}
    
	public void setM3u8Http(String m3u8Http) {
		this.m3u8Http = m3u8Http;
	}
    
	public String getM3u8Content() {
		return m3u8Content;
	}
    
	public void setM3u8Content(String m3u8Content) {
		this.m3u8Content = m3u8Content;
	}
    
	public String getM3u8Tihuan() {
		return m3u8Tihuan;
	}
    
	public void setM3u8Tihuan(String m3u8Tihuan) {
		this.m3u8Tihuan = m3u8Tihuan;
	}
    
	/**
	 * Not persisted; see the downloadEntity field.
	 */
	public DownloadEntity getDownloadEntity() {
		return downloadEntity;
	}
    
	public void setDownloadEntity(DownloadEntity downloadEntity) {
		this.downloadEntity = downloadEntity;
	}
    
	public String getFileSize() {
		return fileSize;
	}
    
	public String getFromWhere() {
		return fromWhere;
	}
    
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}
    
	public void setFromWhere(String fromWhere) {
		this.fromWhere = fromWhere;
	}
    
	public String getVideoAdUrl() {
		return videoAdUrl;
	}
    
	public void setVideoAdUrl(String videoAdUrl) {
		this.videoAdUrl = videoAdUrl;
	}
    
	public String getLogoListStr() {
		return logoListStr;
	}
    
	public void setLogoListStr(String logoListStr) {
		this.logoListStr = logoListStr;
	}

//endregion

}
