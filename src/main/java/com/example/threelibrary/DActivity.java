/*
 * Base activity for the app's screens: a subclass sets its layout and then calls Minit, which
 * reads the launch extras, wires the title bars, status bar, swipe-back and EventBus, and, when
 * the subclass is HomeActivity, refreshes config, schedules update checks and finishes older
 * activities. Text is spoken by caching an m3u8 built from it, probing a local TTS proxy server
 * and then playing the cached URL list in an ExoPlayer. Player state is broadcast as EventBus
 * codes that drive a floating play/pause control. A bound music service feeds myhandler and a
 * rotating cover, and further helpers cover DLNA casting, folder popups, permissions, location and
 * the privacy dialog.
 */
package com.example.threelibrary;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.allen.library.SuperTextView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.cast.dlna.dmc.DLNACastManager;
import com.android.cast.dlna.dmc.OnDeviceRegistryListener;
import com.android.cast.dlna.dmc.control.ICastInterface;
import com.arialyy.aria.core.Aria;
import com.example.NormalWebViewActivity;
import com.example.threelibrary.XPopup.FolderPopup;
import com.example.threelibrary.database.down.DownFile;
import com.example.threelibrary.fragment.UserSettingFragment;
import com.example.threelibrary.model.BuildConfigBean;
import com.example.threelibrary.model.CastObject;
import com.example.threelibrary.model.CommonResult;
import com.example.threelibrary.model.Config;
import com.example.threelibrary.model.DLNADeviceBean;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.model.XimaMp3;
import com.example.threelibrary.photo.PhotoCategoryWrapFragment;
import com.example.threelibrary.photo.PhotosListFragment;
import com.example.threelibrary.service.BaseMusicService;
import com.example.threelibrary.service_download.BaseDownloadAriaService;
import com.example.threelibrary.space.SpaceFragment;
import com.example.threelibrary.util.ActionEvent;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.HtmlUtils;
import com.example.threelibrary.util.InstallationId;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.ServiceUtils;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.ToastUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.Base64Util;
import com.example.threelibrary.view.roundImage.RoundedImageView;
import com.example.threelibrary.view.title.CommonTitleBar;
import com.flyco.roundview.RoundLinearLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.belsatra.baselibrary.model.ShareInfo;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import helper.LifecycleHelper;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.EasyFloat;
import logging.Logger;
import notice.NoticeVoteEvent;
import pub.devrel.easypermissions.AfterPermissionGranted;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.basic.PictureSelector;
import com.lxj.xpopup.XPopup;
import privacy.PrivacyDialog;
import app.cache.CacheEntry;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;
import me.imid.swipebacklayout.lib.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Stack;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

import org.fourthline.cling.model.meta.Device;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.TaskController;
import org.xutils.http.RequestParams;
import org.xutils.x;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks, so denials and grants for requests made through
 * EasyPermissions come back to onPermissionsDenied and onPermissionsGranted.
 * onRequestPermissionsResult forwards every request code except 1004 to EasyPermissions.
 */
