/*
 * Hosts the H5 page in a WebPageController that TrStatic.showLayoutPopup creates inside
 * webview_wrap. The toolbar title starts from the title extra. The controller reports to its
 * listener, where code 110021 carries a String that replaces the action bar title. Upload events
 * reaching doEvent go to the page as JSON before the base handling, and the page's WebView is
 * destroyed before the base onDestroy.
 */
package com.example;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.Tconstant;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.ResponseData;
import com.example.threelibrary.util.TrStatic;

import app.square.detail.BasePage;
import app.square.detail.WebPageController;

/**
 * The H5 app's screen (editor, book reader, feedback, township page...): a full-height
 * WebPageController with its JS bridge. Extras webUrl and title; the page may set the title
 * (APP.setTitle). Also started by the implicit action IntentNavigator.webViewAction.
 */
public class UniWebView2Activity extends DActivity {
    public WebPageController pageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uni_webview);
        Minit(this);
        TrStatic.setupToolbar(thisActivity, R.id.toolbar, true, getIntent().getStringExtra("title"));

        LinearLayout webviewWrap = (LinearLayout) findViewById(R.id.webview_wrap);
        // doEvent and onDestroy use pageView without a null check, so they depend on onCreate
        // having reached this line.
        pageView = TrStatic.showLayoutPopup(thisActivity, getIntent().getStringExtra("webUrl"), webviewWrap);
        pageView.setListener(new BasePage.ResultListener() {
            @Override
            public void onResult(ResponseData data) {
                if (data.getCode() == 110021) {
                    // The data is cast to String, so a 110021 result must carry a String.
                    getSupportActionBar().setTitle((String) data.getData());
                }
            }
        });
    }

    /**
     * The addresses of the files uploaded for the page (FileUploadActivity) go to the page.
     */
    @Override
    public void doEvent(EventMessage eventMessage) {
        // Only upload events are passed to the page; every event still reaches the base handling.
        if (eventMessage.getCode() == Tconstant.EventGetAudioFileManager) {
            pageView.sendJsonToWeb(eventMessage);
        }
        super.doEvent(eventMessage);
    }

    @Override
    protected void onDestroy() {
        pageView.destroyWebView();
        super.onDestroy();
    }
}
