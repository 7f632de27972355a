/*
 * Embeds a WebView in a native page and links it to app code in both directions. addWebView
 * inflates the view and places it in a comment list header, a recycler header or a wrapper layout.
 * It then applies settings and clients, loads webUrl and exposes a JsBridge as "APP". The client
 * serves some local-host URLs from bundled h5 assets, serves images from two host patterns through
 * Glide's disk cache, and keeps same-host navigation in place. Page scripts call the bridge to
 * cache strings, write history and shelf rows, pick files and open menus or dialogs, and the app
 * replies through sendJsonToWeb and sendEventToWeb. Fullscreen video goes through showCustomView
 * and hideCustomView on the window's decor view.
 */
package app.square.detail;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.NormalWebViewActivity;
import com.example.threelibrary.ActivityStack;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.database.history.History;
import com.example.threelibrary.database.shelf.Book;
import com.example.threelibrary.filepicker.FilePickerActivity;
import com.example.threelibrary.model.ImgBean;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.model.MenuCategory;
import com.example.threelibrary.model.Photo;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.model.WeVideoModel;
import com.example.threelibrary.util.CustomBase;
import com.example.threelibrary.util.ScreenUtils2;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.FileImageUtils;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.util.Md5Util;
import com.example.threelibrary.util.ResponseData;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.video.BigVideoActivity;
import com.example.threelibrary.view.ProgressView;
import com.example.threelibrary.view.title.CommonTitleBar;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.google.gson.Gson;
import com.belsatra.baselibrary.model.RemenBean;
import com.lxj.xpopup.core.AttachPopupView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ExecutionException;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import app.comment.CommentPanel;
import imagesaver.ImageSaver;
import logging.Logger;

/**
 * Fields used here but not declared here (activity, context, baseActivity, request, listener) come
 * from BasePage. This class adds the WebView, its two clients, the bridge object, the fullscreen
 * video views and the save path kept between a picker request and the next message to the page.
 */
public class WebPageController extends BasePage {

    public WebViewClient webViewClient;
    List<ImgBean> imageList;
    public ProgressView progressView;
    /**
     * Starts as true, and in that case addWebView adds no ProgressView at all; the bar is built
     * only when this is false, so it must be changed through setShowProgress before addWebView
     * runs.
     */
    public Boolean showProgress = true;
    public WebSettings webSettings;
    /**
     * Non-null exactly while a fullscreen video is shown; showCustomView refuses a second view and
     * hideCustomView does nothing while this is null.
     */
    private View customView;
    private FrameLayout customViewContainer;
    /**
     * Handed over by the WebView together with customView; hideCustomView must call
     * onCustomViewHidden on it so the page leaves fullscreen.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * A single shared MATCH_PARENT params object, used for both the video view inside
     * VideoContainer and the container added to the decor view.
     */
    protected static final FrameLayout.LayoutParams FULL_LAYOUT = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private final int kindPrimary = 1;
    /**
     * Passed to pickImage by onShowFileChooser, so the picked image returns to the activity's
     * onActivityResult with request code 2.
     */
    private final int kindSecondary = 2;
    public WrapRecyclerView recyclerView;
    /**
     * Set by getPhotoFileManager; sendJsonToWeb copies it into the outgoing message, and both send
     * methods reset it to null, so one path goes out with only the next message.
     */
    public String pendingPhotoParam = null;
    /**
     * Read once by addWebView for the first load; later pages go through loadPageUrl.
     */
    public String webUrl = null;

    /**
     * Either supplied through setWebviewWrap or found by R.id.webview_wrap in addWebView when
     * neither request nor recyclerView is set.
     */
    LinearLayout webviewWrap;
    public WebView webView; // 显示web页面的对象
    RelativeLayout webWrap;
    /**
     * Created only in the request branch of addWebView, which is why onPageFinished checks it for
     * null.
     */
    View bannerView;
    public View webContainerView;
    public Boolean fullHeight = false; // 内嵌区域是否全高度
    /**
     * Holds the latest attach-list popup; every click on the right title view builds and stores a
     * new one.
     */
    public AttachPopupView sheetPopup;
    public int displayMode = 1;
    private ValueCallback<Uri[]> fileChooserCallback;
    /**
     * Empty until pickImage sets it; resolveIntentUri then swaps its extension and writes the
     * compressed image to that path, so pickImage has to run first.
     */
    String tempImagePath = "";
    public boolean ready = true;
    public boolean webAdded = false; // web控制器是否已经初始化
    public Map<String, String> extraHeaders = new HashMap();

    /**
     * The cast into hostActivity throws ClassCastException unless the activity passed in is a
     * DActivity.
     */
    public WebPageController(Activity activity, CommentPanel commentPanel) {
        super(activity, commentPanel);
        imageList = new ArrayList<>();
        this.hostActivity = (DActivity) activity;
    }

