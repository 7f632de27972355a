// Stand-in for PictureSelector v3's PictureMimeType (io.github.lucksiege:pictureselector), which no registry serves: tells images, GIFs and videos apart by their path's extension.
package com.luck.picture.lib.config;

import java.util.Locale;

public final class PictureMimeType {

    private static String extension(String path) {
        if (path == null) {
            return "";
        }
        int query = path.indexOf('?');
        String clean = query >= 0 ? path.substring(0, query) : path;
        int dot = clean.lastIndexOf('.');
        return dot >= 0 ? clean.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
    }

    public static boolean isUrlHasImage(String path) {
        String ext = extension(path);
        return ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("webp")
                || ext.equals("bmp") || ext.equals("heic") || ext.equals("gif");
    }

    public static boolean isUrlHasGif(String path) {
        return extension(path).equals("gif");
    }

    public static boolean isUrlHasVideo(String path) {
        String ext = extension(path);
        return ext.equals("mp4") || ext.equals("3gp") || ext.equals("mkv") || ext.equals("webm")
                || ext.equals("avi") || ext.equals("mov") || ext.equals("m4v") || ext.equals("ts");
    }
}
