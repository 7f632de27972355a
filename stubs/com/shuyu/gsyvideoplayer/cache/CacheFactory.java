// Stand-in for GSYVideoPlayer's CacheFactory (com.shuyu:gsyVideoPlayer-java), which no registry
// serves: remembers the cache manager the app chose; with one set, setUp(url, true, dir, ..) caches
// what it plays in dir through media3's SimpleCache.
package com.shuyu.gsyvideoplayer.cache;

public class CacheFactory {

    private static Class<?> cacheManager;

    public static void setCacheManager(Class<?> manager) {
        cacheManager = manager;
    }

    public static Class<?> getCacheManager() {
        return cacheManager;
    }
}