    /**
     * Undoes showCustomView: it clears the fullscreen flag, takes the black container off the
     * decor view, drops both references, notifies the page and shows the WebView again. Calling it
     * with no video shown, or twice, does nothing because of the early return.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        setFullscreen(true); // Show the status bar again
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        decorView.removeView(customViewContainer);
        customViewContainer = null;
        customView = null;
        // customViewCallback is always set together with customView in showCustomView, so past the
        // null check it holds the callback of the view just removed.
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * Prepares a fresh target file before opening the gallery: it creates QWB/temp under external
     * storage if needed and deletes any old compress.png, so an earlier result cannot be mistaken
     * for this one. The picked image then comes back to the activity's onActivityResult with the
     * given request code.
     */
    private void pickImage(int Code) {
        tempImagePath = Environment.getExternalStorageDirectory().getPath() + "/QWB/temp";
        File tempFile = new File(tempImagePath);
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        tempImagePath += File.separator + "compress.png";
        tempFile = new File(tempImagePath);
        if (tempFile.exists()) {
            tempFile.delete();
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        activity.startActivityForResult(intent, Code);
    }

    // true clears the fullscreen window flag, false sets it
    private void setFullscreen(boolean enabled) {
        // setFlags changes only the bits in its mask, so passing 0 or FLAG_FULLSCREEN with
        // FLAG_FULLSCREEN as the mask toggles just the fullscreen bit and leaves every other
        // window flag as it was.
        int visibility = enabled ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setFlags(visibility, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    /**
     * Called when the page asks for fullscreen video. The video view is wrapped in a black
     * VideoContainer that fills the whole decor view, the status bar is hidden, and the callback
     * is kept so hideCustomView can end the session later.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        activity.getWindow().getDecorView();
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();

        customViewContainer = new VideoContainer(activity);

        customViewContainer.addView(view, FULL_LAYOUT);
        decorView.addView(customViewContainer, FULL_LAYOUT);

        customView = view;
        setFullscreen(false);
        customViewCallback = callback;
    }

    /**
     * Black backdrop for fullscreen video; onTouchEvent returns true, so touches that reach the
     * container and are not used by the video stop here instead of falling through to the views
     * beneath it.
     */
    static class VideoContainer extends FrameLayout {
        public VideoContainer(Context context) {
            super(context);
            this.setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

    /**
     * Turns a gallery result into a Uri of a compressed copy, or null when the intent, the path or
     * the compression is missing. Example: a picked "/sdcard/DCIM/a.jpg" splits to the extension
     * "jpg", and ".../QWB/temp/compress.png" becomes ".../QWB/temp/compress.jpg" before the copy
     * is written there.
     */
    public Uri resolveIntentUri(Intent intent) {
        if (intent == null) return null;
        String path = getPathFromUri(intent.getData());
        if (path == null) return null;
        String[] typeStr = path.split("\\.");
        String type = null;
        if (typeStr != null) {
            type = typeStr[typeStr.length - 1];
        }
        if (type != null) tempImagePath = tempImagePath.split("\\.")[0] + "." + type;

        File targetFile = null;
        try {
            // Any exception, or a null File from saveCompressedImage, gives null, so the caller
            // gets no Uri instead of a path that may not exist.
            targetFile = FileImageUtils.saveCompressedImage(path, tempImagePath);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        if (targetFile == null) return null;

        return Uri.fromFile(targetFile);
    }

    /**
     * Blanks the page, detaches the view from its parent, stops loading, turns off JavaScript and
     * destroys it, in that order, so it is out of the hierarchy before destroy(). Afterwards
     * webView is null, so loadPageUrl does nothing and a later addWebView takes the WebView from a
     * freshly inflated layout.
     */
    public void destroyWebView() {
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Maps a Uri to a file path. A missing scheme or the file scheme gives the Uri's own path; the
     * content scheme reads the "_data" column of the first row; every other scheme returns null.
     * The cursor is closed even when it has no rows.
     */
    public String getPathFromUri(Uri contentUri) {
        if (contentUri == null) return null;
        String filePath = null;
        String scheme = contentUri.getScheme();

        if (scheme == null)
            filePath = contentUri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            filePath = contentUri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = activity.getContentResolver().query(contentUri, new String[]{"_data"}, null, null, null);

            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    // MediaStore.Images.Media.DATA is the same "_data" column requested in the
                    // projection; getColumnIndexOrThrow throws IllegalArgumentException instead of
                    // returning -1 when it is absent.
                    int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (index > -1) {
                        filePath = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }

        return filePath;
    }

    /**
     * Chrome client that sends fullscreen enter and exit to showCustomView and hideCustomView and
     * answers file-chooser requests with the gallery picker; initWebSettings installs
     * ProgressChromeClient instead.
     */
    class VideoChromeClient extends WebChromeClient {
        @Override
        public View getVideoLoadingProgressView() {
            FrameLayout frameLayout = new FrameLayout(activity);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return super.getVideoLoadingProgressView();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            showCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath, WebChromeClient.FileChooserParams fileChooserParams) {
            // The callback is stored in fileChooserCallback before the picker starts. Returning
            // true tells the WebView the app has taken over the chooser, and under the WebView
            // contract that callback must later receive a value, or null, before another chooser
            // can open.
            fileChooserCallback = filePath;
            Log.d("tbtbtb", "未打开页面3");
            pickImage(kindSecondary);
            return true;
        }

    }

    /**
     * Builds and attaches the web area, then loads it. setWebUrl, setShowProgress and the
     * placement fields (request, recyclerView, fullHeight, webviewWrap) must be set before the
     * call, because each is read only here. webAdded records that this has run.
     */
    public void addWebView() {
        webAdded = true;
        extraHeaders.put("X-Requested-With", "your presentation");
        webContainerView = LayoutInflater.from(context).inflate(R.layout.comment_item_webview, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and a height taken from the
        // content.
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(-1, -2);
        webContainerView.setLayoutParams(lp3);
        webWrap = (RelativeLayout) webContainerView.findViewById(R.id.d_webview_wrap);
        progressView = new ProgressView(context);
        // Only when showProgress is false, a 2 dp gray bar at progress 10 is created, hidden and
        // added to webWrap.
        if (!showProgress) {
            progressView.setVisibility(View.GONE);
            progressView.setLayoutParams(new ViewGroup.LayoutParams(-1, ScreenUtils2.dipToPxRounded(context, 2.0F)));
            progressView.setColor(Color.GRAY);
            progressView.setProgress(10);
            webWrap.addView(progressView);
        }
        // A WebView that is already assigned is kept; only a null field takes the one from the
        // inflated layout.
        if (webView == null)
            webView = (WebView) webContainerView.findViewById(R.id.d_webview);

        // Inside the comment list the order of the header views matters: a 1 px spacer text, then
        // the web page, then the banner. All three sit above the comments.
        if (this.request != null) {
            TextView textView = new TextView(activity);
            textView.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
            textView.setTextSize(12);
            this.request.commentRecycler.addHeaderView(textView);
            this.request.commentRecycler.addHeaderView(webContainerView);
            bannerView = LayoutInflater.from(context).inflate(R.layout.comment_item_banner, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
            bannerView.setLayoutParams(lp);
            this.request.commentRecycler.addHeaderView(bannerView);
        } else {
            if (this.recyclerView != null) {
                this.recyclerView.addHeaderView(webContainerView);
            } else {
                // With no list to host it, the wrapper and the WebView both fill the width;
                // fullHeight picks MATCH_PARENT, otherwise the height follows the content.
                webWrap.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (fullHeight)
                    webWrap.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                else
                    webWrap.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                webView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (fullHeight)
                    webView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                else
                    webView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                if (webviewWrap == null) {
                    webviewWrap = (LinearLayout) activity.findViewById(R.id.webview_wrap);
                }
                // When neither a supplied nor a found wrapper exists, the web area is never added
                // to the screen.
                if (webviewWrap != null)
                    webviewWrap.addView(webContainerView);
            }
        }

        // Settings and clients are installed before the first load, so the first page already runs
        // with JavaScript, the interceptors and the navigation rule.
        initWebSettings();

        TrStatic.loadWebUrl(webView, webUrl);
        // Page scripts reach every @JavascriptInterface method of JsBridge through the global
        // object name "APP".
        webView.addJavascriptInterface(new JsBridge(), "APP");


    }

    private DActivity hostActivity;

    /**
     * Turns on JavaScript, DOM storage, autoplay without a gesture and file access. Pages loaded
     * from file URLs may also read other file URLs and reach any origin. A WebViewClient set
     * before this call is kept; the built-in one is created only when the field is null.
     */
    public void initWebSettings() {
        webView.setDrawingCacheEnabled(true);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);
        if (webViewClient == null) {
            webViewClient = new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // 重新设置下banner
                    if (bannerView != null) {
                        // Once a page finishes loading, the banner row under the web page is shown
                        // with the label "评论列表" (comment list) above the comments.
                        bannerView.findViewById(R.id.banner_putong).setVisibility(View.VISIBLE);
                        ((TextView) bannerView.findViewById(R.id.banner_putong_tv)).setText("评论列表");
                    }
                    // Only whether a cookie string exists for the URL is logged, never its
                    // content.
                    String cookieStr = CookieManager.getInstance().getCookie(url);
                    Logger.log("Cookies", "Cookies present = " + (cookieStr != null));
                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // A timed-out connection replaces the page with a centred "网络超时" (network
                    // timeout) message; a toast is shown for every error that reaches this method.
                    if (StringUtils.isNotEmpty(description))
                        if (description.indexOf("ERR_CONNECTION_TIMED_OUT") > -1) {
                            String errHtml = "<p style=\"text-align: center;font-size: 18px;margin: 20px\">网络超时</p>                               ";
                            view.loadDataWithBaseURL(null, errHtml, "text/html", "UTF-8", null);
                        }
                    TrStatic.showToast(activity, "网络异常");
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                // WebView calls this on a background thread, so blocking work such as Glide's
                // get() or opening a URL stream is allowed here. Returning a response serves it in
                // place of the network; falling through to super lets the WebView fetch the URL
                // itself.
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    Log.e("url", "url=" + url);
                    // URLs on the fixed local host are served from bundled assets: route URLs
                    // containing "#/pages/" get h5/index.html, and "/static" URLs get the matching
                    // file under h5/static.
                    if (url.contains("http://127.0.0.2")) {
                        if (url.contains("#/pages/")) {
                            InputStream open = null;
                            try {
                                open = context.getAssets().open("h5/index.html");
                                open.toString();
                                open.toString();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // When the asset cannot be opened the stream is null and still wrapped
                            // in a response, so the WebView does not fetch the URL from the
                            // network.
                            return new WebResourceResponse("text/html", "UTF-8", open);
                        }
                        if (url.contains("/static")) {
                            // 设置本地文件路径
                            String fileName = url.replace("http://127.0.0.2/static", "h5/static");
                            InputStream open;
                            String type = "image/jpeg";
                            // The extension test runs on the whole URL, so a query string changes
                            // the result: "a.png?v=1" ends with none of the listed suffixes and is
                            // sent as application/octet-stream.
                            if (url.endsWith(".png")) {
                                type = "image/png";
                            } else if (url.endsWith(".gif")) {
                                type = "image/gif";
                            } else if (url.endsWith(".jpg")) {
                                type = "image/jpg";
                            } else if (url.endsWith(".jpeg")) {
                                type = "image/jpeg";
                            } else if (url.endsWith(".js")) {
                                type = "text/javascript";
                            } else if (url.endsWith(".css")) {
                                type = "text/css";
                            } else {
                                type = "application/octet-stream";

                            }
                            try {
                                open = context.getAssets().open(fileName);
                            } catch (IOException e) {
                                open = null;
                                e.printStackTrace();
                            }
                            if ("application/octet-stream".equals(type)) {
                                TrStatic.debugShowToast("未知类型" + url);
                            }
                            return new WebResourceResponse(type, "UTF-8", open);
                        }
                    }
                    // Images from the two host patterns go first through Glide's download cache.
                    // If Glide fails, the URL is opened directly; any IOException leads to the
                    // default loading at the end.
                    if (url.contains("http://img.imagecdn.example") || url.contains("mediahost")) {
                        // 本地缓存图片
                        try {
                            try {
                                // submit().get() blocks until Glide has the file on disk; Glide
                                // allows that only off the main thread, which holds in this
                                // callback.
                                File cacheFile = (File) Glide.with(context).downloadOnly().load(url).submit().get();
                                FileInputStream fis = new FileInputStream(cacheFile);
                                // Served as image/jpeg whatever the real format, with permissive
                                // CORS headers so page scripts from another origin may use the
                                // pixels, for example on a canvas.
                                WebResourceResponse webResourceResponse = new WebResourceResponse("image/jpeg", "utf-8", fis);
                                Map<String, String> headers = new HashMap<>();
                                headers.put("Access-Control-Allow-Origin", "*");
                                headers.put("Access-Control-Allow-Headers", "X-Requested-With");
                                headers.put("Access-Control-Allow-Methods", "POST, GET, OPTIONS, DELETE");
                                headers.put("Access-Control-Allow-Credentials", "true");

                                webResourceResponse.setResponseHeaders(headers);

                                return webResourceResponse;
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            URL imageUrl = new URL(url);
                            WebResourceResponse response = new WebResourceResponse("image/jpeg", "utf-8", imageUrl.openStream());
                            Map<String, String> headers = new HashMap<>();
                            headers.put("Access-Control-Allow-Origin", "*");
                            headers.put("Access-Control-Allow-Headers", "X-Requested-With");
                            headers.put("Access-Control-Allow-Methods", "POST, GET, OPTIONS, DELETE");
                            headers.put("Access-Control-Allow-Credentials", "true");
                            headers.put("Last-Modified", "Tue, 03 Dec 2019 14:49:43 GMT");
                            // 86400000 * 10 is 864,000,000 ms, ten days. It fits in an int, so the
                            // product does not overflow, and the header holds the current epoch
                            // milliseconds plus that amount, written as a plain number.
                            headers.put("expires", (System.currentTimeMillis() + 86400000 * 10) + "");
                            response.setResponseHeaders(headers);
                            return response;
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (url.indexOf("get.json") > -1) {
                        Logger.log(url);
                    }
                    if (url.indexOf(".mp4") > -1) {
                        Logger.log(url);
                    }
                    url.indexOf(".m3u8");

                    return super.shouldInterceptRequest(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // This view carries the APP bridge: only the shown page's host stays in it, and
                    // another site opens in NormalWebViewActivity, as WebActivity's links do.
                    if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(String.valueOf(view.getUrl())).getHost())) {
                        // Returning false lets this WebView load the URL itself; returning true
                        // below means the app has handled it. String.valueOf turns a missing
                        // current URL into "null", which parses to no host.
                        return false;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("webUrl", url);
                    intent.setClass(activity, NormalWebViewActivity.class);
                    activity.startActivity(intent);
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                }
            };
        }
        webView.setWebViewClient(webViewClient);
        // Each call installs a new ProgressChromeClient bound to this controller, replacing any
        // chrome client set earlier.
        webView.setWebChromeClient(new ProgressChromeClient(this));
    }

    /**
     * Does nothing before addWebView, after destroyWebView, or for a null URL.
     */
    public void loadPageUrl(String pageUrl) {
        if (webView != null) {
            if (pageUrl != null) {
                TrStatic.loadWebUrl(webView, pageUrl);
            }
        }
    }

    /**
     * Puts the save path from the last photo request into the message, serializes it with Gson and
     * runs the script through x.task().post, so the WebView call leaves the caller's thread.
     * pendingPhotoParam is cleared only once the script has been sent.
     */
    public void sendJsonToWeb(final EventMessage eMessage) {
        Gson gson = new Gson();
        eMessage.setMessage(pendingPhotoParam);

        final String response = gson.toJson(eMessage);

        x.task().post(new Runnable() {
            @Override
            public void run() {
                // Gson output is a valid JavaScript literal, so it is pasted in unquoted, e.g.
                // javascript:getApp().doSendMsgToWeb('sendMsgToWeb',{"message":"..."}).
                String newJs = "javascript:getApp().doSendMsgToWeb('" + "sendMsgToWeb" + "'," + response + ")";
                webView.loadUrl(newJs);
                pendingPhotoParam = null;
            }
        });
    }

    /**
     * Calls loadUrl on the caller's thread, so callers such as the menu click and the delayed
     * dialog task run it on the UI thread. The event name is wrapped in single quotes, so a name
     * containing a quote would break the script. Example: ("onSheetItem", 2) gives
     * javascript:getApp().doSendMsgToWeb('onSheetItem',2).
     */
    public void sendEventToWeb(String eventName, Object obj) {
        Gson gson = new Gson();
        String response = gson.toJson(obj);
        String newJs = "javascript:getApp().doSendMsgToWeb('" + eventName + "'," + response + ")";
        webView.loadUrl(newJs);
        pendingPhotoParam = null;
    }

    public void setShowProgress(Boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * Stored only; it starts at 1.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setWebviewWrap(LinearLayout webviewWrap) {
        this.webviewWrap = webviewWrap;
    }

    /**
     * 播放微视频
     */
    public void playWeVideo(String title, String dataMpvid, String wxVideoUrl) {
        // Fetches video info JSON from wxVideoUrl and opens BigVideoActivity with the first
        // entry's URL. On a request error it asks the app server's getWebVideoUrl by dataMpvid
        // instead and plays what comes back.
        RequestParams params = new RequestParams(wxVideoUrl);
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                // Returning false rejects any cached body, so onSuccess always waits for a network
                // response.
                return false;
            } // 缓存

            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                WeVideoModel weVideoModel = gson.fromJson(s, WeVideoModel.class);
                // Only the first url_info entry is used, for both the toast and the player; an
                // empty list throws here before any activity starts.
                Toast.makeText(activity, ((WeVideoModel.UrlInfoBean) weVideoModel.getUrl_info().get(0)).getUrl(), Toast.LENGTH_LONG).show();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();//传递一个url过去
                bundle.putString("title", weVideoModel.getTitle());
                bundle.putString("videoUrl", ((WeVideoModel.UrlInfoBean) weVideoModel.getUrl_info().get(0)).getUrl());
                intent.putExtras(bundle);
                intent.setClass(activity, BigVideoActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void onError(Throwable throwable, boolean res) {
                Logger.log("错误了");
                RequestParams getParams = TrStatic.buildRequest(TrStatic.apiUrl + "/getWebVideoUrl");
                getParams.addQueryStringParameter("dataMpvid", dataMpvid);
                TrStatic.sendGetRequest(getParams, new TrStatic.RequestCallback() {
                    @Override
                    public void onResult(String result, int resultType) {
                        // Only resultType 2 opens the player; other results and errors from this
                        // fallback are dropped without feedback.
                        if (resultType == 2) {
                            ResultBean resultBean = ResultParser.parseResult(result, RemenBean.class);
                            RemenBean remenBean = (RemenBean) resultBean.getData();
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();//传递一个url过去
                            bundle.putString("title", remenBean.getTitle());
                            bundle.putString("videoUrl", remenBean.getYoukuId());
                            intent.putExtras(bundle);
                            intent.setClass(activity, BigVideoActivity.class);
                            activity.startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean res) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException ex) {

                    }

                    @Override
                    public void onFinished() {
                    }
                });
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            } // 用户手动取消时回调

            @Override
            public void onFinished() {

            } // 不管成功和失败都会回调
        });
    }

    /**
     * Object exposed to page scripts as "APP". Its methods run on the WebView's bridge thread, not
     * the UI thread, so the ones that touch views hand work over through runOnUiThread,
     * x.task().post or postDelayed. Return values travel back to JavaScript as strings or
     * booleans.
     */
    class JsBridge {

        /**
         * Returns the URL unchanged; the page receives exactly what it passed in.
         */
        @JavascriptInterface
        public String getProxyUrl(String url) {
            return url;
        }

        @JavascriptInterface
        public String getProxyUrlByVideoCache(String url) {
            return url;
        }

        @JavascriptInterface
        public void saveBase64Img(String base64Img) {
            // Saves the base64 image with the application instance as context and shows the
            // success toast as soon as saveBase64 returns.
            ImageSaver.saveBase64(MainApplication.instance, new CustomBase(), base64Img, null);
            TrStatic.showToastSafe("下载成功，请到相册查看");
        }

        /**
         * Stores a reading-history row when the JSON's mysql field is "history"; text that fails
         * to parse is only logged. The row id is the MD5 of book id plus user uuid, so replace
         * overwrites the earlier row when the same user saves the same book again.
         */
        @JavascriptInterface
        public void saveHistoryFromWeb(String historyStr) {
            if (StringUtils.isNotEmpty(historyStr)) {
                try {
                    ResultBean resultBean = ResultParser.parseResultFlagged(historyStr, SuperBean.class, false);
                    SuperBean r = (SuperBean) resultBean.getData();
                    if ("history".equals(r.getMysql())) {
                        History history = new History();
                        history.mId = Md5Util.md5(r.getBookMId() + TrStatic.getUserUuid());
                        history.yuliu3 = r.getBookMId();
                        history.updated_at = TrStatic.getTimeSeconds();
                        history.created_at = TrStatic.getTimeSeconds();
                        history.uuid = TrStatic.getUserUuid();
                        history.title = r.getTitle();
                        // The full JSON from the page is kept with the row, and hType 1204 marks
                        // rows written from here.
                        history.yuliu4 = historyStr;
                        history.hType = 1204;
                        try {
                            MainApplication.historyDb.replace(history);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    Logger.log("这个不是json数据");
                }
            }
        }

        /**
         * The argument is a CSS height scaled by screen density; the width is the full screen
         * width in pixels. Example: 300 at density 3.0 makes the WebView 900 px tall. The layout
         * change runs on the UI thread.
         */
        @JavascriptInterface
        public void resize(final float width) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.setLayoutParams(new LinearLayout.LayoutParams(activity.getResources().getDisplayMetrics().widthPixels, (int) (width * activity.getResources().getDisplayMetrics().density)));
                }
            });
        }

        /**
         * The save path is kept in pendingPhotoParam until the next sendJsonToWeb; TrStatic
         * handles the picker with up to fileCount images plus the album permission parameters.
         */
        @JavascriptInterface
        public void getPhotoFileManager(int fileCount, String savePath) {
            pendingPhotoParam = savePath;
            TrStatic.pickImagesCompressed(activity, fileCount, null, TrStatic.getAlbumPermissionParams());
        }

        /**
         * Started from the top activity in ActivityStack, so the result comes back to that
         * activity's onActivityResult with request code 3.
         */
        @JavascriptInterface
        public void getAudioFileManager() {
            Intent intent = new Intent();
            intent.setClass(activity, FilePickerActivity.class);
            ActivityStack.getInstance().currentActivity().startActivityForResult(intent, 3);
        }

        @JavascriptInterface
        public String getPaiZhaoImg() {
            return "";
        }

        /**
         * The value is always cached under key. If it is also JSON with mysql "history", a shelf
         * Book keyed by MD5 of mId plus user uuid is upserted with the chapter and title; other
         * text only logs after parsing fails.
         */
        @JavascriptInterface
        public void putCacheStr(String key, String value) {
            TrStatic.saveStringCache(key, value);
            if (StringUtils.isNotEmpty(value)) {
                try {
                    ResultBean resultBean = ResultParser.parseResultFlagged(value, SuperBean.class, false);
                    SuperBean r = (SuperBean) resultBean.getData();
                    if ("history".equals(r.getMysql())) {
                        Book book = new Book();
                        book.path_md5 = Md5Util.md5(r.getmId() + TrStatic.getUserUuid());
                        book.book_mId = r.getmId();
                        book.updated_at = TrStatic.getTimeSeconds();
                        book.created_at = TrStatic.getTimeSeconds();
                        book.uuid = TrStatic.getUserUuid();
                        book.chapter = r.getChapterTitle();
                        book.title = r.getTitle();
                        try {
                            MainApplication.bookDb.replace(book);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception ex) {
                    Logger.log("这个不是json数据");
                }
            }
        }

        /**
         * Parses the song sheet on the bridge thread, then hands it to the top activity through
         * x.task() with zero delay. That activity must be a DActivity, or the cast throws.
         */
        @JavascriptInterface
        public void addSongSheet(String addSongStr) {
            ResultBean<SuperBean> resultBean = ResultParser.parseRawResult(addSongStr, SuperBean.class);
            SuperBean r = resultBean.getData();
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DActivity activity = (DActivity) ActivityStack.getInstance().currentActivity();
                    activity.addSongSheet(r);
                }
            }, 0);

        }

        /**
         * 根据key读取本地缓存数据
         */
        @JavascriptInterface
        public String getCacheStr(String key) {
            // Returns whatever TrStatic holds under key, such as a value from putCacheStr or the
            // HTML that getHtml stored under its MD5 key.
            String current = TrStatic.getStringCash(key);
            return current;
        }

        /**
         * An empty string is replaced by the default prompt "需要定位权限" (location permission needed);
         * any other value, null included, goes to the top DActivity unchanged, and the method
         * always returns true.
         */
        @JavascriptInterface
        public boolean startLocation(final String needLocationStr) {
            String needLocation = "";
            if ("".equals(needLocationStr)) {
                needLocation = "需要定位权限";
            } else {
                needLocation = needLocationStr;
            }
            String finalNeedLocation = needLocation;
            DActivity activity = (DActivity) ActivityStack.getInstance().currentActivity();
            activity.canLocation(finalNeedLocation);
            return true;
        }

        /**
         * Builds the title bar's right menu on the UI thread and returns true at once. Nothing
         * changes when the title bar or its right view is absent.
         */
        @JavascriptInterface
        public boolean addRightMenu(String title, final String callbackName) {
            x.task().post(new Runnable() {
                @Override
                public void run() {

                    if (baseActivity.commonTitleBar != null) {
                        if (baseActivity.commonTitleBar.rightView != null) {
                            // The callbackName argument carries the JSON list of MenuCategory
                            // items; their names, in list order, become the popup entries.
                            ResultBean<MenuCategory> resultBean = ResultParser.parseResultList(callbackName, MenuCategory.class);
                            CommonTitleBar mTitleBar = baseActivity.commonTitleBar;
                            try {
                                mTitleBar.getRightTextView().setText("操作");
                            } catch (Exception ex) {
                                baseActivity.commonTitleBar.getRightTextView().setText("操作");
                            }

                            List<MenuCategory> menuList = resultBean.getDataList();
                            List<String> menuData = new ArrayList<String>();
                            for (int i = 0; i < menuList.size(); i++) {
                                menuData.add(menuList.get(i).name);
                            }
                            // Each call replaces the click listener, so only the latest menu is
                            // shown.
                            mTitleBar.rightView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sheetPopup = new XPopup.Builder(activity)
                                            .hasShadowBg(false)
                                            .atView(v)
                                            .asAttachList(menuData.toArray(new String[0]), null, new OnSelectListener() {
                                                @Override
                                                public void onSelect(int position, String text) {
                                                    // The page receives the zero-based position of the
                                                    // chosen entry, e.g. the third entry sends
                                                    // onSheetItem with 2.
                                                    sendEventToWeb("onSheetItem", position);
                                                }
                                            }, 0, 0);
                                    sheetPopup.show();
                                }
                            });
                        }
                    }
                }
            });

            return true;
        }

        /**
         * 注入js函数监听
         */
        @JavascriptInterface
        public void myFunction(String params) {
            // params is pasted in as a JavaScript expression and called with a fixed string.
            // Example: "function(s){console.log(s)}" gives javascript:(function() { var callback =
            // function(s){console.log(s)};callback('Yay for data');})(). loadUrl runs on the UI
            // thread and is skipped once the WebView is destroyed.
            final String callFunction = "javascript:(function() { var callback = " + params + ";" + "callback('Yay for data');})()";
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.loadUrl(callFunction);
                    }
                }
            });
        }

