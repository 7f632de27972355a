/*
 * Records one picked item's path, date, upload mode and progress; the class has setters only, so
 * no getter here reads the values back.
 */
package com.example.threelibrary.model;

/**
 * A picked photo (or video) waiting to be uploaded, and how far its upload is.
 */
public class GrowPhotoBean {
    private String photoPath;
    private String photoDate;
    private int uploadMode;
    /**
     * A double, so fractional progress is kept, unlike FailedCircleBean's int percent.
     */
    private double percent;

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPhotoDate(String photoDate) {
        this.photoDate = photoDate;
    }

    public void setUploadMode(int uploadMode) {
        this.uploadMode = uploadMode;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }
}
