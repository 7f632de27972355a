/*
 * Shows a web page inside a header of a comment list, with a thin progress bar above the page and
 * a banner header below it. onCreate reads the title, URL and comment id from the intent and
 * builds the CommentPanel. initViews then inflates the headers, and setupWebView wires the
 * WebViewClient, the ProgressChromeClient and the APP script bridge. The chrome client sends
 * file-chooser requests to the gallery picker, whose result comes back through onActivityResult
 * and resolveResultUri, and moves fullscreen video into a container added to the DecorView.
 * onDestroy tears the WebView down and releases the comment panel.
 */
package com.alribex.mamaxiqu;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.NormalWebViewActivity;
import com.example.threelibrary.model.CommenCallBackBean;
import com.example.threelibrary.util.ScreenUtils2;
import com.example.threelibrary.util.FileImageUtils;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.ProgressView;

import app.comment.CommentPanel;

import java.io.File;

public class WebActivity extends MActivity {
    private WebView webView;
    public WebSettings webSettings;
    public ProgressView progressView;

    private String url = "http://site.example?id=1";
    private String title = "详情";
    private Integer commentId = 1;

    /**
     * Request codes for onActivityResult: 1 answers the single-Uri callback, 2 answers the
     * Uri-array callback stored by onShowFileChooser.
     */
    private final int requestCodeFile = 1;
    private final int requestCodeFiles = 2;

    /**
     * Pending file-chooser callbacks; each is set to null after it receives a value, so a page
     * request is answered once.
     */
    private ValueCallback<Uri[]> filePathCallbacks;
    private ValueCallback<Uri> filePathCallback;

    /**
     * Target path for the compressed copy of a picked image; pickImage sets it and
     * resolveResultUri changes its extension.
     */
    String tempPath = "";
    View bannerView;
    View commentItemView;


    CommentPanel commentList;

    LinearLayout webviewWrap;

