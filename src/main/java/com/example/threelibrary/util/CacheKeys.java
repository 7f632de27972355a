package com.example.threelibrary.util;

/**
 * Keys of the values kept in the store (TrStatic.saveObjectCache / saveStringCache).
 */
public class CacheKeys {
    /**
     * 当前播放列表: saved by a list screen just before it starts the music service, read by the
     * service and the player screen.
     */
    public static final String playList = "playList";
    /**
     * 当前播放位置 (index in playList), kept as a string.
     */
    public static final String PLAY_POSITION = "playPosition";
}
