/*
 * Runs a portrait splash screen that requests one splash ad from the ad SDK and then opens the
 * home screen or simply closes. onCreate obtains the SDK manager, retrying once after one second,
 * and doAd starts both a 6 second fallback message through WeakHandler and the ad request. Every
 * exit path goes through next(): load or render failure, the fallback message, a skip tap and the
 * end of the countdown. next() uses canJump so that a jump requested while the activity is paused
 * runs only after it resumes.
 */
package com.example.threelibrary.mymani.tt;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.util.ScreenUtils2;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.util.ScreenUtils;
import com.example.threelibrary.util.TrStatic;

import org.xutils.x;

public class SplashActivityTouTiao extends Activity implements WeakHandler.IHandler  {

    private static final String TAG = "SplashActivity";

    private static final String SKIP_TEXT = "跳过 %d";

    /**
     * Set once any load or render outcome arrives, so the fallback message in handleMsg no longer
     * forces a jump.
     */
    private boolean mHasLoaded;

    /**
     * Used both as the delay of the fallback message and as the timeout passed to the SDK request,
     * in milliseconds.
     */
    private static final int AD_TIME_OUT = 6000;
    private static final int MSG_GO_MAIN = 1;
    public String from = null;

    private TTAdNative mTTAdNative;
    private FrameLayout mSplashContainer;

    private TextView skipView;
    //开屏广告加载超时后不会再跳转，这里加特判
    private final WeakHandler mHandler = new WeakHandler(this);


    public TTAdManager ttAdManager;





    private void loadSplashAd() {
        float mExpressViewWidth = ScreenUtils.getScreenWidthDp(this);
        // Both the express view height here and the image height below take 70 dp off the full
        // screen height, once computed in dp and once in pixels.
        float mExpressViewHeight = ScreenUtils.pxToDp(this, ScreenUtils.getFullScreenHeight(this))-70;
        //请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        AdSlot adSlot;

        adSlot = new AdSlot.Builder()
                .setCodeId(MainApplication.ttAdKey.getToutiaoSplash())
                .setSupportDeepLink(true)
                .setAdLoadType(TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(mExpressViewWidth,mExpressViewHeight)
                .setImageAcceptedSize(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this)-ScreenUtils2.dipToPxRounded(this,70))
                .build();


        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {

            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                // Marking the load as finished before next() keeps the still-pending fallback
                // message from calling next() a second time.
                mHasLoaded = true;
                error.getMsg();
                error.toString();
                TrStatic.debugToast(error.toString());
                if(error.getCode()==23){
                    TrStatic.debugToast("超时引起的问题");
                }
                TrStatic.debugToast("广告物料或素材加载失败或超时回调");
                next();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                Log.d(TAG, "开屏广告请求成功");
                // Counts down 6000 ms, updating the skip label each second, and calls next() in
                // onFinish.
                MyCountDownTimer myCountDownTimer = new MyCountDownTimer(6000, 1000);//总共6秒，每隔1秒更新一次
                myCountDownTimer.start();
                skipView.setVisibility(View.VISIBLE);

                mHasLoaded = true;
                // Cancels the pending fallback message. This happens before the null check, so if
                // the ad is null only the countdown moves on.
                mHandler.removeCallbacksAndMessages(null);
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View splashView = ad.getSplashView();


                mSplashContainer.removeAllViews();
                //把SplashView 添加到ViewGroup中
                mSplashContainer.addView(splashView);

                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        Log.d(TAG, "onAdClicked");
                    }

                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        Log.d(TAG, "onAdShow");

                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                        Log.d(TAG, "onSplashAdClose");

                    }
                });

                // The SDK's own skip button is hidden because skipView, wired to next() in doAd,
                // serves that role.
                ad.hideSkipButton();
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                mHasLoaded = true;
                if(csjAdError.getCode()==23){
                    TrStatic.debugToast("超时引起的问题");
                }
                TrStatic.debugToast(csjAdError.toString());

                TrStatic.debugToast("广告渲染失败或超时回调");
                next();
            }
        },AD_TIME_OUT);
    }
    /**
     * 可以跳转时进入下一个页面，否则标记为可跳转
     */
    private void next() {
        // A false canJump means the activity is paused or has not yet resumed, so the jump is only
        // recorded. Example: next() while paused sets canJump to true; the next onResume sees true
        // and posts next() after 200 ms, and by then canJump is true again, so startNextActivity
        // runs.
        if (canJump) {
            startNextActivity();
        } else {
            canJump = true;
        }
    }








    private void showToast(String msg) {
        TrStatic.toast(msg);
    }

    public void doAd(){
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);


        // Fallback: if no load or render result has arrived within AD_TIME_OUT, handleMsg calls
        // next().
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);

        loadSplashAd();

        // Each tap on the skip label goes through next(), so it follows the same pause gating as
        // every other exit.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                next();
            }
        });
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what){
            case MSG_GO_MAIN:
                if (!mHasLoaded){
                    next();
                }
                break;
            default:break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_splash_toutiao);
        skipView = (TextView) findViewById(R.id.skip_view);
        mSplashContainer = (FrameLayout) findViewById(R.id.splash_container);
        ttAdManager = TTAdManagerHolder.get();

        // When the SDK has not finished starting, wait one second and try once more; if it is
        // still unavailable, skip the ad and go straight on.
        if(ttAdManager==null){


            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ttAdManager = TTAdManagerHolder.get();
                    if(ttAdManager==null){
                        TrStatic.debugToast("穿山甲1秒后初始化失败");
                        startNextActivity();
                    }else{
                        doAd();
                    }

                }
            },1000);


        }else{
            doAd();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            //不做操作 禁止掉返回键和Home键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }




    /**
     * 数秒倒计时器
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows one second less than remains, rounded: with 6000 ms left the label reads 5,
            // and with 2400 ms left (2400 - 1000) / 1000 = 1.4 rounds to 1.
            int timeStr = Math.round(((millisUntilFinished - 1000) / (float) 1000));
            skipView.setText(String.format(SKIP_TEXT, timeStr));
        }

        @Override
        public void onFinish() {
            next();
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;

    }


    /**
     * Pause gate for next(): onPause clears it, onResume sets it, and next() sets it to record a
     * jump that has to wait.
     */
    public boolean canJump = false;

    @Override
    protected void onResume() {
        super.onResume();
        // A true value here can only come from next() running after onPause, so that recorded jump
        // is replayed 200 ms after resuming.
        if (canJump) {
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    next();
                }
            }, 200);
        }
        canJump = true;
    }



    public void startNextActivity() {

        Intent homeIntent;
        Intent mIntent = new Intent();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mIntent.putExtras(bundle);
            from = bundle.getString("from");

        }

        // When launched with from equal to five, the splash just finishes without opening home;
        // TextUtils.equals also accepts a null from.
        if (TextUtils.equals("five", from)) {
            finish();
        } else {
            homeIntent=IntentNavigator.createIntent(mIntent,IntentNavigator.homeAction);
            startActivity(homeIntent);

            finish();
        }
    }


}
