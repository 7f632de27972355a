/*
 * Wraps the standard GSY player with two extra overlay layers and a listener API that reports
 * playback state as the integer codes below. startPlayLogic attaches stateListener to the media3
 * player once the parent has created it, records the URL as playingUrl and clears prepared. The
 * listener then maps media3 playback, playing, size and error callbacks onto PlayerListener.
 * setPlayUrl and startPlay share playingUrl: a changed URL releases the old playback so the next
 * startPlay builds a new one, while the same URL only resumes.
 */
package com.example.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * 带弹幕层和水印层的播放器：在 StandardGSYVideoPlayer 上加播放地址、起播位置、状态回调。
 * 状态值沿用 GSY 的：1 准备中，2 播放中，3 缓冲，5 暂停，6 播完，7 出错。
 */
public class DanmakuVideoPlayer extends StandardGSYVideoPlayer {

    /**
     * The value 4 has no constant here and is never reported by this class.
     */
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    public interface PlayerListener {
        void onError(int what, int extra);

        void onReady();

        void onStateChanged(int state);

        void onVideoSizeChanged(int width, int height);

        void onPrepared();
    }

    /**
     * May stay null; every callback checks it before calling.
     */
    private PlayerListener playerListener;
    private String mId;
    /**
     * URL the current player was started with. releasePlay sets it to null, which forces the next
     * startPlay to restart.
     */
    private String playingUrl;
    /**
     * Lowest seek-on-start position that setStartPositon keeps.
     */
    private long startPosition;
    private RelativeLayout gsyLogoWrap;
    private LinearLayout danmakuView;
    /**
     * Set on the first STATE_READY after each startPlayLogic, so onPrepared and onReady fire once
     * per start even when the player becomes ready again after buffering.
     */
    private boolean prepared;

    private final Player.Listener stateListener = new Player.Listener() {

        @Override
        public void onPlaybackStateChanged(int state) {
            if (state == Player.STATE_BUFFERING) {
                notifyState(CURRENT_STATE_PLAYING_BUFFERING_START);
            } else if (state == Player.STATE_READY && !prepared) {
                prepared = true;
                if (playerListener != null) {
                    playerListener.onPrepared();
                    playerListener.onReady();
                }
            } else if (state == Player.STATE_ENDED) {
                notifyState(CURRENT_STATE_AUTO_COMPLETE);
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            // Losing isPlaying counts as a pause only while the player is still READY. A stop
            // caused by buffering, ending or an error therefore does not also send code 5.
            if (isPlaying) {
                notifyState(CURRENT_STATE_PLAYING);
            } else if (exoPlayer != null && exoPlayer.getPlaybackState() == Player.STATE_READY) {
                notifyState(CURRENT_STATE_PAUSE);
            }
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            if (playerListener != null) {
                playerListener.onVideoSizeChanged(videoSize.width, videoSize.height);
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            notifyState(CURRENT_STATE_ERROR);
            if (playerListener != null) {
                // The media3 error code is passed as what; extra is always 0.
                playerListener.onError(error.errorCode, 0);
            }
        }
    };

    public DanmakuVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public DanmakuVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        danmakuView = new LinearLayout(context);
        danmakuView.setOrientation(LinearLayout.VERTICAL);
        // Index 1 puts the danmaku layer just above the parent's first child, and index 2 puts the
        // logo layer above that. This relies on the parent having added its children in its
        // constructor.
        addView(danmakuView, 1, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gsyLogoWrap = new RelativeLayout(context);
        addView(gsyLogoWrap, 2, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void notifyState(int state) {
        if (playerListener != null) {
            playerListener.onStateChanged(state);
        }
    }

    @Override
    public void startPlayLogic() {
        super.startPlayLogic();
        // If the parent leaves exoPlayer null, nothing is recorded and no state is sent.
        if (exoPlayer != null) {
            playingUrl = mUrl;
            prepared = false;
            exoPlayer.addListener(stateListener);
            notifyState(CURRENT_STATE_PREPAREING);
        }
    }

    public void setPlayerListener(PlayerListener listener) {
        this.playerListener = listener;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    /** 换成新的地址；和正在播的不同就先停掉旧的，等 startPlay 再起播。 */
    public void setPlayUrl(String url, String mId) {
        this.mId = mId;
        // A null URL, or the one already playing, keeps the current player. setUp still runs and
        // reuses the current title text.
        if (url != null && !url.equals(playingUrl)) {
            releasePlay();
        }
        setUp(url, false, null, getTitleTextView().getText().toString());
    }

    public String getCurrentPlayingUrl() {
        return mUrl;
    }

    /** 没起播或地址变了就从头起播（从起播位置开始），否则继续播。 */
    public void startPlay() {
        // Example: after setPlayUrl("b") while "a" plays, playingUrl is null, so this calls
        // startPlayLogic. A second call with "b" unchanged only resumes.
        if (exoPlayer == null || mUrl == null || !mUrl.equals(playingUrl)) {
            startPlayLogic();
        } else {
            onVideoResume();
        }
    }

    public void pausePlay() {
        onVideoPause();
    }

    public void releasePlay() {
        release();
        playingUrl = null;
    }

    public void onPlayerPause() {
        onVideoPause();
    }

    public void onPlayerResume() {
        onVideoResume();
    }

    public boolean isPlaying() {
        return isInPlayingState();
    }

    public int getCurrentPosition() {
        return (int) getCurrentPositionWhenPlaying();
    }

    public void setInitPlayPosition(long position) {
        setSeekOnStart(position);
    }

    public void setStartPositon(long position) {
        startPosition = position;
        // Only ever raises the seek-on-start value. With mSeekOnStart at 0 and a position of 3000,
        // it becomes 3000; an earlier setInitPlayPosition(5000) stays at 5000.
        if (mSeekOnStart < startPosition) {
            setSeekOnStart(startPosition);
        }
    }

    public int getVideoWidth() {
        // Returns 0 when no player exists yet.
        return exoPlayer != null ? exoPlayer.getVideoSize().width : 0;
    }

    public int getVideoHeight() {
        return exoPlayer != null ? exoPlayer.getVideoSize().height : 0;
    }

    public RelativeLayout getGsyLogoWrap() {
        return gsyLogoWrap;
    }

    public void setDanmaKuShow(boolean show) {
        danmakuView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** 全屏时是全屏那个播放器，否则是自己。 */
    public GSYVideoPlayer getCurrentPlayer() {
        return getFullWindowPlayer() != null ? getFullWindowPlayer() : this;
    }
}