    /**
     * Width and height of -1 (MATCH_PARENT), used for the fullscreen container and for the view
     * placed in it.
     */
    protected static final FrameLayout.LayoutParams matchParams = new FrameLayout.LayoutParams(-1, -1);
    /**
     * customView is non-null only while a video is fullscreen; enterFullscreen and exitFullscreen
     * test it to refuse a second entry or exit.
     */
    private FrameLayout fullscreenContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    WebViewClient webViewClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Minit(this);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);

        TrStatic.setupToolbar(thisActivity, R.id.toolbar, true,"详情");

        if(!StringUtils.isEmpty(getIntent().getStringExtra("wetTitle"))){
            title=getIntent().getStringExtra("wetTitle");
            TrStatic.setupToolbar(thisActivity, R.id.toolbar,  true,title);
            title_text.setText(title);
        }

        if(!StringUtils.isEmpty(getIntent().getStringExtra("webUrl"))){
            url=getIntent().getStringExtra("webUrl");
        }
        // -1 when no id was passed. That value hides the comment area, the comment title and the
        // banner, and drops the refresh layout's bottom padding.
        commentId = getIntent().getIntExtra("id", -1);

        //隐藏所有评论区域  修改样式刷新区域
        if (commentId == -1) {
            $(R.id.msg_area).setVisibility(View.GONE);
            $(R.id.comment_title).setVisibility(View.GONE);

            com.scwang.smart.refresh.layout.api.RefreshLayout layout = (com.scwang.smart.refresh.layout.api.RefreshLayout) findViewById(R.id.refreshLayout);
            $(R.id.refreshLayout).setPadding(layout.getLayout().getPaddingLeft()
                    , layout.getLayout().getPaddingTop(), layout.getLayout().getPaddingRight(), 0);

        }

        webviewWrap = (LinearLayout) findViewById(R.id.webview_wrap);
        // The panel must exist before initViews, which adds its headers to
        // commentList.commentRecycler.
        commentList = new CommentPanel(thisActivity, "" + commentId, 3, "1",null) {
            @Override
            protected void onCallBack(CommenCallBackBean commenCallBackBean) {

            }
        };

        commentList.findViews();

        initViews();
    }

    public void initViews() {

        // The WebView sits in an inflated header of the comment list, so the page and the comments
        // share one list.
        commentItemView = LayoutInflater.from(context).inflate(R.layout.comment_item_webview, null);
        LinearLayout.LayoutParams cparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        commentItemView.setLayoutParams(cparams);

        ViewGroup heardAdd = (ViewGroup) commentItemView.findViewById(R.id.d_webview_wrap);
        //进度条
        progressView = new ProgressView(context);
        // The progress bar is 4 dp tall and starts at 10, so it is visible before the first
        // progress callback arrives.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils2.dipToPxRounded(context, 4.0F));
        progressView.setLayoutParams(params);
        progressView.setColor(Color.BLUE);
        progressView.setProgress(10);
        heardAdd.addView(progressView);
        commentList.commentRecycler.addHeaderView(commentItemView);

        bannerView = LayoutInflater.from(context).inflate(R.layout.comment_item_banner, null);
        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerView.setLayoutParams(bannerParams);
        commentList.commentRecycler.addHeaderView(bannerView);

        if (commentId == -1) {
            bannerView.setVisibility(View.GONE);
        }

        webView = (WebView) commentItemView.findViewById(R.id.d_webview);
        setupWebView();

        // Scripts reach WebJsBridge through the name APP.
        TrStatic.loadWebUrl(webView, url);
        webView.addJavascriptInterface(new WebJsBridge(), "APP");
    }

    @Override
    public void dobusiness(Context mContext, int mWhat) {
    }

    public void setupWebView() {

        webView.setDrawingCacheEnabled(true);
        webSettings = webView.getSettings();
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        // Pages may use JavaScript and DOM storage but not file access.
        webSettings.setAllowFileAccess(false);
        // 设置允许JS弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setDomStorageEnabled(true);//支持本地存储

        webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

                // Once a page finishes loading, the banner's plain variant is shown with the
                // comment-list heading.
                bannerView.findViewById(R.id.banner_putong).setVisibility(View.VISIBLE);
                ((TextView) bannerView.findViewById(R.id.banner_putong_tv)).setText("评论列表");

                String cookie = CookieManager.getInstance().getCookie(url);

                // Only whether a cookie exists for the URL is logged; its value is masked.
                logging.Logger.debug("Cookies","Cookies = " + (cookie == null ? "null" : "<hidden>"));
                super.onPageFinished(view, url);
            }

            /**
             * 捕捉错误请求，可显示错误页面
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // An error hides the WebView and shows a network toast; exitFullscreen is the only
                // code here that makes it visible again.
                view.setVisibility(View.GONE);
                TrStatic.showToast(thisActivity, "网络异常");

                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                String strippedUrl = url.replace("http://", "");
                strippedUrl = strippedUrl.replace("https://", "");
                strippedUrl = strippedUrl.replace("www", "");

                if (WebActivity.this.url.indexOf(strippedUrl) > -1) {
                    view.loadUrl(url);
                } else {
                    // 跳转到新的界面
                    Intent intent = new Intent();
                    intent.putExtra("webUrl", url);
                    intent.setClass(thisActivity, NormalWebViewActivity.class);
                    startActivity(intent);
                }
                // true 设置为事件拦截
                return true;
            }

        };

        webView.setWebViewClient(webViewClient);

        // ProgressChromeClient extends ChromeClient, so file choosing and fullscreen handling come
        // together with the progress updates.
        webView.setWebChromeClient(new ProgressChromeClient(this));
    }

    /**
     * 用于返回的 回调 onActivityResult
     */
    @Override
    protected void onActivityResult(int requestCode,int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode, data);

        // Returns when no page is waiting for a file.
        if (filePathCallback == null && filePathCallbacks == null) {
            return;
        }
        switch (requestCode) {
            case requestCodeFile:
                // A null data intent gives a null Uri, which is passed on unchanged.
                Uri resultUri = resolveResultUri(data);
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(resultUri);
                    filePathCallback = null;
                }
                break;

            case requestCodeFiles:
                try {
                    Uri uri = resolveResultUri(data);
                    // An empty array tells the page that nothing was chosen; clearing the field
                    // lets the next chooser request register.
                    if (uri == null) {
                        filePathCallbacks.onReceiveValue(new Uri[]{});
                        filePathCallbacks = null;
                        return;
                    }

                    if (filePathCallbacks != null) {
                        filePathCallbacks.onReceiveValue(new Uri[]{uri});
                        filePathCallbacks = null;
                    }


                } catch (Exception e) {
                    // On any failure the page still gets an answer (null), so it is not left
                    // waiting.
                    if (filePathCallbacks != null) {
                        filePathCallbacks.onReceiveValue(null);
                    }
                    filePathCallbacks = null;
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Returns a file Uri for a compressed copy at tempPath, or the original Uri when no filesystem
     * path can be found for it.
     */
    private Uri resolveResultUri(Intent data) {
        if (data == null) {
            return null;
        }
        String imgPath = getFilePath(data.getData());
        if (imgPath == null) {
            return data.getData();
        }

        // 获取文件扩展名
        String[] strings = imgPath.split("\\.");
        // Example: imgPath /sdcard/DCIM/a.jpg gives type jpg, and tempPath
        // /storage/emulated/0/QWB/temp/compress.png becomes
        // /storage/emulated/0/QWB/temp/compress.jpg, because only the text before the first dot is
        // kept.
        String type = null;

        if (strings != null) {
            type = strings[strings.length - 1];
        }

        /*
         * 更改文件的类型
         */
        if (type != null) {
            tempPath = tempPath.split("\\.")[0] + "." + type;
        }

        File file = null;
        try {
            file = FileImageUtils.saveCompressedImage(imgPath, tempPath);
        } catch (Exception e) {
        }

        Uri uri = Uri.fromFile(file);

        return uri;
    }

    /**
     * Base chrome client: onShowFileChooser stores the page's callback and opens the gallery, and
     * the custom-view callbacks move fullscreen video in and out of the DecorView.
     */
    class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            filePathCallbacks = filePathCallback;
            android.util.Log.d("tbtbtb", "未打开页面3" );
            pickImage(requestCodeFiles);
            // Returning true tells the WebView that the callback will be answered later, from
            // onActivityResult.
            return true;
        }

        @Override
        public View getVideoLoadingProgressView() {//访频视频,会执行的回调
            FrameLayout frameLayout = new FrameLayout(WebActivity.this);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            return super.getVideoLoadingProgressView();
        }

        /*  当WebView进入全屏模式时触发该方法
            将video所在的View放入全屏容器并添加到DecorView中
            @param view 当前webview加载的Layout
            @param callback  callback.onCustomViewHidden()回调可以退出全屏
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            enterFullscreen(view, callback);
        }

        /*  退出全屏模式时调用该方法
            同样的我们需要将webview恢复成之前的模式并且删除掉当前容器
         */
        @Override
        public void onHideCustomView() {
            exitFullscreen();
        }
    }

    /**
     * Maps a Uri to a filesystem path. A missing scheme or the file scheme uses the path directly;
     * the content scheme reads the MediaStore DATA column of the first row. Other schemes and
     * empty results give null.
     */
    public String getFilePath(Uri uri) {
        if (uri == null)
            return null;

        String imgPath = null;

        String scheme = uri.getScheme();

        if (scheme == null) {
            imgPath = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            imgPath = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cr = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cr != null) {
                if (cr.moveToFirst()) {
                    int index = cr.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (index > -1) {
                        imgPath = cr.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cr.close();
            }
        }
        return imgPath;
    }

    // 从系统相册选取图片
    private void pickImage(final int requestCode) {
        // Creates the temp directory if needed and deletes any earlier compress.png before the
        // picker opens.
        tempPath = Environment.getExternalStorageDirectory().getPath() + "/QWB/temp";

        File tempFile = new File(tempPath);

        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        tempPath += File.separator + "compress.png";

        tempFile = new File(tempPath);
        if (tempFile.exists()) {
            tempFile.delete();
        }

        // The result returns to onActivityResult with the given request code.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    /*  将View全屏,这里直接用一个FullscreenContainer包裹将要全屏的View
        然后将其添加到Activity的DecorView中
        注意当然还要设置窗口全屏
     */
    private void enterFullscreen(View view, WebChromeClient.CustomViewCallback callback) {
        // A second fullscreen request while one is showing is refused at once by calling the new
        // callback's onCustomViewHidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        FrameLayout rootView = (FrameLayout) getWindow().getDecorView();
        rootView = (FrameLayout) getWindow().getDecorView();
        // The video view is wrapped in a black container laid over the whole DecorView, which is
        // cast to FrameLayout.
        fullscreenContainer = new FullscreenContainer(this);
        fullscreenContainer.addView(view, matchParams);
        rootView.addView(fullscreenContainer, matchParams);
        customView = view;

        // false sets FLAG_FULLSCREEN. The callback is kept so that exitFullscreen can tell the
        // WebView the view was hidden.
        setFullscreenFlag(false);

        customViewCallback = callback;
    }

    // 设置全屏标志位
    private void setFullscreenFlag(boolean value) {
        // true clears FLAG_FULLSCREEN and false sets it; setFlags changes only the bits in the
        // mask.
        int flagFullscreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (value) {
            getWindow().setFlags(0, flagFullscreen);

        } else {
            getWindow().setFlags(flagFullscreen, flagFullscreen);

        }
    }

    //退出全屏
    private void exitFullscreen() {
        if (customView == null) {
            return;
        }
        // Reverses enterFullscreen: it clears the fullscreen flag, removes the container and
        // resets both fields so a new fullscreen can start, then notifies the WebView.
        setFullscreenFlag(true);
        // 移除当前容器
        FrameLayout frameLayout = (FrameLayout) getWindow().getDecorView();
        frameLayout.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(webviewWrap.VISIBLE);
    }

    static class FullscreenContainer extends FrameLayout {
        public FullscreenContainer(Context context) {
            super(context);
            int colorBlack = context.getResources().getColor(android.R.color.black);
            setBackgroundColor(colorBlack);
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Consumes every touch so taps do not reach the views under the fullscreen container.
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        // commentList is released first and is null after this.
        commentList.release();
        commentList=null;

        if (webView != null) {
            // Blanks the page and detaches the WebView from its parent before destroy() is called;
            // webView is then set to null so later code can test for it.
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
        super.onDestroy();
    }

    /**
     * Script bridge registered as APP. Its methods run on a WebView background thread, which is
     * why resize posts its layout change to the UI thread.
     */
    class WebJsBridge {

        @JavascriptInterface
        public String appName() {
            Toast.makeText(thisActivity, "来自网页端的访问", Toast.LENGTH_LONG).show();
            return "demouser";
        }

        @JavascriptInterface
        public String login() {
            return "demouser";
        }

        @JavascriptInterface
        public String getPaiZhaoImg() {
            return "";
        }

        @JavascriptInterface
        public void ceShi() {
            Log.d("tbtbtb","测试成功");
        }

        @JavascriptInterface
        public void webGoback() {
            Toast.makeText(thisActivity, "来自网页端的访问", Toast.LENGTH_LONG).show();
            finish();
        }


        @JavascriptInterface
        public String webToast() {
            Toast.makeText(thisActivity, "来自网页端的访问", Toast.LENGTH_LONG).show();
            return "a";
        }

        // 按网页传入的高度调整WebView尺寸
        @JavascriptInterface
        public void resize(final float height) {
            // height is in CSS pixels, and multiplying by the density converts it to device
            // pixels. Example: height 300 at density 2.0 gives 600 px, with the width set to the
            // screen width.
            thisActivity.runOnUiThread(new Runnable() {
                public void run() {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            getResources().getDisplayMetrics().widthPixels,
                            (int) (height * getResources().getDisplayMetrics().density));
                    webView.setLayoutParams(params);
                }
            });
        }
    }

}
