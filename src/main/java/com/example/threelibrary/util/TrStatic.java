/*
 * Static helpers shared by the whole app: global configuration strings and cache directories,
 * request building and sending, image loading, dialogs, media pickers, toasts, statistics and
 * download bookkeeping. initConfig must run first, because almost every helper reads appInstance,
 * apiUrl, baseUrl or the cache directories it fills in. Requests follow one path: buildRequest
 * adds common query parameters and headers, then sendGetRequest or sendPostRequest runs them.
 * Those methods store raw responses under the MD5 of the full request string, decrypt them with
 * decryptResponse and report to a RequestCallback (code 1 for a stored replay, 2 for a fresh
 * network result). UI helpers take the foreground activity from ActivityStack, so they need one to
 * exist, and post toasts through the xUtils task queue.
 */
package com.example.threelibrary.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdRouter;
import org.greenrobot.eventbus.EventBus;
import app.cache.CacheEntry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bumptech.glide.Glide;
import com.example.UniWebView2Activity;
import com.example.threelibrary.ActivityStack;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.XPopup.CustomImageViewerPopup;
import com.example.threelibrary.XPopup.ShareMenuPopup;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.database.down.DownFile;
import com.example.threelibrary.database.history.History;
import com.example.threelibrary.login.ChooseLoginActivity;
import com.example.threelibrary.login.InfoActivity;
import com.example.threelibrary.model.AppConfig;
import com.example.threelibrary.model.BuildConfigBean;
import com.example.threelibrary.model.CollectBean;
import com.example.threelibrary.model.CommonBean;
import com.example.threelibrary.model.Dialog;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.model.Photo;
import com.example.threelibrary.model.QiniuBean;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.model.TongjiBean;
import com.example.threelibrary.model.UmengMsg;
import com.example.threelibrary.model.UpdateBean;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.model.XimaMp3;
import com.google.gson.Gson;
import com.belsatra.baselibrary.model.RemenBean;
import com.belsatra.baselibrary.model.ShareInfo;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;
import com.vn.info.Vp9uDopenSsl;
import com.xiqu.delete2019818.DopenSsl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.Logger;
import com.allenliu.versionchecklib.core.http.HttpHeaders;
import com.github.houbb.pinyin.util.PinyinHelper;
import com.github.houbb.pinyin.constant.enums.PinyinStyleEnum;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import app.square.detail.WebPageController;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import app.permission.PermissionDialogConfig;
import app.permission.PermissionDialogHandler;

public class TrStatic {

    /**
     * Application context stored by initConfig. Toasts, resources, package queries, Glide loads
     * and device-id lookups all read it, so every helper that touches it fails until initConfig
     * has run.
     */
    public static MainApplication appInstance;
    public static String baseUrl;
    public static String appKey;
    public static String appSecret;
    public static String apiUrl;
    public static String appId;
    public static String fileServerUrl;
    public static String appCode;
    public static String platform="";
    public static String reviewChannel="";
    /**
     * Initial coordinates; no method in this class changes them.
     */
    public static Double latitude=39.90469;
    public static Double longitude=116.40717;
    public static String packageId="";
    public static String cacheDir="";
    public static String cacheRoot="";
    public static String videoCacheDir=""; //Video目录
    /**
     * These initializers run when the class loads, using cacheDir's initial value, so they are not
     * absolute paths yet. initConfig recomputes every one of them from the real cache root.
     */
    public static String  epubDir = TrStatic.cacheDir+"/epub";
    public static String  downloadEpubDir = TrStatic.cacheDir+"/downepub";
    public static String downloadVideoDir=TrStatic.cacheDir+"/downvideo/"; //小视频缓存
    public static String downloadAdDir=TrStatic.cacheDir+"/downvideoAd/"; //小视频缓存广告
    public static String rootDir=TrStatic.cacheDir+"";
    public static String splashCacheDir=TrStatic.cacheDir+"/qidongshanchu/";
    public static String downloadMp3Dir=TrStatic.cacheDir+"/downmp3/";
    public static String bookDir=TrStatic.cacheDir+"/book/";
    public static String gameDir=TrStatic.cacheDir+"/game/";

    /**
     * Relative upload path. initConfig prefixes it with appCode based on its current value, so a
     * second initConfig call would add the prefix twice (for example "12/12/square/img/").
     */
    public static String squareImgDir="square/img/";
    public static String otherImgDir="other/img/";
    public static String squareVideoDir="square/video/";
    public static String packagePrefix="";
    public static String apiRoot="";
    public static String categoryPackage="";
    public static String musicService="";
    public static String locationService="";
    public static String emptyValue="";

    public static String defaultAvatarUrl = "http://avatar.cdn.example/@/upload/topic/images/20180520/1526800565016308745.png";

    public static String userCode = "";

    public static String database = "";

    /**
     * 远程图片地址
     */
    public static String imageBaseUrl = "http://img.readerapp.example/";

    /**
     * Parses appCode, which initConfig sets. It throws NumberFormatException if that has not
     * happened or if the code is not numeric.
     */
    public static int getAppIdAsInt() {
        return Integer.parseInt(appCode);
    }

    public static final void logDebug(String msg) {
        Log.d("mama", msg);
    }

