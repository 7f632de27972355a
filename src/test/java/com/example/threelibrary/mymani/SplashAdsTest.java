/*
 * Robolectric tests that take the app from launch through its splash screens and its feed ad
 * slots, using the shipped ad settings where every ad request returns no ad. The tests start from
 * the shared AppTestBase state: driver, server and home(). launchAndWait is the common launch. It
 * follows the launcher's first screen, advances the main looper clock seven seconds so splash
 * timers can fire, then settles and follows on to the final screen.
 */
package com.example.threelibrary.mymani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alribex.mamaxiqu.HomeActivity;
import com.example.threelibrary.BeginActivity;
import com.example.threelibrary.mymani.tt.SplashActivityTouTiao;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import start.AppTestBase;

/** The ad paths on the shipped settings (assets/mbuildconfig.json), whose ad SDKs answer "no ad". */
public class SplashAdsTest extends AppTestBase {

    /** The launch passes through the splash of the first ad SDK the settings name, which gets no ad and goes home. */
    @Test
    public void launchSplashGetsNoAdThenHome() throws Exception {
        Activity last = launchAndWait();

        assertEquals(HomeActivity.class, last.getClass());
        // driver.started is read in start order, so the launcher must be first and the splash
        // second. Any extra screen started between them would shift these indices.
        assertEquals(BeginActivity.class, driver.started.get(0).getClass());
        assertEquals(SplashActivityTouTiao.class, driver.started.get(1).getClass());
        assertTrue(driver.started.get(1).isFinishing());
    }

    /** Back from the background (from=five, as the app reopens the launcher), the splash only closes itself. */
    @Test
    public void relaunchSplashOnlyCloses() throws Exception {
        launchAndWait();
        // Clearing the record keeps the first launch's activities out of what the relaunch is
        // checked against.
        driver.started.clear();
        Intent relaunch = new Intent(driver.app(), BeginActivity.class).putExtra("from", "five");
        Activity splash = driver.follow(driver.start(relaunch));
        // Seven seconds of main-looper time, as in launchAndWait, lets any splash timeout run
        // before the state is checked.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        driver.settle();
        assertEquals(SplashActivityTouTiao.class, splash.getClass());
        assertTrue(splash.isFinishing());
        // Following the splash still yields the splash itself, so on this path it starts no
        // further screen, not even home.
        assertEquals(SplashActivityTouTiao.class, driver.follow(splash).getClass());
    }

    /**
     * The feed ad slots get no ad and show their content: more functions' video row (frame 2007)
     * lists its category's videos, and a category of ad slots (remenType 1001) on 看戏 opens empty.
     */
    @Test
    public void feedAdSlotsGetNoAdAndShowTheirContent() throws Exception {
        // An extra category row with remenType 1001, which the test's doc calls a category of ad
        // slots, stored with an empty haokanAdId.
        JsonObject slots = new JsonObject();
        slots.addProperty("id", 9);
        slots.addProperty("name", "精选");
        slots.addProperty("remenType", 1001);
        slots.addProperty("haokanAdId", "");
        server.getStore().insert("videoCategories", slots);
        Activity home = home();
        driver.tap(home, "精选");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // A null lookup of iv_listitem_express is how these checks show that no ad item was
        // rendered.
        assertNull(view(home, "iv_listitem_express"));

        driver.tap(home, "个人");
        driver.tap(home, "我的收藏");
        Activity favourites = driver.follow(home);
        driver.tap(favourites, "更多功能");
        Activity more = driver.follow(favourites);
        driver.tap(more, "越剧");
        Activity feed = driver.follow(more);
        String screen = driver.screen(feed);
        // The whole screen text is passed as the failure message, so a failing run shows what was
        // listed.
        assertTrue(screen, screen.contains("越剧《梁祝》 第1集") && screen.contains("越剧《红楼梦》 葬花"));
        assertFalse(screen, screen.contains("黄梅戏"));
        assertNull(view(feed, "iv_listitem_express"));
    }

    private Activity launchAndWait() throws Exception {
        // driver.launch is followed to the launcher's splash, and the same splash is followed
        // again after waiting, to reach where it led.
        Activity splash = driver.follow(driver.launch());
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        driver.settle();
        return driver.follow(splash);
    }
}
