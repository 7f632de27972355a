/*
 * Sets up process-wide state and third-party SDKs and exposes the results through static fields
 * read across the app. onCreate only registers with EventBus. The setup is split into initApp
 * (debug mode, server URLs, build config, databases, logging, activity tracking, screen size),
 * initPrivacy (advertising id, map privacy consent) and initThirdPartySdks (downloads, analytics,
 * push, ad SDKs), none of which is called from this class. initApp must run first, because the
 * other two read buildConfig and instance. A lifecycle callback counts started activities to
 * detect foreground and background switches; it saves usage statistics on leaving and restarts
 * BeginActivity after a long absence.
 */
package com.example.threelibrary;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import ad.AdConfig;

import org.greenrobot.eventbus.Subscribe;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.ServiceSettings;
import app.oaid.IdCallback;
import app.oaid.Oaid;
import app.oaid.OaidProvider;
import com.arialyy.aria.core.Aria;
import com.example.threelibrary.database.down.DownFileConfig;
import com.example.threelibrary.database.history.HistoryConfig;
import com.example.threelibrary.database.location.DLocationConfig;
import com.example.threelibrary.database.shelf.BookConfig;
import com.example.threelibrary.model.AppConfig;
import com.example.threelibrary.model.BuildConfigBean;
import com.example.threelibrary.model.Config;
import com.example.threelibrary.model.DLNADeviceBean;
import com.example.threelibrary.model.TongjiBean;
import com.example.threelibrary.mymani.bd.BdAdKey;
import com.example.threelibrary.mymani.tt.TtAdKey;
import com.example.threelibrary.mymani.tx.TxAdKey;
import com.example.threelibrary.util.AppInitializer;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.DeviceInfo;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.InstallationId;
import com.example.threelibrary.util.SdkManager;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.ToastUtils;
import com.example.threelibrary.util.TrStatic;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.debug.UMLog;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import crash.CrashReporter;

import emulator.EmulatorChecker;

import helper.FileHelper;
import helper.LifecycleHelper;
import ads.AdRouter;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import me.jessyan.autosize.AutoSizeConfig;

import org.fourthline.cling.model.meta.Device;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import push.PushRouter;

