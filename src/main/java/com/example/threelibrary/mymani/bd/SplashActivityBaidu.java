/*
 * Portrait splash screen that loads a Baidu splash ad using the key from MainApplication.bdAdKey.
 * When the ad loads, it shows a skip label that counts down from 6 seconds, then opens the home
 * action or simply finishes. The skip click and the timer's end both go through next, which shares
 * canJumpImmediately with onPause and onResume. The move therefore happens only in the foreground
 * and is otherwise held until the next resume. A failed load calls startNextActivity directly,
 * bypassing the flag. startNextActivity forwards the launch extras to the next screen.
 */
package com.example.threelibrary.mymani.bd;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashAdListener;
import com.example.threelibrary.R;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.util.IntentNavigator;

public class SplashActivityBaidu extends Activity {

    /**
     * Takes one integer, the remaining whole seconds shown on the skip label.
     */
    private static final String SKIP_TEXT = "跳过 %d";
    /**
     * Filled from the "from" extra in startNextActivity. The value "five" makes it finish without
     * opening the home screen.
     */
    public String from=null;

    // 是否可以立即跳转到下一个页面
    private boolean canJumpImmediately = false;
    // 开屏点击落地页后返回是否直接退出应用，默认是false
    private boolean mExitAfterLp = false;

    private TextView mSplashHolder; // 开屏底部logo区域，用户必须要看到的view提前占住

    private TextView skipView;

    /**
     * Null until onADLoaded creates and starts it.
     */
    public MyCountDownTimer myCountDownTimer=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持该页面为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_splash_baidu);
        skipView=findViewById(R.id.skip_view);
        boolean needAppLogo = true;
        Intent intent = getIntent();
        if (intent != null) {
            // Each extra falls back to its default when absent: the app logo stays visible and
            // exit_after_lp is false.
            needAppLogo = intent.getBooleanExtra("need_app_logo", true);
            mExitAfterLp = intent.getBooleanExtra("exit_after_lp", false);
        }
        // 是否需要app自己绘制LOGO
        if (!needAppLogo) {
            View viewById = findViewById(R.id.appLogo);
            viewById.setVisibility(View.GONE);
        }
        mSplashHolder = findViewById(R.id.splash_holder);
        fetchSplashAD();

        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping uses the same gate as the timer, so a tap while paused only sets the
                // flag.
                next();
            }
        });
    }

    /**
     * 广告跳过的时间
     * 第一个参数是：总时间
     * 第二个参数是：监听的间隔
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            next();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // One second is subtracted before rounding. For example, a tick at 5999 ms gives
            // (5999-1000)/1000 = 4.999, which rounds to 5.
            skipView.setText(String.format(SKIP_TEXT,Math.round((millisUntilFinished-1000)/1000.0f)));
        }
    }

    /**
     * 拉取开屏广告
     */
    private void fetchSplashAD() {
        RelativeLayout adsLayout = findViewById(R.id.adsRl); // 广告容器，用于容纳广告

        SplashAdListener listener = new SplashAdListener() {

            @Override
            public void onAdFailed(String arg0) {
                Log.i("RSplashActivity", arg0);
                // 开屏加载失败
                startNextActivity();
            }

            @Override
            public void onADLoaded() {
                // 开屏加载结束
                Log.i("RSplashActivity", "onAdPresent");
                skipView.setVisibility(View.VISIBLE);
                //时间这边默认是6秒
                myCountDownTimer=new MyCountDownTimer(6000,1000);
                myCountDownTimer.start();
                mSplashHolder.setVisibility(View.GONE); // 广告展示后一定要把预留的logo区域隐藏起来
            }
        };

        // The BdAdKey value serves as the splash ad's place id.
        String baiduKaiping = MainApplication.bdAdKey.getBaiduKaiping();
        RequestParameters.Builder builder = new RequestParameters.Builder();
        /**
         * 使用RequestParameters设置timeout参数（仅需设置时长数字即可，如4200，不要加s,ms等单位）
         */
        builder.addExtra("timeout", "4200");
        /**
         * 使用RequestParameters设置displayDownloadInfo参数，表示是否在开屏底部展示下载类广告应用信息，true=展示，false=不展示
         */
        builder.addExtra("displayDownloadInfo", "true");
        /**
         * 使用RequestParameters设置use_dialog_frame参数，use_dialog_frame表示是否开启蒙层，true=开启
         */
        builder.addExtra("use_dialog_frame", "false");
        RequestParameters requestParameters = builder.build();
        new SplashAd(this, baiduKaiping, requestParameters, listener).loadAndShow(adsLayout);
    }


    private void next() {
        Log.d("RSplashActivity", "this.hasWindowFocus():" + hasWindowFocus());
        // Trace: while resumed the flag is true and it moves on. If paused, the flag was cleared
        // by onPause, so this call sets it true and the next onResume calls next again to move on.
        if (canJumpImmediately) {
            startNextActivity();
        } else {
            canJumpImmediately = true;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        canJumpImmediately = false;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Only a next call made while paused leaves the flag true here; a first resume just sets
        // it.
        if (canJumpImmediately) {
            next();
        }
        canJumpImmediately = true;
    }

    /**
     * 开始主界面
     */
    public void startNextActivity() {
        Intent intent = new Intent();
        // All launch extras are copied onto the outgoing intent, so the home screen receives what
        // this splash received.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            intent.putExtras(bundle);
            from= bundle.getString("from");
        }
        // Comparing from the constant side handles a null from, which takes the home branch.
        if ("five".equals(from)) {
            finish();
        } else {
            startActivity(IntentNavigator.createIntent(intent, IntentNavigator.homeAction));
            finish();
        }
    }
}
