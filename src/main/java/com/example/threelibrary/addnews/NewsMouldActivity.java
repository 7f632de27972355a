/*
 * Renders a preview of a composed news item in a WebView by pushing the item's data into the
 * loaded page as JSON. onCreate reads the block list, title, background-music, cover and mode
 * extras. Each onResume then reconfigures the WebView. Its onPageFinished callback turns the block
 * list into plain maps, wraps them with the other fields under "data", and calls the page's
 * postJson function with the serialized object. onDestroy replaces the page content with a minimal
 * HTML string.
 */
package com.example.threelibrary.addnews;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.CreatNewsBean;
import com.example.threelibrary.util.BitmapUtil;
import com.example.threelibrary.util.TrStatic;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 生成文章预览
 */
public class NewsMouldActivity extends DActivity implements View.OnClickListener {

    private TextView completeView;
    private WebView webView;
    private String previewUrl = "0/news/0/detail?preview=1";
    private Boolean fromMainQuick = false;
    private List<CreatNewsBean> newsList;
    private String title;
    private String bgmUrl;
    private String bgmName;
    private String smallPicPath;
    private int counter = 0;

    /**
     * 2-完成
     */
    private int type;
    /**
     * 新闻ID
     */
    private int newsId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addnews_activity_news_mould);
        org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this);
        Intent intent = getIntent();
        if (intent != null) {
            fromMainQuick = intent.getBooleanExtra("is_from_main_quick", false);
            // The cast is unchecked, and onPageFinished reads this list's size directly, so
            // callers must pass a serializable list of CreatNewsBean under "list".
            newsList = (List<CreatNewsBean>) intent.getSerializableExtra("list");
            title = intent.getStringExtra("title");
            bgmUrl = intent.getStringExtra("bgm_url");
            bgmName = intent.getStringExtra("bgm_name");
            smallPicPath = intent.getStringExtra("smallpic_path");
            type = intent.getIntExtra("type", 0);
            newsId = intent.getIntExtra("news_id", 0);
            Log.i("title===", title);
        }


        initView();

        if (type == 2 && completeView != null) {
            completeView.setText("完成");
        }


    }

    private void initView() {
        webView = getView(R.id.news_webview);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loading a tiny HTML string here replaces whatever page the WebView was showing.
        webView.loadData("<a></a>", "text/html", "utf-8");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setup runs on every resume, so the listeners and the WebViewClient are replaced each
        // time the screen returns to the foreground.
        bindWebView();
    }

    @Override
    public void onClick(View v) {
    }

    private void bindWebView() {
        webView.requestFocus();//请求焦点
        // Returning true consumes long presses, so the WebView's own long-press handling does not
        // run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setDownloadListener(new WebDownloadListener()); //设置WebView的下载监听器

        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);//支持js交互
        s.setDomStorageEnabled(true);
        // Lets a secure page load insecure sub-resources instead of blocking them.
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);


        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                List<Map<String, Object>> maps = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                Map<String, Object> m_data = new HashMap<>();
                // Each block becomes a map whose "type" is a string: type 0 adds "content", type 1
                // adds "picslist", and type 2 adds "content" and "linkUrl"; beans of any other
                // type are left out.
                for (int i = 0; i < newsList.size(); i++) {
                    if (newsList.get(i).getType() == 0) {
                        Map<String, Object> map0 = new HashMap<>();
                        map0.put("type", newsList.get(i).getType() + "");
                        map0.put("content", newsList.get(i).getContent());
                        Log.i("tyoe000000", newsList.get(i).getContent());
                        maps.add(map0);
                    } else if (newsList.get(i).getType() == 1) {
                        Map<String, Object> map1 = new HashMap<>();
                        List<String> putList = new ArrayList<>();
                        for (int j = 0; j < newsList.get(i).getPicslist().size(); j++) {
                            String pics = newsList.get(i).getPicslist().get(j);
                            if(!TextUtils.isEmpty(pics)){
                                if(pics.startsWith("client")||
                                        pics.startsWith("http")){
                                    putList.add(pics);
                                }
                            }
                        }


                        map1.put("type", newsList.get(i).getType() + "");
                        map1.put("picslist", putList);
                        maps.add(map1);
                    } else if (newsList.get(i).getType() == 2) {
                        Map<String, Object> map2 = new HashMap<>();
                        map2.put("type", newsList.get(i).getType() + "");
                        map2.put("content", newsList.get(i).getContent());
                        map2.put("linkUrl", newsList.get(i).getLinkUrl());
                        maps.add(map2);
                    }

                }
                m_data.put("content", maps);
                m_data.put("title", title);
                m_data.put("bgm_url", bgmUrl);
                m_data.put("bgm_name", bgmName);
                m_data.put("leader_name", TrStatic.getUserUuid());
                // A cover already starting with "client" or "http" is passed as is. Any other
                // non-empty value is treated as a local image and embedded as a base64 data URI,
                // and an empty value becomes "". smallPicPath is read directly here, so the
                // "smallpic_path" extra must be present.
                String smallPic = smallPicPath;
                if (smallPic.startsWith("client")||smallPic.startsWith("http")) {
                    m_data.put("smallpic_path", smallPic);
                } else {
                    smallPic = !TextUtils.isEmpty(smallPicPath) ? "data:image/png;base64," + BitmapUtil.imageToBase64(smallPicPath) : "";
                    m_data.put("smallpic_path", smallPic);
                }

                // The final shape is {"data": {content, title, bgm_url, bgm_name, leader_name,
                // smallpic_path}}, with leader_name taken from TrStatic.getUserUuid().
                map.put("data", m_data);
                Gson gson = new Gson();
                String json = gson.toJson(map);
                Log.i("aaaaaaaaacc", json);
                // The JSON is spliced into a javascript: URL as an object-literal argument, so the
                // loaded page has to define a global postJson function.
                webView.loadUrl("javascript:postJson(" + json + ")");
                Log.i("oooooooo", "oooooo");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load rather than proceeding.
                handler.cancel();//证书错误时中止加载
            }
        });
    }

    private class WebDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
            // Downloads are not handled in the app; the URL goes to whatever activity handles
            // ACTION_VIEW for it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

}