public class DActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Static, so it copies MainApplication.bookDb once, when DActivity is first loaded; a later
     * reassignment of MainApplication.bookDb is not seen through this field.
     */
    public static DbManager dbBook = MainApplication.bookDb;

    /**
     * Assigned in initFunActivity and null before that; doEvent and the music callbacks read it,
     * and doEvent derives the activity's simple name from its toString.
     */
    public Context context; //当前会话的上下文
    /**
     * queryCunMId, queryUuid and fun are copied from the launch extras and sent on every request
     * built by getDParams.
     */
    public String queryCunMId;
    public String queryUuid;
    public int fun = 0;
    /**
     * Both preference fields point at the "user" preferences file and are only set at the end of
     * initFunActivity, so the profile getters below must not run before Minit.
     */
    protected SharedPreferences.Editor editor;
    protected SharedPreferences sharedPreferences;
    /**
     * After initFunActivity this is the same object as this, cast to DActivity.
     */
    public DActivity dActivity; //本类实例化
    /**
     * Stays null when the launching intent carries no extras; getParamInt and getParamString
     * return 0 and null for that case instead of failing.
     */
    public Bundle paramBundle = null;
    public Intent paramIntent = null;
    /**
     * Set when the object is built and set again to the same value in initFunActivity;
     * showFloatReatTextTag is built from it, which works because field initializers run in
     * declaration order and this one comes first.
     */
    public String className = this.getClass().getName();

    public ImageView header;
    public String apiResult = "";
    /**
     * Rotation animator for the cover image, created and started in initMusic.
     */
    private ObjectAnimator mCircleAnimator;
    public TextView title;
    public TextView title_text;
    public RoundedImageView play;
    /**
     * Last play state reported by the music service; message 1 in myhandler shows the cover when
     * true and hides it when false.
     */
    public boolean playStatus;
    public XimaMp3 ximaMp3;
    public CommonResult myCommonResult;
    public RoundedImageView tvOpenMainPause;
    /**
     * duration and position hold the last values passed to the music service's onProgress
     * callback; nothing else in this class updates them.
     */
    public long duration = 0L;
    public long position = 0L;
    public BaseMusicService musicService;
    public CommonTitleBar commonTitleBar;
    public RoundLinearLayout ttsLoading;
    public Context Mcontext;
    public ShareInfo shareInfo = null; //分享


    /**
     * When true, initFunActivity locks the screen to portrait, so a subclass that wants rotation
     * must clear it before calling Minit.
     */
    public boolean isPortrait = true;
    public String detailType = null;
    /**
     * Filled twice in initFunActivity: first from the bundle's getInt (0 when absent), then
     * overwritten by getIntExtra("id", -1), so a launch without an "id" extra ends with -1.
     */
    public int id = -1;
    public String mId = null;
    public String activityName = "";

    public boolean webLoaded = false;
    public long startTime;
    /**
     * Bound to the main looper; it only runs the updateProgressAction polling of the
     * text-to-speech player.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Created by getLocationOptions and started by canLocationCallBack; stays null when the build
     * has no location support.
     */
    public AMapLocationClient mLocationClient = null;   //高德地图定位

    //判断当前activity是否是 音频 相关
    public boolean musicActivity = false;

    /**
     * barFit, barColor and barInit are read only by initStatusBar, so a subclass has to change
     * them before calling Minit for them to take effect.
     */
    public boolean barFit = true; //是否填充statubar

    public int barColor = R.color.main; //默认主题status颜色

    public boolean barInit = true; //是否初始化statusBar

    //Activity 主动调用 doHandler 方法  子类继承后可以重写
    public void doHandler(Message msg) {
        // 10002 is the TOAST code that sendMsg(String) uses, so a string posted there ends up as a
        // toast on the handler's thread.
        if (msg.what == 10002) {
            TrStatic.toast("" + msg.obj);
        }
        // 121212 is posted by playBaidu with the playlist URL; this hands over to playReadMp3 on
        // the handler thread, where the player must be built and used.
        if (msg.what == 121212) {
            playReadMp3(msg.obj.toString());
        }
    }

    private boolean hasBindService = false;
    /**
     * True from initFunActivity until onDestroy; delayed tasks and myhandler check it so that work
     * queued before destruction does nothing afterwards.
     */
    public boolean isRunning = false;
    /**
     * Intent of the last music service start; stopMusicService stops exactly this intent, so it is
     * null until one of the startService overloads has run.
     */
    public Intent serviceIntent = null;

    /**
     * Intent last passed to the download service by startDownService.
     */
    public Intent donwServiceIntent = null;

    List<XimaMp3> collection = new ArrayList<>();

    /**
     * recreate runs the normal destroy and create path, so the activity goes through onDestroy and
     * then Minit again from its onCreate.
     */
    public static void restartActivity(Activity activity) {
        activity.recreate();
    }

    /**
     * 返回头
     *
     * @param view
     */
    public void active_back(View view) {
        this.finish();
    }

    /**
     * Target of the CommonTitleBar left button wired in initFunActivity; subclasses can override
     * it to change what back does.
     */
    public void goback(View v) {
        this.finish();
    }

    /**
     * 子activity可以用来dobusiness_special ,特殊处理业务
     *
     * @param context
     * @param index
     */

    public void dobusiness(Context context, int index) {
    }

    public void buglyError(String message, Throwable throwable) {
    }

    /**
     * Starts the local TTS proxy on port 9221 and stores the port in
     * MainApplication.instance.notifyId, which playBaidu uses to build its localhost URLs. If that
     * start throws an IOException, a second server is created on port 0 and notifyId is set to
     * whatever getListeningPort reports. If the second start also throws, notifyId keeps its
     * previous value.
     */
    public void startTtsServer() {
        Logger.log("新的服务启动了一次服务");
        httpTtsServer = new TtsProxyServer(9221);
        try {
            httpTtsServer.start();
            MainApplication.instance.notifyId = 9221;
            Logger.log("新的服务地址是旧的---" + MainApplication.instance.notifyId);
        } catch (IOException ioException) {
            //换端口
            int port = 0;

            httpTtsServer = new TtsProxyServer(port);
            try {
                httpTtsServer.start();
                MainApplication.instance.notifyId = httpTtsServer.getListeningPort();
                Logger.log("新的服务地址是---" + MainApplication.instance.notifyId);
            } catch (IOException e) {
                Logger.log("新的服务启动失败" + MainApplication.instance.notifyId);
                e.printStackTrace();
            }
            ioException.printStackTrace();
        }
        // httpTtsServer is non-null here on every path, because each branch above assigns it
        // before trying to start it.
        Logger.log("新的服务地址是11---" + httpTtsServer.getListeningPort());
    }

    /**
     * Fetches /refreshConfig for the current channel with a 5 s connect timeout and no retries.
     * Only a response whose parsed data is non-null replaces MainApplication.config; errors,
     * cancellations and empty data leave the current config in place.
     */
    public void refreshConfig() {
        RequestParams params = TrStatic.buildRequest(TrStatic.apiUrl + "/refreshConfig");
        params.addQueryStringParameter("channel", TrStatic.getChannel());
        params.addQueryStringParameter("justRefresh", "true");
        params.setConnectTimeout(5000);
        params.setMaxRetryCount(0);
        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int statusCode) {
                Config config = null;
                ResultBean<Config> resultBean = ResultParser.parseResult(result, Config.class);
                if (resultBean != null && resultBean.getData() != null) {
                    config = resultBean.getData();
                    //刷新全局配置
                    MainApplication.config = config;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Same endpoint family as refreshConfig but sends the "fl" header and passes no callback, so
     * nothing in this class reads the response.
     */
    public void reloadGetNewConfig() {
        RequestParams params = TrStatic.buildRequest(TrStatic.apiUrl + "/getNewConfig");
        params.addQueryStringParameter("channel", TrStatic.getChannel());
        params.addHeader("fl", "1");
        params.setConnectTimeout(5000);
        params.setMaxRetryCount(0);
        TrStatic.sendGetRequest(params, null);
    }

    /**
     * The string form of the built RequestParams is used as the page URL, so anything buildRequest
     * adds to the request travels with it to the web page.
     */
    public void startUrlDemo(String url) {
        RequestParams requestParams = TrStatic.buildRequest(MainApplication.h5Url + url);
        String tmpUrl = requestParams.toString();
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", tmpUrl);
        bundle.putString("title", "demo");
        TrStatic.openWebPage(bundle);
    }

    /**
     * mHelper is only created for activities that implement ISwipeBack, so this and the methods
     * that use it must only be called on such activities, after initFunActivity.
     */
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    //禁用滑动
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    /**
     * Handles the codes that onEvent passes on. The simple class name is cut from
     * context.toString() between the last '.' and the '@': for example
     * "com.example.threelibrary.HomeActivity@1a2b" gives "HomeActivity". It needs context to be
     * set by initFunActivity.
     */
    public void doEvent(EventMessage eventMessage) {
        String contextClassName = this.context.toString();
        String activityName1 = contextClassName.substring(contextClassName.lastIndexOf(".") + 1, contextClassName.indexOf("@"));

        // Every registered activity receives 10015, but only HomeActivity speaks the SuperBean's
        // text, so the same text is not started once per open screen.
        if (eventMessage.getCode().equals(10015) && "HomeActivity".equals(activityName1)) {

            final SuperBean superBean = (SuperBean) eventMessage.getData();

            x.task().run(new Runnable() {
                @Override
                public void run() {
                    play(superBean);
                }
            });
        }


        // 100043 pauses, 100044 resumes and 1000441 stops this activity's TTS player; the floating
        // control's buttons post these codes, and each is skipped while mPlayer has not been
        // built.
        if (eventMessage.getCode().equals(100043)) {
            if (mPlayer != null) {
                mPlayer.pause();
            }

        }


        if (eventMessage.getCode().equals(100044)) {
            if (mPlayer != null) {
                mPlayer.play();
            }
        }

        if (eventMessage.getCode().equals(1000441)) {
            if (mPlayer != null) {
                mPlayer.stop();
            }
        }

        // 100048 asks this activity to show or hide its floating control according to the cached
        // flag.
        if (eventMessage.getCode().equals(100048)) {
            showFloatReadText();
        }

        // 10021 is posted by canCamera with the cached "Cache1001" value. A subclass returns true
        // from openCameraCallBack once it has used the value, and only then is the cache entry
        // deleted, so an unhandled value stays for a later attempt.
        if (eventMessage.getCode().equals(10021)) {
            boolean trueCall = openCameraCallBack((String) eventMessage.getData());
            if (trueCall) {
                TrStatic.deleteCache("Cache1001");
            }
        }

    }


    /**
     * Entry point that subclasses call after setting their layout. It first runs initFunActivity
     * (intent data, title, registrations), then initFunView (status bar), and initMusic only when
     * isMusic is true. The startDog check runs last because activityName is only known after
     * initFunActivity.
     */
    public void Minit(AppCompatActivity activity, boolean isMusic) { //isMusic true music Service
        this.musicActivity = isMusic; //控制activity的变量
        this.Mcontext = activity;
        this.initFunActivity(activity);
        this.initFunView();
        if (isMusic) {
            this.initMusic();
        }
        // For HomeActivity a toast appears unless startDog was called before Minit, since only
        // startDog sets hasStartDog.
        if (!hasStartDog && activityName.indexOf("HomeActivity") > -1) {
            TrStatic.showToastSafe("你需要startDog");
        }
    }


    /**
     * Same setup without initMusic; musicActivity keeps whatever value the subclass gave it.
     */
    public void Minit(AppCompatActivity activity) { //isMusic true music Service
        this.musicActivity = this.musicActivity; //控制activity的变量
        this.Mcontext = activity;
        this.initFunActivity(activity);
        this.initFunView();
    }


    /**
     * Returns thisActivity, which stays null until initFunActivity has run.
     */
    public AppCompatActivity getContext() {
        return this.thisActivity;
    }

    /**
     * Does the per-screen setup in this order: run flag and night mode, title-bar back button,
     * name-based HomeActivity startup, activity stack and EventBus registration, launch extras,
     * title, orientation, swipe-back, preferences and the loading popup. setTitle runs after the
     * extras because it reads titleBar from paramBundle.
     */
    public void initFunActivity(AppCompatActivity context) {
        isRunning = true;
        // For channel codes 23 and 25 the app is forced into light mode and darkMode is read from
        // the "dark_mode" key; setTitle later uses darkMode to colour the toolbar for channel 23.
        if (TrStatic.equalsInt(TrStatic.reviewChannel, 23) || TrStatic.equalsInt(TrStatic.reviewChannel, 25)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            prefs = getSharedPreferences("MEIWEI", Context.MODE_PRIVATE);
            darkMode = prefs.getBoolean("dark_mode", false);
        }
        startTime = System.currentTimeMillis();
        String contextString = context.toString();
        commonTitleBar = (CommonTitleBar) findViewById(R.id.commonTitleBar);
        if (commonTitleBar != null && commonTitleBar.getLeftImageButton() != null) {
            commonTitleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goback(v);
                }
            });
        }
        // Same name extraction as in doEvent; the result drives the HomeActivity branch here,
        // checkHomeActivity, onCastUrl and startDLNAService.
        activityName = contextString.substring(contextString.lastIndexOf(".") + 1, contextString.indexOf("@"));
        if ("HomeActivity".equals(activityName)) {
            if (MainApplication.reloadConfig) {
                reloadGetNewConfig();
            }
            TrStatic.initOnHome();
            // Clearing this cache key on every home start means showFloatReadText will dismiss
            // rather than show the floating control until speech plays again.
            TrStatic.saveStringCache("createFloatReadTxt", null);
            // Written only when empty, so it keeps the first value: a clock reading of 5000123 ms
            // is stored as "5000" seconds after the integer division.
            if (StringUtils.isEmpty(MainApplication.storeManager.getData("firstLoginTime"))) {
                TrStatic.saveStringCache("firstLoginTime", "" + System.currentTimeMillis() / 1000L);
            }
            if (MainApplication.isDebug) {
                Logger.log("sh1--->" + TrStatic.getSha1(MainApplication.instance));
            }
            // Only warns: a missing helper or a helper that reports not alive gives a toast, and
            // startup goes on either way.
            Boolean alive = Boolean.FALSE;
            LifecycleHelper method = MainApplication.instance.lifecycleHelper;
            if (method == null) {
                TrStatic.showToastSafe("需要实例化Method方法");
            } else {
                alive = method.isAlive();
            }
            if (!alive) {
                TrStatic.showToastSafe("HomeActivity 需要激活runnig");
            }
            // With download support built in, the task limit always comes from config. In debug
            // builds with limitDownloadSpeed the speed is capped at 128; every other case uses the
            // configured speed.
            if (MainApplication.buildConfig.hasAriaDown) {
                int maxTaskNum = MainApplication.config.getMaxTaskNum();
                int maxSpeed = MainApplication.config.getMaxSpeed();
                if (MainApplication.isDebug) {
                    if (MainApplication.limitDownloadSpeed) {
                        Aria.get(this).getDownloadConfig().setMaxTaskNum(maxTaskNum).setMaxSpeed(128);
                    } else {
                        Aria.get(this).getDownloadConfig().setMaxTaskNum(maxTaskNum).setMaxSpeed(maxSpeed);
                    }
                } else {
                    Aria.get(this).getDownloadConfig().setMaxTaskNum(maxTaskNum).setMaxSpeed(maxSpeed);
                }
            }
            // nextInt(3) gives 0 to 2 and the +2 below makes it 2 to 4, so the delay is 1000, 1500
            // or 2000 ms.
            int nextInt = new Random().nextInt(3);
            // Snapshot of the activities open right now; the delayed task only finishes these, but
            // it then clears the whole shared list, including entries added during the delay.
            final Stack<Activity> activityStack = new Stack<>();
            for (int i = 0; i < MainApplication.activityStack.size(); i++) {
                activityStack.add((Activity) MainApplication.activityStack.get(i));
            }
            TaskController controller = x.task();
            //延迟关闭首页以外之前打开的页面
            Runnable finishOthers = new Runnable() {
                @Override
                public void run() {
                    // Skips the cleanup when HomeActivity itself was destroyed before the delay
                    // ran out.
                    if (isRunning) {
                        for (int i = 0; i < activityStack.size(); i++) {
                            try {
                                Activity activity = activityStack.get(i);
                                activity.toString();
                                // Each non-home activity in the snapshot is finished; a failure on
                                // one entry, such as a toString without '@', is caught so the
                                // others are still processed.
                                if (!"HomeActivity".equals(activity.toString().substring(activity.toString().lastIndexOf(".") + 1, activity.toString().indexOf("@")))) {
                                    activity.finish();
                                }
                            } catch (Exception e) {
                            }
                        }
                        MainApplication.activityStack.clear();
                    }
                }
            };
            nextInt += 2;
            controller.postDelayed(finishOthers, nextInt * 500);
            refreshConfig();
            // With selfUpdate set to 1, five seconds after start the update check runs, through
            // the activity-based variant when TrStatic asks for it, and the analytics profile is
            // signed in with the user uuid or with "nologin" plus the installation id.
            if (MainApplication.config.selfUpdate == 1) {
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isRunning) {
                            if (TrStatic.useActivityUpdateCheck()) {
                                TrStatic.checkUpdateInActivity(Boolean.FALSE, thisActivity);
                            } else {
                                TrStatic.checkUpdate(Boolean.FALSE, false);
                            }
                            if (TrStatic.checkLogin(false)) {
                                MobclickAgent.onProfileSignIn(TrStatic.getUserUuid());
                            } else {
                                MobclickAgent.onProfileSignIn("nologin", InstallationId.getInstallationId(thisActivity));
                            }
                        }
                    }
                }, 5000L);
            }
        }
        // Paired with removeActivity in onDestroy.
        ActivityStack.getInstance().addActivity(this);
        // Registration is skipped when a subclass clears hasEvenBus before Minit; onDestroy
        // unregisters under the same flag, so it must not change in between.
        if (hasEvenBus) {
            EventBus.getDefault().register(this);
        }
        // When the intent has no extras, mId, detailType, queryCunMId, queryUuid and fun keep
        // their defaults.
        paramIntent = context.getIntent();
        Bundle extras = paramIntent.getExtras();
        paramBundle = extras;
        if (extras != null) {
            mId = extras.getString("mId");
            id = paramBundle.getInt("id");
            // detailType is only replaced by a non-empty extra, so a preset value in a subclass
            // survives an empty or missing one.
            if (!StringUtils.isEmpty(paramBundle.getString("detailType"))) {
                detailType = paramBundle.getString("detailType");
            }
            queryCunMId = paramBundle.getString("queryCunMId");
            queryUuid = paramBundle.getString("queryUuid");
            fun = paramBundle.getInt("fun");
        }
        // context, thisActivity and dActivity all refer to the same object; the cast requires the
        // activity passed in to be a DActivity.
        this.context = context;
        thisActivity = context;
        dActivity = (DActivity) context;
        setTitle();
        if (isPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        className = getClass().getName();
        Log.w("activity", className);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // onPostCreate repeats this instanceof test, so mHelper is set exactly when it is later
        // used.
        if (this instanceof ISwipeBack) {
            mHelper = new SwipeBackActivityHelper(this);
            mHelper.onActivityCreate();
        }
        id = getIntent().getIntExtra("id", -1);
        sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The loading popup is only built here; subclasses show it, and dismissLoadingDialog needs
        // this line to have run.
        loading = new XPopup.Builder(thisActivity).dismissOnTouchOutside(Boolean.FALSE).asLoading();
    }


    /**
     * Runs after initFunActivity in Minit, so the status-bar fields set by the subclass beforehand
     * are the ones applied.
     */
    public void initFunView() {
        initStatusBar();
        title_text = (TextView) findViewById(R.id.title_text);
    }

    public void showToastShort(int resId) {
        ToastUtils.showShortRes(resId);
    }


    /**
     * The generic type is only checked where the result is assigned, so asking for the wrong view
     * type throws ClassCastException there; a missing id gives null.
     */
    protected <T extends View> T $(int resId) {
        return super.findViewById(resId);
    }

    public TextView getTextView(int resId) {
        return (TextView) super.findViewById(resId);
    }


    public LinearLayout getLinearLayout(int resId) {
        return (LinearLayout) super.findViewById(resId);
    }

    public <T extends View> T getView(int resId) {
        return findViewById(resId);
    }

    public <T extends View> T getView(View view, int resId) {
        return view.findViewById(resId);
    }

    /**
     * Does nothing when barInit is false. Channel code "21" replaces barColor with the dark main
     * colour before the status bar is styled, and keyboardEnable makes the bar library adjust the
     * layout for the soft keyboard.
     */
    public void initStatusBar() {
        //沉浸式
        if (barInit) {
            if (TrStatic.reviewChannel.equals("21")) {
                barColor = R.color.darkMain;
            }
            ImmersionBar.with(this)
                    .fitsSystemWindows(barFit)
                    .keyboardEnable(true)
                    .statusBarColor(barColor).init();
        }
    }

    public void steepStatusBar() {
    }

    /**
     * 不带参数的跳转
     */
    public void intentActivity(Class<?> activity) {
        Intent intent = new Intent();
        intent.setClass(thisActivity, activity);
        startActivity(intent);
    }

    /**
     * Builds the player once per activity and then stops it and clears its queue, so each call
     * replaces the queue rather than appending to it. The queue comes from the cached "urlList12"
     * list, with "?t=" and the current time added to every URL so each load asks for a fresh
     * address.
     */
    public void playReadMp3(String url) {
        if (mPlayer == null) {
            mPlayer = new ExoPlayer.Builder(getApplication()).build();
        }
        mPlayer.stop();
        mPlayer.clearMediaItems();
        List<String> udnList = TrStatic.getCachedList("urlList12", String.class);
        for (int i = 0; i < udnList.size(); i++) {
            String k = udnList.get(i);
            MediaItem mediaItem = new MediaItem.Builder()
                    .setUri(k + "?t=" + System.currentTimeMillis())
                    .build();
            mPlayer.addMediaItem(mediaItem);
        }
        mPlayer.setSkipSilenceEnabled(true);
        mPlayer.prepare();
        mPlayer.play();

        mPlayer.addListener(new Player.Listener() {

            @Override
            public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
                // The reported URI is URL-decoded and the text between "getData/" and the next "_"
                // is taken: ".../getData/12_a.mp3?t=5" gives "12". Every queued URI must contain
                // "getData/", otherwise temp has one element and temp[1] throws.
                if (mediaItem != null) {
                    String url = mediaItem.localConfiguration.uri.toString();
                    try {
                        url = URLDecoder.decode(url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        url = URLDecoder.decode(url);
                        throw new RuntimeException(e);
                    }
                    Log.d("position--->", url.replace("http://", "____"));
                    //取出 getData/ 之后、第一个 _ 之前的文本
                    String temp[] = url.split("getData/");
                    String ms = temp[1].split("_")[0];
                    SuperBean superBeanForm = new SuperBean();
                    superBeanForm.setIndex(0);
                    superBeanForm.setSummary(ms);
                    // Reports the current segment as event 100047, with index 0 and the segment id
                    // in the summary field.
                    sendEvent(100047, superBeanForm);
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                // When playback starts, the cache flag is set so later showFloatReadText calls
                // keep the control visible, 100045 switches any floating control to its pause
                // button, and 1002 reports true. The activity returned by TrStatic.getActivity2 is
                // also asked to show its control.
                if (isPlaying) {
                    Log.i("---->playbackState__1", "isPlaying");
                    TrStatic.saveStringCache("createFloatReadTxt", "true");
                    createFloatReadTxt();
                    sendEvent(100045);
                    sendEvent(1002, true);
                    DActivity thisActivity2 = TrStatic.getActivity2();
                    thisActivity2.showFloatReadText();
                } else {
                    Log.i("---->playbackState__2", "isNotPlaying");
                    sendEvent(100046);
                    sendEvent(1002, false);
                }
            }


            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // Progress polling starts one second after the player is ready and stops when the
                // queue ends; TTSplaybackState mirrors these two states for subclasses, and 100041
                // and 100042 announce them.
                if (playbackState == Player.STATE_READY) {
                    handler.postDelayed(updateProgressAction, 1000);
                    TTSplaybackState = Player.STATE_READY;
                    sendEvent(100041);
                }

                if (playbackState == Player.STATE_ENDED) {
                    handler.removeCallbacks(updateProgressAction);
                    TTSplaybackState = Player.STATE_ENDED;
                    sendEvent(100042);
                }
                Log.i("---->" + "playbackState", playbackState + "");
            }
        });
    }

    /**
     * The full cover URL is compared with the URL stored in the image's imageloader_uri tag, so
     * the cover is only reloaded when the track's cover has changed; nothing happens without a
     * track or a cover view.
     */
    public void giveHeaderImg() {
        if (ximaMp3 != null && header != null) {
            String coverLarge = TrStatic.toFullUrl(ximaMp3.getCoverLarge());
            String tmpUrl = (String) header.getTag(R.id.imageloader_uri);
            if (coverLarge != null && coverLarge.equals(tmpUrl)) {
                //已经是当前封面
            } else {
                //重新下载 header
                TrStatic.loadImageWithDefault(header, ximaMp3.getCoverLarge(), R.mipmap.ic_launcher);
            }
        }
    }

    public TextView findTextView(@IdRes int id) {
        return (TextView) findViewById(id);
    }

    /**
     * A null title leaves the view's current text unchanged.
     */
    public TextView findTextView(@IdRes int id, String title) {
        TextView textView = (TextView) findViewById(id);
        if (title != null) {
            textView.setText(title);
        }
        return textView;
    }

    public EditText findEditText(@IdRes int id) {
        return (EditText) findViewById(id);
    }

    public SuperTextView findSuperTextView(@IdRes int id) {
        return (SuperTextView) findViewById(id);
    }

    public ImageView findImageView(@IdRes int id) {
        return (ImageView) findViewById(id);
    }

    /**
     * If a service is already connected, the old binding is dropped first; unbindService throws
     * IllegalArgumentException for a connection that is not registered, which is answered by
     * stopping the service and a toast. The album data travels as extras, and index must not be
     * null because putInt unboxes it.
     */
    public void startService(String albumId, int currentPage, String tagName, String albumName, String referurl, Integer index) {

        if (musicService != null) {
            try {
                unbindService(mServiceConnection);
            } catch (IllegalArgumentException e) {
                stopMusicService();
                TrStatic.toast("后台播放错误");
            }
        }
        serviceIntent = getMusicServiceIntent();
        Bundle bundle = new Bundle();
        bundle.putString("albumId", albumId);
        bundle.putInt("page", currentPage);
        bundle.putString("name", albumName);
        bundle.putString("listUrl", referurl);
        bundle.putInt("index", index);
        serviceIntent.putExtras(bundle);
        TrStatic.startServiceCompat(serviceIntent);

        // Binding only happens after initMusic has created mServiceConnection; without it the
        // service is started but not bound.
        if (mServiceConnection != null) {
            bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
            hasBindService = true;
        }
    }


    /**
     * Used by onStart to reattach to a service that is already running; its empty extras carry no
     * album data. Unlike the overload above, an unbind failure is not caught here.
     */
    public void startService() {
        if (musicService != null) {
            unbindService(mServiceConnection);
        }
        serviceIntent = getMusicServiceIntent();
        Bundle bundle = new Bundle();
        serviceIntent.putExtras(bundle);
        TrStatic.startServiceCompat(serviceIntent);
        if (mServiceConnection != null) {
            bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
            hasBindService = true;
        }
    }

    public void onStartCommand() {
    }

    public void showToastLong(String mess) {
        ToastUtils.showLong(mess);
    }

    public void showToastShort(String mess) {
        ToastUtils.showShort(mess);
    }

    public Intent getDownAriaServiceIntent() {
        // Both service intents and the binder cast come from
        // MainApplication.instance.lifecycleHelper, so these three calls need that helper to be
        // set.
        return MainApplication.instance.lifecycleHelper.getDownloadIntent(thisActivity);
    }

    public Intent getMusicServiceIntent() {
        return MainApplication.instance.lifecycleHelper.getMusicIntent(thisActivity);
    }

    public BaseMusicService getMusicService(IBinder binder) {
        return (BaseMusicService) MainApplication.instance.lifecycleHelper.toMusicService(binder);
    }

    /**
     * Stops the intent kept by the last startService call; serviceIntent is null until then.
     */
    public void stopMusicService() {
        stopService(serviceIntent);
    }

    /**
     * 子Activity 自己实现启动activity
     *
     * @param clazz
     */
    public void startActivity(Class clazz) {
        Intent intent = new Intent(this, clazz);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The download service is started rather than bound, and is given the URL, this activity's mId
     * and the whole DownFile as a Serializable extra.
     */
    public void startDownService(DownFile downFile) {
        donwServiceIntent = getDownAriaServiceIntent();
        Bundle bundle = new Bundle();
        bundle.putString("downUrl", downFile.getUrl());
        bundle.putString("mId", mId);
        bundle.putSerializable("downFile", downFile);
        donwServiceIntent.putExtras(bundle);
        TrStatic.startAppService(donwServiceIntent);
        hasBindService = true;
    }


    /**
     * Only HomeActivity casts, and only after a DLNA device has been selected; the video goes out
     * with the fixed id "101" and the app label plus a fixed suffix as its title.
     */
    public void onCastUrl(String url) {
        if ("HomeActivity".equals(activityName) && MainApplication.selectedDlnaDevice != null) {
            DLNACastManager.getInstance().cast(
                    MainApplication.selectedDlnaDevice.getDevice(),
                    CastObject.CastVideo.newInstance(
                            url,
                            "101",
                            TrStatic.getAppLabel() + "投屏"
                    )
            );
        }
    }

    /**
     * Extra key set to true on intents launched with a shared-element transition, so the target
     * activity can tell how it was started.
     */
    public static final String start_share_ele = "start_with_share_ele";

    private String mActivityJumpTag;
    private long mActivityJumpTime;


    /**
     * 启动 activity  有共享view
     */
    public void startActivityByAnim(Intent intent, @NonNull View targetView, @NonNull String transitionName, int enterAnim, int exitAnim) {
        // The scene transition pairs targetView with transitionName, so the started activity must
        // give one of its views the same transition name for the animation to link them.
        intent.putExtra(start_share_ele, true);
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this, targetView, transitionName).toBundle());
    }

    /**
     * 启动 activity   动画
     */
    public void startActivityByAnim(Intent intent, int enterAnim, int exitAnim) {
        // overridePendingTransition has to follow startActivity for the given enter and exit
        // animations to apply to this launch.
        startActivity(intent);
        overridePendingTransition(enterAnim, exitAnim);
    }

    //500ms 内重复跳转同一个目标时拦截
    protected boolean startActivitySelfCheck(Intent intent) {
        boolean permitStart = true;
        String tag = null;
        if (intent.getComponent() != null) {
            tag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            tag = intent.getAction();
        } else {
            return permitStart;
        }

        if (tag.equals(mActivityJumpTag) && mActivityJumpTime >= (SystemClock.uptimeMillis() - 500)) {
            permitStart = false;
        }
        // The time is recorded even for a blocked launch, so taps repeated less than 500 ms apart
        // keep pushing the window forward.
        mActivityJumpTag = tag;
        mActivityJumpTime = SystemClock.uptimeMillis();
        return permitStart;
    }

    /**
     * Activity.startActivity hands off to startActivityForResult, so this check covers plain
     * startActivity calls as well.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (startActivitySelfCheck(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Marks startDog as called, which Minit checks for HomeActivity, and plays a raw sound only
     * when the Wi-Fi IP address contains the prefix tested below.
     */
    public void startDog() {
        hasStartDog = true;
        String ipAddress = TrStatic.getWifiIpAddress(MainApplication.instance);
        if (ipAddress.indexOf("192.168.20") > -1) {
            MediaPlayer mp = MediaPlayer.create(MainApplication.instance, R.raw.dog);
            mp.start();
        }
    }

    private SwipeBackActivityHelper mHelper;


    /**
     * Marker interface: only activities that implement it get a swipe-back helper.
     */
    public interface ISwipeBack {
    }

    //DownSevice 返回 baseDownLoadAriaService

    public BaseDownloadAriaService getDownloadAriaService(IBinder iBinder) {
        return null;
    }

    public Intent getDownloadAriaServiceIntent() {
        return null;
    }

    public BaseDownloadAriaService baseDownloadAriaService;

    /**
     * The swipe-back helper needs both onActivityCreate, from initFunActivity, and this
     * onPostCreate call.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (this instanceof ISwipeBack) {
            mHelper.onPostCreate();
        }
    }


    /**
     * The window is made translucent first so the activity underneath shows while this one slides
     * away.
     */
    public void scrollToFinishActivity() {
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }


    public boolean hasStartDog = false;

    /**
     * Rebinding happens before super.onStart and only for music screens whose service is already
     * running, so a return to the screen picks the service back up without starting it anew.
     */
    @Override
    protected void onStart() {
        if (musicActivity && ServiceUtils.isServiceRunning(this, TrStatic.musicService)) {
            this.startService();
        }
        showFloatReadText();
        super.onStart();
    }

    /**
     * Reloads the current track from a connected service with a non-empty playlist and posts
     * message 2 to refresh the cover; then checks the app is still alive and updates the floating
     * control.
     */
    @Override
    protected void onResume() {
        if (musicService != null && musicService.playList != null && musicService.playList.size() > 0) {
            ximaMp3 = musicService.getCurrentItem();
            sendMsg(2);
        }
        checkHomeActivity();
        showFloatReadText();
        super.onResume();
    }

    /**
     * 不在列表中的页面，检查应用是否仍在运行，否则重新回到首页
     */
    public void checkHomeActivity() {
        List<String> list = new ArrayList<String>();
        list.add("HomeActivity");
        list.add("BeginActivity");
        list.add("SplashActivityBaidu");
        list.add("SplashActivityTengxun");
        list.add("SplashActivityTouTiao");
        list.add("JustWebViewActivity");
        list.add("NormalWebViewActivity");
        boolean find = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(activityName)) {
                find = true;
            }
        }

        if (!find) {
            LifecycleHelper method = MainApplication.instance.lifecycleHelper;
            if (method == null) {
                TrStatic.showToastSafe("需要实例化baseMethod");
            } else {
                if (!method.isAlive()) {
                    TrStatic.debugToast("重启了");
                    IntentNavigator.startHome(null);
                }
            }
        }


    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * isRunning is cleared first so pending tasks and handler messages do nothing. Queued messages
     * are dropped and myhandler is set to null, after which sendMsg only logs. The TTS player is
     * released and the activity leaves the shared stack.
     */
    @Override
    protected void onDestroy() {
        isRunning = false;
        myhandler.removeCallbacksAndMessages(null);
        myhandler = null;
        if (musicService != null && mServiceConnection != null) {
            unbindService(mServiceConnection);
        }
        // Destroying HomeActivity pauses the TTS player through event 100043, its own included, so
        // it is sent before this activity unregisters.
        if ("HomeActivity".equals(TrStatic.getContextClassName(this))) {
            sendEvent(100043);
        }
        if (hasEvenBus) {
            EventBus.getDefault().unregister(this);
        }
        handler.removeCallbacks(updateProgressAction);
        if (mPlayer != null) {
            mPlayer.release();
        }
        if (ActivityStack.getInstance() != null) {
            ActivityStack.getInstance().removeActivity(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Share results are passed to UMShareAPI before normal handling, so share flows can
        // finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Random id without dashes, made anew for each activity instance.
     */
    public String currentClassSuijizhi = TrStatic.randomUuidNoDash();
    public BasePopupView xPopup;
    public ExoPlayer mPlayer;
    /**
     * Last state the player reported through the listener: Player.STATE_READY or
     * Player.STATE_ENDED, and 0 before either.
     */
    public int TTSplaybackState;
    public boolean darkMode;
    private SharedPreferences prefs;

    /**
     * Schedules the next poll so it lands just after the next whole second of playback. Position
     * 12345 ms gives 1000 - 345 = 655 ms; position 12900 gives 100, which is under 200, so 1100
     * ms. When paused or buffering it polls every 1000 ms, and it stops rescheduling once idle or
     * ended.
     */
    private void updateProgressBar() {
        long duration = mPlayer == null ? 0 : mPlayer.getDuration();
        long position = mPlayer == null ? 0 : mPlayer.getCurrentPosition();
        Log.i("position--->", mPlayer.getCurrentMediaItemIndex() + "");
        long bufferedPosition = mPlayer == null ? 0 : mPlayer.getBufferedPosition();
        // Any pending poll is removed before one is posted, so a single poll chain is kept even
        // when several paths start it.
        handler.removeCallbacks(updateProgressAction);
        int playbackState = mPlayer == null ? ExoPlayer.STATE_IDLE : mPlayer.getPlaybackState();
        if (playbackState != ExoPlayer.STATE_IDLE && playbackState != ExoPlayer.STATE_ENDED) {
            long delayMs;
            if (mPlayer.getPlayWhenReady() && playbackState == ExoPlayer.STATE_READY) {
                delayMs = 1000 - (position % 1000);
                if (delayMs < 200) {
                    delayMs += 1000;
                }
            } else {
                delayMs = 1000;
            }
            handler.postDelayed(updateProgressAction, delayMs);
        }
    }

    private final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            updateProgressBar();
        }
    };

    /**
     * The message code that sendMsg(String) uses and that doHandler turns into a toast.
     */
    public final int TOAST = 10002;

    /**
     * Default title; setTitle replaces it with a "titleBar" launch extra when one is given.
     */
    public String titleBar = "详情";


    /**
     * Subclasses clear this before Minit to opt out of EventBus registration and unregistration.
     */
    public boolean hasEvenBus = true;


    /**
     * Null until initMusic runs; the bind and unbind calls check it before use.
     */
    public ServiceConnection mServiceConnection;


    /**
     * Sets up the rotating cover, which turns once every 30 s without end and opens the player
     * when tapped, and builds the service connection that startService binds with.
     */
    public void initMusic() {
        header = (ImageView) findViewById(R.id.mp3_cirle);
        if (header != null) {
            header.setContentDescription("播放中，点击进入");
            mCircleAnimator = ObjectAnimator.ofFloat(header, "rotation", 0.0F, 360.0F);
            mCircleAnimator.setDuration(30000L);
            mCircleAnimator.setInterpolator(new LinearInterpolator());
            mCircleAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mCircleAnimator.setRepeatMode(ValueAnimator.RESTART);
            mCircleAnimator.start();
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openMp3Player();
                }
            });
        }
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder is turned into a service through the lifecycle helper; a null result
                // gives a toast and leaves no progress listener attached.
                musicService = getMusicService(service);
                if (musicService == null) {
                    TrStatic.toast("需要在子类中传递MusicService");
                    return;
                }
                musicService.setProgressListener(new BaseMusicService.ProgressListener() {

                    @Override
                    public void onReady() {
                        // On ready, the current track is reloaded and message 2 refreshes the
                        // cover, but only when a cover view exists and the playlist has items.
                        if (musicService != null && header != null && musicService.playList.size() > 0) {
                            ximaMp3 = musicService.getCurrentItem(); //重新更新数据
                            sendMsg(2);
                        }
                    }

                    @Override
                    public void onTick() {
                        // Each tick reloads the current track, refreshes the cover and hands the
                        // current index to the dobusiness hook.
                        ximaMp3 = musicService.getCurrentItem(); //重新更新数据
                        sendMsg(2);
                        dobusiness(context, musicService.getCurrentIndex());
                    }

                    @Override
                    public void onPlayStateChanged(boolean openState) {
                        // The track is only reloaded when none is held yet; then the play state
                        // goes to myhandler as message 1 and out on EventBus as 1002.
                        if (ximaMp3 == null && musicService.playList.size() > 0) { //如果没有数据了

                            ximaMp3 = musicService.getCurrentItem(); //重新更新数据
                            sendMsg(2);
                        }
                        playStatus = openState;
                        sendMsg(1);
                        sendEvent(1002, playStatus);
                    }

                    @Override
                    public void onElapsed(int index) {

                    }

                    @Override
                    public void onProgress(long duration, long position) {
                        DActivity.this.duration = duration;
                        DActivity.this.position = position;
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
    }

    /**
     * 订阅事件
     *
     * @param eventMessage
     */
    @Subscribe
    public void onEvent(EventMessage eventMessage) {
        if (eventMessage.getCode().equals(100045)) {
            View view = EasyFloat.getFloatView(showFloatReatTextTag);
            if (view != null) {
                view.findViewById(R.id.text_play).setVisibility(View.GONE);
                view.findViewById(R.id.text_pause).setVisibility(View.VISIBLE);
            }
            MainApplication.instance.bizId = 100045;
        }

        if (eventMessage.getCode().equals(100046)) {

            View view = EasyFloat.getFloatView(showFloatReatTextTag);
            if (view != null) {
                view.findViewById(R.id.text_play).setVisibility(View.VISIBLE);
                view.findViewById(R.id.text_pause).setVisibility(View.GONE);
            }
            MainApplication.instance.bizId = 100046;
        }

        // 100050 starts DLNA discovery and 20007 casts the URL in the event data; both do
        // something only in HomeActivity.
        if (eventMessage.getCode().equals(100050)) {
            startDLNAService();
        }

        if (eventMessage.getCode().equals(20007)) {
            String url = (String) eventMessage.getData();
            onCastUrl(url);
        }

        doEvent(eventMessage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeVoteEvent(NoticeVoteEvent event) {
        if (!isFinishing()) {
            throw null;
        }
    }


    /**
     * Strips HTML to plain text and turns full-width spaces into ASCII spaces. For channel code 17
     * the text also goes into browse history. The m3u8 built from it is cached under a fresh
     * random key that playBaidu puts into the proxy URL.
     */
    @RequiresApi(api = 21)
    public void play(SuperBean superBean) {
        // 直接将 HTML 转换为纯文本
        String plainText = HtmlUtils.toPlainText(superBean.getSummary());
        // 将全角空格替换为半角空格
        plainText = plainText.replace('\u3000', ' ');


        if (TrStatic.equalsInt(TrStatic.reviewChannel, 17)) {
            TrStatic.saveBrowseHistory(plainText);
        }
        String h5Content = TrStatic.buildM3u8(plainText);
        String tempKey = TrStatic.randomUuidNoDash();
        TrStatic.saveStringCache(tempKey, h5Content);
        playBaidu(tempKey);
    }

    /**
     * Builds the proxy playlist URL from the current port and probes the proxy's test endpoint. On
     * failure the proxy is restarted and, when the play controls exist, they are reset and a toast
     * appears. The playlist URL goes to myhandler as message 121212 without waiting for the probe,
     * and doHandler then calls playReadMp3.
     */
    public void playBaidu(String key) {
        final String url[] = {"http://127.0.0.1:" + MainApplication.instance.notifyId + "/getTtsM3U8/" + key + ".m3u8"};
        RequestParams requestParams = TrStatic.buildRequest("http://127.0.0.1:" + MainApplication.instance.notifyId + "/connectTest/test");
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.log(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.log("错误了");
                Logger.log(ex);
                startTtsServer();
                if (play != null && tvOpenMainPause != null && ttsLoading != null) {
                    play.setVisibility(View.VISIBLE);
                    tvOpenMainPause.setVisibility(View.GONE);
                    ttsLoading.setVisibility(View.GONE);
                    TrStatic.toast("播放失败");
                    return;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

        Logger.log("播放地址为：" + url[0]);
        x.task().run(new Runnable() {
            @Override
            public void run() {
                sendMsg(121212, url[0]);
            }
        });
    }


    public LoadingPopupView loading;

    /**
     * Needs loading, which initFunActivity creates.
     */
    public void dismissLoadingDialog() {
        loading.dismiss();
    }


    /**
     * Posts to EventBus, so every registered subscriber receives the code, this activity included.
     */
    public void sendEvent(int code) {
        EventBus.getDefault().post(new EventMessage().setCode(code));
    }

    public void sendEvent(int code, Object data) {
        EventBus.getDefault().post(new EventMessage().setCode(code).setData(data));
    }

    public void sendEvent(int code, List<Object> data) {
        EventBus.getDefault().post(new EventMessage().setCode(code).setData(data));
    }


    /**
     * A new Message is posted to myhandler; after onDestroy has set it to null, the message is
     * dropped and only logged.
     */
    public void sendMsg(int what) {
        Message message = new Message();
        message.what = what;
        if (myhandler != null) {
            myhandler.sendMessage(message);
        } else { //handler 已在 onDestroy 中释放
            Log.e("error->?????", "需要记录这个地方如何发生的");
        }
    }

    /**
     * Message 1 shows or hides the cover by playStatus, and message 2 refreshes the cover image;
     * both only while isRunning. doHandler then sees every message, whatever the value of
     * isRunning.
     */
    public Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) { // handle message
            if (isRunning) {
                if (msg.what == 1) {
                    //根据后台播放状态 决定是否显示
                    if (playStatus) {
                        String showFloat = context.toString();
                        if (header != null) {
                            header.setVisibility(View.VISIBLE);
                            giveHeaderImg(); //更新
                        }

                    } else {
                        if (header != null) {
                            header.setVisibility(View.GONE);
                        }

                    }

                }

                if (msg.what == 2) {
                    giveHeaderImg(); //更新事件
                }
            }
            doHandler(msg);

        }

    };


    public void sendMsg(String msg) {
        Message message = new Message();
        message.what = TOAST;
        message.obj = msg;
        if (myhandler != null) {
            myhandler.sendMessage(message);
        } else { //handler 已在 onDestroy 中释放
            Log.e("error->?????", "需要记录这个地方如何发生的");
        }


    }

    public void sendMsg(int what, Object object) {
        Message message = new Message();
        message.what = what;
        message.obj = object;
        if (myhandler != null) {
            myhandler.sendMessage(message);
        } else { //handler 已在 onDestroy 中释放
            Log.e("error->?????", "需要记录这个地方如何发生的");
        }


    }


    /**
     * 如果Float按钮有一次就不创建了
     */
    public boolean hasCreate = false;
    /**
     * Adding the class name and the creation time makes the tag unique per activity instance,
     * which EasyFloat needs because a tag cannot be used twice.
     */
    public String showFloatReatTextTag = "createFloatReadTxt" + className + System.currentTimeMillis();


    /**
     * Adds this screen's fun, queryCunMId and queryUuid to a request; a null value is sent as the
     * text "null" because of the string concatenation.
     */
    public RequestParams getDParams(String urlHead) {
        RequestParams requestParams = TrStatic.buildRequest(urlHead);
        requestParams.addQueryStringParameter("fun", "" + fun);
        requestParams.addQueryStringParameter("queryCunMId", "" + queryCunMId);
        requestParams.addQueryStringParameter("queryUuid", "" + queryUuid);
        return requestParams;
    }


    /**
     * Returns 0 both when there is no bundle and when the key is missing, since Bundle.getInt
     * defaults to 0.
     */
    public int getParamInt(String string) {
        if (paramBundle == null) {
            return 0;
        } else {
            return paramBundle.getInt(string);
        }

    }

    public String getParamString(String string) {
        if (paramBundle == null) {
            return null;
        } else {
            return paramBundle.getString(string);
        }

    }

    /**
     * These profile getters read the "user" preferences and return "" for a missing key; they need
     * initFunActivity to have set sharedPreferences.
     */
    public String getAvatar() {
        return sharedPreferences.getString("avatar", "");
    }

    public String getBirthday() {
        return sharedPreferences.getString("birthday", "");
    }

    public String getNickname() {
        return sharedPreferences.getString("nickname", "");
    }

    public String getPassword() {
        return sharedPreferences.getString("password", "");
    }

    public String getSex() {
        return sharedPreferences.getString("sex", "");
    }

    public String getTel() {
        return sharedPreferences.getString("tel", "");
    }

    /**
     * Maps fixed ids to fragments and returns null for any other id. For 2010 the album id put
     * into myparam is the launch "mId", or "albumMId" when mId is empty, so paramBundle must be
     * present for that id.
     */
    public DLazyFragment getForFragment(int id, Bundle myparam) {
        DLazyFragment fragment = null;

        ///userSetting
        if (2029 == id) {
            fragment = new UserSettingFragment();
        }


        if (2009 == id) {
            fragment = new PhotoCategoryWrapFragment();
        }


        if (2010 == id) {
            if (StringUtils.isEmpty(paramBundle.getString("mId"))) {
                myparam.putString("albumMId", paramBundle.getString("albumMId"));
            } else {
                myparam.putString("albumMId", paramBundle.getString("mId"));
            }

            fragment = new PhotosListFragment();
        }

        if (2011 == id) {
            fragment = new SpaceFragment();
        }

        return fragment;
    }

    public List<SuperBean> folderList = new ArrayList<SuperBean>();
    public SuperBean folderSuperBean;
    public FolderPopup folderPopup = null;

    /**
     * The popup opens at once with the folder list held so far, which may be empty or from an
     * earlier call; getFolderList then fetches the current list and replaces it.
     */
    public void addSongSheet(SuperBean superBean) {
        folderSuperBean = superBean;
        folderPopup = new FolderPopup(thisActivity, folderSuperBean);
        folderPopup.setCommonListener(new FolderPopup.FolderListener() {
            @Override
            public void onItemChecked(SuperBean item, int position) {
                switch (item.getName()) { //库里存储的名称
                    case "人工客服":
                        break;
                    case "加入QQ群":
                        break;
                }
            }

            @Override
            public void onConfirm(List<SuperBean> checkedList) {
                // An unchanged selection closes the popup without a request.
                if (TrStatic.sameJson(checkedList, folderList)) {
                    folderPopup.dismiss();
                    return;
                }
                String mIdListStr = "";
                // Only checked folders are joined, each followed by a comma: checked ids a and b
                // give "a,b,".
                for (int i = 0; i < checkedList.size(); i++) {
                    SuperBean item = checkedList.get(i);
                    if (item.getChecked() == 1) {
                        mIdListStr += item.getmId() + ",";
                    }
                }
                RequestParams requestParams = TrStatic.buildRequest(TrStatic.apiUrl + "/insertFolderRelation");
                requestParams.addQueryStringParameter("mIdListStr", mIdListStr);
                requestParams.addQueryStringParameter("song_mId", folderSuperBean.getmId());
                requestParams.addQueryStringParameter("fun", folderSuperBean.getFun() + "");
                requestParams.addQueryStringParameter("detailType", folderSuperBean.getDetailType() + "");
                TrStatic.sendGetRequest(requestParams, new TrStatic.RequestCallback() {
                    @Override
                    public void onResult(String result, int statusCode) {
                        // The response is parsed but its value is not kept; any response that
                        // reaches onResult closes the popup and shows the success toast.
                        ResultParser.parseEncryptedResultList(result, SuperBean.class);
                        folderPopup.dismiss();
                        TrStatic.showToastSafe("添加成功");
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        TrStatic.showToastSafe("添加失败");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {

                    }
                });

            }
        });
        folderPopup.setSuperBeanList(folderList); //一开始是空的，需要
        folderPopup.setTitle(folderSuperBean.getTitle());
        xPopup = new XPopup.Builder(thisActivity)
                .asCustom(folderPopup).show();

        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                getFolderList(); //重新获取列表
            }
        }, 0);
    }

    /**
     * Needs folderSuperBean, which addSongSheet sets. Each returned folder has its cover image
     * cleared and gets the same outline icon and grey colour before the popup's list is replaced.
     */
    public void getFolderList() {
        RequestParams requestParams = TrStatic.buildRequest(TrStatic.apiUrl + "/getFolderList");
        requestParams.addQueryStringParameter("fun", folderSuperBean.getFun() + "");
        requestParams.addQueryStringParameter("queryUuid", TrStatic.getUserUuid());
        requestParams.addQueryStringParameter("mId", folderSuperBean.getmId());
        TrStatic.sendGetRequest(requestParams, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int statusCode) {
                ResultBean<SuperBean> resultBean = ResultParser.parseEncryptedResultList(result, SuperBean.class);
                List<SuperBean> realResult = resultBean.getDataList();
                folderList = realResult;
                for (int i = 0; i < folderList.size(); i++) { //重置图标
                    folderList.get(i).setCoverImgId(R.drawable.mdi_text_box_outline);
                    folderList.get(i).setCoverImgColor(R.color.darkgrey);
                    folderList.get(i).setCoverImg(null);
                }
                folderPopup.setSuperBeanList(folderList); //一开始是空的，需要
                if (folderPopup != null) {
                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Decides whether this screen may show the floating read control. Only channel codes 25 and 6
     * qualify. When list2 has entries it is an allow-list; it is empty here, so list blocks
     * BeginActivity. Example: channel 6 with DetailActivity gives true, with BeginActivity false,
     * and any other channel gives false.
     */
    public boolean ifSHowReadText() {
        //判断是否是配置的页面
        List<String> list = new ArrayList<>();
        list.add("BeginActivity");
        List<String> list2 = new ArrayList<>();


        AppCompatActivity act = thisActivity;
        if (act == null) {
            TrStatic.debugToast("不是标准的activity__ifSHowReadText");
            return false;
        }
        String activityName = TrStatic.getContextClassName(act);
        if (TrStatic.equalsInt(TrStatic.reviewChannel, 25) || TrStatic.equalsInt(TrStatic.reviewChannel, 6)) {
        } else {
            return false;
        }
        if (list2.size() > 0) {
            int k = list2.indexOf(activityName);
            if (k > -1) {
                return true;
            }
            return false; //返回是否找到了
        }
        int k = list.indexOf(activityName);
        if (k > -1) {
            return false;
        }

        return true;
    }

    public boolean seekbarState = true;

    public AppCompatActivity thisActivity;

    /**
     * The result's typeCode becomes the event code and its data the payload.
     */
    public void sendMsgToApp(ResultBean<SuperBean> resultBean) {
        SuperBean superBean = resultBean.getData();
        sendEvent(resultBean.getTypeCode(), superBean);
    }

    /**
     * A ring with volume above zero pauses the TTS player when it is playing and remembers that;
     * picking up pauses it too; idle resumes only the remembered case. With a silent ring,
     * answering still pauses at off-hook, but nothing was remembered, so there is no automatic
     * resume.
     */
    public PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    //手机处于来电状态
                    AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    int vv = manager.getStreamVolume(AudioManager.STREAM_RING);
                    if (vv > 0) {
                        Logger.log("当电话打进来时");
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            jiedianhuale = true;
                            mPlayer.pause();
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    //接听电话
                    if (mPlayer != null) {
                        try {
                            mPlayer.pause();
                        } catch (Exception e) {

                        }
                    }
                    Logger.log("接电话");
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    //手机处于闲置状态，来电前在播放则恢复播放
                    if (mPlayer != null && jiedianhuale && !mPlayer.isPlaying()) {
                        mPlayer.play();
                        jiedianhuale = false;
                    }
                    Logger.log("闲置状态");
                    break;
            }
        }
    };

    /**
     * Set when a ringing call paused playback and cleared once idle has resumed it.
     */
    private boolean jiedianhuale = false;

    /**
     * The last proxy server created by startTtsServer.
     */
    TtsProxyServer httpTtsServer;


    public void startVideoCache() {

    }

    /**
     * Needs the AMap location library in the build; without it this gives a toast and returns. The
     * listener stops updates after the first fix and posts 10027 with latitude and longitude as
     * strings and the adcode. Here the client is only set up; canLocationCallBack starts it.
     */
    public void getLocationOptions() throws Exception {
        if (MainApplication.buildConfig.hasGaodeMap == false && MainApplication.buildConfig.justLocation == false) {
            TrStatic.showToastSafe("需要高德sdk");
            return;
        }
        mLocationClient = new AMapLocationClient(thisActivity);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                mLocationClient.stopLocation();
                //解析定位结果
                double latitude = aMapLocation.getLatitude();
                double longitude = aMapLocation.getLongitude();
                SuperBean superBean = new SuperBean();
                superBean.setLat("" + latitude);
                superBean.setLng("" + longitude);
                superBean.setAdcode(aMapLocation.getAdCode());
                sendEvent(10027, superBean);
            }
        });
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); //设置定位模式为高精度模式
        // Interval between fixes, in milliseconds, while the client keeps running.
        mLocationOption.setInterval(10000);
        mLocationOption.isOnceLocation();
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);


    }

    /**
     * With the "createFloatReadTxt" cache entry empty, an existing control is dismissed. Otherwise
     * a control is created when missing, or shown again when it exists but is hidden.
     * ifSHowReadText is checked first, so screens outside the allowed channels do nothing.
     */
    public void showFloatReadText() {
        if (ifSHowReadText() == false) { //不满足条件返回
            return;
        }
        if (TrStatic.getStringCash("createFloatReadTxt") == null) { //为空不显示
            if (EasyFloat.getFloatView(showFloatReatTextTag) != null) {
                //如果不为空，那么就关闭
                EasyFloat.dismiss(showFloatReatTextTag);
            }
        } else {
            if (EasyFloat.getFloatView(showFloatReatTextTag) == null) {
                //为空创建 创建按钮
                createFloatReadTxt();
            } else {
                //展开按钮
                if (EasyFloat.getFloatView(showFloatReatTextTag).isShown() == false) {
                    EasyFloat.show(showFloatReatTextTag);

                }
            }
        }

    }


    /**
     * Builds the floating read control at most once per activity and attaches it to this activity
     * only. Its close button dismisses it, clears the cache flag and posts 1000441 to stop the
     * player; the play and pause buttons post 100044 and 100043. The start icon follows bizId from
     * the last play-state event.
     */
    public void createFloatReadTxt() {
        if (!ifSHowReadText()) {
            return;
        }
        if (hasCreate) {
            return;
        }
        hasCreate = true;

        EasyFloat.with(thisActivity)
                .setLayout(R.layout.float_read_txt, new OnInvokeView() {
                    @Override
                    public void invoke(View layout) {
                        // 查找子View为设置事件监听器
                        ((ImageView) layout.findViewById(R.id.close_read_txt)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TrStatic.showToastSafe("关闭了声音");
                                EasyFloat.dismiss(showFloatReatTextTag);
                                TrStatic.saveStringCache("createFloatReadTxt", null);
                                sendEvent(1000441); //停止
                            }
                        });
                        //根据播放状态切换2个图标

                        if (MainApplication.instance.bizId == 100046) {
                            layout.findViewById(R.id.text_play).setVisibility(View.VISIBLE);
                            layout.findViewById(R.id.text_pause).setVisibility(View.GONE);
                        }
                        if (MainApplication.instance.bizId == 100045) {
                            layout.findViewById(R.id.text_play).setVisibility(View.GONE);
                            layout.findViewById(R.id.text_pause).setVisibility(View.VISIBLE);
                        }

                        layout.findViewById(R.id.text_play).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendEvent(100044);
                            }
                        });
                        layout.findViewById(R.id.text_pause).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendEvent(100043);
                            }
                        });

                    }
                })
                .setShowPattern(ShowPattern.CURRENT_ACTIVITY)
                .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                .setTag(showFloatReatTextTag) //不能重复
                .setDragEnable(true)
                .hasEditText(false)
                .setGravity(Gravity.END | Gravity.CENTER_VERTICAL, 0, 0)
                .setMatchParent(false, false)
                .setAnimator(null)
                .registerCallbacks(new OnFloatCallbacks() {
                    @Override
                    public void drag(View view, MotionEvent event) {
                    }

                    @Override
                    public void dragEnd(View view) {
                    }

                    @Override
                    public void hide(View view) {
                    }

                    @Override
                    public void createdResult(boolean isCreated, @Nullable String msg, @Nullable View view) {
                    }

                    @Override
                    public void dismiss() {
                    }

                    @Override
                    public void touchEvent(View view, MotionEvent event) {
                    }

                    @Override
                    public void show(View view) {
                    }
                })
                .show();

    }


    /**
     * Takes titleBar from the extras, sets it on whichever of toolbar or CommonTitleBar the layout
     * has, and gives the CommonTitleBar a white title and a white-tinted back arrow. For channel
     * code "23", screens other than HomeActivity also get toolbar and status-bar colours that
     * follow darkMode.
     */
    public void setTitle() {
        if (this.paramBundle != null) {
            if (this.paramBundle.getString("titleBar") == null) {

            } else {
                titleBar = this.paramBundle.getString("titleBar");
            }
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        commonTitleBar = (CommonTitleBar) findViewById(R.id.commonTitleBar);
        if (toolbar != null) {
            toolbar.setTitle(titleBar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    active_back(v);
                }
            });
        }
        if (commonTitleBar != null) {
            if (StringUtils.isNotEmpty(titleBar)) {
                if (commonTitleBar.getCenterTextView() != null) {
                    commonTitleBar.getCenterTextView().setText(titleBar);
                    commonTitleBar.getCenterTextView().setTextColor(MainApplication.instance.getResources().getColor(R.color.white));
                }

            }
            if (commonTitleBar.getLeftImageButton() != null) {
                commonTitleBar.getLeftImageButton().setImageResource(R.drawable.mdi_arrow_left);
                commonTitleBar.getLeftImageButton().setImageTintList(ColorStateList.valueOf(MainApplication.instance.getResources().getColor(R.color.white)));
            }
        }
        if (TrStatic.reviewChannel.equals("23")) {
            if ("HomeActivity".equals(TrStatic.getContextClassName(thisActivity))) {
                return; //不设置头部颜色
            }
            if (toolbar != null) {
                if (darkMode) {
                    toolbar.setNavigationIcon(R.drawable.back_white);
                    toolbar.setTitleTextColor(getResources().getColor(R.color.white));
                    toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark_dark));
                } else {
                    toolbar.setNavigationIcon(R.drawable.icon_black_left_back);
                    toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark_dark));
                    toolbar.setBackgroundColor(getResources().getColor(R.color.white));
                }
                if (darkMode) {
                    ImmersionBar.with(this)
                            .fitsSystemWindows(true)
                            .statusBarColor(R.color.colorPrimaryDark_dark).init();
                } else {
                    ImmersionBar.with(this)
                            .fitsSystemWindows(true).statusBarColor(R.color.colorPrimaryDark).init();
                }
            }

        }
    }

    /**
     * 15 is Linkify.ALL (web, email, phone and map bits), so plain addresses in the text become
     * links as well as the clickable parts built by TrStatic.
     */
    public TextView setTextViewWithClick(TextView textView, String text, TrStatic.ResultCallback callback) {
        textView.setAutoLinkMask(15);
        textView.setText(TrStatic.buildClickableText(text, callback));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return textView;
    }

    /**
     * Text comes from HTML with links in the given colour; LinkMovementMethod is needed for the
     * spans to receive taps.
     */
    public TextView setTextViewWithClick(TextView textView, String text, int color, TrStatic.ResultCallback callback) {
        textView.setText(TrStatic.fromHtmlWithLinks(text, color, callback));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return textView;
    }

    /**
     * Starts four searches, now and after 1, 3 and 5 seconds, so devices that answer late are
     * still found.
     */
    public void autoStartSearch() {
        //多次搜索投屏设备
        DLNACastManager.getInstance().search(null, 60);
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                DLNACastManager.getInstance().search(null, 60);
            }
        }, 1000L);
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                DLNACastManager.getInstance().search(null, 60);
            }
        }, 3000L);
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                DLNACastManager.getInstance().search(null, 60);
            }
        }, 5000L);
    }

    /**
     * Runs only in HomeActivity and only while the cast service is unbound, so device lists and
     * listeners are not set up twice. Both shared device lists are emptied before binding.
     */
    public void startDLNAService() {
        if ("HomeActivity".equals(activityName) && DLNACastManager.getInstance().mDLNACastService == null) {
            MainApplication.dlnaDeviceBeanList.clear();
            MainApplication.dlnaDeviceList.clear();
            DLNACastManager.getInstance().bindCastService(MainApplication.instance);
            DLNACastManager.getInstance().registerDeviceListener(new OnDeviceRegistryListener() {
                @Override
                public void onDeviceAdded(Device<?, ?, ?> device) {
                    // A device is added when it is not listed yet and its friendly name is null or
                    // does not contain "Local Media Server"; 20004 is posted for every add
                    // callback, duplicates included.
                    if (!MainApplication.dlnaDeviceList.contains(device) && (device.getDetails().getFriendlyName() == null
                            || device.getDetails().getFriendlyName().indexOf("Local Media Server") <= -1)) {
                        DLNADeviceBean deviceBean = new DLNADeviceBean();
                        deviceBean.setDevice(device);
                        MainApplication.dlnaDeviceBeanList.add(deviceBean);
                        MainApplication.dlnaDeviceList.add(device);
                    }
                    sendEvent(20004);
                }

                @Override
                public void onDeviceRemoved(Device<?, ?, ?> device) {
                }

                @Override
                public void onDeviceUpdated(Device<?, ?, ?> device) {
                }
            });
            // Successful cast, play, pause and stop actions are reported as 20002, 20003, 20005
            // and 20006; failures and seek results post nothing.
            DLNACastManager.getInstance().registerActionCallbacks(new ICastInterface.CastEventListener() {
                @Override
                public void onSuccess(String result) {
                    sendEvent(20002);
                }

                @Override
                public void onFailed(String errMsg) {
                }
            }, new ICastInterface.PlayEventListener() {
                @Override
                public void onSuccess(Void result) {
                    sendEvent(20003);
                }

                @Override
                public void onFailed(String errMsg) {
                }
            }, new ICastInterface.PauseEventListener() {
                @Override
                public void onSuccess(Void result) {
                    sendEvent(20005);
                }

                @Override
                public void onFailed(String errMsg) {
                }
            }, new ICastInterface.StopEventListener() {
                @Override
                public void onSuccess(Void result) {
                    sendEvent(20006);
                }

                @Override
                public void onFailed(String errMsg) {
                }
            }, new ICastInterface.SeekToEventListener() {
                @Override
                public void onSuccess(Long result) {
                }

                @Override
                public void onFailed(String errMsg) {
                }
            });
            autoStartSearch();
        }
    }

    @AfterPermissionGranted(1004)
    public boolean canAd() {
        String[] perms = {"android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"};
        if (EasyPermissions.hasPermissions(this, perms)) {
            canDownLoadCallBack();
            return true;
        }
        EasyPermissions.requestPermissions(this, "运行需要的权限哦", 1004, perms);
        return false;
    }

    /**
     * Hook for subclasses; only shows a debug toast here.
     */
    public void canAdCallBack() {
        if (MainApplication.isDebug) {
            TrStatic.toast("请在子Activity实现这个方法");
        }
    }

    @AfterPermissionGranted(1007)
    public boolean canBackgroundLocation() {
        String[] perms = {"android.permission.ACCESS_BACKGROUND_LOCATION"};
        if (EasyPermissions.hasPermissions(this, perms)) {
            canBackgroundLocationCallBack();
            return true;
        }
        EasyPermissions.requestPermissions(this, "需要获得后台定位信息", 1007, perms);
        return false;
    }

    public void canBackgroundLocationCallBack() {
        TrStatic.postEventCode(1002311);
        if (MainApplication.isDebug) {
            TrStatic.toast("请在子Activity实现这个方法canBackgroundLocationCallBack");
        }
    }

    @AfterPermissionGranted(1005)
    public boolean canCamera(final String rationale) {
        final String[] perms = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA"};
        String cacheValue = TrStatic.getStringCash("Cache1001");
        if (EasyPermissions.hasPermissions(this, perms)) {
            sendEvent(10021, cacheValue);
            return true;
        }
        TrStatic.showTipDialog(rationale, new TrStatic.ResultCallback() {
            @Override
            public void onResult(ActionEvent event) {
                EasyPermissions.requestPermissions(thisActivity, rationale, 1005, perms);
            }
        });
        return false;
    }

    public void canCameraCallBack() {
        if (MainApplication.isDebug) {
            TrStatic.toast("请在子Activity实现这个方法");
        }
    }

    /**
     * Uses XXPermissions for MANAGE_EXTERNAL_STORAGE: granted runs canDownLoadCallBack at once;
     * otherwise the tip dialog leads to a request, and canDownLoadCallBack runs only if every
     * permission asked for is granted.
     */
    public boolean canDownLoad(String tip) {
        final String[] perms = {"android.permission.MANAGE_EXTERNAL_STORAGE"};
        if (XXPermissions.isGranted(this, perms)) {
            canDownLoadCallBack();
            return true;
        }
        TrStatic.showTipDialog(tip, new TrStatic.ResultCallback() {
            @Override
            public void onResult(ActionEvent event) {
                XXPermissions.with(thisActivity).permission(perms).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                        if (!allGranted) {
                            return;
                        }
                        canDownLoadCallBack();
                    }
                });
            }
        });
        return false;
    }

    public void canDownLoadCallBack() {
        TrStatic.postEventCode(10023);
        MainApplication.isDebug.booleanValue();
    }

    /**
     * Fine and coarse location go through the same tip-dialog flow; canLocationCallBack runs only
     * after both are granted.
     */
    public boolean canLocation(String tip) {
        final String[] perms = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
        if (XXPermissions.isGranted(this, perms)) {
            canLocationCallBack();
            return true;
        }
        TrStatic.showTipDialog(tip, new TrStatic.ResultCallback() {
            @Override
            public void onResult(ActionEvent event) {
                XXPermissions.with(thisActivity).permission(perms).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                        if (!allGranted) {
                            return;
                        }
                        canLocationCallBack();
                    }
                });
            }
        });
        return false;
    }

    /**
     * Posts 100231, then builds and starts the location client when the build has location
     * support; an exception from getLocationOptions is printed and the start is skipped because
     * the client stays null.
     */
    public void canLocationCallBack() {
        TrStatic.postEventCode(100231);
        if (MainApplication.isDebug) {
            TrStatic.toast("盛情成功了");
        }
        BuildConfigBean buildConfig = MainApplication.buildConfig;
        if (!buildConfig.hasGaodeMap && !buildConfig.justLocation) {
            TrStatic.showToastSafe("需要高德sdk");
        } else {
            try {
                getLocationOptions();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mLocationClient != null) {
                mLocationClient.startLocation();
            }
        }
    }

    /**
     * Posts 100232 with the grant result as its payload.
     */
    public void checkCanLocationResult(Boolean granted) {
        TrStatic.postEvent(100232, granted);
        MainApplication.isDebug.booleanValue();
    }

    @TargetApi(23)
    public void checkAndRequestPermission() {
        List<String> list = new ArrayList<>();
        if (checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            list.add("android.permission.READ_PHONE_STATE");
        }
        if (checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            list.add("android.permission.ACCESS_FINE_LOCATION");
        }
        if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            list.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            list.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (list.size() != 0) {
            String[] perms = new String[list.size()];
            list.toArray(perms);
            requestPermissions(perms, 1004);
        }
    }

    public void easyPermissionAllCallBack() {
    }

    public void easyPermissionDeniedCallBack() {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        easyPermissionDeniedCallBack();
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            String rationale = requestCode == 2
                    ? "选择图片和视频需要打开读取本地存储的权限，否则无法读取"
                    : "没有该权限，此应用程序可能无法正常工作。打开应用设置屏幕以修改应用权限";
            if (requestCode != 1004 && MainApplication.showSettingDialog) {
                new AppSettingsDialog.Builder(this).setRationale(rationale).setTitle("必需权限").build().show();
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (MainApplication.isDebug) {
            TrStatic.toast("---如果checkPerm方法，没有注解AfterPermissionGranted，也可以在这里调用该方法");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 1004) {
            try {
                EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        easyPermissionAllCallBack();
    }

    /**
     * The photos taken are handed to onActivityResult with request code 188, result code 1 and the
     * list under "extra_result_media", so subclasses handle camera results in that one method;
     * cancelling delivers nothing.
     */
    public void openCamera(Activity activity) {
        PictureSelector.create(activity).openCamera(com.luck.picture.lib.config.SelectMimeType.ofImage()).forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("extra_result_media", result);
                DActivity.this.onActivityResult(188, 1, intent);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Default returns false, so doEvent keeps the "Cache1001" entry; subclasses return true once
     * they have used the value.
     */
    public boolean openCameraCallBack(String cacheValue) {
        return false;
    }

    public void showPrivacy() {
        showPrivacy(null);
    }

    /**
     * Shows the privacy dialog with two tappable titles. Exit dismisses it, passes code -1 to the
     * callback and finishes this activity. Enter passes code 1, dismisses it and stores
     * "friendsMessage" as "ok" in storeManager.
     */
    public void showPrivacy(final TrStatic.ResultCallback callback) {
        final PrivacyDialog dialog = new PrivacyDialog(thisActivity);
        TextView tipsView = (TextView) dialog.findViewById(R.id.tv_privacy_tips);
        View exitView = (TextView) dialog.findViewById(R.id.btn_exit);
        View enterView = (TextView) dialog.findViewById(R.id.btn_enter);
        dialog.show();
        String content = "欢迎使用" + getResources().getString(R.string.app_name)
                + "！为了保护您的隐私和使用安全，请您务必仔细阅读我们的  《用户协议》  和  《隐私政策》  。在确认充分理解并同意后再开始使用此应用。感谢！";
        // Each title is six characters including its brackets, so a title found at index 40 is
        // styled over 40 to 46; both must be in content, since indexOf gives -1 otherwise.
        int agreementStart = content.indexOf("《用户协议》");
        int privacyStart = content.indexOf("《隐私政策》");
        SpannableString spannable = new SpannableString(content);
        int blue = R.color.blue;
        int agreementEnd = agreementStart + 6;
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(blue)), agreementStart, agreementEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        int privacyEnd = privacyStart + 6;
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(blue)), privacyStart, privacyEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(18, true), agreementStart, agreementEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(18, true), privacyStart, privacyEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Both links open a web page whose address is apiUrl plus "/per/" or "/pri/", the
                // double-encoded app code, the URL suffix and the channel as the "c" parameter.
                Intent intent = new Intent(thisActivity, NormalWebViewActivity.class);
                Bundle bundle = new Bundle();
                String suffix = TrStatic.getUrlSuffix();
                bundle.putString("webUrl", TrStatic.apiUrl + "/per/" + Base64Util.doubleEncode(TrStatic.appCode) + suffix + "?c=" + TrStatic.getChannel());
                bundle.putString("title", "用户协议");
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setUnderlineText(false);
            }
        }, agreementStart, agreementEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(thisActivity, NormalWebViewActivity.class);
                Bundle bundle = new Bundle();
                String suffix = TrStatic.getUrlSuffix();
                bundle.putString("webUrl", TrStatic.apiUrl + "/pri/" + Base64Util.doubleEncode(TrStatic.appCode) + suffix + "?c=" + TrStatic.getChannel());
                bundle.putString("title", "隐私政策");
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setUnderlineText(false);
            }
        }, privacyStart, privacyEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // A highlight colour of 0 removes the tint a tapped link would otherwise leave.
        tipsView.setHighlightColor(0);
        tipsView.setMovementMethod(LinkMovementMethod.getInstance());
        tipsView.setText(spannable);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // The dialog is 80% of the display width: a 1080-pixel display gives 864.
        attributes.width = (int) (defaultDisplay.getWidth() * 0.8);
        dialog.getWindow().setAttributes(attributes);
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    ActionEvent event = new ActionEvent();
                    event.setCode(-1);
                    callback.onResult(event);
                }
                finish();
            }
        });
        enterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    ActionEvent event = new ActionEvent();
                    event.setCode(1);
                    callback.onResult(event);
                }
                dialog.dismiss();
                MainApplication.storeManager.save(new CacheEntry("friendsMessage", "ok"));
            }
        });
    }
}
