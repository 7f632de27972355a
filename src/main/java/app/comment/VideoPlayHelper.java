/*
 * Drives a DanmakuVideoPlayer found inside a host view for the Activity given to the constructor.
 * start records the view and url, initPlayer looks up and configures the player, and start then
 * keeps the screen on. onPause, onResume and release2 go through getActivePlayer, which reaches
 * the full-window player while one exists and the inline one otherwise. player stays null until
 * start runs, so those lifecycle calls must come after it.
 */
package app.comment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.example.gsyvideoplayer.video.DanmakuVideoPlayer;
import com.example.threelibrary.R;
import com.example.threelibrary.util.TrStatic;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 使用GSYVideo+danmakuplayer
 */
public class VideoPlayHelper extends BaseActivityPanel {

    private final String TAG = "VideoPlayActivity";

    public interface VideoPlayListener {

    }

    private VideoPlayListener listener;

    public VideoPlayHelper(Activity a) {
        super(a);
    }

    /**
     * The stored id also feeds initPlayer, which applies it to a player created later.
     */
    public void setVideoMid(String mId) {
        this.id = mId;
        if (player != null) {
            player.setmId(mId);
        }
    }

    private String title = null;

    private RelativeLayout container = null;

    /**
     * Public, and assigned by initPlayer from the host view.
     */
    public DanmakuVideoPlayer player;

    private OrientationUtils orientationUtils;

    private boolean needsRestore = false;
    private float brightness = -1f;
    private int savedBrightnessMode = -1;
    private int savedOrientation = -1;
    private boolean started;
    private boolean prepared;
    private boolean paused;
    private boolean locked = false;
    private int timeoutMillis = 5000;
    private boolean muted = false;
    private boolean keepScreenOn = false;
    private boolean released;

    /**
     * 唤醒锁对象
     */
    private PowerManager.WakeLock wakeLock = null;

    private int stateUnknown = -1;
    private int stateIdle = 0;
    private int statePreparing = 1;
    private int statePlaying = 2;
    private int stateBuffering = 3;
    private int stateCompleted = 4;
    private int lastX = 0;
    private int lastY = 0;

    private View view;

    private String url = "";

    /**
     * getFullWindowPlayer is non-null while a full-window player exists, and lifecycle calls then
     * target it instead of the inline one.
     */
    private GSYVideoPlayer getActivePlayer() {
        return (player.getFullWindowPlayer() != null) ? player.getFullWindowPlayer() : player;
    }

    /**
     * 隐藏标题 和 返回按钮
     */
    private void hideTitleAndBack() {
        player.getTitleTextView().setVisibility(View.GONE);
        player.getBackButton().setVisibility(View.GONE);
    }

    public DanmakuVideoPlayer getPlayer() {
        return player;
    }

    /**
     * The view must contain R.id.danmaku_player; started is set only after initPlayer returns.
     */
    public void start(View view, String url) {
        this.view = view;
        this.url = url;
        initPlayer();
        started = true;
        // 保持屏幕常亮
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void initPlayer() {
        player = view.findViewById(R.id.danmaku_player);
        player.setmId(id);
        player.setShrinkImageRes(R.drawable.gsy_custom_shrink);
        player.setEnlargeImageRes(R.drawable.gsy_custom_enlarge);
        String source = this.url;
        // A null url skips setUp, which leaves a configured player with no source.
        if (source != null) {
            //设置播放属性
            player.setUp(source, true, new File(TrStatic.videoCacheDir), "测试视频");
        }
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.we_login);
        //设置隐藏图标
        hideTitleAndBack();
        //设置旋转
        orientationUtils = new OrientationUtils(activity, player);
        // 首先禁用自动旋转横竖屏
        orientationUtils.setEnable(false);
        HashMap hashMap = new HashMap<String, String>();
        // The header map starts from TrStatic.buildCommonParams and gains one extra entry.
        Map map = TrStatic.buildCommonParams();
        map.put("nihao", "nihao");
        player.setMapHeadData(map);
        player.setIsTouchWiget(true);
        player.setRotateViewAuto(false);
        player.setLockLand(false);
        player.setShowFullAnimation(false);
        player.setNeedLockFull(true);
        player.setReleaseWhenLossAudio(false);
        player.setDanmaKuShow(false);
        //循环播放
        player.setLooping(true);
        player.setNeedShowWifiTip(false);

    }

    public void exitFullscreen() {
        if (orientationUtils != null) orientationUtils.backToProtVideo();
    }


    /**
     * Skipped before start and while paused, so the player is not touched before it exists.
     */
    public void onConfigChanged(@NonNull Configuration newConfig) {
        if (started && !paused) {
            player.onConfigurationChanged(activity, newConfig, orientationUtils, true, true);
        }
    }


    /**
     * The inline player is released even when started is false, so it must already exist;
     * orientation listeners are dropped afterwards.
     */
    public void release2() {
        if (started) {
            getActivePlayer().release();
        }
        player.release();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        released = true;
    }

    /**
     * Sets paused, so onConfigChanged stops forwarding until onResume clears it.
     */
    public void onPause() {
        getActivePlayer().onVideoPause();
        paused = true;
    }

    public void onResume() {
        getActivePlayer().onVideoResume();
        paused = false;
    }

    public void setListener(VideoPlayListener listener) {
        this.listener = listener;
    }

}
