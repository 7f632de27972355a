/*
 * Generic Serializable envelope carrying a typeCode, a msg and three long values (expireTime,
 * createTime, sTime). Its payload is either a single T in data or many in dataList. No checks are
 * done, and only dataList has an initial value.
 */
package com.example.threelibrary.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResultBean<T> implements Serializable {
    private int typeCode;
    private String msg;

    private long expireTime;
    private long createTime;
    private long sTime;

    private T data;
    /**
     * Starts as an empty ArrayList, so getDataList returns non-null until setDataList(null) is
     * called. Java serialization of the bean fails if data or any list element is non-null and not
     * Serializable.
     */
    private List<T> dataList = new ArrayList<>();

    public long getCreateTime() {
        return createTime;
    }

    public T getData() {
        return data;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getMsg() {
        return msg;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public long getsTime() {
        return sTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public void setsTime(long sTime) {
        this.sTime = sTime;
    }
}
