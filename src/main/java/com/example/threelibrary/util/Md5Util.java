/*
 * Hashes a string with MD5 and returns its 32-character lowercase hex digest, or an empty string
 * for null or empty input.
 */
package com.example.threelibrary.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    @NonNull
    public static String md5(String code) {
        if (TextUtils.isEmpty(code))
            return "";
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");

            byte[] md5s = messageDigest.digest(code.getBytes());

            StringBuilder sb = new StringBuilder();
            for (byte md5 : md5s) {
                // Masking with 0xff turns a negative byte such as -1 into 255 before it is
                // formatted.
                int temp = md5 & 0xff;
                String hexString = Integer.toHexString(temp);
                // Pads one-digit values so every byte takes two characters, e.g. 0x0a gives "a",
                // which becomes "0a".
                if (hexString.length() == 1) {
                    hexString = "0" + hexString;
                }
                sb.append(hexString);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
