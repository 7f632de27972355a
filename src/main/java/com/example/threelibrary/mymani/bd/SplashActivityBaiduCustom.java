/*
 * Shows a full-screen splash screen built from a Baidu native feed ad, then opens the home screen
 * or simply closes. onCreate lays out the page and requests an ad. A non-empty result binds the
 * first response into the template view, starts a six-second countdown on the skip label and hides
 * the placeholder, while a failure or an empty result goes straight to next(). The skip tap, the
 * countdown end, a load failure and onResume all go through next(), which uses the shared
 * canJumpImmediately flag so the splash leaves only once the activity has been resumed and is not
 * away showing the ad. startNextActivity forwards the incoming extras and chooses between opening
 * home and just finishing.
 */
package com.example.threelibrary.mymani.bd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.BDMarketingTextView;
import com.baidu.mobads.sdk.api.BDRefinedActButton;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.example.threelibrary.R;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.IntentNavigator;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

public class SplashActivityBaiduCustom extends Activity {
    private static final String TAG = SplashActivityBaiduCustom.class.getSimpleName();

    /**
     * View id given to the refined action button added in the non-download layout, so initAdView
     * can find and remove an earlier one before adding another.
     */
    private static final int ACTION_ID = 111111111;
    /**
     * Format for the skip label; the %d receives the whole seconds computed in
     * MyCountDownTimer.onTick.
     */
    private static final String SKIP_TEXT = "跳过 %d";
    /**
     * Gate read by next(): false means the next call only arms it, true means the next call
     * leaves. It becomes true after the first onResume, is cleared by onPause and by an ad click,
     * and is set again when the ad's download window closes.
     */
    private boolean canJumpImmediately = false;
    /**
     * Filled from the launching intent's "from" extra in startNextActivity.
     */
    public String from = null;
    public MyCountDownTimer myCountDownTimer = null;
    /**
     * Collects every response delivered to onNativeLoad; only the element at index 0 is ever
     * shown.
     */
    List<NativeResponse> nrAdList = new ArrayList<>();

    private BaiduNativeManager mBaiduNativeManager;
    private TextView skipView;

    private TextView mSplashHolder;
    private boolean mExitAfterLp;

