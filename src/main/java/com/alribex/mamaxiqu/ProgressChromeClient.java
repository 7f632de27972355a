/*
 * A chrome client that drives the WebActivity's progress bar: each progress update sets the bar's
 * value, and reaching 100 hides the bar.
 */
package com.alribex.mamaxiqu;

import android.view.View;
import android.webkit.WebView;

class ProgressChromeClient extends WebActivity.ChromeClient {
    final WebActivity webActivity;

    ProgressChromeClient(WebActivity webActivity) {
        // ChromeClient is an inner class of WebActivity, so building it needs an enclosing
        // instance; webActivity.super() supplies it.
        webActivity.super();
        this.webActivity = webActivity;
    }

    // 网页加载进度监听，可通过newProgress参数获取，当newProgress == 100时，表示网页加载完毕。
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress == 100) {
            // 网页加载完毕，进度条消失
            webActivity.progressView.setVisibility(View.GONE);
        } else {
            // 网页正在加载，更新进度条
            webActivity.progressView.setProgress(newProgress);
        }
    }
}
