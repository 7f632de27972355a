/*
 * Key strings for a music list and its position; static but not final.
 */
package com.example.threelibrary.util;

public class MusicConstants {
    public static String musicListKey = "musicList";
    public static String musicListPositionKey = "musicListPosition";
}