    /**
     * Rounds dp to pixels by adding 0.5 before truncating, e.g. 64dp at density 2.75 gives 176.5,
     * which becomes 176.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_splash_custom_baidu);
        skipView = findViewById(R.id.skip_view);
        Intent intent = getIntent();
        // Defaults to showing the logo when the intent is null or lacks the extra.
        boolean requireAppLogo = true;
        if (intent != null) {
            requireAppLogo = intent.getBooleanExtra("need_app_logo", true);
            mExitAfterLp = intent.getBooleanExtra("exit_after_lp", false);
        }
        if (!requireAppLogo) {
            findViewById(R.id.appLogo).setVisibility(View.GONE);
        }
        mSplashHolder = findViewById(R.id.splash_holder);

        // The request is asynchronous; its listener later calls initAdView or next().
        loadFeedAd();

        // Skipping goes through next(), so after the first onResume a tap leaves at once.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                next();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen, for example for an ad landing page, disarms the gate, so a countdown
        // ending meanwhile only re-arms it instead of navigating away in the background.
        canJumpImmediately = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If next() ran while paused or before the first resume, the flag is already true here and
        // the deferred jump happens now; otherwise the gate is armed for the next call.
        if (canJumpImmediately) {
            next();
        }
        canJumpImmediately = true;
    }


    private void loadFeedAd() {
        // The placement key comes from the static MainApplication.bdAdKey object.
        mBaiduNativeManager = new BaiduNativeManager(this.getApplicationContext(), MainApplication.bdAdKey.getBaiduAppCustomKaipingFromXinxiLiu());
        RequestParameters requestParameters = new RequestParameters.Builder()
                .build();

        BaiduNativeManager.FeedAdListener feedAdListener = new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                Log.i(TAG, "onNativeLoad:" + (list != null ? list.size() : null));
                // Only a non-empty list shows the ad; null or empty is handled like a failure.
                if (list != null && list.size() > 0 ) {
                    skipView.setVisibility(View.VISIBLE);
                    // 6000 ms with 1000 ms ticks; onFinish calls next(), which leaves if the gate
                    // is armed.
                    myCountDownTimer = new MyCountDownTimer(6000, 1000);
                    myCountDownTimer.start();

                    mSplashHolder.setVisibility(View.GONE);
                    // Stored before initAdView because initAdView reads the ad from nrAdList
                    // rather than from the callback argument.
                    nrAdList.addAll(list);
                    initAdView();
                }else {
                    next();
                }
            }

            @Override
            public void onNativeFail(int reason, String message, NativeResponse response) {
                Log.w(TAG, "onLoadFail reason:" + message + "errorCode:nativeResponse");
                next();
            }

            @Override
            public void onNoAd(int code, String msg, NativeResponse nativeResponse) {
                Log.i(TAG, "onNoAd reason:" + msg);
                next();
            }

            @Override
            public void onVideoDownloadSuccess() {
            }

            @Override
            public void onVideoDownloadFailed() {
            }

            @Override
            public void onLpClosed() {
                Log.i(TAG, "onLpClosed.");
            }
        };
        mBaiduNativeManager.loadFeedAd(requestParameters, feedAdListener);
    }

    private void initAdView() {
        // Always binds the first stored response; the cast assumes the SDK hands back
        // XAdNativeResponse instances.
        final XAdNativeResponse nrAd = (XAdNativeResponse) nrAdList.get(0);
        int viewId = R.id.native_outer_view;
        final View templateView = findViewById(viewId);
        AQuery viewBinder = new AQuery(templateView);
        ((AQuery) viewBinder.id(R.id.native_main_image)).image(nrAd.getImageUrl(), false, true);
        ImageView mainView = ((ImageView) findViewById(R.id.native_main_image));
        ViewGroup.LayoutParams params = mainView.getLayoutParams();
        // The main image gets the screen height minus two TrStatic.dpToPx(84) bands.
        params.height = TrStatic.getScreenHeight() - TrStatic.dpToPx(84.0f) - TrStatic.dpToPx(84.0f);
        ((ImageView) findViewById(R.id.native_main_image)).setLayoutParams(params);
        ((AQuery) viewBinder.id(R.id.native_text)).text(nrAd.getDesc());
        ((AQuery) viewBinder.id(R.id.native_marketing_pendant)).image(nrAd.getMarketingPendant(), false, true);

        BDMarketingTextView marketingTextView = templateView.findViewById(R.id.native_title);
        marketingTextView.setTextFontSizeSp(16);
        marketingTextView.setTextMaxLines(2);
        marketingTextView.setEllipsize(TextUtils.TruncateAt.END);
        marketingTextView.setAdData(nrAd, nrAd.getTitle());

        // The marketing label is shown only when both its icon URL and its description are
        // non-empty.
        if (TextUtils.isEmpty(nrAd.getMarketingICONUrl()) || TextUtils.isEmpty(nrAd.getMarketingDesc())) {
            marketingTextView.setLabelVisibility(View.GONE);
        } else {
            marketingTextView.setLabelVisibility(View.VISIBLE);
        }

        // findViewById on a view matches the view itself first, so mainLayout is templateView, the
        // outer RelativeLayout.
        RelativeLayout mainLayout = (RelativeLayout) templateView.findViewById(viewId);
        // Removes a refined button left by an earlier call so the non-download branch never stacks
        // two.
        mainLayout.removeView(templateView.findViewById(ACTION_ID));
        // Download ads get the app info strip with its own action button and hide the brand name;
        // other ads hide that strip and get an ACTION_ID button placed below it, aligned right.
        if (isDownloadAd(nrAd)) {
            ((AQuery) viewBinder.id(R.id.app_name)).text(nrAd.getBrandName());
            showDownloadInfo(templateView, viewBinder, nrAd);
            templateView.findViewById(R.id.native_brand_name).setVisibility(View.GONE);
        } else {
            ((AQuery) viewBinder.id(R.id.native_brand_name)).text(nrAd.getBrandName());
            hideDownloadInfo(templateView);

            BDRefinedActButton refinedActButton = new BDRefinedActButton(this);
            refinedActButton.setId(ACTION_ID);
            RelativeLayout.LayoutParams lpActButton = new RelativeLayout.LayoutParams(dip2px(this, 64),
                    dip2px(this, 24));
            lpActButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lpActButton.addRule(RelativeLayout.BELOW, R.id.app_download_container);
            mainLayout.addView(refinedActButton, lpActButton);
            refinedActButton.setAdData(nrAd);
            templateView.findViewById(R.id.native_brand_name).setVisibility(View.VISIBLE);
        }
        ((AQuery) viewBinder.id(R.id.native_adlogo)).image(nrAd.getAdLogoUrl(), false, true);
        // Both the ad logo and the Baidu logo forward taps to unionLogoClick.
        setUnionLogoClick(templateView, R.id.native_adlogo, nrAd);
        ((AQuery) viewBinder.id(R.id.native_baidulogo)).image(nrAd.getBaiduLogoUrl(), false, true);
        setUnionLogoClick(templateView, R.id.native_baidulogo, nrAd);
        Log.i(TAG, "AD button [" + getBtnText(nrAd) + "]: " + nrAd.getTitle());
        // 图片广告点击配置
        List<View> clickViewList = new ArrayList<>();
        List<View> creativeViewList = new ArrayList<>();
        // The whole template is the click area; the creative view list stays empty.
        clickViewList.add(templateView);
        nrAd.registerViewForInteraction(templateView, clickViewList, creativeViewList, new NativeResponse.AdInteractionListener() {
            @Override
            public void onAdClick() {
                Log.i(TAG, "onAdClick:" + nrAd.getTitle());
                // Clicking opens the ad elsewhere, so the gate is disarmed and the next next()
                // call only re-arms it rather than closing the splash.
                canJumpImmediately = false;
            }

            @Override
            public void onADExposureFailed(int reason) {
                Log.i(TAG, "onADExposureFailed: " + reason);
            }

            @Override
            public void onADExposed() {
                Log.i(TAG, "onADExposed:" + nrAd.getTitle() + ", actionType = " + nrAd.getAdActionType());
            }

            @Override
            public void onADStatusChanged() {
                Log.i(TAG, "onADStatusChanged:" + SplashActivityBaiduCustom.this.getBtnText(nrAd));
            }

            @Override
            public void onAdUnionClick() {
                Log.i(TAG, "onADUnionClick");
            }
        });

        nrAd.setAdPrivacyListener(new NativeResponse.AdDownloadWindowListener() {
            @Override
            public void onADPermissionShow() { // 权限弹窗展示时回调
                Log.i(TAG, "onADPermissionShow");
            }

            @Override
            public void onADPermissionClose() { // 权限弹窗关闭时回调
                Log.i(TAG, "onADPermissionClose");
            }

            @Override
            public void onADPrivacyClick() {
                Log.i(TAG, "onADPrivacyClick");
            }

            @Override
            public void onADFunctionClick() {
                Log.i(TAG, "onADFunctionClick");
            }

            @Override
            public void adDownloadWindowShow() {
                Log.e(TAG, "AdDownloadWindowShow");
            }

            @Override
            public void adDownloadWindowClose() {
                // Re-arms the gate so the next next() call or onResume leaves the splash.
                canJumpImmediately = true;
                Log.e(TAG, "adDownloadWindowClose");
            }
        });
    }

    /**
     * Builds the label used only in logs, from the SDK's button text and, for action types 2 and
     * 3, the download status.
     */
    private String getBtnText(NativeResponse nrAd) {
        if (nrAd == null) {
            return "";
        }
        String actBtnStr = nrAd.getActButtonString();
        if (nrAd.getAdActionType() == 2
                || nrAd.getAdActionType() == 3) {
            // Status 0 to 100 is a percentage, and 101 to 104 map to install, resume, launch and
            // re-download prompts; any other value keeps the SDK text or falls back to a download
            // prompt. E.g. status 42 gives "下载中：42%".
            int progress = nrAd.getDownloadStatus();
            if (progress >= 0 && progress <= 100) {
                actBtnStr = "下载中：" + progress + "%";
            } else if (progress == 101) {
                actBtnStr = "点击安装";
            } else if (progress == 102) {
                actBtnStr = "继续下载";
            } else if (progress == 103) {
                actBtnStr = "点击启动";
            } else if (progress == 104) {
                actBtnStr = "重新下载";
            } else {
                if (TextUtils.isEmpty(actBtnStr)) {
                    actBtnStr = "点击下载";
                }
            }
        } else {
            // Other action types fall back to a view-details prompt when the SDK text is empty.
            if (TextUtils.isEmpty(actBtnStr)) {
                actBtnStr = "查看详情";
            }
        }
        return actBtnStr;
    }

