/*
 * Drives the controller's progress bar from page load progress, on top of the video and file
 * chooser handling it inherits.
 */
package app.square.detail;

import android.view.View;
import android.webkit.WebView;

class ProgressChromeClient extends WebPageController.VideoChromeClient {
    final WebPageController webPage;

    ProgressChromeClient(WebPageController webPage) {
        // webPage.super() makes webPage the enclosing controller of the inherited inner class.
        webPage.super();
        this.webPage = webPage;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // At 100 the bar is hidden, and when a comment request is attached its list scrolls back
        // to the top.
        if (newProgress == 100) {
            webPage.progressView.setVisibility(View.GONE);
            if (webPage.request != null)
                if (this.webPage.request.commentRecycler != null)
                    this.webPage.request.commentRecycler.scrollToPosition(0);
        } else {
            webPage.progressView.setProgress(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (title != null)
            if (title.contains("404") || title.contains("System Error")) {
            }
        super.onReceivedTitle(view, title);
    }
}
