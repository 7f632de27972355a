/*
 * Shows a Baidu splash ad in a full-screen window with a transparent status bar, registers an
 * enter-transition focus listener, and then leaves for the home action. Control returns through
 * SplashInteractionListener callbacks, which route to jump or jumpWhenCanClick. Both share
 * canJumpImmediately with onPause and onResume, so leaving happens only while the activity is in
 * the foreground, and a dismissal or failure that arrives while paused is replayed on the next
 * resume. Leaving goes through splashAd.finishAndJump, whose finish callback closes this activity.
 */
package com.example.threelibrary.mymani.bd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.sdk.api.AdSettings;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashFocusParams;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.example.threelibrary.R;
import com.example.threelibrary.util.IntentNavigator;

/**
 * Splash screen that redirects to the home action. fetchSplashAD is called from onCreate, so
 * splashAd is set before jump/jumpWhenCanClick run.
 */
public class DemoActivity extends Activity {
    private final static String TAG = "RSplashActivity";
    /**
     * This flag means "in the foreground" and also marks a deferred jump. It starts false, the
     * first onResume sets it true, and onPause clears it.
     */
    private boolean canJumpImmediately = false;

    private SplashAd splashAd;

    private TextView mSplashHolder; // 开屏下方的logo区域，需要开发者预留出来

    private void fetchSplashAD() {
        // 拉取开屏广告
        RelativeLayout adsLayout = findViewById(R.id.adsRl); // 广告容器，用于容纳广告

        // Dismissal and failure both go through jumpWhenCanClick, so either one can be deferred.
        // The landing-page close goes through jump, which is never deferred.
        SplashInteractionListener listener = new SplashInteractionListener() {

            @Override
            public void onAdDismissed() {
                Log.i(TAG, "onAdDismissed");
                jumpWhenCanClick(); // 跳转至您的应用主界面
            }

            @Override
            public void onAdFailed(String arg0) {
                Log.i(TAG, arg0+"");
                // 广告请求失败
                jumpWhenCanClick();
            }

            @Override
            public void onAdPresent() {
                // 广告在用户眼前已经展现
                Log.i(TAG, "onAdPresent");
                mSplashHolder.setVisibility(View.GONE); // 广告展示后一定要把预留的logo区域隐藏起来
            }

            @Override
            public void onAdExposed() {
                // 广告已经曝光
            }

            @Override
            public void onAdCacheSuccess() {
                // 广告缓存成功
                Log.i(TAG, "onAdCacheSuccess");
            }

            @Override
            public void onAdSkip() {
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "onAdClick");
                // 开屏被点击时触发
            }

            @Override
            public void onADLoaded() {
                // 广告加载成功
                Log.i(TAG, "onADLoaded");
            }

            @Override
            public void onLpClosed() {
                // 应用内落地页已经被关闭
                Log.i(TAG, "lp页面关闭");
                Toast.makeText(DemoActivity.this,"lp页面关闭",Toast.LENGTH_SHORT).show();

                // Returning from the in-app landing page leaves the splash only if the activity is
                // resumed.
                jump();
            }

            @Override
            public void onAdCacheFailed() {
                Log.i(TAG, "onAdCacheFailed");
            }
        };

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
        builder.addExtra("use_dialog_frame", "true");
        RequestParameters requestParameters = builder.build();

        // The ad is kept in a field because jump, jumpWhenCanClick and onDestroy all reach it from
        // outside this method.
        splashAd = new SplashAd(this, "YOUR_AD_PLACE_ID", requestParameters, listener);
        // 加载并展示广告
        splashAd.loadAndShow(adsLayout);

    }

    /**
     * Unlike jumpWhenCanClick, this never sets the flag. A call made while paused does nothing,
     * and no later onResume replays it.
     */
    private void jump() {
        if (canJumpImmediately) {
            if(splashAd!=null){
                /***创建一个intent 跳转至你的应用主界面*/
                Intent intent = IntentNavigator.createIntent(new Intent(), IntentNavigator.homeAction);
                splashAd.finishAndJump(intent, new SplashAd.OnFinishListener() {
                    @Override
                    public void onFinishActivity() {
                        Log.i(TAG, "onFinishActivity");
                        DemoActivity.this.finish();
                    }
                });
                splashAd.destroy();
            }
        }
    }

    /**
     * Trace: while resumed the flag is true, so a dismissal jumps at once. After an ad click,
     * onPause clears the flag; a dismissal then only sets it true, and the next onResume sees true
     * and calls back here to jump.
     */
    private void jumpWhenCanClick() {
        if (canJumpImmediately) {
            if(splashAd!=null){
                /***创建一个intent 跳转至你的应用主界面*/
                Intent intent = IntentNavigator.createIntent(new Intent(), IntentNavigator.homeAction);
                splashAd.finishAndJump(intent, new SplashAd.OnFinishListener() {
                    @Override
                    public void onFinishActivity() {
                        Log.i(TAG, "onFinishActivity");
                        DemoActivity.this.finish();
                    }
                });
                splashAd.destroy();
            }
        } else {
            canJumpImmediately = true;
        }
    }

    /**
     * Window flags and the feature request come before setContentView, because Android rejects
     * requestWindowFeature once content is added. The translucent flag is cleared and system-bar
     * drawing enabled so that setStatusBarColor takes effect over a full-screen layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 透明状态栏设置，需在展示广告前调用

        requestWindowFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        getWindow().setStatusBarColor(Color.TRANSPARENT);

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        setContentView(R.layout.splash_baidu_2);

        Log.e(TAG, "广告SDK的版本号为：" + AdSettings.getSDKVersion());
        // The holder is looked up before fetchSplashAD, because onAdPresent hides it and would
        // fail on a null view.
        mSplashHolder = findViewById(R.id.splash_holder);

        //1.增加一个移入右边栏的参数
        SplashFocusParams splashFocusParams = new SplashFocusParams.Builder().setIconRightMarginDp(15).setIconBottomMarginDp(95).build();
        //2.实现拖拽的逻辑增加对应的回调接口
        SplashAd.registerEnterTransition(this, splashFocusParams,new SplashAd.SplashFocusAdListener(){
            // Each focus-ad callback only logs, under a tag different from TAG.
            @Override
            public void onAdClick() {
                Log.i("HomeActivity", "onAdClick");

            }
            @Override
            public void onAdClose() {
                Log.i("HomeActivity", "onAdClose");

            }
            @Override
            public void onAdIconShow() {
                Log.i("HomeActivity", "onAdIconShow");
            }
            @Override
            public void onLpClosed() {
                Log.i("HomeActivity", "onLpClosed");
            }
        }) ;

        // The ad request runs last, after the layout, holder and focus listener are all set up.
        fetchSplashAD();
    }

    /**
     * Clearing the field makes any later jump or jumpWhenCanClick skip its ad branch.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
        this.finish();
    }

    /**
     * With the flag false, callbacks that arrive while another screen is on top only set it
     * instead of leaving.
     */
    @Override
    protected void onPause() {
        super.onPause();
        canJumpImmediately = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is true here only if jumpWhenCanClick was called while paused; on a first
        // resume it is still false and nothing happens.
        if (canJumpImmediately) {
            jumpWhenCanClick();
        }
        canJumpImmediately = true;
    }
}
