/*
 * A base Activity that gives subclasses a private preferences store named "user" with one shared
 * editor, a back handler that closes the screen, and translucent status and navigation bars. Its
 * inner bridge class gives page scripts fixed answers.
 */
package com.alribex.mamaxiqu;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.example.threelibrary.util.TrStatic;

public class BaseActivity extends Activity {
    protected SharedPreferences prefs;

    protected SharedPreferences.Editor prefsEditor;

    /**
     * Must run before prefs or prefsEditor are used; both fields stay null until this is called.
     */
    public void initPreferences() {
        prefs = getSharedPreferences("user", MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    public void active_back(View view) {
        finish();
    }

    public void enableTranslucentBars() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }


    class BaseJsBridge {

        @JavascriptInterface
        public String appName() {
            return "demouser";
        }

        @JavascriptInterface
        public String login() {
            TrStatic.checkLogin(true);
            return "demouser";
        }

        @JavascriptInterface
        public String getPaiZhaoImg() {
            return "";
        }

        @JavascriptInterface
        public void ceShi() {
        }

        @JavascriptInterface
        public void webGoback() {
            finish();
        }


        @JavascriptInterface
        public String webToast() {
            return "a";
        }

    }

}
