/*
 * String checks and MD5 hashing. isBlank treats only space, tab, carriage return and newline as
 * blank, so other whitespace such as a non-breaking space makes a string non-blank. The three MD5
 * methods feed UTF-8 text, raw bytes, or a file read in 1024-byte chunks into MessageDigest. They
 * render the 16-byte digest through toHexString as 32 lowercase hex characters.
 */
package com.example.threelibrary.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class StringUtils extends td.StringUtils {
    /**
     * 判断字符串是否为空或只含空白字符
     * @param str
     * @return boolean
     */
    public static boolean isBlank(CharSequence str) {
        // For a non-String CharSequence such as a StringBuilder this equals test is false. An
        // empty one still returns true because the loop below does not run.
        if (str == null || "".equals(str))
            return true;

        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) != ' ' && str.charAt(i) != '\t' && str.charAt(i) != '\r' && str.charAt(i) != '\n')
                return false;
        }

        return true;
    }

    /**
     * Null-safe equality: two nulls are equal, and one null against a non-null is not.
     */
    public static boolean isEqual(String target, String source) {
        if (target == null && source == null) {
            return true;
        } else if (target != null && source != null) {
            return target.equals(source);
        } else {
            return false;
        }
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * Shifts each signed byte into 0..255 and pads values below 16 with a zero. For example, -1
     * becomes 255, giving "ff", and 10 gives "0a", so every byte yields exactly two lowercase
     * digits.
     */
    private static String toHexString(byte b[]) {
        StringBuilder sb = new StringBuilder();
        for (byte bt : b) {
            int val = bt;
            if (val < 0) {
            	val += 256;
            }
            if (val < 16) {
            	sb.append("0");
            }
            sb.append(Integer.toHexString(val));
        }
        return sb.toString();
    }

    /**
     * file md5
     */
    public static String md5OfFile(File file) {
        // Returns null for directories and missing paths, and also on any read or digest error.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest;
        FileInputStream in;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Each byte is padded to two digits, so this hex is always 32 characters, like
        // md5().
        return toHexString(digest.digest());
    }

    /**
     * string md5
     */
    public static String md5(String str) {
        try {
            MessageDigest gen = MessageDigest.getInstance("MD5");
            gen.reset();
            // Every Java platform must support UTF-8, so the "" fallback below is not reached in
            // practice. A null str throws NullPointerException here.
            gen.update(str.getBytes("utf-8"));
            return toHexString(gen.digest());
        }
        catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this unchecked wrap is not expected to
            // fire.
            throw new RuntimeException(e);
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String md5Bytes(byte[] bytes) {
        try {
            MessageDigest gen = MessageDigest.getInstance("MD5");
            gen.reset();
            gen.update(bytes);
            return toHexString(gen.digest());
        }
        catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