    /**
     * 隐藏下载信息
     *
     * @param templateView
     */
    private void hideDownloadInfo(View templateView) {
        templateView.findViewById(R.id.app_download_container).setVisibility(View.GONE);
    }
    /**
     * 下载类广告信息展示模版
     *
     * @param templateView
     * @param nrAd
     */
    private void showDownloadInfo(View templateView, AQuery viewBinder, NativeResponse nrAd) {
        // Shows the version, publisher, privacy and permission entries and adds an action button
        // centred vertically at the right edge with an 8dp margin.
        RelativeLayout template = (RelativeLayout) templateView.findViewById(R.id.app_download_container);
        template.setVisibility(View.VISIBLE);
        ((AQuery)viewBinder.id(R.id.native_version)).text("版本 " + nrAd.getAppVersion());
        ((AQuery)viewBinder.id(R.id.native_publisher)).text(nrAd.getPublisher());
        templateView.findViewById(R.id.native_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Privacy and permission taps are forwarded to the ad response.
                nrAd.privacyClick();
            }
        });
        templateView.findViewById(R.id.native_permission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nrAd.permissionClick();
            }
        });
        BDRefinedActButton actButton = new BDRefinedActButton(this);
        actButton.setAdData(nrAd);
        RelativeLayout.LayoutParams lpActButton = new RelativeLayout.LayoutParams(dip2px(this, 64),
                dip2px(this, 24));
        lpActButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpActButton.addRule(RelativeLayout.CENTER_VERTICAL);
        lpActButton.rightMargin = dip2px(this, 8);
        template.addView(actButton, lpActButton);
    }

    /**
     * Only action type 2 with version, publisher, privacy link and permission link all non-empty
     * counts; a type 2 ad missing any of them uses the plain layout.
     */
    private boolean isDownloadAd(NativeResponse nrAd) {
        boolean isDownloadAd = false;
        if (nrAd.getAdActionType() == 2) {
            if (!TextUtils.isEmpty(nrAd.getAppVersion()) && !TextUtils.isEmpty(nrAd.getPublisher())
                    && !TextUtils.isEmpty(nrAd.getAppPrivacyLink()) && !TextUtils.isEmpty(nrAd.getAppPermissionLink())) {
                isDownloadAd = true;
            }
        }
        return isDownloadAd;
    }

    private void setUnionLogoClick(final View templateView, int viewId, final NativeResponse nativeResponse) {
        templateView.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nativeResponse.unionLogoClick();
            }
        });
    }

    /**
     * 第一次调用只置标志，再次调用时才进入下一页面
     */
    private void next() {
        Log.d("RSplashActivity", "this.hasWindowFocus():" + this.hasWindowFocus());
        // Typical run: the first onResume arms the flag, so the countdown's onFinish leaves at
        // once; if the load failed before that resume, next() arms the flag and onResume performs
        // the jump.
        if (canJumpImmediately) {
            startNextActivity();
        } else {
            canJumpImmediately = true;
        }
    }

    private void jump() {
        startNextActivity();
    }

    public void startNextActivity() {
        Intent intentBack = new Intent();
        // Extras from the launching intent are copied so the home screen receives them.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            intentBack.putExtras(bundle);
            from = bundle.getString("from");
        }
        // With "five" the splash only finishes without starting home; any other value, including
        // none, opens the home action first.
        if ("five".equals(from)) {
            finish();
        } else {
            startActivity(IntentNavigator.createIntent(intentBack, IntentNavigator.homeAction));
            finish();
        }
    }

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // l is the milliseconds remaining; subtracting 1000 before rounding shows one less
            // than the seconds left, e.g. l=5990 gives 5 and l=990 gives 0.
            skipView.setText(String.format(SKIP_TEXT, Math.round((float) (l - 1000) / 1000.0f)));
        }

        @Override
        public void onFinish() {
            next();
        }
    }

}
