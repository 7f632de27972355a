// Stand-in for GSYVideoPlayer's exo2 module Exo2PlayerManager (com.shuyu:gsyVideoPlayer-exo2), which no
// registry serves: names the ExoPlayer back end for PlayerFactory; the player stand-in uses media3.
package tv.danmaku.ijk.media.exo2;

public class Exo2PlayerManager {
}