    public static final void logVerbose(String msg) {
        Log.v("mama", msg);
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before the int cast
     * truncates. At density 2.75, 10dp gives 27.5 + 0.5 = 28.0, which becomes 28.
     */
    public static int dpToPx(float dp) {
        float density = TrStatic.appInstance.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * 获取SHA1签名
     * @param context
     * @return
     */
    public static String getSha1(Context context){
        // Reads the first signing certificate of this package and digests it with SHA-1. The bytes
        // are printed as colon-separated uppercase hex pairs. If the package lookup or the
        // algorithm fails, the method returns null.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            byte[] publicKey = MessageDigest.getInstance("SHA1").digest(cert);
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF turns a negative byte into 0..255. Byte -1 becomes "FF"
                // instead of the sign-extended "FFFFFFFF".
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                // Pads single-digit values so every byte takes two characters. For example, 0x0A
                // gives "A" and is written as "0A".
                if (appendString.length() == 1)
                    sb.append("0");
                sb.append(appendString);
                sb.append(":");
            }
            String result = sb.toString();
            // Each byte appends a trailing colon, so the last character is dropped. Two bytes
            // 0x0A, 0xFF build "0A:FF:" and return "0A:FF".
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Resolves the URL and tags the view with it. The image is then loaded twice: first into a
     * detached SimpleTarget, and only when that finishes and the view's tag still equals this URL,
     * a second time into the view with a placeholder. The tag comparison stops a reused view, such
     * as a recycled list row now bound to another URL, from showing a stale image. Returns the
     * same view.
     */
    public static View loadImageIntoView(ImageView imageview, String url, Context context) {
        String urlTmp=toFullUrl( url);
        imageview.setTag(R.id.imageloader_uri, urlTmp);
        DiskCacheStrategy cacheStrategy = null;
        // Short or empty URLs skip the path test, which keeps substring(1, 8) from going out of
        // range.
        if (StringUtils.isEmpty(urlTmp) || urlTmp.length() < 9) {
            cacheStrategy = DiskCacheStrategy.RESOURCE;
        } else {
            // Characters 1..7 of a local path such as "/storage/emulated/0/a.jpg" spell "storage".
            // Such files get DiskCacheStrategy.NONE so Glide does not copy local files into its
            // disk cache; every other source caches the decoded resource.
            String pathType = urlTmp.substring(1, 8);
            if (pathType.equals("storage")) {
                cacheStrategy = DiskCacheStrategy.NONE;
            } else {
                cacheStrategy = DiskCacheStrategy.RESOURCE;
            }
        }
        final DiskCacheStrategy cs = cacheStrategy;
        try {
            imageview.setScaleType(ImageView.ScaleType.FIT_XY);
        } catch (Exception e) {
        }

        BaseRequestOptions<RequestOptions> options = null;
        options = new RequestOptions();
        options.diskCacheStrategy(cacheStrategy);
        Glide.with(context).load(urlTmp).apply(options).listener(new RequestListener<Drawable>() {

            @Override
            public boolean onLoadFailed(@Nullable GlideException arg0, Object arg1, Target<Drawable> arg2, boolean arg3) {
                // On failure the view gets the background colour drawable instead. Returning false
                // lets Glide still run its normal failure handling for the target.
                Glide.with(context).load(R.drawable.backgroud_color).into(imageview);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable arg0, Object arg1, Target<Drawable> arg2, DataSource arg3, boolean arg4) {
                return false;
            }
        }).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                // 判断返回的View和原始的View是否一致
                if (imageview.getTag(R.id.imageloader_uri).equals(urlTmp)) {
                    BaseRequestOptions<RequestOptions> options = null;
                    options = new RequestOptions();
                    options.diskCacheStrategy(cs);
                    options.placeholder(R.drawable.backgroud_color);
                    // The second request uses the cache strategy chosen above and adds the
                    // placeholder, and this time loads straight into the view.
                    Glide.with(context).load(urlTmp).apply(options).into(imageview);
                }
            }
        });
        return imageview;
    }

    public static String toImageUrl(String url) {
        return toFullUrl(url);
    }

    /**
     * Uses the application context, so the Glide request is not bound to any activity's lifecycle.
     */
    public static void loadImage(ImageView view, String url) {
        loadImageIntoView(view, url, appInstance);
    }

    public static void loadImageWithPlaceholder(ImageView view, String url) {
        loadImageWithDefault(view, url, R.drawable.backgroud_color);
    }

    public static void loadImageRes(ImageView view, int resource) {
        Glide.with(appInstance).load(resource).into(view);
    }

    public static View loadGif(ImageView view, int resource) {
        Glide.with(appInstance).load(resource).into(view);
        return view;
    }

    public static void loadImageWithDefault(ImageView view, String url, int resource) {
        // Same cache-strategy choice as loadImageIntoView, but a single request straight into the
        // view with the given placeholder and no tag check when it completes. Any exception is
        // sent through reportError with the URL as the message.
        try {
            url = TrStatic.toFullUrl(url);
            view.setTag(R.id.imageloader_uri, url);
            DiskCacheStrategy cacheStrategy = null;
            if (StringUtils.isEmpty(url) || url.length() < 9) {
                cacheStrategy = DiskCacheStrategy.RESOURCE;
            } else {

                String pathType = url.substring(1, 8);
                if (pathType.equals("storage")) {
                    cacheStrategy = DiskCacheStrategy.NONE;
                } else {
                    cacheStrategy = DiskCacheStrategy.RESOURCE;
                }
            }

            BaseRequestOptions<RequestOptions> options = null;
            options = new RequestOptions();

            options.diskCacheStrategy(cacheStrategy);
            options.placeholder(resource);
            Glide.with(appInstance).load(url).apply(options).into(view);
        } catch (Exception e) {
            reportError("" + url, "Static", e);
        }
    }


    //配置文件
    public static void initConfig(MainApplication mainApplication, String apiUrlRoot, String apiUrl, String appCode, String packageId, String packagePrefix, String platform, String reviewChannel, String appId, String appKey, String appSecret) {
        // Stores app identity, credentials and endpoints, then derives every dependent URL,
        // service class name and cache directory. It must run once at application start, before
        // any request or file helper.
        TrStatic.appInstance = mainApplication;
        TrStatic.appId = appId;
        TrStatic.appKey = appKey;
        TrStatic.appSecret = appSecret;
        TrStatic.baseUrl = apiUrlRoot;
        TrStatic.apiRoot = apiUrlRoot.replace("/appapi", "");
        TrStatic.apiUrl = apiUrl;
        TrStatic.fileServerUrl = apiUrl.replace("api", "");

        TrStatic.fileServerUrl = TrStatic.fileServerUrl.replace("1024", "30031");
        TrStatic.appCode = appCode;
        TrStatic.packageId=packageId;
        TrStatic.packagePrefix = packagePrefix;
        // Fully qualified component names are built from the package prefix. For example, prefix
        // "a.b" gives "a.b.service.MusicService".
        TrStatic.categoryPackage = packagePrefix + ".category";
        TrStatic.musicService = packagePrefix + ".service.MusicService";
        TrStatic.locationService = packagePrefix + ".service.BDLocationService";

        TrStatic.platform = platform;
        TrStatic.reviewChannel=reviewChannel;

        // cacheDir and cacheRoot both resolve to the same "<cache path>/cache". The directories
        // below are rebuilt from it, replacing the values computed at class load.
        TrStatic.cacheDir = FileImageUtils.getCacheDirPath(appInstance) + "/cache";
        TrStatic.cacheRoot = FileImageUtils.getCacheDirPath(appInstance) + "/cache";
        TrStatic.videoCacheDir = TrStatic.cacheRoot+"/videop";
        TrStatic.epubDir = TrStatic.cacheDir+"/epub";
        TrStatic.bookDir = TrStatic.cacheDir+"/book/";
        TrStatic.downloadEpubDir = TrStatic.cacheDir+"/downepub";
        TrStatic.downloadVideoDir=TrStatic.cacheDir+"/downvideo/"; //小视频缓存
        TrStatic.downloadAdDir=TrStatic.cacheDir+"/downvideoAd/"; //小视频缓存广告
        TrStatic.rootDir=TrStatic.cacheDir+"";
        TrStatic.downloadMp3Dir=TrStatic.cacheDir+"/downmp3/";
        TrStatic.splashCacheDir=TrStatic.cacheDir+"/qidongshanchu/";
        TrStatic.gameDir=TrStatic.cacheDir+"/game/";
        // Prefixes the upload folders with the app code. appCode "12" turns "square/img/" into
        // "12/square/img/".
        TrStatic.squareImgDir=TrStatic.appCode+"/"+TrStatic.squareImgDir;
        TrStatic.squareVideoDir=TrStatic.appCode+"/"+TrStatic.squareVideoDir;


    }

    //初始化
    public static void initAppState(MainApplication mainApplication, Context ap) {

        MainApplication.testText="我改变了测试哦，我是测试的爸爸";

        // appChannel is the MD5 of the current time plus the installation id, so it differs on
        // each start. onlineStartTime and startTime are the session baselines that sendAppStats
        // subtracts from later.
        MainApplication.appChannel = Md5Util.md5(System.currentTimeMillis() + InstallationId.getInstallationId(ap));
        MainApplication.onlineStartTime = getOnlineLong();
        MainApplication.startTime = getTimeSeconds();

        // Sorts the launch into one of three types. sourceType 1 means no cached AppConfig (first
        // run). 2 means the last recorded version code differs from the installed one (an
        // upgrade), and the new code is appended and saved. 3 means the same version as last time.
        AppConfig appConfig = (AppConfig) CacheUtil.getObject(ap, "appConfig", AppConfig.class);
        mainApplication.appConfig = appConfig;
        //新用户 无缓存数据
        if (appConfig == null) {
            Logger.log("");
            MainApplication.sourceType = 1;
            mainApplication.appConfig = new AppConfig();
            mainApplication.appConfig.getVersionCodeList().add(Integer.valueOf(Integer.parseInt(TrStatic.getVersionCode(ap))));
            CacheUtil.putObject(ap, "appConfig", mainApplication.appConfig);
            //升级用户
        } else if (((Integer) appConfig.getVersionCodeList().get(mainApplication.appConfig.getVersionCodeList().size() - 1)).intValue() != Integer.parseInt(TrStatic.getVersionCode(ap))) {
            Logger.log("");
            MainApplication.sourceType = 2;
            mainApplication.appConfig.getVersionCodeList().add(Integer.valueOf(Integer.parseInt(TrStatic.getVersionCode(ap))));
            CacheUtil.putObject(ap, "appConfig", mainApplication.appConfig);
        } else {
            MainApplication.sourceType = 3;
            Logger.log("");
        }

        //每天统计一次
        if (mainApplication.appConfig.getDayTime() == 0 || mainApplication.appConfig.getDayTime() < TrStatic.getDateInt()) {
            mainApplication.appConfig.setDayTime(TrStatic.getDateInt());
            CacheUtil.putObject(ap, "appConfig", mainApplication.appConfig);
            MainApplication.serverReady = true;
        }

    }


    // 取不到流量统计的 uid 时返回 0
    public static Long getOnlineLong() {
        Long online = 0L;
        int uid = TrafficUtil.getUid(appInstance);
        // TrafficUtil gives -1 when no uid is available. Otherwise the total byte count for this
        // app's uid is returned, which callers turn into per-session traffic by subtracting.
        return uid != -1 ? Long.valueOf(TrafficUtil.getTotalBytes(uid)) : online;
    }

    public static void fetchShareInfo(boolean showMenu, ShareInfo shareInfo, final DActivity context) {
        // Requests the share data for one item, identified by its id, fun and detailType. On
        // success the parsed ShareInfo is kept on the activity so later shares can reuse it, and
        // the menu opens only when showMenu is set. Network errors toast only when the user asked
        // for the menu.
        JSONObject params = new JSONObject();
        RequestParams requestParams = buildRequest(TrStatic.apiUrl + "/shareInfo");
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(params.toString());
        requestParams.addQueryStringParameter("", shareInfo.getmId());
        requestParams.addQueryStringParameter("", "" + shareInfo.getFun());
        requestParams.addQueryStringParameter("detailType", "" + shareInfo.getDetailType());
        x.http().get(requestParams, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                ResultBean resultBean = ResultParser.parseResult(result, ShareInfo.class);
                context.shareInfo = (ShareInfo) resultBean.getData();
                if (showMenu) {
                    showShareMenu(context.shareInfo);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (showMenu) {
                    toast("网络错误，暂时不能分享");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    public static void showShareMenu(ShareInfo shareInof) {
        if (shareInof == null) {
            showToastSafe("shareInof 为空");
        }

        // Only one share menu is tracked. Any previous one is dismissed before a new one is built
        // on the current activity.
        if (currentPopup != null) {
            currentPopup.dismiss();
        }
        currentPopup = new com.lxj.xpopup.XPopup.Builder(ActivityStack.getInstance().currentActivity())
                .hasShadowBg(Boolean.FALSE)
                .dismissOnTouchOutside(true)
                .isDestroyOnDismiss(true)
                .asCustom(new ShareMenuPopup(ActivityStack.getInstance().currentActivity(), shareInof))
                .show();
    }

    /**
     * Shared reference to the last share menu popup; showShareMenu is the only reader and writer.
     */
    private static BasePopupView currentPopup;

    /**
     * 获取userUuid，未登录时返回 "-1"
     *
     * @return
     */

    public static String getUserUuid() {
        // Returns the uuid from the cached "userinfo" object, or the sentinel "-1" when no user or
        // uuid is cached. isSelf, isCurrentUser and getFailedCircleKey compare against this value.
        UserInfo userInfo = (UserInfo) CacheUtil.getObject(appInstance, "userinfo", UserInfo.class);
        if (userInfo != null && userInfo.getUuid() != null)
            return userInfo.getUuid();
        else
            return "-1";
    }

    public static Map<String, String> getCommonParamsMap() {
        // Builds the same device and channel values that buildHeaderMap sends, plus version, uuid
        // and app code. loadWebUrl sends this map as WebView request headers.
        Map<String, String> params = new HashMap<String, String>();
        params.put("", "keyil ");
        params.put("version", getVersionCode(appInstance));
        params.put("uuid", getUserUuid());
        params.put("app", appCode);
        params.put("deviceBrand", DeviceInfo.getDeviceBrand());
        params.put("systemModel", DeviceInfo.getSystemModel());
        params.put("systemVersion", DeviceInfo.getSystemVersion());
        params.put("istallId", InstallationId.getInstallationId(appInstance));
        params.put("channel", getChannel());
        params.put("sTime", "" + getTimeSeconds());
        params.put("", "2");
        return params;
    }

    public static final String randomUuidNoDash(){
        // A random UUID has 36 characters including four dashes; removing them leaves 32 hex
        // characters.
        String uuid = UUID.randomUUID().toString();
        return uuid.replaceAll("-","");
    }


    public static void uploadErrorReport(String video_url, String macText, String errorText) {
        // Sends the three texts as query parameters through sendPostRequest with no callback, so
        // the outcome is not observed.
        RequestParams params = buildRequest(TrStatic.apiUrl + "/uploadErrorCode");
        params.addQueryStringParameter("title", video_url);
        params.addQueryStringParameter("errCode", macText);
        params.addQueryStringParameter("eStr", errorText);
        sendPostRequest(params, null);
    }

    public static RequestParams addHotParams(String url, RequestParams requestParams) {
        // Runs for every request built by buildRequest. It adds the day count and, during days 0
        // to 2, asks the two video-list endpoints to include playable video URLs.
        int dayNumber = getDaysSinceFirstLogin();
        requestParams.addQueryStringParameter("", String.valueOf(dayNumber));
        if (( url.indexOf("/getHaokanList") > -1 || url.indexOf("/newGcwVideoList") > -1) && dayNumber < 3) {
            requestParams.addQueryStringParameter("requireVideoUrl", String.valueOf(Boolean.TRUE));
        }
        return requestParams;
    }


    public static int getMinutesSinceLogin() {
        int onlineMinute;
        try {
            // Minutes since the stored first-login time, in epoch seconds: 3,600 seconds after
            // first login gives 60. A missing or unparsable store value lands in the catch and
            // gives 0.
            long currentStamp = System.currentTimeMillis() / 1000;
            Integer firstOnTimeYearInt=Integer.parseInt(MainApplication.storeManager.getData("firstLoginTime"));
            Integer currentYearInt=Integer.parseInt((System.currentTimeMillis() / 1000)+"");
            firstOnTimeYearInt.intValue();
            onlineMinute = (Integer.parseInt((System.currentTimeMillis() / 1000)+"")-firstOnTimeYearInt) / 60;
            int onlineHour = (Integer.parseInt((System.currentTimeMillis() / 1000)+"")-firstOnTimeYearInt) / 60 / 60;
            int onlineDay = (Integer.parseInt((System.currentTimeMillis() / 1000)+"")-firstOnTimeYearInt) / 60 / 60 / 24;
            int onlineYear = (Integer.parseInt((System.currentTimeMillis() / 1000)+"")-firstOnTimeYearInt) / 60 / 60 / 24;
        } catch (Exception ex) {
            onlineMinute = 0;
        }
        return onlineMinute;
    }

    public static int getDaysSinceFirstLogin() {
        int onlineDay = 0;
        try {
            long currentStamp = System.currentTimeMillis() / 1000;
            // Moving first login back by 86,400 seconds makes the count start at 1. One hour after
            // first login gives (3,600 + 86,400) / 86,400 = 1, and two full days later gives 3. So
            // addHotParams' "< 3" covers about the first two days. Any failure leaves 0.
            Integer firstOnTimeYearInt=Integer.parseInt(MainApplication.storeManager.getData("firstLoginTime"))-86400;
            Integer currentYearInt=Integer.parseInt((System.currentTimeMillis() / 1000)+"");
            firstOnTimeYearInt.intValue();
            int onlineMinute = (Integer.parseInt((System.currentTimeMillis() / 1000)+"")-firstOnTimeYearInt) / 60;
            int onlineHour = (Integer.parseInt((System.currentTimeMillis() / 1000)+"")-firstOnTimeYearInt) / 60 / 60;
            int onlineYear = (Integer.parseInt((System.currentTimeMillis() / 1000)+"")-firstOnTimeYearInt) / 60 / 60 / 24;
            onlineDay = (Integer.parseInt((System.currentTimeMillis() / 1000)+"")-firstOnTimeYearInt) / 60 / 60 / 24;
        } catch (Exception ex) {

        }
        return onlineDay;
    }

    public static void openFrameActivity(SuperBean superBean) {
        // Starts the frame activity from the application context. That needs the new-task flag
        // 268435456 (Intent.FLAG_ACTIVITY_NEW_TASK), set before start. The bundle carries a fixed
        // Frame_Key and the bean's id.
        Intent intent = new Intent();
        intent = IntentNavigator.createIntent(intent, IntentNavigator.forFrameAction);
        intent.setFlags(268435456);
        Bundle bundle1 = new Bundle();
        bundle1.putInt("Frame_Key", 200502);
        bundle1.putString("", superBean.getmId());
        intent.putExtras(bundle1);
        intent.setFlags(268435456);
        MainApplication.instance.startActivity(intent);
    }

    public static RequestParams buildRequest(String url) {
        // An empty URL shows a toast and falls back to baseUrl. A path starting with "/" is
        // appended to baseUrl, so "/list" becomes baseUrl + "/list".
        if (StringUtils.isEmpty(url)) {
            TrStatic.toast("");
            url = TrStatic.baseUrl + "";
        }
        if (url.startsWith("/")) url = TrStatic.baseUrl + url;

        RequestParams params = null;
        if (url.indexOf("") > -1||url.indexOf("")>-1||url.indexOf("file://")>-1) {
            params = new RequestParams(url);

        } else {
            params = new RequestParams(TrStatic.baseUrl + url);
            // Full URLs that already contain "/appapi/" are used unchanged instead of being
            // prefixed again with baseUrl.
            if (url.indexOf("/appapi/")>-1) {
                params = new RequestParams(url);
            }
        }
        if (url.indexOf("")>-1) {
            url=url.replace("1024","3000");
            params = new RequestParams(url);
        }
        String versionCode = TrStatic.getVersionCode(TrStatic.appInstance);
        // Common query parameters for every request: version code, user uuid ("-1" when logged
        // out), app code, app label, review flag from MainApplication.config, and channel.
        // MainApplication.config must already be loaded.
        params.addQueryStringParameter("version", versionCode);
        params.addQueryStringParameter("uuid", getUserUuid());
        params.addQueryStringParameter("app", TrStatic.appCode);
        params.addQueryStringParameter("", "30");

        params.addQueryStringParameter("", "" + getAppLabel());//应用的名称
        params.addQueryStringParameter("", "" + MainApplication.config.getReviewed());
        params.addQueryStringParameter("channel", getChannel());

        params = addHotParams(url, params);
        try {
            // Adds the foreground activity's class name. Any exception here, such as no current
            // activity, only shows a debug toast, and the request is still built.
            params.addQueryStringParameter("", org.apache.commons.lang3.StringUtils.defaultString(ActivityStack.getInstance().currentActivity().getClass().getName(), ""));
        } catch (Exception e) {
            debugToast("没有获得className 129kafd");
        }
        params.addQueryStringParameter("", "" + MainApplication.config.getReviewed());

        // getFirstMid returns "-1" when no village list is cached; only a real id is sent.
        if (!getFirstMid().equals("-1")) {
            params.addQueryStringParameter("", "" + getFirstMid());
        }
        //head
        params.addHeader("deviceBrand", DeviceInfo.getDeviceBrand());
        // Device headers match buildHeaderMap, so requests sent by other means carry the same
        // identity.
        params.addHeader("systemModel", DeviceInfo.getSystemModel());
        params.addHeader("systemVersion", DeviceInfo.getSystemVersion());
        params.addHeader("istallId", InstallationId.getInstallationId(appInstance));
        params.addHeader("channel", getChannel());
        params.addHeader("sTime", "" + getTimeSeconds());
        params.addQueryStringParameter("", "2");

        // 若配置本地代理
        if (MainApplication.isDebug) {
            if (params.toString().indexOf("") > -1) {
                return params;
            }

            if (MainApplication.isDebug) {
                Log.d("url-->代理ip", MainApplication.buildConfig.getIp().replace("192.", ""));
            }

            // Debug builds send traffic through an HTTP proxy on port 8001 at the IP from the
            // bundled build config.
            InetSocketAddress address = new InetSocketAddress(MainApplication.buildConfig.getIp(), 8001);
            Proxy proxy = new Proxy(Proxy.Type.HTTP, address);
            params.setProxy(proxy);
        }
        return params;
    }

    /**
     * 初始化 SmartRefreshLayout
     *
     * @param refreshLayout
     */
    public static void configureRefresh(SmartRefreshLayout refreshLayout) {
        // Turns off both pull-to-refresh and load-more but keeps over-scroll dragging, so the
        // layout only bounces.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableOverScrollDrag(true);
    }

    public static void checkUpdateInActivity(Boolean alertFlag, Context context) {

        // Update check through the app's own request path. "auto" is 1 for an automatic check and
        // 0 for a manual one. The "latest version" toast shows only for a manual check in debug
        // builds.
        RequestParams params = buildRequest(TrStatic.apiUrl + "/appUpdate");

        String channel = getChannel();
        params.addQueryStringParameter("channel", channel);
        if (alertFlag) {
            params.addQueryStringParameter("auto", "1");
        } else {
            params.addQueryStringParameter("auto", "0");
        }
        HttpHeaders headerMap = TrStatic.buildHeaderMap();
        headerMap.put("Accept-Encoding", "identity");
        TrStatic.sendGetRequest(params, new RequestCallback() {

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onResult(String result, int code) {
                // Only code 2, a fresh network result, is handled. A cached replay (code 1) is
                // ignored, so the update dialog cannot appear twice for one check.
                if (code == 2) {

                    UpdateBean upDateBean = null;
                    try {
                        ResultBean resultBean = ResultParser.parseResult(result, UpdateBean.class);
                        upDateBean = (UpdateBean) resultBean.getData();
                    } catch (Exception e) {
                        toast("");
                        return;
                    }
                    // The server decides whether anything is shown. When showDialog is false the
                    // check ends silently, even if a newer version exists.
                    if (!upDateBean.isShowDialog()) {
                        return;
                    }
                    if (!upDateBean.isCanUpdate()) {
                        if (!alertFlag && MainApplication.isDebug) {
                            showToastSafe("已经是最新版本，有好的意见可以联系我们哦");
                        }
                        return;
                    } else {
                        // ApkUpdater takes the download URL; title and message come from the
                        // server response.
                        ApkUpdater updater = new ApkUpdater(context, upDateBean.getAppUrl());
                        updater.setTitle(upDateBean.getTitle())
                                .setMessage(upDateBean.getContent()).showUpdateDialog();


                    }
                }
            }

            @Override
            public void onFinished() {

            }
        });

    }

    public static String getAppLabel() {
        // Falls back to "" if the label cannot be read, so the query parameter is never the text
        // "null".
        String label = "";
        try {
            label = "" + appInstance.getPackageManager().getApplicationInfo(appInstance.getPackageName(), PackageManager.GET_META_DATA).
                    loadLabel(appInstance.getPackageManager());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return label;
    }

    public static void loadWebUrl( WebView widget, String url) {
        // Runs the URL through buildRequest so pages get the same common query parameters as API
        // calls. params.toString() gives the final URL that is loaded. Headers are attached only
        // for non-file URLs when the "friendsMessage" store entry is non-empty. Debug builds also
        // report each loaded URL through sendAppLogUrl.
        if (url == null) return;
        Map<String, String> headerMap = null;
        RequestParams params = TrStatic.buildRequest( url);
        String finalUrl = params.toString();
        //如果是本地加载
        if (finalUrl.indexOf("file://") > -1) {
        } else {
            if (StringUtils.isEmpty(MainApplication.storeManager.getData("friendsMessage"))) {

            } else {
                headerMap = TrStatic.getCommonParamsMap();
            }

        }
        if (MainApplication.isDebug) {
            sendAppLogUrl(finalUrl);
        }

        if (headerMap == null) {
            widget.loadUrl(finalUrl);
        } else {
            widget.loadUrl(finalUrl, headerMap);
        }
    }

    public static HttpHeaders buildHeaderMap() {
        // Header map used by checkUpdate. sTime is the current epoch seconds, and "identity" asks
        // the server not to compress the body.
        HttpHeaders map = new HttpHeaders();
        map.put("deviceBrand", DeviceInfo.getDeviceBrand());
        map.put("systemModel", DeviceInfo.getSystemModel());
        map.put("systemVersion", DeviceInfo.getSystemVersion());
        map.put("istallId", InstallationId.getInstallationId(appInstance));
        map.put("channel", getChannel());
        map.put("sTime", "" + TrStatic.getTimeSeconds());
        map.put("Accept-Encoding", "identity");
        return map;
    }

    public static String getChannel() {
        return TrStatic.getChannelName(appInstance);
    }

    // 渠道名取自 manifest 的 UMENG_CHANNEL
    public static String getChannelName(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Missing meta-data or a missing package both yield "", so channel values are never
            // null.
            return metaData == null ? "" : metaData.getString("UMENG_CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 打开应用市场
     */
    public static void openAppStore(String packageName) {

        try {
            if ("com.alribex.mamaxiqu".equals(packageName) && DeviceInfo.getDeviceBrand().indexOf("vivo") > -1) {
                packageName = packageName + "";
            }
            if ("com.alribex.mamaguangchangwu".equals(packageName) && DeviceInfo.getDeviceBrand().indexOf("vivo") > -1) {
                packageName = packageName + "";
            }

            if ("com.belsatra.futuremail".equals(packageName) && DeviceInfo.getDeviceBrand().indexOf("vivo") > -1) {
                packageName = packageName + "";
            }

            if ("com.alribex.mamaxiqu.jgqq".equals(packageName) && DeviceInfo.getDeviceBrand().indexOf("vivo") <= -1) {
                packageName = "com.alribex.mamaxiqu";
            }

            if ("com.alribex.mamaguangchangwu.jgqq".equals(packageName) && DeviceInfo.getDeviceBrand().indexOf("vivo") <= -1) {
                packageName = "com.alribex.mamaguangchangwu";
            }

            String str = "market://details?id=" + (("".equals(packageName) && DeviceInfo.getDeviceBrand().indexOf("vivo") <= -1) ? "" : packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(str));
            intent.setFlags(268435456);
            MainApplication.instance.startActivity(intent);
        } catch (Exception v) {
            Logger.log(v);
            toast("");
        }
    }


    public static void applyLinkSpan(SpannableStringBuilder spannableStringBuilder, final URLSpan urlSpan, int linkColor, final ResultCallback callback) {
        // Reuses the range and flags of the existing URLSpan for a ClickableSpan and a
        // ForegroundColorSpan. linkColor is a colour resource id, resolved here. A click passes
        // the URL to the callback in an ActionEvent; with no callback, the URL is shown as a toast
        // and printed.
        int start = spannableStringBuilder.getSpanStart(urlSpan);
        int end = spannableStringBuilder.getSpanEnd(urlSpan);
        int flags = spannableStringBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View arg0) {
                String url = urlSpan.getURL();
                if (callback != null) {
                    ActionEvent actionEvent = new ActionEvent();
                    actionEvent.setUrl(url);
                    callback.onResult(actionEvent);
                } else {
                    showToastSafe(url);
                    System.out.println(url);
                }
            }
        };
        spannableStringBuilder.setSpan(clickableSpan, start, end, flags);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(MainApplication.instance.getResources().getColor(linkColor)), start,
                end, flags);
    }


    /**
     * Receives UI outcomes. Link clicks carry a URL, showConfirmWithResult sends code 1 for
     * confirm and 0 for cancel, and showTipDialog passes null.
     */
    public interface ResultCallback {
        public void onResult(ActionEvent actionEvent);
    }


    public interface ClickCallback {
        public void onClick(View view);
    }

    public static String decryptResponse(RequestParams requestParams, String encryptedResponse) {
        // URLs containing the tunnel host marker are returned unchanged. Otherwise the body is
        // AES-decrypted with the key and IV from DopenSsl, or from the alternate provider when
        // buildConfig.vn_des is set. Any decrypt failure returns the input as is, so plain-text
        // responses still pass through.
        String url = requestParams.toString();
        String decryptedResponse = null;
        if (url.indexOf("") > 0 || url.indexOf("czapi.ngrok.") > 0) {
            return encryptedResponse;
        } else {
            try {
                String keyString = DopenSsl.getAesKey(appInstance);
                String ivString = DopenSsl.getAesIv(appInstance);
                if (MainApplication.buildConfig.vn_des) {
                    keyString = Vp9uDopenSsl.getAesKey(appInstance);
                    ivString = Vp9uDopenSsl.getAesIv(appInstance);
                }
                decryptedResponse = AesUtil.decryptAes(keyString, ivString, encryptedResponse);
            } catch (Exception ex) {
                ex.printStackTrace();
                decryptedResponse = encryptedResponse;
            }
        }
        return decryptedResponse;
    }

    public static String decryptIfNeeded(String token) {
        // Same bypass rule as decryptResponse but tested on baseUrl instead of the request URL. It
        // always uses the DopenSsl key pair, whatever vn_des says. On failure the token comes back
        // unchanged.
        String baseUrl = TrStatic.baseUrl;
        if (baseUrl.indexOf("") > 0 || baseUrl.indexOf("czapi.ngrok.") > 0) {
            return token;
        }
        try {
            return AesUtil.decryptAes(DopenSsl.getAesKey(appInstance), DopenSsl.getAesIv(appInstance), token);
        } catch (Exception ex) {
            ex.printStackTrace();
            return token;
        }
    }

    public static SmsCodeVerifier getAppSettings() {
        return SmsCodeVerifier.getInstance();
    }

    public static String getFileExtension(String path) {
        // Takes the last path segment and returns the text between its first and second dot. The
        // first branch also cuts at "?" before splitting. "a/pic.jpg" gives "jpg" and "a/x.tar.gz"
        // gives "tar". A segment without a dot throws inside the try and gives "".
        try {

            String reg = "";
            Pattern r = Pattern.compile(reg);
            Matcher m = r.matcher(path);

            String upPath = path.toString();
            String getPath[] = upPath.split("/");
            String fileTailExtensionTmp = getPath[getPath.length - 1];
            if (m.find()) {
                String newFileName = fileTailExtensionTmp.split("\\?")[0];
                String fileTailExtension = newFileName.split("\\.")[1];
                return fileTailExtension;
            } else {
                String fileTailExtension = fileTailExtensionTmp.split("\\.")[1];
                return fileTailExtension;
            }


        } catch (Exception ex) {
            return "";
        }
    }

    public static boolean equalsInt(String stringCash, int i) {
        // Compares text forms, so "13" matches 13 but "013" and null do not.
        if (("" + i).equals(stringCash)) {
            return true;
        }
        return false;
    }

    public static void pickVideo(Activity activity, int maxCount, List<String> urls, DialogParams<String, String> dialogParams) {
        // Multi-select video picker. The selectable count is maxCount minus the URLs already
        // chosen, so 9 with 3 URLs leaves 6. Recording is capped at 15 seconds and 1260 is passed
        // as the maximum video length in seconds. The picker returns to the activity's
        // onActivityResult with request code 4.
        com.luck.picture.lib.basic.PictureSelectionModel model = com.luck.picture.lib.basic.PictureSelector.create(activity)
                .openGallery(com.luck.picture.lib.config.SelectMimeType.ofVideo())
                .setMinSelectNum(1)
                .setPermissionsInterceptListener(new PermissionDialogConfig(dialogParams))
                .setPermissionDeniedListener(new PermissionDialogHandler(dialogParams))
                .setRecordVideoMaxSecond(15)
                .setSelectionMode(2)
                .setMaxSelectNum(maxCount - (urls == null ? 0 : urls.size()))
                .isPreviewImage(true)
                .setImageEngine(GlideImageLoader.getInstance())
                .setFilterVideoMaxSecond(1260);


        model.forResult(4);
    }


    public static void toast(String text) {
        // Uses the application context, so it can be called without an activity.
        Context context = TrStatic.appInstance;
        showToast(context, text);
    }

    public static void showToast(Context context, String content) {
        // Posting to the xUtils task controller lets callers on any thread show a toast. If the
        // controller is missing or posting fails, nothing is shown and nothing is thrown.
        try {
            if (x.task() != null) {
                x.task().post(new Runnable() {
                    public void run() {
                        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception ex) {
        }
    }

    public static void showToastSafe(String content) {
        // Same posting pattern as showToast, but uses the Toasty info style with an icon and long
        // duration.
        try {
            if (x.task() != null) {
                x.task().post(new Runnable() {
                    public void run() {
                        es.dmoral.toasty.Toasty.info(TrStatic.appInstance, content, Toast.LENGTH_LONG, true).show();
                    }
                });
            }
        } catch (Exception ex) {
        }
    }


    public static void debugToast(String text) {
        // Shows only when MainApplication.isDebug is set.
        if (MainApplication.isDebug) {
            Context context = TrStatic.appInstance;
            showToast(context, text);
        }
    }

    public static void debugToastWithContext(Context context, String text) {
        if (MainApplication.isDebug) {
            showToast(context, text);
        }
    }


    public static boolean startUniWebActivity(Intent uniIntent, Bundle bundle) {
        // Copies the bundle into the intent and starts UniWebView2Activity from the current
        // activity. Returns true.
        uniIntent.putExtras(bundle);
        if (countUniWebViewActivities() == 0)
            uniIntent.setClass(ActivityStack.getInstance().currentActivity(), UniWebView2Activity.class);
        else {

            uniIntent.setClass(ActivityStack.getInstance().currentActivity(), UniWebView2Activity.class);
        }


        ActivityStack.getInstance().currentActivity().startActivity(uniIntent);
        return true;
    }

    public static int countUniWebViewActivities() {
        // Counts open UniWebView activities on the app's activity stack. It relies on the default
        // Object.toString() form "package.Class@hash" and takes the text between the last "." and
        // "@". "com.example.UniWebView2Activity@1a2b" gives "UniWebView2Activity". A toString
        // without "@" would throw here.
        Stack<Activity> activityStack = ActivityStack.getInstance().getActivityStack();
        int count = 0;
        if (activityStack != null) {
            for (int i = 0; i < activityStack.size(); i++) {
                String fullClassName = activityStack.get(i).toString();
                String activityClassName = fullClassName.substring(fullClassName.lastIndexOf(".") + 1, fullClassName.indexOf("@"));

                if (activityClassName.indexOf("UniWebView") > -1) {
                    count++;
                }
            }
        }
        return count;
    }


    public static boolean openWebPage(Bundle bundle) {

        Intent intent = new Intent();

        return startUniWebActivity(intent, bundle);
    }


    public static WebPageController showLayoutPopup(Activity activityContext, String url, LinearLayout webviewWrap) {
        // Builds a full-height WebPageController, marked not ready, inside the given container.
        // The URL is set only when one is supplied. The caller owns and controls the returned
        // controller.
        WebPageController coreWebView = new WebPageController(activityContext, null);
        coreWebView.fullHeight=Boolean.TRUE;
        coreWebView.ready = false;
        if (url != null) {
            coreWebView.setWebUrl(url);
        }

        coreWebView.setWebviewWrap(webviewWrap);
        coreWebView.addWebView();
        return coreWebView;

    }

    public static Toolbar setupToolbar(@NonNull final AppCompatActivity activity, @IdRes int toolbarId,
                                       boolean isHome,
                                       @Nullable CharSequence title) {
        // The activity layout must contain the given toolbar id; otherwise IllegalStateException
        // is thrown before anything changes. The up arrow and back handling are set only when
        // isHome is true. A null title hides the title text instead of showing the app name.
        Toolbar toolbar = (Toolbar) activity.findViewById(toolbarId);
        if (toolbar == null) {
            throw new IllegalStateException("The subclass of ToolbarActivity must contain a toolbar.");
        }
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null && isHome == true) {

            actionBar.setDisplayHomeAsUpEnabled(true);
            if (title != null) {
                actionBar.setTitle(title);
            } else {
                actionBar.setDisplayShowTitleEnabled(false);
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.onBackPressed();
                }
            });
        }
        return toolbar;
    }

    /**
     * 保存播放位置
     *
     * @param position
     */
    public static void savePlayPosition(int position) {
        // Stored as text; getSavedPlayPosition parses it back and gives 0 if that fails.
        TrStatic.saveStringCache(CacheKeys.PLAY_POSITION, "" + position);
    }


    // 添加图片选择器
    public static void pickImagesCompressed(Activity activity, int maxCount, List<LocalMedia> selectedMedia, DialogParams<String, String> dialogParams) {
        // Multi-select image picker that starts with the given selection, or an empty list for
        // null. Picked files are copied into the app sandbox, then compressed with Luban before
        // returning with request code 3. Files below 100 KB are left as they are.
        List<LocalMedia> selectedList = selectedMedia == null ? new ArrayList<>() : selectedMedia;
        com.luck.picture.lib.basic.PictureSelector.create(activity)
                .openGallery(com.luck.picture.lib.config.SelectMimeType.ofImage())
                .setSelectionMode(2)
                .setMaxSelectNum(maxCount)
                .setSelectedData(selectedList)
                .isPreviewImage(true)
                .setPermissionsInterceptListener(new PermissionDialogConfig(dialogParams))
                .setPermissionDeniedListener(new PermissionDialogHandler(dialogParams))
                .setSandboxFileEngine(new com.luck.picture.lib.engine.UriToFileTransformEngine() {
                    @Override
                    public void onUriToFileAsyncTransform(Context context, String path, String pictureType, com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener callback) {
                        if (callback != null) callback.onCallback(path, com.luck.picture.lib.utils.SandboxTransformUtils.copyPathToSandbox(context, path, pictureType));
                    }
                })
                .setImageEngine(GlideImageLoader.getInstance())
                .setCompressEngine(new com.luck.picture.lib.engine.CompressFileEngine() {
                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> sources, final com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener callback) {

                        top.zibin.luban.Luban.with(context)
                                .load(sources)
                                .ignoreBy(100) // 指定压缩质量.
                                .setRenameListener(new top.zibin.luban.OnRenameListener() {
                                    @Override
                                    public String rename(String filePath) {
                                        // Keeps the original extension for the compressed file:
                                        // "/a/photo.png" gives ".png", and a name without a dot
                                        // gets ".jpg".
                                        int index = filePath.lastIndexOf(".");
                                        String postfix = index != -1 ? filePath.substring(index) : ".jpg";
                                        // 指定压缩后的路径.
                                        return com.luck.picture.lib.utils.DateUtils.getCreateFileName("") + postfix;
                                    }
                                })
                                // 指定压缩规则.
                                .filter(new top.zibin.luban.CompressionPredicate() {
                                    @Override
                                    public boolean apply(String path) {
                                        // Images that are not GIFs return true at the first check.
                                        // A GIF fails that test but still returns true at the
                                        // second unless its path also looks like a video. Only
                                        // video paths skip compression.
                                        if (com.luck.picture.lib.config.PictureMimeType.isUrlHasImage(path) && !com.luck.picture.lib.config.PictureMimeType.isUrlHasGif(path)) {
                                            return true;
                                        }
                                        return !com.luck.picture.lib.config.PictureMimeType.isUrlHasVideo(path);
                                    }
                                })
                                //设置压缩回调监听.
                                .setCompressListener(new top.zibin.luban.OnNewCompressListener() {
                                    @Override
                                    public void onError(String source, Throwable e) {
                                        // A failed compression reports null for that source, and a
                                        // success reports the compressed file's absolute path.
                                        if (callback != null)
                                            callback.onCallback(source, null);
                                    }

                                    @Override
                                    public void onSuccess(String source, File compressFile) {
                                        if (callback != null)
                                            callback.onCallback(source, compressFile.getAbsolutePath());
                                    }

                                    @Override
                                    public void onStart() {
                                    }
                                }).launch();
                    }
                })
                .forResult(3);
    }

    public static void showTipDialog(String msg, final ResultCallback callback) {

        // Confirm calls the callback with a null event, so the callback must not be null; cancel
        // does nothing. The message is left-aligned so long text reads like a paragraph.
        ConfirmPopupView popupView=new com.lxj.xpopup.XPopup.Builder(ActivityStack.getInstance().currentActivity())
                .asConfirm("", msg, "", "", new com.lxj.xpopup.interfaces.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        callback.onResult(null);
                    }
                }, new com.lxj.xpopup.interfaces.OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                }, false)
        ;
        popupView.getContentTextView().setGravity(Gravity.LEFT);
        popupView.show();

    }

    public static void showConfirmWithResult(Context context, String content, String title, String confirmText, String cancelText, final ResultCallback actionCallback) {
        // XPopup's asConfirm takes the cancel text before the confirm text, which is why the
        // arguments are swapped here. Confirm sends an ActionEvent with code 1, cancel one with
        // code 0.
        ConfirmPopupView popupView=new com.lxj.xpopup.XPopup.Builder(context)
                .asConfirm(title, content, cancelText, confirmText, new com.lxj.xpopup.interfaces.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        ActionEvent event=new ActionEvent();
                        event.setCode(1);
                        actionCallback.onResult(event);
                    }
                }, new com.lxj.xpopup.interfaces.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        ActionEvent event=new ActionEvent();
                        event.setCode(0);
                        actionCallback.onResult(event);
                    }
                }, false)
        ;
        popupView.getContentTextView().setGravity(Gravity.LEFT);
        popupView.show();
    }

    public static void pickImage(Activity activity, Boolean enablePreview, DialogParams<String, String> dialogParams) {
        // Single-choice image picker with selection mode 1. Permission prompts use the given
        // dialog texts, and the result arrives with request code 188.
        com.luck.picture.lib.basic.PictureSelectionModel model = com.luck.picture.lib.basic.PictureSelector.create(activity)
                .openGallery(com.luck.picture.lib.config.SelectMimeType.ofImage())
                .setSelectionMode(1)
                .setImageEngine(GlideImageLoader.getInstance())
                .setPermissionsInterceptListener(new PermissionDialogConfig(dialogParams))
                .setPermissionDeniedListener(new PermissionDialogHandler(dialogParams))
                .setPermissionDescriptionListener(new com.luck.picture.lib.interfaces.OnPermissionDescriptionListener() {

                    @Override
                    public void onPermissionDescription(Fragment fragment, String[] permissionArray) {
                        Logger.log(4);

                    }

                    @Override
                    public void onDismiss(Fragment fragment) {
                        Logger.log(5);

                    }
                })
                .isPreviewImage(true);
        // Only when enablePreview is true does the choice go through the UCrop editor.
        if (enablePreview) {
            model.setCropEngine(new com.luck.picture.lib.engine.CropFileEngine() {
                @Override
                public void onStartCrop(Fragment fragment, Uri currentUri, Uri originUri, ArrayList<String> selectedOrigins, int launchPosition) {
                    UCrop previewHelper = UCrop.of(currentUri, originUri, selectedOrigins);
                    previewHelper.setImageEngine(new UCropImageEngine() {

                        @Override
                        public void loadImage(Context context, String imagePath, ImageView imageView) {
                            // Context 不可用时跳过加载
                            if (!ContextUtils.isContextAlive(context)) {
                                return;
                            }

                            // Thumbnails are decoded at 180x180 to keep memory low in the crop
                            // screen's list.
                            Glide.with(context).load(imagePath).override(180, 180).into(imageView);
                        }

                        @Override
                        public void loadImage(Context context, Uri imageUri, int width, int height, final UCropImageEngine.OnCallbackListener<Bitmap> holder) {
                            // Full bitmaps are decoded at the size the crop engine asks for. If
                            // Glide clears the target, null is passed to the holder so the engine
                            // does not wait.
                            Glide.with(context)
                                    .asBitmap()
                                    .load(imageUri)
                                    .override(width, height)
                                    .into(new CustomTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            if (holder != null) {
                                                holder.onCall(resource);
                                            }
                                        }

                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {
                                            if (holder != null) {
                                                holder.onCall(null);
                                            }
                                        }
                                    });
                        }
                    });
                    previewHelper.start(fragment.requireActivity(), fragment, launchPosition);
                }
            });
        }
        model.forResult(188);
    }

    public static List<SuperBean> getSavedSuperBeans() {

        // Converts every element of the cached result list to a SuperBean through a JSON round
        // trip. Nothing cached, or no data list, gives an empty list.
        ResultBean resultBean = (ResultBean) CacheUtil.getObject(MainApplication.instance, "", ResultBean.class);
        List<SuperBean> superBeans = new ArrayList<>();
        if (resultBean == null || resultBean.getDataList() == null) {

        } else {
            for (int i = 0; i < resultBean.getDataList().size(); i++) {
                superBeans.add(convertObject(resultBean.getDataList().get(i), SuperBean.class));
            }
        }

        return superBeans;
    }

    public static <S> S convertObject(Object object1, Class<S> type) {

        // fastjson serialises the source, then Gson parses it into the target class, so any object
        // whose JSON field names match can be converted; Gson ignores fields the target does not
        // have.
        Gson gson = new Gson();
        String riqiString = JSON.toJSONString(object1);
        S src = gson.fromJson(riqiString, type);
        return src;
    }

    public static String getFirstMid() {

        // buildRequest calls this for every request, so the cached list is read and converted each
        // time. It returns "-1" when nothing is cached, the list is empty, or the first item has
        // no id.
        ResultBean resultBean = (ResultBean) CacheUtil.getObject(MainApplication.instance, "", ResultBean.class);
        List<SuperBean> superBeans = new ArrayList<>();
        if (resultBean == null) {
            return "-1";
        } else {
            for (int i = 0; i < resultBean.getDataList().size(); i++) {

                superBeans.add(convertObject(resultBean.getDataList().get(i), SuperBean.class));
            }
        }
        if (superBeans.size() > 0) {

            if (superBeans.get(0).getmId() == null) {
                return "-1";
            }
            return superBeans.get(0).getmId();
        } else {

            return "-1";
        }
    }

    /**
     * 上传错误状态码
     *
     * @param msg
     */
    public static void reportError(String msg, String istall_id, Throwable throwable) {
        if (baseUrl.indexOf("") > -1) {
            TrStatic.toast("" + istall_id);
        }

        // A null throwable is replaced by one carrying the message. The message, the second
        // argument and throwable.toString() go to the server, and the throwable is also logged to
        // UMCrash as a custom log.
        if (throwable == null) {
            throwable = new Throwable(msg);
        }
        uploadErrorReport(msg, istall_id, throwable.toString());
        UMCrash.generateCustomLog(throwable, "");
    }

    public static Integer getTimeSeconds() {
        // Current epoch seconds as an Integer. Dividing milliseconds by 1000 drops the fraction,
        // so 1,700,000,000,999 ms gives 1,700,000,000.
        return Integer.parseInt(String.valueOf((System.currentTimeMillis()) / 1000));
    }

    /**
     * Integer division by 86,400,000 ms counts whole days since the epoch in UTC. 172,800,000 ms
     * gives 2, and the value rolls over at UTC midnight, not local midnight.
     */
    public static int getDateInt() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("");
        // The pattern is blank in this tree and formats to "", so the day is counted from 1970.
        return (int) (date.getTime() / 86400000L);
    }

    //推荐页面是否显示
    public static boolean isRecommendEnabled() {


        // Any non-empty value under the switch key turns recommendations off. showRecommendPrompt
        // deletes that key to turn them back on.
        if (!StringUtils.isEmpty(TrStatic.getStringCash("CacheKey_Recommend_Switch_1005"))) {

            return false;
        } else {
            return true;
        }

    }


    public static void checkUpdate(final Boolean alertFlag, boolean showLatestTip) {

        // Builds the same update request as checkUpdateInActivity but hands it to
        // AllenVersionChecker. Returning null from the success handler means no dialog. A UIData
        // with download URL, content and title is returned only when an update exists and the
        // server sent an app URL.
        RequestParams params = buildRequest(TrStatic.apiUrl + "/appUpdate");

        String channel = getChannel();
        params.addQueryStringParameter("channel", channel);
        if (alertFlag) {
            params.addQueryStringParameter("auto", "1");
        } else {
            params.addQueryStringParameter("auto", "0");
        }
        HttpHeaders headerMap = TrStatic.buildHeaderMap();
        headerMap.put("Accept-Encoding", "identity");
        String url=params.toString();
        com.allenliu.versionchecklib.v2.AllenVersionChecker.getInstance()
                .requestVersion()
                .setHttpHeaders(headerMap)
                .setRequestUrl(url)
                .request(new RequestVersionListener() {
                    @Override
                    public void onRequestVersionFailure(String msg) {
                        Logger.log(msg);
                    }

                    @Nullable
                    @Override
                    public UIData onRequestVersionSuccess(DownloadBuilder updateController, String response) {


                        UpdateBean upDateBean = null;
                        try {
                            ResultBean resultBean = ResultParser.parseResult(response, UpdateBean.class);

                            upDateBean = (UpdateBean) resultBean.getData();
                        } catch (Exception e) {
                            TrStatic.toast("");
                            return null;
                        }
                        if (!upDateBean.isShowDialog()) {
                            return null;
                        }
                        if (!upDateBean.isCanUpdate()) {
                            if (showLatestTip) {
                                showToastSafe("已经是最新版本，有好的意见可以联系我们哦");
                            }
                            return null;
                        } else {
                            //强制升级
                            if (upDateBean.isForce()) {

                                // The library treats the presence of a force-update listener as a
                                // forced update; the listener itself does nothing.
                                updateController.setForceUpdateListener(TrStatic::doNothing);


                            }

                            // A version of 0 means the server sent none, so the library's
                            // newest-version code is left untouched.
                            if (upDateBean.getVersion() != 0) {
                                updateController.setNewestVersionCode(upDateBean.getVersion());

                            }

                            if (upDateBean.getAppUrl() != null)
                                return UIData.create()
                                        .setDownloadUrl(upDateBean.getAppUrl())
                                        .setContent(upDateBean.getContent())
                                        .setTitle(upDateBean.getTitle());
                        }
                        return null;
                    }
                }).executeMission(MainApplication.instance);

    }

    private static void doNothing() {


    }

    public static void sendAppLogUrl(String urlPath) {
        // Reports a URL the WebView loaded; loadWebUrl calls this only in debug builds.
        RequestParams params = buildRequest(TrStatic.apiUrl + "/recordUniApp");
        params.addQueryStringParameter("url", urlPath);
        sendGetRequest(params, null);
    }


    public static void uploadFileSize(final DownFile down) {

        // Reports a download's size together with its id, detailType and fun, without reading the
        // reply.
        RequestParams params2 = buildRequest(TrStatic.apiUrl + "/uploadSize");
        params2.addQueryStringParameter("", down.getmId());
        params2.addQueryStringParameter("detailType", down.getDetailType());
        params2.addQueryStringParameter("", "" + down.getFun());
        params2.addQueryStringParameter("fileSize", "" + down.getFileSize());
        sendGetRequest(params2, null);

    }


    public static void sendAppStats() {
        // Sends this session's figures. l_online is traffic bytes since onlineStartTime, and
        // onlineTime is seconds since startTime: a start of 1,000 s and a current time of 1,600 s
        // gives 600. The saved tongjiBean is then cleared so sendSavedStats does not send it
        // again.
        try {
            RequestParams params = buildRequest(TrStatic.apiUrl + "/appTongji");
            params.addQueryStringParameter("", "" + MainApplication.sourceType);
            params.addQueryStringParameter("deviceToken", MainApplication.deviceToken);
            params.addQueryStringParameter("", "" + TrStatic.getOnlineLong());
            params.addQueryStringParameter("", MainApplication.appChannel);
            params.addQueryStringParameter("l_online", "" + (getOnlineLong() - MainApplication.onlineStartTime));
            params.addQueryStringParameter("onlineTime", "" + (getTimeSeconds().intValue() - MainApplication.startTime));
            params.addQueryStringParameter("", "3");
            sendGetRequest(params, null);
            CacheUtil.putObject(appInstance, "tongjiBean", null);
        } catch (Exception ex) {
            Logger.log("" + ex);
        }
    }

    public static String getContextClassName(Context context) {
        // Same parsing as countUniWebViewActivities: "a.b.MainActivity@5f3" gives "MainActivity".
        // A context whose toString has no "@" throws.
        String fullClassName = context.toString();
        return fullClassName.substring(fullClassName.lastIndexOf(".") + 1, fullClassName.indexOf("@"));
    }

    public static void startServiceCompat(Intent intent) {
        // On API 26 and later the app must use startForegroundService, and the service must then
        // call startForeground within the platform's time limit.
        if (Build.VERSION.SDK_INT >= 26) {
            MainApplication.instance.startForegroundService(intent);
        } else {
            MainApplication.instance.startService(intent);
        }
    }

    public static void startAppService(Intent intent) {
        MainApplication.instance.startService(intent);
    }

    public static void sendSavedStats() {

        // A null tongjiBean means nothing is waiting, so only a log line is written. Otherwise the
        // stored figures are sent and the bean is cleared as soon as the request is queued,
        // whatever the outcome.
        TongjiBean tongjiBean = (TongjiBean) CacheUtil.getObject(appInstance, "tongjiBean", TongjiBean.class);
        if (tongjiBean == null) {
            Logger.log("上次保存成功");
        } else {
            try {
                RequestParams params = buildRequest(TrStatic.apiUrl + "/appTongji");
                params.addQueryStringParameter("", "" + tongjiBean.getI());
                params.addQueryStringParameter("deviceToken", tongjiBean.getDeviceToken());
                params.addQueryStringParameter("", tongjiBean.getL());
                params.addQueryStringParameter("", tongjiBean.getO());
                params.addQueryStringParameter("l_online", "" + tongjiBean.getL_online());
                params.addQueryStringParameter("onlineTime", "" + tongjiBean.getOnlineTime());
                params.addQueryStringParameter("", "3");
                sendGetRequest(params, null);
                CacheUtil.putObject(appInstance, "tongjiBean", null);
            } catch (Exception ex) {
                Logger.log("" + ex);
            }
        }
    }

    public static void sendDetailedStats() {
        try {
            // Resets the session baselines before sending, so later sendAppStats deltas are
            // measured from this call. Screen size and ABIs are always sent, max heap only on a
            // first run (sourceType 1), and serverReady is sent as 1 or 2.
            RequestParams params = buildRequest(TrStatic.apiUrl + "/appTongji");
            params.addQueryStringParameter("", "" + MainApplication.sourceType);
            params.addQueryStringParameter("deviceToken", MainApplication.deviceToken);
            MainApplication.onlineStartTime = getOnlineLong();
            MainApplication.startTime = getTimeSeconds();
            params.addQueryStringParameter("", "" + TrStatic.getOnlineLong());
            params.addQueryStringParameter("", MainApplication.appChannel);
            params.addQueryStringParameter("", "" + TrStatic.getScreenWidth());
            params.addQueryStringParameter("", "" + TrStatic.getScreenHeight());
            params.addQueryStringParameter("", TrStatic.getSupportedAbis());
            if (MainApplication.sourceType==1) {
                params.addQueryStringParameter("", Long.toString(Runtime.getRuntime().maxMemory()));
            }
           if(MainApplication.serverReady)
               params.addQueryStringParameter("", "1");
            else
                params.addQueryStringParameter("", "2");
            sendGetRequest(params, null);
        } catch (Exception ex) {
            Logger.log("" + ex);
        }
    }

    public static List<XimaMp3> getXimaMp3List() {
        // Reads the play list stored by saveXimaList; an empty list when nothing is stored or
        // parsing fails.
        List<XimaMp3> resultlist=TrStatic.getCachedList(CacheKeys.playList,XimaMp3.class);
        return resultlist;
    }

    public static void openVillageBaike(SuperBean model) {
        Intent intent = new Intent();

        // A missing field only shows a toast; the page still opens with whatever values exist.
        // When reviewed is 1 the town detail screen opens, otherwise the generic web page.
        if (StringUtils.isEmpty(model.ciId) || StringUtils.isEmpty(model.getName()) || StringUtils.isEmpty(model.getmId())) {
            TrStatic.showToastSafe("缺少不要参数");
        }
        String webUrl = MainApplication.h5Url+"#/pages/three/xiangzhenbaidubaike?id=" + model.getCiId() + "&name=" + model.getName() + "" + model.getmId();
        if (MainApplication.config.reviewed==1) {
            Bundle bundle = new Bundle();
            bundle.putString("", "" + model.getmId());
            bundle.putString("titleBar", model.getName() + "");
            bundle.putString("webUrl", webUrl);
            intent.putExtras(bundle);
            IntentNavigator.openTownDetail(intent);
        } else {
            Bundle bundle2 = new Bundle();
            bundle2.putString("webUrl", webUrl);
            bundle2.putString("title", model.getName() + "");
            openWebPage(bundle2);
        }

    }

    public static void openFeedBack2() {
        Bundle bundle2 = new Bundle();
        bundle2.putString("webUrl", MainApplication.h5Url + "#/pages/common/feedback");
        bundle2.putString("title", "");
        TrStatic.openWebPage(bundle2);
    }

    public static void saveStringCache(String key, String stringValue) {
        // Stores the text under the key with a creation timestamp. saveObjectCache and
        // savePlayPosition write through here, and getStringCash reads it back.
        CacheEntry cacheEntity = new CacheEntry();
        cacheEntity.setId(key);
        cacheEntity.setData(stringValue);
        cacheEntity.setCreatedAt(System.currentTimeMillis());
        MainApplication.storeManager.save(cacheEntity);
    }


    /**
     * 读取id对应的value
     *
     * @return 没有缓存时返回 null
     */

    public static String getStringCash(String id) {

        // Returns the data of the first entry for the id, or null when there is none. Callers test
        // the result with StringUtils.isEmpty.
        List<CacheEntry> cacheEntities = MainApplication.storeManager.getEntries(id);
        if (cacheEntities.size() > 0) {
            return cacheEntities.get(0).getData();
        }
        return null;
    }

    public static UploadManager createUploadManager() {
        Configuration config = new Configuration.Builder().zone(new com.qiniu.android.common.FixedZone(new String[]{Uri.parse(fileServerUrl).getAuthority()})).build();
        return new UploadManager(config);
    }

    public static void deleteCache(String threeWordDataList2) {
        MainApplication.storeManager.delete(
                threeWordDataList2
        );
    }


    public static String fetchQiniuToken() {

        // Blocking call: getSyncString does network I/O on the calling thread, so this must run
        // off the main thread. One retry and 5-second connect and read timeouts bound the wait.
        // The reply is parsed with Gson as is, only the token field is decrypted, and any failure
        // returns null.
        RequestParams  params = buildRequest(apiUrl+"");
        params.setMaxRetryCount(1);
        params.setConnectTimeout(5 * 1000);
        params.setReadTimeout(5 * 1000);
        QiniuBean qiniuBean;
        try {
            String npString = TrStatic.getSyncString(params);
            Log.d("","" + npString);
            Gson gson = new Gson();
            qiniuBean = gson.fromJson(npString, QiniuBean.class);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        if (qiniuBean == null) return null;
        return TrStatic.decryptIfNeeded(qiniuBean.getToken());

    }

    /**
     * 保存缓存数据集合数据
     *
     * @param key
     * @param obj
     */
    public static <T> void saveObjectCache(String key, Object obj) {
        // Serialises with Gson and stores the text; getCachedList reads lists written this way.
        Gson gson = new Gson();
        String objString = gson.toJson(obj);
        saveStringCache(key, objString);
    }


    public static String toFullUrl(String photoUrl) {
        // Empty input gives "". Local paths containing "storage/" and URLs starting with "http" or
        // "HTTP" are returned unchanged. Anything else is treated as a relative key and prefixed
        // with imageBaseUrl, so "a/b.png" becomes imageBaseUrl + "a/b.png". A mixed-case "Http"
        // prefix is not matched and gets prefixed.
        if (StringUtils.isEmpty(photoUrl)) {
            return "";
        }
        if (photoUrl.indexOf("storage/") > -1) {
            return photoUrl;
        }
        if (org.apache.commons.lang3.StringUtils.startsWith(photoUrl, "http") || org.apache.commons.lang3.StringUtils.startsWith(photoUrl, "HTTP")) {
        } else {
            photoUrl = TrStatic.imageBaseUrl + photoUrl;
        }
        return photoUrl;

    }

    public static void clearAppCache() {
        MainApplication.instance.fileHelper.clearCache();
    }

    public static void submitCollect(final CollectBean bean) {

        // Sends every field of the collect bean as query parameters. On a fresh network result it
        // toasts the server message and posts event 10022 with the bean, so open screens can
        // update their collected state.
        RequestParams params2 = buildRequest(TrStatic.apiUrl + "/Ncollect");
        params2.addQueryStringParameter("", "" + bean.getCollectType());
        params2.addQueryStringParameter("", bean.getCollectId());
        params2.addQueryStringParameter("vIndex", "" + bean.getvIndex());
        params2.addQueryStringParameter("parentMId", "" + bean.getParentMId());
        params2.addQueryStringParameter("coverImg", bean.getCoverImg());
        params2.addQueryStringParameter("summary", bean.getSummary());
        params2.addQueryStringParameter("status", "" + bean.getStatus());
        params2.addQueryStringParameter("detailType", "" + bean.getDetailType());
        params2.addQueryStringParameter("title", "" + bean.getTitle());
        sendGetRequest(params2, new RequestCallback() {
            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onResult(String result, int code) {
                if (code == 2) {
                    ResultBean resultBean = ResultParser.parseResult(result, RemenBean.class);
                    toast(resultBean.getMsg());
                    postEvent(10022, bean);
                }
            }

            @Override
            public void onFinished() {

            }
        });


    }

    public static void postEvent(int eventId, Object obj) {

        // Wraps the code and data in an EventMessage on the default EventBus. Subscribers tell
        // events apart by code.
        EventMessage eventMessage = new EventMessage().setCode(eventId).setData(obj);
        EventBus.getDefault().post(eventMessage);
    }

    public static void postEventCode(int eventId) {
        EventMessage eventMessage = new EventMessage().setCode(eventId);
        EventBus.getDefault().post(eventMessage);
    }

    public static void sendGetRequest(RequestParams params, final RequestCallback callback) {
        // Logs the URL with local hosts rewritten to localhost forms, to make debug logs easier to
        // read. The cache key is the MD5 of the full request string, query parameters included, so
        // the same endpoint with different parameters gets separate entries.
        Log.d("url-->origin", params.toString().replace("http://"+MainApplication.buildConfig.getIp(), "localhost"));
        Log.d("url-->", params.toString().replace("http://api.readerapp.example", "__//localhost:1024").replace("http://localhost:1024", "__//localhost:1024").
                replace("http://"+MainApplication.buildConfig.getIp()+":1024", "__//localhost:1024")
        );
        final String cacheKey=Md5Util.md5(params.toString());

        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // When xUtils calls onCache, the app's own store is read under cacheKey instead of
                // xUtils' copy. The raw stored body reaches the callback with code 1 before it is
                // decrypted. If sTime plus expireTime is not yet past the current milliseconds,
                // returning true tells xUtils to skip the network. Any parse error falls through
                // to false and a network request.
                try {

                    List<CacheEntry> cs=MainApplication.storeManager.getEntries(cacheKey);
                    if (cs.size()>0) {
                        result=cs.get(0).getData();
                        if(callback!=null){
                            callback.onResult(result,1);
                        }
                        result=decryptResponse(params,result);
                        Gson gson = new Gson();
                        ResultBean resultBean = gson.fromJson(result, ResultBean.class);
                        //未过期时直接使用缓存
                        if ((resultBean.getsTime()+resultBean.getExpireTime()) >= System.currentTimeMillis()) {
                            return true;
                        }
                    }

                } catch (Exception ex) {
                }
                return false;
            }

            @Override
            public void onSuccess(String result) {
                // Bodies containing this route marker are dropped entirely: not parsed, not
                // cached, and the callback's onResult is not called.
                if(result.indexOf("#/pages/book/bookDetail")>-1){
                    return;
                }
                Log.d("newResult-->", "");

                String newResult = decryptResponse(params, result);


                Log.d("newResult-->", newResult);

                Gson gson = new Gson();
                try {
                    ResultBean resultBean = gson.fromJson(newResult, ResultBean.class);
                    // Server typeCodes change the flow. 1001 shows the message and carries on,
                    // 1004 shows it and stops before caching and the callback, 1002 shows a dialog
                    // built from the message JSON, and 1003 opens the login screen. A parse
                    // failure is reported but the body is still cached and delivered.
                    if (resultBean.getTypeCode() == 1001 && !StringUtils.isEmpty(resultBean.getMsg()))
                        es.dmoral.toasty.Toasty.info(appInstance, resultBean.getMsg(), Toast.LENGTH_LONG, true).show();
                    if (resultBean.getTypeCode() == 1004) {
                        if (!StringUtils.isEmpty(resultBean.getMsg()))
                            es.dmoral.toasty.Toasty.info(appInstance, resultBean.getMsg(), Toast.LENGTH_LONG, true).show();
                        return;
                    }

                    if (resultBean.getTypeCode() == 1002) {
                        Dialog dialog = gson.fromJson(resultBean.getMsg(), Dialog.class);
                        showDialog(dialog);
                    }
                    if (resultBean.getTypeCode() == 1003) {
                        checkLogin(true);
                        if (!StringUtils.isEmpty(resultBean.getMsg()))
                            es.dmoral.toasty.Toasty.info(appInstance, resultBean.getMsg(), Toast.LENGTH_LONG, true).show();

                    }


                } catch (Exception ex) {
                    TrStatic.reportError("" + params.toString(), "instalId" + InstallationId.getInstallationId(appInstance), ex);
                }

                // Stores the raw, still-encrypted body, so onCache decrypts again on replay. The
                // callback also gets the raw body, with code 2.
                CacheEntry entity = new CacheEntry();
                entity.setId(cacheKey);
                entity.setData(result);
                entity.setCreatedAt(System.currentTimeMillis());
                MainApplication.storeManager.save(entity);
                if(callback!=null){
                    callback.onResult(result,2);
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if(callback!=null){
                    callback.onCancelled(cex);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if(callback!=null){
                    callback.onError(ex,isOnCallback);
                }
                Logger.logTag("", params.toString());
                Logger.logError("", ex);
                if(MainApplication.isDebug) {
                    TrStatic.toast("");
                }
                if(NetworkUtil.isNetworkConnected()) {
                    x.task().removeCallbacks(MainApplication.serverErrorTask);
                    x.task().postDelayed(MainApplication.serverErrorTask, 1000L);
                }else {
                    x.task().removeCallbacks(MainApplication.networkErrorTask);
                    x.task().postDelayed(MainApplication.networkErrorTask, 1000L);
                }
            }

            @Override
            public void onFinished() {
                if(callback!=null){
                    callback.onFinished();
                }
            }
        });
    }

    public static Callback.Cancelable sendPostRequest(RequestParams params, final RequestCallback callback) {
        // POST with a JSON body, using the same store-backed caching and code 1/2 callback scheme
        // as sendGetRequest but without typeCode handling. The returned Cancelable lets callers
        // abort the request.
        params.setAsJsonContent(true);
        final String cacheKey=Md5Util.md5(params.toString());
        return x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                try {
                    List<CacheEntry> cs=MainApplication.storeManager.getEntries(cacheKey);
                    if (cs.size()>0) {
                        result=cs.get(0).getData();
                        if(callback!=null){
                            callback.onResult(result,1);
                        }
                        result=decryptResponse(params,result);
                        ResultBean resultBean = new Gson().fromJson(result, ResultBean.class);
                        if ((resultBean.getsTime()+resultBean.getExpireTime()) >= System.currentTimeMillis()) {
                            return true;
                        }
                    }
                } catch (Exception ex) {
                }
                return false;
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if(callback!=null){
                    callback.onCancelled(cex);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if(callback!=null){
                    callback.onError(ex,isOnCallback);
                }
            }

            @Override
            public void onFinished() {
                if(callback!=null){
                    callback.onFinished();
                }
            }

            @Override
            public void onSuccess(String result) {
                String newResult = decryptResponse(params, result);
                ResultBean resultBean = new Gson().fromJson(newResult, ResultBean.class);
                CacheEntry entity = new CacheEntry();
                entity.setId(cacheKey);
                entity.setData(result);
                entity.setCreatedAt(System.currentTimeMillis());
                MainApplication.storeManager.save(entity);
                if(callback!=null){
                    callback.onResult(result,2);
                }
            }
        });
    }



    public static void showDialog(final Dialog dialog) {

        // Builds an AlertDialog on the current activity from a server-supplied Dialog model. The
        // positive button opens a web page only for dialog type 2002. A non-cancelable dialog gets
        // setCancelable(false); otherwise the model decides whether a touch outside closes it.
        // Must run on the main thread.
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(ActivityStack.getInstance().currentActivity());
        normalDialog.setTitle(dialog.getTitle())
                .setMessage(dialog.getMessage())
                .setPositiveButton(dialog.getPositiveButton(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog1, int which) {
                        if (dialog.getDialogType() == 2002) {

                            IntentNavigator.openWebPage(dialog);
                        }

                    }
                })
                .setNegativeButton(dialog.getNegativeButton(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        android.app.Dialog finalDialog = normalDialog.create();
        if (!dialog.isCanceleable())
            finalDialog.setCancelable(dialog.isCanceleable());
        else
            finalDialog.setCanceledOnTouchOutside(dialog.isCanceledOnTouchOutside());
        finalDialog.show();

    }


    public static ArrayList<String> getPickedImagePaths(Intent data) {
        // Each selection adds a path even when it is empty, after a toast, so the list stays the
        // same length as the selection.
        final String[] imgPath = {""};
        ArrayList<String> paths = new ArrayList<>();
        List<LocalMedia> result = com.luck.picture.lib.basic.PictureSelector.obtainSelectorList(data);
        Iterator<LocalMedia> i = result.iterator();
        while (i.hasNext()) {
            LocalMedia mid = i.next();
            imgPath[0] = getMediaPath(mid);

            if (StringUtils.isEmpty(imgPath[0])) {
                TrStatic.toast("获取图片地址有问题");
            }
            paths.add(imgPath[0]);
        }
        return paths;
    }

    public static String getMediaPath(LocalMedia mid) {
        // Order of preference: the compressed file when compression ran, then the available path,
        // the real path, and finally the raw path.
        String mediaPath = "";
        if (mid.isCompressed()) {
            mediaPath = mid.getCompressPath();
        } else {
            mediaPath = "";
        }

        if (StringUtils.isEmpty(mediaPath)) {
            mediaPath = mid.getAvailablePath();

        }
        if (StringUtils.isEmpty(mediaPath)) {
            mediaPath = mid.getRealPath();
        }

        if (StringUtils.isEmpty(mediaPath)) {
            mediaPath = mid.getPath();
        }
        return mediaPath;
    }

    /**
     * onResult's code is 1 for a replay from the app's response store and 2 for a fresh network
     * result; many callers act only on 2.
     */
    public interface RequestCallback {
        void onResult(String result,int code);

        void onCancelled(Callback.CancelledException e);

        void onError(Throwable throwable, boolean b);

        void onFinished();
    }


    public static void saveXimaList(List<XimaMp3> ximaMp3List) {
        TrStatic.saveObjectCache(CacheKeys.playList, ximaMp3List);
    }

    public static <T> List<T> getCachedList( String cacheKey,Class<T> clazz) {
        // Two-step parse: Gson reads a generic list of maps, then each element is re-serialised
        // with fastjson and parsed into the class. A missing key gives a new empty list, and a
        // parse error is reported and also gives an empty list.
        String cacheData = TrStatic.getStringCash(cacheKey);
        if (cacheData == null) {
            return new ArrayList<>();
        }
        try {
            Gson gson = new Gson();
            List<?> results = gson.fromJson(cacheData, new TypeToken<List<Object>>() {
            }.getType());
            List<T> list = new ArrayList<>();
            for (int i = 0; i < results.size(); i++) {
                list.add(gson.fromJson(JSON.toJSONString(results.get(i)), clazz));
            }
            return list;
        } catch (Exception ex) {
            TrStatic.reportError("getCacheDataList解析错误", "key" + cacheKey, ex);
            return new ArrayList<>();
        }
    }

    public static void initOnHome() {
        // An empty path makes buildRequest fall back to baseUrl, so this requests the API root
        // with the common parameters.
        RequestParams params = buildRequest("");
        sendGetRequest(params, new RequestCallback() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                Logger.log("1");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                Logger.log("1");
            }

            @Override
            public void onResult(String result,int code) {

            }

            @Override
            public void onFinished() {
                Logger.log("1");
            }
        });
    }


    public static void bindClickTracking(View labelView, String labelString) {
        setupTrackedClick(labelView, labelString, null);
    }


    public static void setupTrackedClick(View view, String label, ClickCallback callback) {
        // The read mode is read once, when the listeners are bound, so later changes to the
        // setting do not affect views already set up. Mode "3002" makes the view focusable with
        // the selected background. Gaining focus posts event 10015 with the label in any mode,
        // while mode "3001" posts it on click.
        String readType = TrStatic.getStringCash("CacheKey_Read_Type");
        if (!StringUtils.isEmpty(readType) && readType.equals("3002")) {
            view.setClickable(true); // 设置为可点击
            view.setFocusable(true); // 设置为可获取焦点
            view.setFocusableInTouchMode(true); // 设置为可在触摸模式下获取焦点
            view.setBackgroundResource(R.drawable.read_selected_bg);
        }

        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    SuperBean  bean=new CommonBean();

                    bean.setSummary(label);
                    TrStatic.postEvent(10015, bean);

                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(readType) && readType.equals("3001")) {
                    SuperBean  bean=new CommonBean();

                    bean.setSummary(label);
                    TrStatic.postEvent(10015, bean);

                }

                // The caller's click handler runs after any read event, in every mode.
                if (callback != null) {
                    callback.onClick(v);
                }
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press shows an attached two-item menu next to the view. Returning true
                // consumes the press, so no click follows.
                com.lxj.xpopup.XPopup.Builder builder=new com.lxj.xpopup.XPopup.Builder(ActivityStack.getInstance().currentActivity()).atView(view).watchView(view);
                List<String> list = new ArrayList<>();
                list.add("");
                list.add("");

                int[] resourceIds = {R.drawable.read_play, R.drawable.read_copy};
                builder.asAttachList(list.toArray(new String[0]),
                                resourceIds,new com.lxj.xpopup.interfaces.OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {


                                        if(text.equals("")){

                                            // Waits 200 ms before posting, so the menu can dismiss
                                            // first.
                                            x.task().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    SuperBean  bean=new CommonBean();

                                                    bean.setSummary(label);
                                                    TrStatic.postEvent(10015, bean);

                                                }
                                            },200L);

                                        }
                                    }
                                })
                        .show();
                return true; // 返回true表示事件已处理
            }
        });
    }

    public static int getScreenHeight() {
        // Reads the default display through the application context's WindowManager, in pixels.
        WindowManager manager = (WindowManager) appInstance.getSystemService(Activity.WINDOW_SERVICE);
        int height = manager.getDefaultDisplay().getHeight();
        return height;
    }

    /**
     * 获取宽度
     *
     * @return
     */
    public static int getScreenWidth() {
        WindowManager manager = (WindowManager) appInstance.getSystemService(Activity.WINDOW_SERVICE);
        int width = manager.getDefaultDisplay().getWidth();
        return width;
    }

    /***
     *
     * @param bitmap
     * @return 保存的路径，失败时为空串
     */
    public static String saveBitmapToFile(Bitmap bitmap) {
        // Returns "" for a null bitmap, for a folder that cannot be created, or for an I/O error;
        // otherwise returns the path that was written. PNG is lossless, so the quality argument
        // 100 does not change the output.
        if (bitmap == null) {
            return "";
        }
        final String saveDir = FolderUtils.getSaveDir();
        boolean mkOk = FolderUtils.ensureDir(saveDir);
        if (!mkOk) {
            showToastSafe("文件夹创建失败_1");
            return "";
        }

        File file = new File(saveDir); // 将要保存图片的路径
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return saveDir;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 把图片资源保存到启动缓存目录
     *
     * @return
     */
    public static String saveDrawableToDownPic(Activity context, int drawable, String postfixPath) {
        // Decodes the resource and writes it as JPEG into splashCacheDir, creating the folder
        // first. The absolute path is returned even if the write failed.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawable);
        File dirDown = new File(TrStatic.splashCacheDir);
        if (!dirDown.exists()) {
            dirDown.mkdirs();
        }
        File myCaptureFile = new File(dirDown, postfixPath); // 将要保存图片的路径
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(myCaptureFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                TrStatic.showToastSafe("");
            }

        }
        return myCaptureFile.getAbsolutePath();
    }


    public static Bitmap drawableToBitmap(int drawable) {
        // The bitmap takes the drawable's intrinsic size. Drawables that report no intrinsic size
        // give -1, and createBitmap then throws IllegalArgumentException.
        Drawable d = ContextCompat.getDrawable(TrStatic.appInstance, drawable);
        Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d
                .getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        d.draw(canvas);
        return bitmap;
    }


    public static byte[] readAssetBytes(Context context, String fileName) {

        InputStream inputStream = null;
        byte[] arrayOfByte = null;
        try {
            // Sizes the buffer from available() and reads it with one read call. Returns null when
            // the asset cannot be opened.
            inputStream = context.getResources().getAssets().open(fileName);
            arrayOfByte=new byte[inputStream.available()];
            inputStream.read(arrayOfByte);
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
        } finally {
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return arrayOfByte;
    }

    public static void recordEvent(String id, String label) {
        // Sends an analytics event whose only attribute "value" holds the label.
        Map<String, Object> map = new HashMap<>();
        map.put("value", label);
        MobclickAgent.onEventObject(MainApplication.instance, id, map);
    }

    public static int measureTextWidth(TextView textView) {
        if (textView == null) {
            return 0;
        }

        Rect bounds = new Rect();
        String text = textView.getText().toString();

        Paint paint = textView.getPaint();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Adding the left offset to the width gives the right edge of the drawn text: left 2 and
        // width 100 give 102.
        int textWidth = bounds.left + bounds.width();

        return textWidth;
    }

    public static boolean is24HourFormat(){
        return DateFormat.is24HourFormat(MainApplication.instance);
    }

    public static CharSequence fromHtmlWithLinks( String html,int linkColor,final ResultCallback callback){
        // Parses the HTML, then every URLSpan in it is given a click handler and colour by
        // applyLinkSpan. linkColor must be a colour resource id.
        CharSequence spanned = Html.fromHtml(html);
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(spanned);
        URLSpan myUrlSpans[] = spanBuilder.getSpans(0, spanned.length(), URLSpan.class);
        for (URLSpan urlSpan : myUrlSpans) {

            applyLinkSpan(spanBuilder, urlSpan,linkColor,callback);
        }
        return spanBuilder;
    }


    public static CharSequence buildClickableText(String html, ResultCallback resultCallback) {
        return fromHtmlWithLinks(html, R.color.blue, resultCallback);
    }



    public static void showRecommendPrompt( ) {
        ConfirmPopupView v=new com.lxj.xpopup.XPopup.Builder(ActivityStack.getInstance().currentActivity())
                .asConfirm("", "此功能需要打开个性化推荐，才能正常使用，是否打开个性化推荐功能？", "", "",
                        new com.lxj.xpopup.interfaces.OnConfirmListener() {
                            @Override
                            public void onConfirm() {

                                // After confirm and a 200 ms delay, deleting the switch key makes
                                // isRecommendEnabled true again; event 981 then tells listeners to
                                // retry.
                                x.task().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                    TrStatic.deleteCache("CacheKey_Recommend_Switch_1005");
                                    showToastSafe("已经打开个性化推荐功能，请继续刚才的操作。");

                                        postEventCode(981);
                                    }
                                },200L);

                            }
                        }, new com.lxj.xpopup.interfaces.OnCancelListener() {
                            @Override
                            public void onCancel() {
                                x.task().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                },200L);
                            }
                        }, false);
        v.show();
    }

    public static boolean checkLogin(boolean isShow){

        UserInfo userInfo;
        try {
            // Returns true only when a cached user with a uuid exists. A read failure, no user, or
            // no uuid all count as logged out. When isShow is set, ChooseLoginActivity opens for
            // result with request code 1 and a slide-up animation.
            userInfo = (UserInfo) CacheUtil.getObject(ActivityStack.getInstance().currentActivity(), "userinfo", UserInfo.class);
        } catch (Exception e) {
            if (isShow) {
                Intent intent = new Intent();
                intent.setClass(ActivityStack.getInstance().currentActivity(), ChooseLoginActivity.class);
                ActivityStack.getInstance().currentActivity().startActivityForResult(intent, 1);
                ActivityStack.getInstance().currentActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
            }
            return false;
        }
        if (userInfo == null) {
            if (isShow) {
                Intent intent = new Intent();
                intent.setClass(ActivityStack.getInstance().currentActivity(), ChooseLoginActivity.class);
                ActivityStack.getInstance().currentActivity().startActivityForResult(intent, 1);
                ActivityStack.getInstance().currentActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
            }
            return false;
        }
        if(userInfo.getUuid()==null){
            if (isShow) {
                Intent intent = new Intent();
                intent.setClass(ActivityStack.getInstance().currentActivity(), ChooseLoginActivity.class);
                ActivityStack.getInstance().currentActivity().startActivityForResult(intent, 1);
                ActivityStack.getInstance().currentActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
            }
            return false;
        }
        return true;
    }

    public static void debugShowToast(String msg) {
        if(!MainApplication.isDebug) {
            return;
        }else {
            showToastSafe(msg);
        }
    }

    public static void markNoticeRead(String relationMId) {
        // Marks a notice read on the server; the reply is ignored.
        RequestParams params = buildRequest(apiUrl + "/readNotice");
        params.addQueryStringParameter("relationMId", "" + relationMId);
        sendGetRequest(params, new RequestCallback() {
            @Override
            public void onResult(String result, int code) {
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    // 按字节长度把文本切成多段
    public static List<String> splitByByteLength(String text, List<String> parts, int maxBytes) {
        // Cuts off the longest head that fits maxBytes, adds it, and recurses on what is left
        // until the head equals the remaining text. With single-byte text "abcde" and maxBytes 2,
        // this gives "ab", "cd", "e". Recursion depth grows with text length divided by maxBytes.
        // Any exception returns the parts collected so far.
        try {
            String part = substringByBytes(text, maxBytes);
            parts.add(part);
            if (part.equals(text)) {
                return parts;
            }
            return splitByByteLength(text.replace(part, ""), parts, maxBytes);
        } catch (Exception e) {
            e.printStackTrace();
            return parts;
        }
    }

    public static void trackTextView(TextView textView) {
        // The label is the text at bind time; later text changes do not update it.
        setupTrackedClick(textView, textView.getText().toString(), null);
    }

    public static void saveBrowseHistory(String text) {
        // The record id is the MD5 of the text, and any existing row with that id is deleted
        // first, so reading the same text again replaces one history entry instead of adding
        // another.
        History history = new History();
        history.setHistoryTime("0");
        history.setUuid(InstallationId.getInstallationId(appInstance));
        history.setCateGory("langdu");
        history.setmId(Md5Util.md5(text));
        history.setSummary(text);
        Integer one = 1;
        history.sethType(one);
        history.setUpdated_at(getTimeSeconds());
        history.setStatus(one);
        try {
            MainApplication.historyDb.deleteById(History.class, history.getmId());
            MainApplication.historyDb.save(history);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static String formatImageUrl(String url, int width, int height) {
        // Appends the imageView2 mode-2 resize suffix with width and height, but only for URLs on
        // the image host named in the condition that do not already carry such a suffix; other
        // URLs come back unchanged.
        String fullUrl = toFullUrl(url);
        if (fullUrl.indexOf("img.readerapp.example") > -1 && fullUrl.indexOf("?imageView2/") < 0) {
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(fullUrl)) {
                builder.append(fullUrl);
                builder.append("?imageView2/2");
                builder.append("");
                builder.append(width);
                builder.append("");
                builder.append(height);
            }
            Logger.log("formatImg--->" + builder.toString());
            return builder.toString();
        }
        Logger.log("formatImg--->" + fullUrl);
        return fullUrl;
    }

    public static UserInfo getUserInfo() {
        return (UserInfo) CacheUtil.getObject(appInstance, "userinfo", UserInfo.class);
    }

    public static void pickImages(Activity activity, int maxCount) {
        // Uses the default album and camera permission texts and no preselected images.
        pickImagesCompressed(activity, maxCount, null, getAlbumPermissionParams());
    }

    public static String getSupportedAbis() {
        try {
            // Joins the supported ABIs with a trailing comma: ["arm64-v8a", "armeabi-v7a"] gives
            // "arm64-v8a,armeabi-v7a,".
            String[] abis = Build.SUPPORTED_ABIS;
            StringBuilder builder = new StringBuilder();
            for (String abi : abis) {
                builder.append(abi);
                builder.append(',');
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionCode(Context context) {
        // Returns "" when the package lookup fails; callers that parse the result as an int then
        // throw.
        PackageManager packageManager = context.getPackageManager();
        String versionCode = "";
        try {
            versionCode = "" + packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String versionName;
        try {
            versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }
        return versionName;
    }

    public static ImageView tintImageView(View view, int colorRes) {
        // The view must be an ImageView, or a ClassCastException is thrown. colorRes is a colour
        // resource id.
        ImageView imageView = (ImageView) view;
        imageView.setImageTintList(ColorStateList.valueOf(MainApplication.instance.getResources().getColor(colorRes)));
        return imageView;
    }

    public static AdRouter getAppModule() {
        return MainApplication.instance.splashAdRouter;
    }

    public static String getSyncString(RequestParams params) {
        // Blocking call, so it must not run on the main thread. Any failure is rethrown wrapped in
        // a RuntimeException.
        try {
            return x.http().getSync(params, String.class);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    public static String getWifiIpAddress(Context context) {
        // Formatter.formatIpAddress reads the int in the byte order DhcpInfo uses and handles IPv4
        // only.
        DhcpInfo dhcpInfo = ((WifiManager) context.getSystemService("wifi")).getDhcpInfo();
        Formatter.formatIpAddress(dhcpInfo.gateway);
        return Formatter.formatIpAddress(dhcpInfo.ipAddress);
    }

    public static BuildConfigBean readBuildConfig() {
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            // Reads the whole bundled asset in 4 KB chunks and decodes it with the default
            // charset, which is UTF-8 on Android. Gson then maps it to BuildConfigBean. A missing
            // or malformed file returns null.
            inputStream = MainApplication.instance.getAssets().open("mbuildconfig.json");
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            String json = new String(outputStream.toByteArray());
            return new Gson().fromJson(json, BuildConfigBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    public static void enableUmengLog() {
        UMConfigure.setLogEnabled(true);
    }

    public static TextView setTextSafe(View view, String text) {
        String value = StringUtils.isEmpty(text) ? "" : text;
        TextView textView = (TextView) view;
        textView.setText(value);
        return textView;
    }

    public static boolean hasAdProvider() {
        BuildConfigBean buildConfig = MainApplication.buildConfig;
        // True when any one of the three ad-provider flags in the build config is set.
        return buildConfig.hasBaiqingteng || buildConfig.hasChuanshanjia || buildConfig.hasGuangdiantong;
    }

    public static String getFailedCircleKey() {
        // The key is scoped to the user; when logged out it becomes "failed_circle_bean_-1".
        return "failed_circle_bean_" + getUserUuid();
    }

    public static boolean checkVillageJoined(boolean showPrompt) {
        // A first id of "-1" from getFirstMid means no village is cached. The method returns false
        // at once, whatever the user picks. Confirming posts event 10014 after 200 ms so another
        // screen can start joining.
        if (getFirstMid().equals("-1")) {
            if (showPrompt) {
                new com.lxj.xpopup.XPopup.Builder(ActivityStack.getInstance().currentActivity())
                        .asConfirm("\u4f60\u8fd8\u6ca1\u6709\u52a0\u5165\u4efb\u4f55\u6751\u5e84",
                                "\u662f\u5426\u52a0\u5165\u6751\u5e84\uff1f\u52a0\u5165\u6751\u5e84\u540e\u624d\u80fd\u53d1\u5e03\u5185\u5bb9\u3002",
                                "", "", new com.lxj.xpopup.interfaces.OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        x.task().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                TrStatic.postEventCode(10014);
                                            }
                                        }, 200L);
                                    }
                                }, new com.lxj.xpopup.interfaces.OnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                        x.task().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                            }
                                        }, 200L);
                                    }
                                }, false).show();
            }
            return false;
        }
        return true;
    }

    public static void showImageViewer(List<Photo> photos, int position, ImageView srcView, RecyclerView recyclerView) {
        // photos must contain at least one item, since its first element sets the preview-only
        // mode. srcView is used only when present.
        CustomImageViewerPopup viewerPopup = new CustomImageViewerPopup(ActivityStack.getInstance().currentActivity());
        viewerPopup.setPhotos(photos);
        if (srcView != null) {
            viewerPopup.setSrcView(srcView, position);
        }
        viewerPopup.setJustPreview(photos.get(0).isJustPreview());
        viewerPopup.setXPopupImageLoader(new CustomBase());
        viewerPopup.isShowIndicator(false);
        viewerPopup.isShowSaveButton(false);
        viewerPopup.setOnUpdateBackViewListener(new CustomImageViewerPopup.UpdateBackViewListener() {
            @Override
            public void onPhotoRemoved(Photo photo, int index) {
            }
        });
        viewerPopup.setSrcViewUpdateListener(new com.lxj.xpopup.interfaces.OnSrcViewUpdateListener() {
            @Override
            public void onSrcViewUpdate(@NonNull ImageViewerPopupView popupView, int index) {
                // Keeps the return animation pointed at the right thumbnail. index must match a
                // child of the RecyclerView's visible rows. With no RecyclerView, or one with no
                // children, the source view is left unchanged.
                if (photos.size() == 0) {
                    popupView.updateSrcView(null);
                } else {
                    ViewGroup group = recyclerView;
                    if (group != null && group.getChildCount() > 0) {
                        popupView.updateSrcView((ImageView) recyclerView.getChildAt(index));
                        viewerPopup.updateCountText(popupView, index);
                    }
                }
            }
        });
        new com.lxj.xpopup.XPopup.Builder(ActivityStack.getInstance().currentActivity()).asCustom(viewerPopup).show();
    }

    public static void showKeyboard(View view) {
        // Requests the soft keyboard for the view. The view normally needs focus for the keyboard
        // to appear.
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, 0);
        }
    }

    public static void previewPhoto(Photo photo, ImageView view) {
        // Rewrites the photo's URL in place to its full form before showing it, so the caller's
        // object changes too.
        photo.setImgUrl(toImageUrl(photo.getImgUrl()));
        List<Photo> list = new ArrayList<>();
        list.add(photo);
        showImageViewer(list, 0, view, null);
    }

    public static DActivity getActivity2() {
        // Throws ClassCastException if the foreground activity is not a DActivity.
        return (DActivity) ActivityStack.getInstance().currentActivity();
    }

    public static void showMessageDialog(String message) {
        Dialog dialog = new Dialog();
        dialog.setMessage(message);
        showDialog(dialog);
    }

    public static DialogParams<String, String> getAlbumPermissionParams() {
        // Keys without a prefix hold the album permission texts, and keys prefixed with "s" the
        // camera texts; PermissionDialogConfig and PermissionDialogHandler read them.
        DialogParams<String, String> dialogParams = new DialogParams<>();
        dialogParams.put("title", "\u6253\u5f00\u76f8\u518c\u63d0\u9192");
        dialogParams.put("content",
                "\u8be5\u529f\u80fd\uff0c\u9700\u8981\u4f7f\u7528\u4f60\u7684\u76f8\u518c\u529f\u80fd\u624d\u80fd\u9009\u62e9\u5934\u50cf\uff0c\u4f60\u53ef\u4ee5\u81ea\u4e3b\u9009\u62e9\u6253\u5f00\u76f8\u518c\u6743\u9650");
        dialogParams.put("confirmStr", "");
        dialogParams.put("cancelStr", "");
        dialogParams.put("stitle", "\u6253\u5f00\u76f8\u673a\u7684\u63d0\u9192");
        dialogParams.put("scontent",
                "\u8be5\u529f\u80fd\uff0c\u9700\u8981\u4f7f\u7528\u76f8\u673a\u6743\u9650,\u4f60\u53ef\u4ee5\u81ea\u4e3b\u9009\u62e9\u6253\u5f00\u76f8\u5173\u6743\u9650");
        dialogParams.put("sconfirmStr", "");
        dialogParams.put("scancelStr", "");
        return dialogParams;
    }

    // 自己的头像进入资料页，别人的头像只做预览
    public static void openUserAvatar(UserInfo info, ImageView view) {
        // Opening your own profile still requires login; another user's avatar goes to
        // previewPhoto with collecting disabled.
        if (isSelf(info.getUuid())) {
            if (!checkLogin(true)) {
                return;
            }
            Intent intent = new Intent();
            intent.setClass(ActivityStack.getInstance().currentActivity(), InfoActivity.class);
            ActivityStack.getInstance().currentActivity().startActivity(intent);
        } else {
            Photo photo = new Photo();
            photo.setImgUrl(info.getAvatar());
            photo.setmId("model.getmId()");
            photo.setCanCollect(false);
            photo.setJustPreview(false);
            previewPhoto(photo, view);
        }
    }

    public static void fetchDownInfo(DownFile downFile, DActivity activity) {
        // Only a fresh network result (code 2) is acted on. The placeholder "9999" in the returned
        // URL is replaced with notifyId, the same value buildM3u8 uses as the local server's port.
        // The size text is test-parsed: if it fails, the error is reported and the size cleared
        // before the task is queued.
        RequestParams params = buildRequest(apiUrl + "/downFile");
        params.addQueryStringParameter("", downFile.getmId());
        params.addQueryStringParameter("detailType", downFile.getDetailType());
        params.addQueryStringParameter("", "" + downFile.getFun());
        sendGetRequest(params, new RequestCallback() {
            @Override
            public void onResult(String result, int code) {
                if (code == 2) {
                    DownFile data = (DownFile) ResultParser.parseResult(result, DownFile.class).getData();
                    data.setUrl(data.getUrl().replace("9999", "" + MainApplication.instance.notifyId));
                    try {
                        if (!StringUtils.isEmpty(data.getFileSize())) {
                            TrStatic.formatFileSize(Long.parseLong(data.getFileSize()));
                        }
                    } catch (Exception e) {
                        TrStatic.reportError("",
                                "downFile.getFileSize_getDownInfo()" + data.getFileSize() + "" + data.getmId()
                                        + "" + downFile.getFun(), e);
                        data.setFileSize(null);
                    }
                    TrStatic.addDownloadTask(data, activity);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                TrStatic.toast("\u83b7\u5f97\u4e0b\u8f7d\u5730\u5740\u51fa\u9519\uff0c\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public static void noop() {
    }

    // 按字节数截取，双字节字符不会被截断
    public static String substringByBytes(String text, int maxBytes) throws Exception {
        // Only characters that start within the first maxBytes bytes are counted. Non-negative
        // bytes count as one character each, and every second negative byte adds one. For bytes
        // [0x61, -60, -29, 0x62] with maxBytes 3, that gives 1 + 1, so the result is the first 2
        // characters. An odd trailing negative byte adds nothing.
        byte[] bytes = text.getBytes("");
        if (bytes.length > maxBytes) {
            int singleCount = 0;
            int doubleCount = 0;
            int negativeCount = 0;
            for (int i = 0; i < maxBytes; i++) {
                if (bytes[i] < 0) {
                    if (++negativeCount > 0 && negativeCount % 2 == 0) {
                        doubleCount++;
                    }
                } else {
                    singleCount++;
                }
            }
            text = text.substring(0, singleCount + doubleCount);
        }
        return text;
    }

    public static String downloadImageCache(String url) {
        // The file name is the URL's MD5 plus its extension, if it has one, under downloadAdDir.
        // An existing file is returned without a request. Otherwise a blocking download saves it
        // there, so this must run off the main thread. A failure shows a toast and returns null.
        String path = new StringBuilder().append(downloadAdDir).append(Md5Util.md5(url))
                .append(StringUtils.isNotEmpty(getFileExtension(url)) ? "." + getFileExtension(url) : "").toString();
        if (new File(path).exists()) {
            return path;
        }
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(path);
        params.setAutoRename(false);
        try {
            File sync = x.http().getSync(params, File.class);
            return path;
        } catch (Throwable e) {
            toast("\u68c0\u67e5\u4e00\u4e0b\u662f\u5426\u653e\u5728\u540e\u53f0\u83b7\u53d6\u56fe\u7247");
            return null;
        }
    }

    public static void showReportDialog(Context context, String targetId, Integer targetType, Integer discussType, String toUuid) {
        // The index of the chosen reason selects the text sent to the server. After any reply, the
        // toast depends on which reason was chosen.
        String[] reasons = new String[]{"", "",
                "", "", "",
                "", "", ""};
        new actionsheet.ActionSheetDialog(context, reasons, new actionsheet.ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onSelect(int index) {
                RequestParams params = TrStatic.buildRequest(TrStatic.apiUrl + "/insertReport");
                params.addQueryStringParameter("typeName", reasons[index]);
                params.addQueryStringParameter("", "" + targetId);
                params.addQueryStringParameter("", "" + String.valueOf(targetType));
                params.addQueryStringParameter("discussType", "" + String.valueOf(discussType));
                params.addQueryStringParameter("toUuid", "" + toUuid);
                TrStatic.sendGetRequest(params, new RequestCallback() {
                    @Override
                    public void onResult(String result, int code) {
                        if (reasons[index].equals("")) {
                            TrStatic.showToastSafe("\u5c4f\u853d\u8be5\u7528\u6237\u6210\u529f\uff0c\u5237\u4e0b\u540e\u4e0d\u5728\u663e\u793a\u8be5\u7528\u6237\u53d1\u5e03\u7684\u5185\u5bb9");
                        } else {
                            TrStatic.showToastSafe("");
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            }
        }).show();
    }

    public static long getFileSize(File file) {
        // Measures with available() on a new stream. A missing file is logged and gives 0.
        long size = 0L;
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                return fis.available();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("\u83b7\u53d6\u6587\u4ef6\u5927\u5c0f", "");
        }
        return size;
    }

    public static void reportParse(String first, String second, String youkuResult) {
        // Sends the two strings as query parameters and the third inside a one-field JSON body via
        // sendPostRequest; all callbacks are empty.
        RequestParams params = buildRequest(apiUrl + "");
        params.addQueryStringParameter("", first);
        params.addQueryStringParameter("", second);
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        try {
            object.put("youkuresult", youkuResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(object.toString());
        sendPostRequest(params, new RequestCallback() {
            @Override
            public void onResult(String result, int code) {
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public static void reportM3u8(String first, String second, String youkuResult) {
        // Same request shape as reportParse: two query values plus the third argument in a JSON
        // body, reply ignored.
        RequestParams params = buildRequest(apiUrl + "");
        params.addQueryStringParameter("", first);
        params.addQueryStringParameter("", second);
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        try {
            object.put("youkuresult", youkuResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(object.toString());
        sendPostRequest(params, new RequestCallback() {
            @Override
            public void onResult(String result, int code) {
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public static void bindBannerItem(SmartViewHolder holder, LunBoItemBean bean) {
        // Each banner item gets its own empty Bundle to fill on click.
        bindLunBoClickWithBundle(holder, bean, new Bundle());
    }

    public static String formatFileSize(long size) {
        // Steps through bytes, KB and MB using integer division. 500 gives "500" and 5,000 gives
        // "4". Below 1024 MB, 5,242,880 bytes gives mb 5 and "5.0". From 1024 MB up, mb 1,536
        // gives scaled 150 and "1.50".
        if (size < 1024L) {
            return String.valueOf(size) + "";
        }
        long kb = size / 1024L;
        if (kb < 1024L) {
            return String.valueOf(kb) + "";
        }
        long mb = kb / 1024L;
        if (mb < 1024L) {
            long scaled = mb * 100L;
            return String.valueOf(scaled / 100L) + "." + String.valueOf(scaled % 100L) + "";
        }
        long scaled = mb * 100L / 1024L;
        return String.valueOf(scaled / 100L) + "." + String.valueOf(scaled % 100L) + "";
    }

    public static void bindLunBoClickWithBundle(SmartViewHolder holder, LunBoItemBean bean, Bundle bundle) {
        // The same Bundle is reused on every click, so values copied in by earlier clicks stay in
        // it.
        holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrStatic.handleLunBoClick(holder, bean, bundle);
            }
        });
    }

    public static void handleLunBoClick(SmartViewHolder holder, LunBoItemBean bean, Bundle bundle) {
        // With the finish flag set, the current activity is finished first, and the new screen
        // still opens after that. "video" items play the parsed RemenBean directly. The four web
        // and frame types parse bundleExtra as a UmengMsg and launch from it. Any parse, class
        // lookup or start failure shows a toast and is logged.
        if (bean.isFinish()) {
            ActivityStack.getInstance().currentActivity().finish();
        }
        if (bean.getContentType().equals("video")) {
            ResultBean resultBean = ResultParser.parseResultWithOption(bean.getResultJson(), RemenBean.class, false);
            MainApplication.instance.fileHelper.playVideo((RemenBean) resultBean.getData());
        }
        if (bean.getContentType().equals("other") || bean.getContentType().equals("ForFrameActivity")
                || bean.getContentType().equals("UniWebView") || bean.getContentType().equals("MUniWebView")) {
            String bundleExtra = bean.getBundleExtra();
            try {
                ResultBean resultBean = ResultParser.parseResultWithOption(bundleExtra, UmengMsg.class, false);
                Intent intent;
                if (bean.getContentType().equals("other")) {
                    // For "other", the activity class is looked up by the name in the message, so
                    // an unknown class name goes to the catch.
                    intent = new Intent(appInstance, Class.forName(((UmengMsg) resultBean.getData()).getActivity()));
                } else {
                    intent = null;
                }
                if (bean.getContentType().equals("ForFrameActivity")) {
                    intent = IntentNavigator.createIntent(new Intent(), IntentNavigator.forFrameAction);
                    intent.setFlags(268435456);
                }
                if (bean.getContentType().equals("UniWebView")) {
                    intent = new Intent();
                    intent.setFlags(268435456);
                }
                if (bean.getContentType().equals("MUniWebView")) {
                    intent = new Intent();
                    intent.setFlags(268435456);
                }
                // 以 _int 结尾的键按整数放入
                for (Map.Entry entry : ((UmengMsg) resultBean.getData()).getBundle().entrySet()) {
                    // Any key containing "_int" has that text removed and its value parsed as an
                    // int: "page_int" → "3" becomes putInt("page", 3). A non-numeric value throws
                    // into the catch.
                    if (String.valueOf(entry.getKey()).indexOf("_int") > -1) {
                        bundle.putInt(String.valueOf(entry.getKey()).replace("_int", ""),
                                Integer.parseInt((String) entry.getValue()));
                        continue;
                    }
                    bundle.putString(String.valueOf(entry.getKey()), (String) entry.getValue());
                }
                // UniWebView opens through startUniWebActivity and MUniWebView through
                // IntentNavigator. All other types attach the bundle and start from the
                // application context with the new-task flag.
                if (bean.getContentType().equals("UniWebView")) {
                    startUniWebActivity(intent, bundle);
                } else if (bean.getContentType().equals("MUniWebView")) {
                    IntentNavigator.openWebView(bundle);
                } else {
                    intent.putExtras(bundle);
                    intent.setFlags(268435456);
                    MainApplication.instance.startActivity(intent);
                }
            } catch (Exception e) {
                toast("");
                Logger.logErrorText("error->\u770b log.d" + e.toString());
                Logger.log(e);
            }
        }
    }

    public static String buildRandomPath(String first, String second) {
        // Joins the two parts and a random UUID: ("a", "b") gives "a/b/<uuid>".
        return first + "/" + second + "/" + UUID.randomUUID();
    }

    public static boolean isCurrentUser(String uuid) {
        // Compares with getUserUuid, so a logged-out user matches only the uuid "-1".
        if (getUserUuid().equals(uuid)) {
            return true;
        }
        if (getUserUuid().equals(uuid)) {
            return true;
        }
        return false;
    }

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    public static long getFolderSize(File folder) {
        // Adds up file lengths recursively. If listFiles returns null, for a plain file or an
        // unreadable folder, the exception is caught and the total so far is returned, so a plain
        // file gives 0.
        long size = 0L;
        try {
            File[] files = folder.listFiles();
            for (int i = 0; i < files.length; i++) {
                size += files[i].isDirectory() ? getFolderSize(files[i]) : files[i].length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public static boolean useActivityUpdateCheck() {
        // Fixed answer: the activity-based update check is not used.
        return false;
    }

    // 系统低于 android5.0 时部分功能不可用
    public static boolean isTestMode() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    // 没有配置 socket 地址时不连接
    public static boolean isSocketDisabled() {
        // Depends only on whether platform, set by initConfig, is empty.
        return StringUtils.isEmpty(platform);
    }

    public static boolean sameJson(Object first, Object second) {
        // Equal when fastjson produces the same text for both, so field order and null handling in
        // serialisation decide the result.
        return JSON.toJSONString(first).equals(JSON.toJSONString(second));
    }

    public static Map<String, String> buildCommonParams() {
        return getCommonParamsMap();
    }

    // 白天时段：24小时制 8~19 点；12小时制上午 8~12 点或下午 0~7 点
    public static boolean isDaytime() {
        // Calendar field 11 is HOUR_OF_DAY, 10 is HOUR and 9 is AM_PM, where 0 means AM. In
        // 24-hour mode 18:59 gives true and 19:00 false. In 12-hour mode 8 AM gives true, 12:30 PM
        // (HOUR 0, PM) gives true and 7 PM gives false.
        if (is24HourFormat()) {
            int hour = Calendar.getInstance().get(11);
            if (hour >= 8 && hour < 19) {
                return true;
            }
        } else {
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(10);
            if (calendar.get(9) == 0) {
                if (hour >= 8 && hour <= 12) {
                    return true;
                }
            } else if (hour >= 0 && hour < 7) {
                return true;
            }
        }
        return false;
    }

    public static void reportPointCountError(String msg) {
        // Shows the message and logs a SecurityException so the bad count leaves a stack trace.
        showToastSafe(msg);
        Logger.logException(new SecurityException("====pointCount \u8bf7\u8f93\u5165\u5927\u4e8e\u96f6\u7684\u503c======="),
                "");
    }

    public static boolean isSelf(String uuid) {
        // uuid must not be null, because equals is called on it.
        if (uuid.equals(getUserUuid())) {
            return true;
        }
        return false;
    }

    public static LoadingPopupView showLoadingPopup(Activity activity) {
        // Returns the popup without showing it; the caller must call show() and dismiss() itself.
        // The back key does not close it.
        return new com.lxj.xpopup.XPopup.Builder(activity).dismissOnBackPressed(Boolean.FALSE).asLoading();
    }

    public static boolean isNight() {
        return !isDaytime();
    }

    public static List<SuperBean> cloneSuperBeans(List<SuperBean> list) {
        // Deep-copies the list through JSON text. ListParameterizedType gives Gson the
        // List<SuperBean> type, so elements come back as SuperBean and not as maps.
        String json = JSON.toJSONString(list);
        return new Gson().fromJson(json, new ListParameterizedType(SuperBean.class));
    }

    public static int getSavedPlayPosition() {
        try {
            // A missing value makes parseInt(null) throw NumberFormatException; that is reported
            // and the position falls back to 0.
            return Integer.parseInt(getStringCash(CacheKeys.PLAY_POSITION));
        } catch (Exception e) {
            reportError("\u83b7\u5f97\u64ad\u653e\u4f4d\u7f6e\u62a5\u9519" + CacheKeys.PLAY_POSITION, "instalId" + InstallationId.getInstallationId(appInstance), e);
            return 0;
        }
    }

    public static boolean needsProfileCompletion() {
        // reviewChannel "13" always requires completion. The final check needs cached user info
        // whose nickname contains a dot, and calls indexOf on the nickname, so a null nickname
        // throws.
        if (equalsInt(reviewChannel, 13)) {
            return true;
        }
        if (getUserUuid().equals("")) {
            return true;
        }
        if (getUserUuid().equals("")) {
            return true;
        }
        if (getUserUuid().equals("")) {
            return true;
        }
        if (getUserUuid().equals("")) {
            return true;
        }
        if (getUserUuid().equals("")) {
            return true;
        }
        UserInfo info = getUserInfo();
        return info != null && ("".equals(info.getTel()) || "".equals(info.getTel()))
                && info.getNickname().indexOf(".") > -1;
    }

    public static boolean logoutUser() {
        // Signs out of analytics and clears the "user" SharedPreferences synchronously with
        // commit. It then broadcasts both the "loginout" text event and code 100041, so listeners
        // of either form hear about it.
        MobclickAgent.onProfileSignOff();
        SharedPreferences.Editor editor = appInstance.getSharedPreferences("user", 0).edit();
        editor.clear();
        editor.commit();
        showToast(appInstance, "");
        EventBus.getDefault().post(new EventMessage("loginout"));
        EventBus.getDefault().post(new EventMessage().setCode(100041));
        return true;
    }

    public static String mapToJson(Map map) {
        return new Gson().toJson(map);
    }

    public static void addDownloadTask(DownFile file, DActivity activity) {
        // fun 4 stores into the mp3 folder and fun 1 into the video folder. The path is folder +
        // id + suffix, with "#_" inserted before the suffix when fileType is 4. A null id stops
        // with a toast. A row with the same id and category is treated as a duplicate. Otherwise a
        // copy is saved to downDb and the activity's download service is started with it.
        String dir = downloadVideoDir;
        int fun = file.getFun();
        String suffix = "";
        String typeSuffix;
        if (fun == 4) {
            dir = downloadMp3Dir;
            typeSuffix = "";
        } else {
            typeSuffix = "";
        }
        if (file.getFun().intValue() == 1) {
            dir = downloadVideoDir;
        } else {
            suffix = typeSuffix;
        }
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        String path = dir + file.getmId() + suffix;
        if (file.getFileType().intValue() == 4) {
            path = dir + file.getmId() + "#_" + suffix;
        }
        if (file.getmId() == null) {
            toast("");
            return;
        }
        List<DownFile> list = new ArrayList<>();
        try {
            // Duplicate check: the category column stores fun as text, matching setCateGory
            // further down. A database error leaves the list empty and the task is added.
            list = MainApplication.downDb.selector(DownFile.class).where("", "=", file.getmId())
                    .and("cateGory", "=", "" + file.getFun()).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (list != null && list.size() != 0) {
            toast("\u4e0b\u8f7d\u4efb\u52a1\u5df2\u7ecf\u5b58\u5728");
            return;
        }
        DownFile task = new DownFile();
        task.setUrl(file.getUrl());
        task.setPath(path);
        task.setVideoAdUrl(file.getVideoAdUrl());
        task.setTitle(file.getTitle());
        task.setFromWhere(file.getFromWhere());
        task.setmId(file.getmId());
        task.setFileType(file.getFileType());
        task.setDetailType(file.getDetailType());
        task.setFun(file.getFun());
        task.setParentMId(file.getParentMId());
        task.setCoverImg(file.getCoverImg());
        task.setCateGory("" + file.getFun());
        task.setFileSize(file.getFileSize());
        task.setApiResult(activity.apiResult);
        task.setLogoListStr(file.getLogoListStr());
        task.setUuid(getUserUuid());
        task.setM3u8Content(file.getM3u8Content());
        task.setM3u8Http(file.getM3u8Http());
        task.setM3u8Tihuan(file.getM3u8Tihuan());
        task.setM3u8Type(file.getM3u8Type());
        try {
            // The row is saved before the service starts, so the service can find the task in
            // downDb.
            MainApplication.downDb.save(task);
            activity.startDownService(task);
            toast("\u6dfb\u52a0\u4e3a\u4e0b\u8f7d\u4efb\u52a1");
        } catch (DbException e) {
            toast("");
            e.printStackTrace();
        }
    }

    public static String getUrlSuffix() {
        return (!reviewChannel.equals("1") && !reviewChannel.equals("3") && !reviewChannel.equals("7") || !"".equals(getChannel())) && !"vivo".equals(getChannel()) ? ""
                : "vivo".equals(getChannel()) ? "" : "";
    }

    // 把文本切成若干段朗读地址并拼成 m3u8 播放列表
    public static String buildM3u8(String text) {
        // A dot is kept only between two digits, as in "3.5"; every other dot is replaced before
        // punctuation is normalised and the text is split into sentences. Each non-empty sentence
        // is cut into pieces of at most 200 bytes, and a marker segment follows each sentence.
        List<SuperBean> segments = new ArrayList<>();
        List<String> chars = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '.') {
                if (i > 0 && i < text.length() - 1 && Character.isDigit(text.charAt(i - 1)) && Character.isDigit(text.charAt(i + 1))) {
                    chars.add("" + text.charAt(i));
                } else {
                    chars.add("");
                }
            } else {
                chars.add("" + text.charAt(i));
            }
        }
        String joined = "";
        for (int i = 0; i < chars.size(); i++) {
            joined = joined + chars.get(i);
        }
        String[] sentences = TextSplitter.splitSentences(TextSplitter.normalizePunctuation(joined));
        List<String> pieces = new ArrayList<>();
        for (int i = 0; i < sentences.length; i++) {
            if (StringUtils.isNotEmpty(sentences[i])) {
                List<String> parts = new ArrayList<>();
                splitByByteLength(sentences[i], parts, 200);
                for (int j = 0; j < parts.size(); j++) {
                    SuperBean bean = new SuperBean();
                    bean.setZi(parts.get(j));
                    segments.add(bean);
                    pieces.add(parts.get(j));
                }
                SuperBean bean = new SuperBean();
                bean.setZi("");
                segments.add(bean);
            }
        }
        // Every segment becomes one 10-second entry served by the local HTTP server on port
        // notifyId. The URL holds the URL-encoded text and its pinyin with tone numbers, where
        // tone digit 5 becomes 0. A segment with no text gets the fixed pause entry.
        String host = "http://127.0.0.1:" + MainApplication.instance.notifyId;
        List<String> urlList = new ArrayList<>();
        String body = "";
        for (; index < segments.size(); index++) {
            String zi = segments.get(index).getZi().replaceAll("\\.", "");
            String word = (TextSplitter.containsChinese(zi) ? zi.replaceAll("", "") : zi.replaceAll("", ""))
                    .replaceAll("", "\\.");
            String line;
            if (StringUtils.isNotEmpty(word)) {
                String tone = PinyinHelper.toPinyin(word, PinyinStyleEnum.NUM_LAST).replace("5", "0").replaceAll("", "");
                try {
                    word = URLEncoder.encode(word, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    URLEncoder.encode(word);
                    throw new RuntimeException(e);
                }
                String entry = "#EXTINF:10,\n" + host + "/getData/" + word + "_" + tone;
                line = body + entry;
                urlList.add(host + "/getData/" + word + "_" + tone);
            } else {
                String entry = "#EXTINF:10,\n" + host + "/getData/\u3002_\u3002";
                line = body + entry;
                urlList.add(host + "/getData/\u3002_\u3002");
            }
            // Each entry line ends with System.currentTimeMillis() and a newline.
            body = line + "" + System.currentTimeMillis() + "\n";
        }
        // The URL list is also cached under "urlList12". Debug builds log the playlist and return
        // null; other builds return it.
        saveObjectCache("urlList12", urlList);
        String m3u8 = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-ALLOW-CACHE:YES\n#EXT-X-TARGETDURATION:20\n"
                + body + "#EXT-X-ENDLIST";
        Logger.log(m3u8);
        return MainApplication.isDebug.booleanValue() ? null : m3u8;
    }

    public static String buildUrlPath(String path) {
        // Prefixes the path with reviewChannel: channel "3" and "a/b" give "3/a/b".
        return reviewChannel + "/" + path;
    }
}
