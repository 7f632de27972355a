/*
 * Holds one mail record as plain data: each field is private and is reached only through its
 * getter and setter pair, with no checks, conversions or derived values. Most fields are Strings,
 * including the timestamps and the flag-like fields such as is_send, is_weixin and open, so
 * callers must compare or parse those values themselves. Only heID and id are int, so they read
 * back as 0 when never set.
 */
package com.example.threelibrary.model;

import com.belsatra.baselibrary.model.BaseBean;

public class MailBean extends BaseBean {
    private String content;
    /**
     * create_time and created_at are separate fields with separate accessors, and setting one
     * leaves the other unchanged, so code that reads a time must use the same field the writer
     * filled.
     */
    private String create_time;
    private String created_at;
    private String email;
    /**
     * heID and id are primitive int, so an absent value reads back as 0 rather than null, and a
     * caller cannot tell an unset id from a real id of 0.
     */
    private int heID;
    private int id;
    private String image_url;
    private String imei;
    /**
     * is_hei, is_send, is_weixin and open are Strings, not booleans, and read back as null until
     * set; any test against a literal is up to the caller and should be written as
     * literal.equals(field) so a null field gives false instead of throwing.
     */
    private String is_hei;
    private String is_send;
    private String is_weixin;
    private String language;
    /**
     * myOrder and sort are both Strings and nothing here compares instances by them, so ordering
     * by either value needs parsing outside this class, where "10" sorts before "9" as text.
     */
    private String myOrder;
    private String open;
    private String open_time;
    private String send_email;
    private String send_id;
    private String send_time;
    private String sort;
    private String status;
    private String type;
    private String updated_at;
    private String upload_url;

    public int getHeID() {
        return heID;
    }

    public void setHeID(int heID) {
        this.heID = heID;
    }

    public String getMyOrder() {
        return myOrder;
    }

    public void setMyOrder(String myOrder) {
        this.myOrder = myOrder;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getSend_email() {
        return send_email;
    }

    public void setSend_email(String send_email) {
        this.send_email = send_email;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getSend_id() {
        return send_id;
    }

    public void setSend_id(String send_id) {
        this.send_id = send_id;
    }

    public String getIs_send() {
        return is_send;
    }

    public void setIs_send(String is_send) {
        this.is_send = is_send;
    }

    public String getIs_hei() {
        return is_hei;
    }

    public void setIs_hei(String is_hei) {
        this.is_hei = is_hei;
    }

    public String getIs_weixin() {
        return is_weixin;
    }

    public void setIs_weixin(String is_weixin) {
        this.is_weixin = is_weixin;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getUpload_url() {
        return upload_url;
    }

    public void setUpload_url(String upload_url) {
        this.upload_url = upload_url;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public int getId() {
        return id;
    }
}
