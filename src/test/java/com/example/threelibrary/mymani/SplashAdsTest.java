package com.example.threelibrary.mymani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alribex.mamaxiqu.HomeActivity;
import com.example.threelibrary.BeginActivity;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.SplashAdRouter;
import com.example.threelibrary.mymani.bd.SplashActivityBaidu;
import com.example.threelibrary.mymani.tt.SplashActivityTouTiao;
import com.example.threelibrary.mymani.tx.SplashActivityTengxun;
import com.example.threelibrary.util.IntentNavigator;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import start.AppTestBase;

public class SplashAdsTest extends AppTestBase {

    /** With each splash provider the config names, the launch passes through its splash, which gets no ad and goes home. */
    @Test
    public void eachProviderSplashGetsNoAdThenHome() throws Exception {
        Class<?>[] splashes = {SplashActivityTouTiao.class, SplashActivityTengxun.class, SplashActivityBaidu.class};
        for (int provider = 0; provider < splashes.length; provider++) {
            MainApplication.buildConfig.hasChuanshanjia = provider == 0;
            MainApplication.buildConfig.hasGuangdiantong = provider == 1;
            MainApplication.buildConfig.hasBaiqingteng = provider == 2;
            startAdSdks();
            driver.started.clear();

            Activity last = launchAndWait();

            assertEquals(HomeActivity.class, last.getClass());
            assertEquals(BeginActivity.class, driver.started.get(0).getClass());
            assertEquals(splashes[provider], driver.started.get(1).getClass());
            assertTrue(driver.started.get(1).isFinishing());
        }
    }

    /** Without a provider the launch goes straight home; back from the background (from=five) a splash only closes itself. */
    @Test
    public void noProviderGoesStraightHomeAndRelaunchSplashOnlyCloses() throws Exception {
        assertEquals(HomeActivity.class, launchAndWait().getClass());
        assertEquals(2, driver.started.size());

        MainApplication.buildConfig.hasGuangdiantong = true;
        driver.started.clear();
        Intent relaunch = new Intent(driver.app(), BeginActivity.class).putExtra("from", "five");
        Activity splash = driver.follow(driver.start(relaunch));
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        driver.settle();
        assertEquals(SplashActivityTengxun.class, splash.getClass());
        assertTrue(splash.isFinishing());
        assertEquals(SplashActivityTengxun.class, driver.follow(splash).getClass());
    }

    /** The video feed with an ad slot (frame 2007) lists its videos from the server, with no ad among them. */
    @Test
    public void feedWithAdSlotShowsItsVideosAndNoAd() throws Exception {
        Activity home = driver.follow(driver.launch());
        MainApplication.buildConfig.hasChuanshanjia = true;
        startAdSdks();
        Bundle bundle = new Bundle();
        bundle.putString("category", "越剧");
        bundle.putString("title", "越剧");
        bundle.putString("haokanAdId", "");
        bundle.putInt("remenType", 1002);
        IntentNavigator.openFrame(2007, bundle);
        Activity feed = driver.follow(home);
        driver.settle();

        String screen = driver.screen(feed);
        assertTrue(screen, screen.contains("越剧《梁祝》 第1集") && screen.contains("越剧《红楼梦》 葬花"));
        assertFalse(screen, screen.contains("黄梅戏"));
        assertEquals(null, view(feed, "iv_listitem_express"));
    }

    /** The app start's ad step (MainApplication.initThirdPartySdks) for the flags now set. */
    private void startAdSdks() throws Exception {
        new SplashAdRouter().initAdSdks();
        driver.settle();
    }

    private Activity launchAndWait() throws Exception {
        Activity splash = driver.follow(driver.launch());
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        driver.settle();
        return driver.follow(splash);
    }
}
