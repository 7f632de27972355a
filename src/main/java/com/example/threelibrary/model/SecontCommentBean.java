/*
 * Plain holder of thirteen values, each with a getter and setter, and no other behaviour. It does
 * not extend BaseBean. Identifiers mix types: id and toId are int, while uuid, toUuid, parentMId
 * and activity_id are String, so matching one against another needs a conversion.
 */
package com.example.threelibrary.model;

public class SecontCommentBean {


    private String activity_id;

    private String avatar;

    private String content;

    private String created_at;

    /**
     * fun, id and toId are ints and read as 0 when never set.
     */
    private int fun;

    private int id;

    private String nickname;

    private String parentMId;

    private String pic;

    /**
     * toId is an int whereas toUuid is a String, and setting one does not fill the other.
     */
    private int toId;

    private String toNickname;

    private String toUuid;

    private String uuid;

    /**
     * Accessor names keep the field's underscores, as in getActivity_id and getCreated_at, so a
     * field rename must carry over to both accessors.
     */
    public String getActivity_id() {
        return activity_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getFun() {
        return fun;
    }

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getParentMId() {
        return parentMId;
    }

    public String getPic() {
        return pic;
    }

    public int getToId() {
        return toId;
    }

    public String getToNickname() {
        return toNickname;
    }

    public String getToUuid() {
        return toUuid;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Setters replace the value with no checks, so null or empty strings are stored as given.
     */
    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setFun(int fun) {
        this.fun = fun;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setParentMId(String parentMId) {
        this.parentMId = parentMId;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setToId(int toId) {
        this.toId = toId;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public void setToUuid(String toUuid) {
        this.toUuid = toUuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
