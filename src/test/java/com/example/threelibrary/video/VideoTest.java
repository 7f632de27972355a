package com.example.threelibrary.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import start.AppTestBase;

/** A tall screen, so that a category's list shows more than its first video. */
@Config(qualifiers = "h1200dp")
public class VideoTest extends AppTestBase {

    /** The 看戏 tab lists a category's videos from the server; a video opens in the detail player with its episodes. */
    @Test
    public void categoryListsVideosAndOneOpensWithItsEpisodes() throws Exception {
        Activity home = home();
        assertTrue(driver.screen(home), driver.screen(home).contains("越剧《梁祝》 第1集"));

        int reports = server.getStore().table("errorReports").size();
        Activity player = open(home, "越剧《梁祝》 第1集");
        assertEquals(VideoGSYActivity.class, player.getClass());
        String screen = driver.screen(player);
        // the detail from the server: the album's name, its two episodes to choose from
        assertTrue(screen, screen.contains("越剧《梁祝》 |") && screen.contains("选集 | 1 | 2 |"));
        assertEquals(server.getFileUrlPrefix() + "video/liangzhu-1.wav", ((VideoGSYActivity) player).playUrl);
        assertEquals(reports, server.getStore().table("errorReports").size());
    }

    /** A video whose address is empty: the player reports "视频地址错误" to the server and shows the reporter's tag. */
    @Test
    public void videoWithoutAddressReportsTheError() throws Exception {
        Activity home = home();
        find(home.getWindow().getDecorView(), "黄梅戏").performClick();
        driver.settle();

        Activity player = open(home, "黄梅戏《女驸马》 谁料皇榜中状元");
        List<JsonObject> reports = server.getStore().table("errorReports");
        assertTrue(driver.screen(player), !reports.isEmpty());
        JsonObject report = reports.get(reports.size() - 1);
        assertTrue(report.toString(), report.get("title").getAsString().startsWith("视频地址错误"));
        assertEquals("videoYoukuACtivity", report.get("errCode").getAsString());
        assertEquals("videoYoukuACtivity", ShadowToast.getTextOfLatestToast());
    }

    private Activity home() throws Exception {
        Activity home = driver.follow(driver.launch());
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            consent.findViewById(home.getResources().getIdentifier("btn_enter", "id", home.getPackageName())).performClick();
            driver.settle();
        }
        return home;
    }

    /** Clicks the list row (id parent) that shows the text, then follows to the player and lets it load its detail. */
    private Activity open(Activity list, String text) throws Exception {
        View row = find(list.getWindow().getDecorView(), text);
        assertTrue(driver.screen(list), row != null);
        int parent = list.getResources().getIdentifier("parent", "id", list.getPackageName());
        while (row.getId() != parent) {
            row = (View) row.getParent();
        }
        row.performClick();
        driver.settle();
        Activity player = driver.follow(list);
        // the player asks for its detail 200 ms after it starts playing the list's address
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        driver.settle();
        return player;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
