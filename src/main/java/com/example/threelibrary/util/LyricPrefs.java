/*
 * Reads the lyric text size and highlight colour from private SharedPreferences named "lyric",
 * through the xUtils application context. Each getter reads afresh, so a value saved elsewhere
 * under the same key is seen on the next call.
 */
package com.example.threelibrary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import org.xutils.x;

/**
 * 歌词显示设置, read from the "lyric" preferences; without a saved value the defaults apply.
 */
public class LyricPrefs {
    private static final String PREFS_NAME = "lyric";
    private static final float DEFAULT_SIZE = 16f;
    private static final int DEFAULT_COLOR = Color.parseColor("#FFD54F");

    private static SharedPreferences prefs() {
        // The writer must use the same keys and value types, float for "lyricSize" and int for
        // "lyricColor", or the typed getters throw ClassCastException.
        return x.app().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 歌词字号 in sp.
     */
    public static float getLyricSize() {
        return prefs().getFloat("lyricSize", DEFAULT_SIZE);
    }

    /**
     * 当前行高亮颜色 (ARGB).
     */
    public static int getLyricColor() {
        return prefs().getInt("lyricColor", DEFAULT_COLOR);
    }
}
