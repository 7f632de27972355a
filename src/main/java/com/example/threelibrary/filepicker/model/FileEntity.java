/*
 * Holds one file the picker found. Id, name and path are fixed at construction; the type and
 * display texts are set later, and a selected flag mirrors the list row. Identity is the path
 * alone, which is what lets a selection list find and remove an entry.
 */
package com.example.threelibrary.filepicker.model;

/**
 * One file found by FileLoadTask. Two entries are the same file when their paths are equal.
 */
public class FileEntity {
    private int id;
    private String name;
    private String path;
    private FileType fileType;
    private String detail;
    private String subtitle;
    private boolean selected;

    public FileEntity(int id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FileEntity)) return false;
        // Only path is compared; id, name and selection are ignored, so the same path loaded twice
        // counts as one file. An entry with a null path equals only itself.
        return path != null && path.equals(((FileEntity) o).path);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal paths give equal hashes, and a null path hashes to 0.
        return path == null ? 0 : path.hashCode();
    }
}
