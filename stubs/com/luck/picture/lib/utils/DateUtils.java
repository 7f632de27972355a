// Stand-in for PictureSelector v3's DateUtils (io.github.lucksiege:pictureselector), which no registry serves: a time-stamped file name.
package com.luck.picture.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    public static String getCreateFileName(String prefix) {
        String stamp = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ROOT).format(new Date());
        return (prefix == null ? "" : prefix) + stamp;
    }
}
