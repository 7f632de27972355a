/*
 * Holds a static helper that encodes UTF-8 text with two successive rounds of Android's Base64.
 */
package com.example.threelibrary.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Util {

    /**
     * Base64-encodes the UTF-8 text twice (standard alphabet, with padding, no line breaks), the
     * form the agreement and app-info URLs carry their app code in.
     */
    public static String doubleEncode(String text) {
        String once = Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // The second round encodes the ASCII output of the first; for example, "ab" becomes "YWI="
        // and then "WVdJPQ==".
        return Base64.encodeToString(once.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