        //对外暴露Js代码
        @JavascriptInterface
        public void getHtml(String htmlStr) {
            // The HTML is cached under its own MD5, so the same HTML always lands under the same
            // key. The listener receives only the key, tagged 110023, and reads the text back from
            // the cache.
            String key = Md5Util.md5(htmlStr);
            TrStatic.saveStringCache(key, htmlStr);
            if (listener != null) {
                ResponseData data = new ResponseData();
                data.setCode(110023);
                data.setData(key);
                listener.onResult(data);
            }
        }


        //对外暴露Js代码
        @JavascriptInterface
        public boolean showOneImg(String params) {
            // The Photo is parsed on the bridge thread; after 200 ms a preview opens with a new,
            // unattached ImageView as its source view. true is returned before the preview opens.
            ResultBean resultBean = ResultParser.parseResultFlagged(params, Photo.class, false);
            Photo requestList = (Photo) resultBean.getData();

            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageView currentView = new ImageView(activity);
                    TrStatic.previewPhoto(requestList, currentView);
                }
            }, 200);
            return true;
        }

        /**
         * Parses a banner item and opens it through TrStatic.handleLunBoClick with queryCunMId set
         * to the first mid as a string. Any exception, including a parse failure, makes it return
         * false.
         */
        @JavascriptInterface
        public boolean toActivity(String params) {
            try {
                ResultBean resultBean = ResultParser.parseResultFlagged(params, LunBoItemBean.class, false);
                LunBoItemBean lunBoItemBean = (LunBoItemBean) resultBean.getData();
                Bundle bundle = new Bundle();//传递一个url过去
                bundle.putString("queryCunMId", "" + TrStatic.getFirstMid());
                TrStatic.handleLunBoClick(null, lunBoItemBean, bundle);
                return true;
            } catch (Exception ex) {
                return false;
            }
        }

        @JavascriptInterface
        public void goHomeActivity() {
            IntentNavigator.startHome(null);
        }

        /**
         * Returns the text form of a request that TrStatic has built for url.
         */
        @JavascriptInterface
        public String getParamsUrl(String url) {
            RequestParams requestParams = TrStatic.buildRequest(url);
            return requestParams.toString();
        }

        /**
         * Gives the page the common request parameters as a JSON object.
         */
        @JavascriptInterface
        public String getParamsHeaders() {
            Map<String, String> map = TrStatic.getCommonParamsMap();
            Gson g = new Gson();
            return g.toJson(map);
        }


        /**
         * Opens a confirm dialog with the title, content and button labels from the JSON. A
         * confirm sends dialog_confirmData to the page under the event named by
         * dialog_confirmMethod after 200 ms, and only when that name is set; a cancel sends
         * nothing.
         */
        @JavascriptInterface
        public boolean showDialog(String params) {
            Gson gson = new Gson();
            final SuperBean requestList = gson.fromJson(params, SuperBean.class);
            new XPopup.Builder(activity).asConfirm(requestList.dialog_title, requestList.dialog_content,
                    requestList.dialog_cancelBtnText, requestList.dialog_confirmBtnText,
                    new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            x.task().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (requestList.dialog_confirmMethod != null) {
                                        sendEventToWeb(requestList.dialog_confirmMethod, requestList.dialog_confirmData);
                                    }
                                }
                            }, 200);
                        }
                    }, new OnCancelListener() {
                        @Override
                        public void onCancel() {
                            x.task().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, 200);

                        }
                    }, false
            ).show();
            return true;
        }

        /**
         * Shows the text as a long toast and returns "a".
         */
        @JavascriptInterface
        public String webToast(String params) {
            Toast.makeText(activity, params, Toast.LENGTH_LONG).show();
            return "a";
        }

        /**
         * Shows a toast about the web-side call and returns "appuser", the same value that login
         * returns.
         */
        @JavascriptInterface
        public String appName() {
            Toast.makeText(activity, "来自网页端的访问", Toast.LENGTH_LONG).show();
            return "appuser";
        }

        @JavascriptInterface
        public String login() {
            return "appuser";
        }

        /**
         * Starts playWeVideo and returns "appuser" at once, before the video request completes.
         */
        @JavascriptInterface
        public String showWeVideo(String title, String data_mpvid, String playUrl) {
            playWeVideo(title, data_mpvid, playUrl);
            return "appuser";
        }

        @JavascriptInterface
        public void ceShi() {
            Log.d("tbtbtb", "测试成功");
        }


        /**
         * Finishes the whole hosting activity, not just the web page.
         */
        @JavascriptInterface
        public void webGoback() {
            activity.finish();
        }

        @JavascriptInterface
        public String getUuid() {
            return TrStatic.getUserUuid();
        }

        /**
         * Passes the flag to TrStatic.checkLogin and returns its answer to the page.
         */
        @JavascriptInterface
        public boolean iflogin(boolean isBackToLogin) {
            return TrStatic.checkLogin(isBackToLogin);
        }

        @JavascriptInterface
        public String getUserInfo() {
            return TrStatic.toJson(TrStatic.getUserInfo());
        }

        //调用一个JS的方法,对象传输
        @JavascriptInterface
        public void sendMsgToAppObj(final String objResponse) {
            // Parses the JSON as one object and sends it to the host DActivity; sendMsgToAppArray
            // does the same for a JSON array.
            ResultBean<SuperBean> resultBean = ResultParser.parseRawResult(objResponse, SuperBean.class);
            ((DActivity) activity).sendMsgToApp(resultBean);
        }

        //调用一个JS的方法,数组传输
        @JavascriptInterface
        public void sendMsgToAppArray(final String objResponse) {
            // The outer activity is cast to DActivity, so this throws ClassCastException for any
            // other host.
            DActivity activity = (DActivity) WebPageController.this.activity;
            ResultBean<SuperBean> resultBean = ResultParser.parseResultList(objResponse, SuperBean.class);
            activity.sendMsgToApp(resultBean);
        }

        //调用一个JS的方法,设置title
        @JavascriptInterface
        public void setTitle(String title) {
            // The listener tells what it received by the code: 110021 carries a title, 110022 a
            // page uuid and 110023 a cache key. Without a listener the value is dropped.
            ResponseData data = new ResponseData();
            data.setCode(110021);
            data.setData(title);
            if (listener != null)
                listener.onResult(data);
        }

        /**
         * Sets webLoaded to true on the host DActivity; without a host activity it does nothing.
         */
        @JavascriptInterface
        public void setWebLoaded(boolean isLoaded) {
            if (hostActivity != null) {
                hostActivity.webLoaded = true;
            }
        }

        @JavascriptInterface
        public void setPageUuid(String pageUuid) {
            // Sends the page uuid to the listener tagged 110022, the same way setTitle sends a
            // title.
            ResponseData data = new ResponseData();
            data.setCode(110022);
            data.setData(pageUuid);
            if (listener != null)
                listener.onResult(data);
        }

        //js调用方法
        @JavascriptInterface
        public void getActivityStack() {
            // Reads the stack of open activities kept by ActivityStack and returns nothing to the
            // page.
            Stack<Activity> activityStack = ActivityStack.getInstance().getActivityStack();
            for (int i = 0; i < activityStack.size(); i++) {
                String activityStr = activityStack.get(0).toString();
                String simpleName = activityStr.substring(activityStr.lastIndexOf(".") + 1, activityStr.indexOf("@"));
                String className = activityStr.substring(activityStr.lastIndexOf(".") + 1, activityStr.indexOf("@"));
            }
            ActivityStack.getInstance().getActivityStack();
        }

        //js调用方法
        @JavascriptInterface
        public void delCache(String key) {
            // Removes the cached entry under key, such as one written by putCacheStr or getHtml.
            TrStatic.deleteCache(key);
        }
    }

}
