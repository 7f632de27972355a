// Stand-in for GSYVideoPlayer's exo2 module ExoPlayerCacheManager (com.shuyu:gsyVideoPlayer-exo2), which
// no registry serves: names ExoPlayer's own cache for CacheFactory; the player stand-in then caches
// through media3's SimpleCache.
package tv.danmaku.ijk.media.exo2;

public class ExoPlayerCacheManager {
}
