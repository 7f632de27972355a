/*
 * Holds one cache row in memory: CacheManager fills it through the setters when reading, and
 * toContentValues turns it back into column values for saving, with spare stored under "beiyong"
 * and createdAt under "createat".
 */
package app.cache;

import android.content.ContentValues;

public class CacheEntry {
    private String data;
    private Long endAt;
    private String id;
    private String spare;
    private Long createdAt;
    private Long updatedAt;
    private String type;
    private String type2;

    public CacheEntry() {
    }

    public String getData() {
        return this.data;
    }

    public Long getEndAt() {
        return this.endAt;
    }

    public void setSpare(String str) {
        this.spare = str;
    }

    public void setCreatedAt(Long l) {
        this.createdAt = l;
    }

    public void setData(String str) {
        this.data = str;
    }

    public void setEndAt(Long l) {
        this.endAt = l;
    }

    public void setId(String str) {
        this.id = str;
    }

    public void setType(String str) {
        this.type = str;
    }

    public void setType2(String str) {
        this.type2 = str;
    }

    public void setUpdatedAt(Long l) {
        this.updatedAt = l;
    }

    /**
     * Only this constructor stamps createdAt with the current time in milliseconds; the
     * no-argument one leaves every field null until CacheManager fills it from a row.
     */
    public CacheEntry(String str, String str2) {
        this.id = str;
        this.data = str2;
        this.createdAt = Long.valueOf(System.currentTimeMillis());
    }

    /**
     * Keys must match the column names created in CacheDbHelper; null fields are put as SQL NULL.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", this.id);
        contentValues.put("data", this.data);
        contentValues.put("createat", this.createdAt);
        contentValues.put("beiyong", this.spare);
        contentValues.put("updatedat", this.updatedAt);
        contentValues.put("endat", this.endAt);
        contentValues.put("type", this.type);
        contentValues.put("type2", this.type2);
        return contentValues;
    }
}
