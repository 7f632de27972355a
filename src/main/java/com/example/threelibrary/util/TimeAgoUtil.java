/*
 * Parses one timestamp string and sorts the gap to the current clock into minutes, hours or days,
 * each rounded down by integer division, falling back to a date string after thirty days.
 */
package com.example.threelibrary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeAgoUtil {
    private static final long ONE_MINUTE = 60 * 1000L;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" time (as TimeFormatUtils.formatTimestamp writes it) into
     * relative text: under a minute "刚刚", then "5分钟前", "3小时前", "2天前" up to a month, and
     * the plain date "yyyy-MM-dd" after that. A time in the future also shows "刚刚".
     */
    public static String formatDateString(String dateStr) throws ParseException {
        // A new formatter is built per call and uses the device's default time zone; a parse
        // failure reaches the caller as ParseException.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = format.parse(dateStr);
        long delta = System.currentTimeMillis() - date.getTime();
        if (delta < ONE_MINUTE) {
            return "刚刚";
        }
        if (delta < ONE_HOUR) {
            // Integer division truncates: a gap of 330000 ms gives 5, so "5分钟前".
            return delta / ONE_MINUTE + "分钟前";
        }
        if (delta < ONE_DAY) {
            return delta / ONE_HOUR + "小时前";
        }
        if (delta < 30 * ONE_DAY) {
            return delta / ONE_DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
