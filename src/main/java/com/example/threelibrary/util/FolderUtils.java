/*
 * Builds a fresh .png path under the app cache directory and creates the parent folder of a path;
 * both are steps taken before an image file is written.
 */
package com.example.threelibrary.util;

import org.xutils.x;

import java.io.File;
import java.util.UUID;

public class FolderUtils {

    /**
     * 新图片文件的保存路径（在缓存目录下）
     */
    public static String getSaveDir() {
        // A random UUID file name gives a new path on every call.
        return FileImageUtils.getCacheDirPath(x.app()) + "/cache/img/" + UUID.randomUUID() + ".png";
    }

    /**
     * 确保文件所在的文件夹存在
     */
    public static boolean ensureDir(String path) {
        File dir = new File(path).getParentFile();
        // true when the folder was already there or mkdirs created it; false when creation failed.
        return dir.exists() || dir.mkdirs();
    }
}