import app.cache.CacheManager;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.exo2.ExoPlayerCacheManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class MainApplication extends Application {


    public LifecycleHelper lifecycleHelper;
    public FileHelper fileHelper;
    public AdRouter splashAdRouter;
    public int bizId = 100046;
    public Integer notifyId;
    public AppConfig appConfig;


    public TongjiBean tongjiBean;
    /**
     * Both hold values from TrStatic.getTimeSeconds, and lastStopTime stays 0 until the app first
     * goes to the background. The 5 * 60 threshold in onActivityStarted treats them as seconds.
     */
    public int lastStopTime = 0;
    public int currentStartTime = 0;

    public PushAgent pushAgent;

    public static String ttsServerUrl = "http://tts.readerapp.example";


    public static boolean enabled = true;
    public static MainApplication instance;
    public static int screenHeight, screenWidth;
    public static CacheManager storeManager;
    public static CacheManager fileManager;
    public static BuildConfigBean buildConfig;
    public static List<DLNADeviceBean> dlnaDeviceBeanList = new ArrayList<>();
    public static DLNADeviceBean selectedDlnaDevice;

    public static List<Device> dlnaDeviceList = new ArrayList<>();
    public static String h5Url = "file:///android_asset/h5/index.html";
    public static String testText = "我是测试哦";

    public static boolean serverReady = false;
    public static boolean reloadConfig = false;
    public static boolean limitDownloadSpeed = false;
    public static boolean showSettingDialog = false;

    public static boolean isUmengInited = false;
    public static boolean isSdkInited = false;
    public static String appChannel;


    public static Long onlineStartTime = 0L;
    /**
     * Fixed when the class is loaded, so the onlineTime saved on going to the background is
     * measured from that moment.
     */
    public static int startTime = TrStatic.getTimeSeconds();
    public static int sourceType = 3;
    public static String deviceToken;
    /**
     * Number of activities started and not yet stopped. A change from 0 to 1 marks entering the
     * foreground, and from 1 to 0 marks leaving it.
     */
    public static int startedActivityCount = 0;


    /**
     * Read synchronously in initPrivacy, then replaced by the asynchronous result if that request
     * succeeds.
     */
    public static String oaid = null;

    public static Config config = new Config();

    public static DbManager historyDb = null;
    public static DbManager downDb = null;
    public static DbManager locationDb = null;
    public static DbManager bookDb = null;
    public static DbManager extraDb = null;


    /**
     * Created on the first onActivityCreated callback and filled with each created activity in
     * order.
     */
    public static Stack<Activity> activityStack;

    public static Boolean isDebug = false;

    public static boolean isPrivacyAgreed = false;

    public static boolean isLoggable = true;

    public static boolean isAppInited = false;

    /**
     * Shared tasks for callers to run on failures. The server task shows its toast only in debug
     * mode.
     */
    public static Runnable networkErrorTask = new Runnable() {
        public void run() {
            TrStatic.toast("请检查你的网络");
        }
    };

    public static Runnable serverErrorTask = new Runnable() {
        public void run() {
            if (isDebug) {
                TrStatic.toast("服务器响应出错");
            }
        }
    };


    public static TxAdKey txAdKey = new TxAdKey();
    public static TtAdKey ttAdKey = new TtAdKey();
    public static BdAdKey bdAdKey = new BdAdKey();
    public static AdConfig adConfig = new AdConfig();

    public String logTag = "BaseApplication";

    /**
     * 在这里读取自己的配置
     */
    public void initApp(MainApplication app) {

        // Debug mode is chosen by whether the base URL contains one of two development host
        // markers; any other URL leaves it off.
        if (TrStatic.baseUrl.indexOf("192") > -1) {
            isDebug = true;
            h5Url = "http://192.168.20.57:8082/";//本地开发
        } else if (TrStatic.baseUrl.indexOf("devapi.ngrok.") > -1) {
            isDebug = true;
            h5Url = "http://192.168.45.196:8082/";//本地开发

        } else {
            isDebug = false;
        }

        String channel = TrStatic.getChannelName(this);
        // Only preInit happens here. The full UMConfigure.init with the app secret runs later, in
        // initUmeng.
        UMConfigure.preInit(this, TrStatic.appKey, channel);
        // Set before the SDK setup below and before initPrivacy, which passes instance to
        // SdkManager.
        instance = app;

        // Must come before the debug block and every buildConfig flag check, here and in
        // initPrivacy and initThirdPartySdks.
        buildConfig = TrStatic.readBuildConfig();

        if (isDebug) {
            // In debug mode, the fixed development host in the four server URLs and the H5 address
            // is replaced with the IP from the build config.
            TrStatic.baseUrl = TrStatic.baseUrl.replace("192.168.20.57", buildConfig.getIp());
            TrStatic.apiUrl = TrStatic.apiUrl.replace("192.168.20.57", buildConfig.getIp());
            TrStatic.fileServerUrl = TrStatic.fileServerUrl.replace("192.168.20.57", buildConfig.getIp());
            TrStatic.apiRoot = TrStatic.apiRoot.replace("192.168.20.57", buildConfig.getIp());
            h5Url = "http://" + buildConfig.getIp() + ":8082/";//本地开发
        }

        // With this flag, the video player uses the Exo cache and player managers and render type
        // 2.
        if (buildConfig.hasExo2) {
            com.shuyu.gsyvideoplayer.cache.CacheFactory.setCacheManager(ExoPlayerCacheManager.class);
            PlayerFactory.setPlayManager(Exo2PlayerManager.class);
            GSYVideoType.setRenderType(2);
        }

        if (isDebug) {
            // Installs the crash reporter only in debug mode and files one test report right away.
            CrashReporter.getInstance().init(this, true);
            CrashReporter.report("报错了，被捕获了，不会重启了");
        }
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);//全局设置主题颜色
            return new ClassicsHeader(context);//指定为经典Header
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            //指定为经典Footer
            return new ClassicsFooter(context).setDrawableSize(20);
        });


        initXUtils();

        attachApplication(this);


        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop();
        storeManager = new CacheManager(getApplicationContext());
        fileManager = new CacheManager(getApplicationContext());

        // An exception from opening any of the four databases is rethrown and ends initApp, so
        // nothing after this block runs.
        try {
            historyDb = x.getDb(HistoryConfig.historyDaoConfig);
            downDb = x.getDb(DownFileConfig.downDaoConfig);
            locationDb = x.getDb(DLocationConfig.dlocationDaoConfig);
            bookDb = x.getDb(BookConfig.bookDaoConfig);
        } catch (RuntimeException e) {
            throw new RuntimeException(e);
        }

        new AppInitializer().init();
        ToastUtils.init(app);

        // Debug builds turn both ad flags off and use URL type 2. Release builds turn them on and
        // use URL type 0; the other values are the same in both.
        if (isDebug) {
            config.setZhifubaoState(1);
            config.setZhifubaoContent("");
            config.setTxShiPinAD(0);
            config.setTxShouPingAD(0);
            config.setCachedTime(1000);
            config.setUrlType(2);
            config.setAdType("广点通");
            config.setReviewed(1);
        } else {

            config.setZhifubaoState(1);
            config.setZhifubaoContent("");
            config.setTxShiPinAD(1);
            config.setTxShouPingAD(1);
            config.setCachedTime(1000);
            config.setUrlType(0);
            config.setAdType("广点通");
            config.setReviewed(1);

        }


        initLogger();
        // Lifecycle tracking starts only here, so activities started before initApp runs are not
        // counted in startedActivityCount.
        registerLifecycleCallbacks();

        initScreenSize(this);

    }


    public void initPrivacy() {

        // Reads the advertising id at once, then requests it again asynchronously. A success
        // overwrites the static oaid; an error only shows a toast in debug mode.
        Oaid.init(this);
        oaid = Oaid.getOaid(this);
        OaidProvider.requestOaid(this, new IdCallback() {
            @Override
            public void onSuccess(String aid) {
                oaid = aid;
                MainApplication.oaid = oaid;
            }

            @Override
            public void onError(Exception e) {
                if (isDebug) {
                    TrStatic.showToastSafe("获取OAID出错了");
                }
            }
        });

        // SdkManager is initialised only for review channel 13.
        if (TrStatic.equalsInt(TrStatic.reviewChannel, 13)) {
            SdkManager.getInstance().init(instance);
        }

        // Privacy consent for the map and search services is recorded only when the build includes
        // them. Location consent is recorded only with the location-only flag.
        if (buildConfig.hasGaodeMap) {
            MapsInitializer.updatePrivacyShow(this, true, true);
            MapsInitializer.updatePrivacyAgree(this, true);
            ServiceSettings.updatePrivacyShow(this, true, true);
            ServiceSettings.updatePrivacyAgree(this, true);
        }
        if (buildConfig.justLocation) {
            AMapLocationClient.updatePrivacyShow(this, true, true);
            AMapLocationClient.updatePrivacyAgree(this, true);
        }

        EmulatorChecker checker = new EmulatorChecker(this);
        String name = checker.getEmulatorName();
        if ("MuMu".equals(name)) {
        }
        // initExtra does nothing here and serves as the hook for subclasses to add setup that
        // follows privacy consent.
        initExtra();
    }


    public void initThirdPartySdks(MainApplication app) {
        if (buildConfig.hasAriaDown) {
            Aria.init(this);
        }
        // indexOf <= 0 is true when the API URL lacks the marker or starts with it. So FFmpeg
        // debug output is turned on unless the marker appears later in the URL, provided the build
        // flag is also set.
        if (TrStatic.apiUrl.indexOf("readerapp") <= 0 && buildConfig.hasRFFpmeg) {
            RxFFmpegInvoke.getInstance().setDebug(true);
        }
        TrStatic.reviewChannel.equals("17");
        // Analytics and push are set up before the ad SDKs.
        initUmeng();
        new SplashAdRouter().initAdSdks();
    }


    public String getProcessName(Context cxt) {
        // Scans the running processes for the current pid. Returns null if the system gives no
        // list or if no named entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid && procInfo.processName != null) {
                return procInfo.processName;
            }
        }
        return null;
    }


    public void initXUtils() {
        x.Ext.init(this);
        x.Ext.setDebug(false); // 输出debug日志
    }

    /**
     *日志配置
     */
    public void initLogger() {

        // isDebug is read on every log call, so a later change to it switches logging on or off
        // without adding the adapter again.
        com.orhanobut.logger.Logger.addLogAdapter(new com.orhanobut.logger.AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int level, String tag) {
                if (isDebug) {
                    return true;
                } else {
                    return false;
                }

            }
        });
    }


    public void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                if (activityStack == null) {
                    activityStack = new Stack<>();
                }
                // Logs the simple class name cut out of toString as the text between the last dot
                // and the @. For example, com.app.MainActivity@1a2b gives MainActivity.
                com.orhanobut.logger.Logger.d("activity-->" + activity.toString().substring(activity.toString().lastIndexOf(".") + 1, activity.toString().indexOf("@")));
                activityStack.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

                // The check runs before the increment, so it fires only when the first activity
                // starts after all others were stopped.
                if (startedActivityCount == 0) {
                    com.orhanobut.logger.Logger.d(">>>>>>>>>>>>>>>>>>>App切到前台");
                    Bundle bundle = new Bundle();

                    currentStartTime = TrStatic.getTimeSeconds();
                    // A restart needs more than 300 units since the last stop, a real earlier stop
                    // (lastStopTime not 0, which excludes a cold start), an ad provider, and a
                    // review channel other than 17. For example, a stop at 1000 and a start at
                    // 1400 give 400, which opens BeginActivity with from=five.
                    if ((currentStartTime - lastStopTime > 5 * 60)) {
                        if (lastStopTime != 0
                                && TrStatic.hasAdProvider()
                                && !TrStatic.reviewChannel.equals("17")) {
                            Intent intent = new Intent();
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("from", "five");
                            intent.putExtras(bundle2);
                            // NEW_TASK is needed because the activity is started from the
                            // application context, not from an activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setClass(instance, BeginActivity.class);
                            instance.startActivity(intent);
                            // Resetting both times means another restart needs a new stop to be
                            // recorded first.
                            currentStartTime = 0;
                            lastStopTime = 0;
                        }

                    }

                }
                startedActivityCount++;


            }

            @Override
            public void onActivityResumed(Activity activity) {


            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount--;
                // Only the last stopping activity takes this path. The statistics bean is rebuilt
                // from scratch and saved under the tongjiBean cache key, replacing the previous
                // one.
                if (startedActivityCount == 0) {
                    com.orhanobut.logger.Logger.d(">>>>>>>>>>>>>>>>>>>App切到后台");
                    tongjiBean = new TongjiBean();
                    tongjiBean.setDeviceToken(deviceToken);
                    tongjiBean.setI(sourceType);
                    tongjiBean.setL(TrStatic.getOnlineLong() + "");
                    tongjiBean.setO(appChannel);

                    // A failure while computing the two durations is only logged, and the bean is
                    // still saved without them.
                    try {
                        tongjiBean.setL_online(TrStatic.getOnlineLong() - onlineStartTime);
                        tongjiBean.setOnlineTime(TrStatic.getTimeSeconds() - startTime);
                    } catch (Exception e) {
                        com.orhanobut.logger.Logger.d("报错了");
                    }


                    // Recorded for the five-minute check in onActivityStarted.
                    lastStopTime = TrStatic.getTimeSeconds();
                    CacheUtil.putObject(getApplicationContext(), "tongjiBean", tongjiBean);
                }


            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public void showShareConfigWarning() {
        TrStatic.showToastSafe("要配置share信息哦");
    }

    /**
     * 初始化友盟push
     */
    public void initUmeng() {

        TrStatic.enableUmengLog();

        // Dumps the declared fields of UMConfigure to the log
        try {
            UMLog umDebugLog = UMConfigure.umDebugLog;
            Class<?> umConfigureClass = Class.forName("com.umeng.commonsdk.UMConfigure");
            for (Field field : umConfigureClass.getDeclaredFields()) {
                com.orhanobut.logger.Logger.d("xxxxxx", "ff=" + field.getName() + "   " + field.getType().getName());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        String channel = TrStatic.getChannelName(this);

        // With an empty key or secret, the method shows a toast and returns, so pushAgent stays
        // unset and initPush never runs.
        if (StringUtils.isEmpty(TrStatic.appKey) || StringUtils.isEmpty(TrStatic.appSecret)) {
            String  warning  =  "Appkey、MessageSecret cannot be empty!";
            TrStatic.showToastSafe(warning);
            return;
        }

        UMConfigure.init(this, TrStatic.appKey, channel,
                UMConfigure.DEVICE_TYPE_PHONE, TrStatic.appSecret);
        // Must be set before initPush, which uses pushAgent throughout.
        pushAgent = PushAgent.getInstance(this);

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        initPush();

    }


    private void initPush() {
        pushAgent.setNotificationPlaySound(1);

        pushAgent.setPushIntentServiceClass(null);

        //通知显示的条数
        pushAgent.setDisplayNotificationNumber(10);
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {


                // If the app is ready, the custom payload is routed directly. Otherwise
                // BeginActivity is started again, carrying the payload in the
                // cn.upush.android.EXTRA extra.
                if (instance.lifecycleHelper.isReady()) {
                    PushRouter.handleCustomAction(context, msg.custom);
                } else {
                    //需要重启
                    Bundle bundle = new Bundle();
                    bundle.putString("cn.upush.android.EXTRA", msg.custom);
                    Intent intent = new Intent(context, BeginActivity.class);
                    intent.putExtras(bundle);
                    // NEW_TASK is required when starting from a non-activity context. CLEAR_TOP
                    // closes any activities above an existing BeginActivity in its task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }
        };

        UmengMessageHandler messageHandler = new UmengMessageHandler() {


            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // Custom messages go straight to PushRouter with their payload.
                PushRouter.handleCustomMessage(context, msg.custom);

            }

            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                com.orhanobut.logger.Logger.d("推送过来了");
                // Calling super keeps the SDK's default notification handling.
                super.dealWithNotificationMessage(context, uMessage);

            }
        };


        //通知被点击处理方式

        pushAgent.setNotificationClickHandler(notificationClickHandler);
        pushAgent.setMessageHandler(messageHandler);

        // On success, the token is stored statically and an installId alias is added for the
        // device. A uuid alias is added as well, unless the user uuid is -1.
        pushAgent.register(new IUmengRegisterCallback() {


            @Override
            public void onSuccess(String deviceToken) {


                com.orhanobut.logger.Logger.d("addAlias" + deviceToken);
                MainApplication.deviceToken = deviceToken;
                //注册成功会返回device token

                pushAgent.addAlias(InstallationId.getInstallationId(getApplicationContext()), "installId", new UTrack.ICallBack() {

                    public void onMessage(boolean isSuccess, String s) {

                        com.orhanobut.logger.Logger.d(isSuccess);

                        com.orhanobut.logger.Logger.d("installId" + InstallationId.getInstallationId(getApplicationContext()) + "成功" + s);

                    }
                });

                if (!TrStatic.getUserUuid().equals("-1")) {
                    pushAgent.addAlias(TrStatic.getUserUuid(), "uuid", new UTrack.ICallBack() {

                        public void onMessage(boolean isSuccess, String s) {

                            com.orhanobut.logger.Logger.d(isSuccess);

                            com.orhanobut.logger.Logger.d("uuid" + TrStatic.getUserUuid() + "成功" + s);

                        }
                    });

                }

            }

            @Override
            public void onFailure(String s, String s1) {

                com.orhanobut.logger.Logger.d("addAlias" + s + ", s1: " + s1);

            }


        });


        // Shown each time initPush runs, after registration has been requested.
        showShareConfigWarning();
    }


    public static void attachApplication(Application application) {
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, the earliest point at which the application can act.
        disableFinalizerWatchdog();
    }

    // Stops the finalizer watchdog daemon on some OPPO models
    private void disableFinalizerWatchdog() {

        // Only devices whose model contains one of the two listed names are affected. Through
        // reflection, it loads the watchdog daemon class, takes the stop method from its
        // superclass and calls it on the static INSTANCE. Any Throwable is printed, and startup
        // continues with the watchdog running.
        String deviceMode = DeviceInfo.getSystemModel();
        if (!TextUtils.isEmpty(deviceMode)) {
            if (deviceMode.contains("OPPO R9") || deviceMode.contains("OPPO A5")) {
                try {
                    Class clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                    Method method = clazz.getSuperclass().getDeclaredMethod("stop");
                    method.setAccessible(true);
                    Field field = clazz.getDeclaredField("INSTANCE");
                    field.setAccessible(true);
                    method.invoke(field.get(null));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public void initScreenSize(Context context) {
        // Stores the pixel dimensions for the orientation current at call time into the static
        // fields.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
    }

    @Override
    public void onCreate() {
        // Registration needs the @Subscribe onEvent method below, because EventBus rejects a
        // subscriber that has none. It happens before super.onCreate.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        AutoSizeConfig.getInstance().setCustomFragment(true);
        // Reset to false; nothing in this class sets it to true.
        isAppInited = false;
        super.onCreate();
    }

    public void initExtra() {

    }

    @Subscribe
    public void onEvent(EventMessage event) {
        // Only reads the event code. This subscriber method is what lets the registration in
        // onCreate succeed.
        event.getCode().intValue();
    }


}
