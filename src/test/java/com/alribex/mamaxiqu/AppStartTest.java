package com.alribex.mamaxiqu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import start.AppTestBase;

public class AppStartTest extends AppTestBase {

    /** Launcher → home; the privacy consent shows until accepted, then the four tabs with the server's data. */
    @Test
    public void startShowsConsentThenHomeWithServerData() throws Exception {
        Activity home = driver.follow(driver.launch());
        assertEquals(HomeActivity.class, home.getClass());
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertTrue(driver.screen(home).contains("《隐私政策》"));

        consent.findViewById(home.getResources().getIdentifier("btn_enter", "id", home.getPackageName())).performClick();
        driver.settle();
        String screen = driver.screen(home);
        assertTrue(screen, !consent.isShowing());
        for (String tab : new String[]{"看戏", "听戏", "社区", "个人"}) {
            assertTrue(screen, screen.contains(tab));
        }
        // the video categories come from the API server stand-in's store
        assertTrue(screen, screen.contains(server.getStore().table("videoCategories").get(0).get("name").getAsString()));
    }
}
