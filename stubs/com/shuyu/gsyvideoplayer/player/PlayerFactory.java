// Stand-in for GSYVideoPlayer's PlayerFactory (com.shuyu:gsyVideoPlayer-java), which no registry
// serves: remembers which player manager the app chose. Playback always goes through media3 ExoPlayer.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {

    private static Class<?> playManager;

    public static void setPlayManager(Class<?> manager) {
        playManager = manager;
    }

    public static Class<?> getPlayManager() {
        return playManager;
    }
}
