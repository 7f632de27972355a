// Stand-in for GSYVideoPlayer's GSYBaseVideoPlayer (com.shuyu:gsyVideoPlayer-java), which no registry
// serves: a FrameLayout that plays one URL through media3 ExoPlayer on a Surface/TextureView, with a
// title bar (back button, title) and a full-screen button, and moves itself over the whole window for
// full screen. Views are built in code.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.NoOpCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class GSYBaseVideoPlayer extends FrameLayout {

    private static final Map<String, SimpleCache> CACHES = new HashMap<>();

    protected ExoPlayer exoPlayer;
    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected File mCachePath;
    protected Map<String, String> mMapHeadData = new HashMap<>();
    protected boolean mLooping;
    protected long mSeekOnStart;
    protected VideoAllCallBack mVideoAllCallBack;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mIsTouchWiget = true, mRotateViewAuto = true, mLockLand, mShowFullAnimation = true,
            mNeedLockFull, mReleaseWhenLossAudio = true, mNeedShowWifiTip = true;
    protected int mShrinkImageRes, mEnlargeImageRes;

    private final View renderView;
    private final TextView titleTextView;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    public GSYBaseVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYBaseVideoPlayer(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        renderView = GSYVideoType.getRenderType() == 0 ? new TextureView(context) : new SurfaceView(context);
        addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_media_previous);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        top.addView(backButton);
        top.addView(titleTextView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        setOnClickListener(v -> {
            if (exoPlayer == null) {
                startPlayLogic();
            } else if (exoPlayer.isPlaying()) {
                onVideoPause();
            } else {
                onVideoResume();
            }
        });
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mTitle = title;
        titleTextView.setText(title);
        return true;
    }

    public void setMapHeadData(Map<String, String> headData) {
        mMapHeadData = headData != null ? new HashMap<>(headData) : new HashMap<>();
        // a request header needs a name: an entry under a blank (hidden) key is not sent
        mMapHeadData.remove("");
    }

    /** Builds the player for the current URL and starts it. */
    public void startPlayLogic() {
        if (mUrl == null) {
            return;
        }
        releasePlayer();
        Context context = getContext();
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(true)
                .setDefaultRequestProperties(mMapHeadData);
        DataSource.Factory source = new DefaultDataSource.Factory(context, http);
        if (mCache && mCachePath != null && CacheFactory.getCacheManager() != null) {
            source = new CacheDataSource.Factory().setCache(cacheFor(context, mCachePath)).setUpstreamDataSourceFactory(source);
        }
        exoPlayer = new ExoPlayer.Builder(context).setMediaSourceFactory(new DefaultMediaSourceFactory(source)).build();
        if (renderView instanceof SurfaceView) {
            exoPlayer.setVideoSurfaceView((SurfaceView) renderView);
        } else {
            exoPlayer.setVideoTextureView((TextureView) renderView);
        }
        exoPlayer.setRepeatMode(mLooping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (mVideoAllCallBack == null) {
                    return;
                }
                if (state == Player.STATE_READY && !prepared) {
                    prepared = true;
                    mVideoAllCallBack.onPrepared(mUrl, mTitle, GSYBaseVideoPlayer.this);
                } else if (state == Player.STATE_ENDED) {
                    mVideoAllCallBack.onAutoComplete(mUrl, mTitle, GSYBaseVideoPlayer.this);
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                if (mVideoAllCallBack != null) {
                    // Playback errors reach onClickStartError here, while the library reports them
                    // through onPlayError, which this callback interface lacks.
                    mVideoAllCallBack.onClickStartError(mUrl, mTitle, GSYBaseVideoPlayer.this);
                }
            }

            private boolean prepared;
        });
        exoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(mUrl)), mSeekOnStart);
        exoPlayer.prepare();
        exoPlayer.play();
    }

    private static synchronized SimpleCache cacheFor(Context context, File dir) {
        SimpleCache cache = CACHES.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new SimpleCache(dir, new NoOpCacheEvictor(), new StandaloneDatabaseProvider(context));
            CACHES.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    public void onVideoPause() {
        if (exoPlayer != null) {
            exoPlayer.pause();
        }
    }

    public void onVideoResume() {
        if (exoPlayer != null) {
            exoPlayer.play();
        }
    }

    public void release() {
        releasePlayer();
    }

    private void releasePlayer() {
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    public boolean isInPlayingState() {
        return exoPlayer != null && exoPlayer.isPlaying();
    }

    public long getCurrentPositionWhenPlaying() {
        return exoPlayer != null ? exoPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return exoPlayer != null ? Math.max(0, exoPlayer.getDuration()) : 0;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (exoPlayer != null) {
            exoPlayer.setRepeatMode(looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        }
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /**
     * These flags are only stored here and change nothing. In the library they turn on the touch
     * gestures, locking, the full-screen animation, the mobile-data warning and release on losing
     * audio focus.
     */
    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public boolean isRotateWithSystem() {
        return mRotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        mReleaseWhenLossAudio = releaseWhenLossAudio;
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }

    public void setShrinkImageRes(int shrinkImageRes) {
        mShrinkImageRes = shrinkImageRes;
    }

    public void setEnlargeImageRes(int enlargeImageRes) {
        mEnlargeImageRes = enlargeImageRes;
        if (!mIfCurrentIsFullscreen && enlargeImageRes != 0) {
            fullscreenButton.setImageResource(enlargeImageRes);
        }
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /** This player plays full screen itself, so there is no separate full-window copy. */
    public GSYVideoPlayer getFullWindowPlayer() {
        // This is always null here. In the library, full screen runs in a separate player copy,
        // and this returns that copy while it is showing.
        return null;
    }

    /** Moves this player over the whole window of the activity. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The actionBar and statusBar flags are ignored here, unlike the library, which hides
        // those bars by them. Also, the library builds a new player for the window, but here this
        // same player is moved into the decor view and returned.
        Activity activity = findActivity(context);
        if (activity == null || mIfCurrentIsFullscreen) {
            return this;
        }
        normalParent = (ViewGroup) getParent();
        if (normalParent != null) {
            normalIndex = normalParent.indexOfChild(this);
            normalParams = getLayoutParams();
            normalParent.removeView(this);
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIfCurrentIsFullscreen = true;
        if (mShrinkImageRes != 0) {
            fullscreenButton.setImageResource(mShrinkImageRes);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, this);
        }
        return this;
    }

    /** Puts the player back where it was before full screen. */
    public void clearFullscreenLayout() {
        if (!mIfCurrentIsFullscreen) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        if (normalParent != null) {
            normalParent.addView(this, normalIndex, normalParams);
        }
        mIfCurrentIsFullscreen = false;
        if (mEnlargeImageRes != 0) {
            fullscreenButton.setImageResource(mEnlargeImageRes);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
    }

    /** Landscape enters full screen and portrait leaves it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            startWindowFullscreen(activity, hideActionBar, hideStatusBar);
        } else {
            clearFullscreenLayout();
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
