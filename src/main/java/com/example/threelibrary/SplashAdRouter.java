/*
 * Implements AdRouter by mapping each request from the ad layer to a concrete class in this app.
 * Each Intent getter sets the target class on the Intent the caller passes and returns that same
 * object, so the caller builds the Intent, keeps its extras and starts it. The fragment getters
 * build new instances. The RemenBean methods forward to VideoLauncher. initAdSdks starts the ad
 * SDKs whose flags are set in MainApplication.buildConfig.
 */
package com.example.threelibrary;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.ads.BaiduAdInitializer;
import app.ads.EmptyAdInitializer;
import app.ads.PlaceholderAdInitializer;
import app.ads.StubAdInitializer;
import app.ads.TencentAdInitializer;
import app.ads.ToutiaoAdInitializer;
import ads.AdRouter;
import com.example.threelibrary.mymani.bd.SplashActivityBaidu;
import com.example.threelibrary.mymani.bd.SplashActivityBaiduCustom;
import com.example.threelibrary.mymani.oppo.SplashActivityOppo;
import com.example.threelibrary.mymani.tt.DPWidgetGridVideoActivity;
import com.example.threelibrary.mymani.tt.DPWidgetUserProfileActivity;
import com.example.threelibrary.mymani.tt.SplashActivityTouTiao;
import com.example.threelibrary.mymani.tt.other.FullScreenVideoActivity;
import com.example.threelibrary.mymani.tx.SplashActivityTengxun;
import com.example.threelibrary.mymani.tx.UnifiedInterstitialFullScreenADActivity;
import com.example.threelibrary.util.VideoLauncher;
import com.example.threelibrary.videoList.VideoCategoryWrapFragment;
import com.example.threelibrary.videoList.VideoVideoAdItemFragment;
import com.belsatra.baselibrary.model.RemenBean;

public class SplashAdRouter implements AdRouter {

    @Override
    public Intent getSecondaryActivityIntent(Activity context, Intent intent) {
        // Only the component changes. Extras and flags already on the passed Intent are kept, and
        // the same object is returned rather than a copy.
        intent.setClass(context, DPWidgetGridVideoActivity.class);

        return intent;
    }

    @Override
    public Intent getBaiduSplashIntent(Activity activity, Intent intent) {
        intent.setClass(activity, SplashActivityBaidu.class);

        return intent;
    }

    @Override
    public void initAdSdks() {
        // Each flag is tested on its own, so any combination of SDKs, including none, is
        // initialized, always in the order shown here.
        if (MainApplication.buildConfig.hasChuanshanjia) {
            ToutiaoAdInitializer.initialize();
        }
        if (MainApplication.buildConfig.hasGuangdiantong) {
            TencentAdInitializer.initialize();
        }
        if (MainApplication.buildConfig.hasBaiqingteng) {
            BaiduAdInitializer.initialize();
        }
        if (MainApplication.buildConfig.hasOppo) {
            PlaceholderAdInitializer.initialize();
        }
        if (MainApplication.buildConfig.hasHuawei) {
            EmptyAdInitializer.initialize();
        }
        if (MainApplication.buildConfig.hasVivo) {
            StubAdInitializer.initialize();
        }
    }

    @Override
    public Intent getOppoSplashIntent(Activity context, Intent intent) {
        intent.setClass(context, SplashActivityOppo.class);

        return intent;
    }

    @Override
    public Fragment getVideoAdItemFragment() {
        // A new fragment is made on every call, so two calls never return the same instance.
        return new VideoVideoAdItemFragment();
    }

    @Override
    public Fragment getVideoCategoryFragment() {
        return new VideoCategoryWrapFragment();
    }

    @Override
    public Intent getTertiaryActivityIntent(Activity context, Intent intent) {
        intent.setClass(context, DPWidgetUserProfileActivity.class);

        return intent;
    }

    /**
     * Despite their names, addRemenItem, removeRemenItem and updateRemenItem change no collection
     * here. They pass the RemenBean to VideoLauncher's openRemenChapter, openRemenTopic and
     * openRemenItem respectively.
     */
    @Override
    public void addRemenItem(RemenBean data) {
        VideoLauncher.openRemenChapter(data);
    }

    @Override
    public void removeRemenItem(RemenBean data) {
        VideoLauncher.openRemenTopic(data);
    }

    @Override
    public Intent getBaiduCustomSplashIntent(Activity activity, Intent intent) {
        intent.setClass(activity, SplashActivityBaiduCustom.class);

        return intent;
    }

    @Override
    public void updateRemenItem(RemenBean data) {
        VideoLauncher.openRemenItem(data);
    }

    @Override
    public Intent getFullScreenVideoIntent(Activity activity, Intent intent) {
        intent.setClass(activity, FullScreenVideoActivity.class);

        return intent;
    }

    @Override
    public Intent getTengxunSplashIntent(Activity activity, Intent intent) {
        intent.setClass(activity, SplashActivityTengxun.class);

        return intent;
    }

    @Override
    public Intent getUnifiedInterstitialIntent(Activity activity, Intent intent) {
        intent.setClass(activity, UnifiedInterstitialFullScreenADActivity.class);

        return intent;
    }

    @Override
    public Intent getTouTiaoSplashIntent(Activity activity, Intent intent) {
        intent.setClass(activity, SplashActivityTouTiao.class);

        return intent;
    }
}
