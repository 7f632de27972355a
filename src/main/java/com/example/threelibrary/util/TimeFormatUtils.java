/*
 * Formats a duration in seconds as minutes:seconds and an epoch timestamp string as date-time text
 * in the default time zone.
 */
package com.example.threelibrary.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatUtils {

    /**
     * 125 seconds gives "02:05"; minutes are not capped at 60, so 6000 gives "100:00".
     */
    public static String formatDuration(int mediaDuration) {
        int minutes = mediaDuration / 60;
        int seconds = mediaDuration % 60;
        String duration;
        if (minutes < 10) {
            duration = "0" + minutes;
        } else {
            duration = "" + minutes;
        }

        if (seconds < 10) {
            duration += ":0" + seconds;
        } else {
            duration += ":" + seconds;
        }
        return duration;
    }



    public static String formatTimestamp(String source) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lcc = new Long(source);
        // Strings shorter than 13 characters are taken as seconds and scaled to milliseconds; a
        // non-numeric source throws NumberFormatException.
        if (source.length() < 13) {
            lcc = lcc * 1000L;
        }
        Date date = new Date(lcc);
        String time = dateFormat.format(date);
        return time;
    }
}
