/*
 * Saves objects as JSON strings in the private "user" SharedPreferences file and parses them back
 * into a requested class. getObject returns null when the stored text is "-1", which is also the
 * default for an absent key.
 */
package com.example.threelibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.example.threelibrary.MainApplication;

public class CacheUtil {
    public static <T> T getObject(Context context, String key, Class<T> clazz) {
        // Reads through the application instance, so the context argument is not used when
        // reading.
        SharedPreferences pref = MainApplication.instance.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        String value = pref.getString(key, "-1");
        if("-1".equals(value)) {
            return null;
        }

        return JSON.parseObject(value, clazz);
    }

    public static void putObject(Context context, String key, Object value){
        SharedPreferences.Editor editor = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        editor.putString(key, JSON.toJSONString(value));
        editor.commit();
    }
}
