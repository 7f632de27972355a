/*
 * Album data with setters only for id and name. Summary, cover and the two permission flags have
 * getters alone, so this class offers no way to set them and they default to null and false.
 */
package com.example.threelibrary.model;

/**
 * A photo album (or folder): its name, and whether the user may edit or delete it.
 */
public class AlbumBean {
    private String mId;
    private String name;
    private String summary;
    private String coverImg;
    private boolean canSave;
    private boolean canDel;

    public String getMId() {
        return mId;
    }

    public void setMId(String mId) {
        this.mId = mId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public boolean isCanSave() {
        return canSave;
    }

    public boolean isCanDel() {
        return canDel;
    }
}
