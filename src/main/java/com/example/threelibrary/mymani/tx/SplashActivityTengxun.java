/*
 * Splash screen that hands a container to the Tencent splash ad and moves on once the ad flow
 * ends. Every end of the ad (dismissed or no ad) calls next(). The canJump flag, shared with
 * onPause and onResume, ensures the next screen opens only while this one is in the foreground.
 * startNextActivity copies the launch extras to the next intent; when from is "five" it only
 * finishes, so the caller shows again.
 */
package com.example.threelibrary.mymani.tx;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.threelibrary.MainApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.util.IntentNavigator;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * Tencent (GDT) splash: shows the splash ad from MainApplication.txAdKey, then opens home unless
 * launched with from="five". No ad, a dismissal or the SDK's own timeout all go on through next().
 */
public class SplashActivityTengxun extends Activity {
    private static final String TAG = "SplashActivityTengxun";
    /** Fetch timeout in ms handed to the SDK, the same 6 seconds as the other splashes. */
    private static final int AD_TIME_OUT = 6000;

    /**
     * Stays null unless the launch extras carry "from"; only startNextActivity reads it.
     */
    public String from = null;
    // 是否可以立即跳转到下一个页面
    public boolean canJump = false;

    private FrameLayout mSplashContainer;
    private TextView mSplashHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_splash_tengxun);
        mSplashContainer = findViewById(R.id.splash_container);
        mSplashHolder = findViewById(R.id.splash_holder);

        SplashADListener listener = new SplashADListener() {
            @Override
            public void onADDismissed() {
                Log.i(TAG, "onADDismissed");
                next();
            }

            @Override
            public void onNoAD(AdError error) {
                Log.i(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                        error.getErrorCode(), error.getErrorMsg()));
                next();
            }

            @Override
            public void onADPresent() {
                Log.i(TAG, "onADPresent");
                // Hides the placeholder text once the ad is on screen, leaving the container to
                // the ad.
                mSplashHolder.setVisibility(View.GONE);
            }

            @Override
            public void onADClicked() {
                Log.i(TAG, "onADClicked");
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                Log.i(TAG, "onADLoaded");
            }
        };
        new SplashAD(this, MainApplication.txAdKey.getTengxunSplashPosID(), listener, AD_TIME_OUT)
                .fetchAndShowIn(mSplashContainer);
    }

    /**
     * 第一次调用只置标志，再次调用（或回到前台时）才进入下一页面
     */
    private void next() {
        // Trace: onResume at launch sets canJump to true, so an ad dismissed in the foreground
        // opens home at once. If the user left through an ad click, onPause cleared the flag, so
        // the dismissal only sets it back. The next onResume then calls next() again, which now
        // opens home.
        if (canJump) {
            startNextActivity();
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag here stops next() from opening a screen while this one is in the
        // background.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canJump) {
            next();
        }
        // Set after the check, so the first onResume only arms the flag and a later next() call
        // goes straight through.
        canJump = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 开屏页禁止返回键和Home键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes the key, so Back cannot leave the splash before the ad flow
            // ends.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void startNextActivity() {
        Intent intent = new Intent();
        // All launch extras are copied to the next intent, so whatever started the splash reaches
        // the next screen too.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            intent.putExtras(bundle);
            from = bundle.getString("from");
        }
        if ("five".equals(from)) {
            // Only finishes, so the screen that started the splash shows again instead of a new
            // home screen.
            finish();
        } else {
            startActivity(IntentNavigator.createIntent(intent, IntentNavigator.homeAction));
            finish();
        }
    }
}
