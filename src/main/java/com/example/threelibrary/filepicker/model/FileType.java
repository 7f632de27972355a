/*
 * An immutable pair set in the constructor. getFilterType returns the array itself, so a change
 * made through it is seen by every holder.
 */
package com.example.threelibrary.filepicker.model;

/**
 * A kind of file the picker offers: its name and the file extensions (without the dot) that
 * belong to it.
 */
public class FileType {
    private String title;
    private String[] filterType;

    public FileType(String title, String[] filterType) {
        this.title = title;
        this.filterType = filterType;
    }

    public String getTitle() {
        return title;
    }

    public String[] getFilterType() {
        return filterType;
    }
}
