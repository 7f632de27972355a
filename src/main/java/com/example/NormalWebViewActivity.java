/*
 * In onCreate it sets up the toolbar and a WebView with JavaScript and DOM storage turned on, and
 * loads the webUrl extra. The title comes from pageTitle(), which subclasses override to read
 * another extra; a null or empty title falls back to 详情. The WebView is destroyed in onDestroy
 * before the base class runs.
 */
package com.example;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;

/**
 * A plain web page under a title bar: extras webUrl and title (the user agreement, the privacy
 * policy, a link opened from a web page).
 */
public class NormalWebViewActivity extends DActivity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_webview);
        Minit(this);
        String title = pageTitle();
        TrStatic.setupToolbar(thisActivity, R.id.toolbar, true, StringUtils.isEmpty(title) ? "详情" : title);

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        TrStatic.loadWebUrl(webView, getIntent().getStringExtra("webUrl"));
    }

    protected String pageTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy, while the activity still exists.
        webView.destroy();
        super.onDestroy();
    }
}
