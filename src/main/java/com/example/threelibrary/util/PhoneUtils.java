/*
 * Checks a string against one precompiled whole-string pattern; null or empty input returns false
 * before any matching is done.
 */
package com.example.threelibrary.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PhoneUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否为大陆手机号：11 位，以 1 开头，第二位 3-9。Surrounding spaces are not trimmed.
     */
    public static boolean isMobileNumber(String tel) {
        if (TextUtils.isEmpty(tel)) {
            return false;
        }
        return MOBILE.matcher(tel).matches();
    }
}
