/*
 * formatDuration turns a millisecond count into text such as "1天02:03:04" or "05:09". getTodayDate
 * gives the current date as yyyy-MM-dd.
 */
package com.example.threelibrary.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormat {
    /**
     * Peels off whole days, hours, minutes and seconds by subtracting each larger unit; leftover
     * milliseconds are discarded. Zero hours are omitted even when days are present, so 86,400,000
     * + 5,000 ms gives "1天00:05". A negative duration gives "00:00".
     */
    public static String formatDuration(Long duration) {
        Integer seconds = 1000;
        Integer minutes = 60 * seconds;
        Integer hours = 60 * minutes;
        Integer days = 24 * hours;
        // Long divided by Integer is done in long arithmetic, so the multiplications below cannot
        // overflow int. A null duration throws NullPointerException when it is unboxed.
        Long _days = duration / days;
        Long _hours = (duration - (_days * days)) / hours;
        Long _minutes = (duration - (_days * days) - (_hours * hours)) / minutes;
        Long _seconds = (duration - (_days * days) - (_hours * hours) - (_minutes * minutes)) / seconds;

        long __days = duration /days;
        long __hours = (duration - __days * days) / hours;
        long __minutes = (duration - __days * days - __hours * hours) / minutes;
        long __seconds = (duration - __days * days - __hours * hours - __minutes * minutes) /seconds;
        long __millis = (duration - __days * days - __hours * hours - __minutes * minutes - __seconds * seconds);
        StringBuffer sb = new StringBuffer();

        if (_days > 0) {
            sb.append(_days+"天");
        }
        if (_hours > 0) {
            if (_hours < 10) {
                sb.append("0" + _hours + ":");
            } else {
                sb.append(_hours + ":");
            }
        }
        if (_minutes > 0) {
            if (_minutes < 10) {
                sb.append("0" + _minutes + ":");
            } else {
                sb.append(_minutes + ":");
            }
        } else {
            sb.append("00:");
        }
        if (_seconds > 0) {
            if (_seconds < 10) {
                sb.append("0" + _seconds);
            } else {
                sb.append("" + _seconds);
            }
        } else {
            sb.append("00");
        }
        return sb.toString();
    }

    public static String getTodayDate(){
        // SimpleDateFormat uses the default time zone, so this is the device-local day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(System.currentTimeMillis()));
    }
}
