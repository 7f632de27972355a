package com.example.threelibrary.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.DLNADemoActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.util.IntentNavigator;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import start.AppDriver;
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
        driver.tap(home, "黄梅戏");

        Activity player = open(home, "黄梅戏《女驸马》 谁料皇榜中状元");
        List<JsonObject> reports = server.getStore().table("errorReports");
        assertTrue(driver.screen(player), !reports.isEmpty());
        JsonObject report = reports.get(reports.size() - 1);
        assertTrue(report.toString(), report.get("title").getAsString().startsWith("视频地址错误"));
        assertEquals("videoYoukuACtivity", report.get("errCode").getAsString());
        assertEquals("videoYoukuACtivity", ShadowToast.getTextOfLatestToast());
    }

    /** A category lists ten videos a page; pulling up at the list's end adds the next page from the server. */
    @Test
    public void categoryPagesThroughMoreVideos() throws Exception {
        for (int i = 1; i <= 10; i++) {
            JsonObject video = server.getStore().find("videos", "mId", "video0003").deepCopy();
            video.addProperty("mId", "more" + i);
            video.addProperty("parentMId", "albumMore" + i);
            video.addProperty("title", "越剧选段 " + i);
            server.getStore().insert("videos", video);
        }
        Activity home = home();
        View list = AppDriver.withText(home.getWindow().getDecorView(), "越剧《梁祝》 第1集");
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        assertEquals(10, ((RecyclerView) list).getAdapter().getItemCount());
        ((RefreshLayout) list.getParent()).autoLoadMore();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        driver.settle();
        assertEquals(12, ((RecyclerView) list).getAdapter().getItemCount());
    }

    /** A comment written under the video in the player shows in its comment list and is kept by the server. */
    @Test
    public void commentWrittenInThePlayerShows() throws Exception {
        signIn("13800000120", "pw123456");
        Activity player = open(home(), "越剧《梁祝》 第1集");
        ((EditText) view(player, "msg_edit_text")).setText("唱得真好");
        view(player, "submit").performClick();
        driver.settle();
        assertTrue(driver.screen(player), driver.screen(player).contains("唱得真好"));
        assertEquals(1, server.getStore().findAll("squareComments", "activity_id", "video0001").size());
    }

    /** 投屏 in the player opens the device list, which says that no device was found. */
    @Test
    public void castFindsNoDevice() throws Exception {
        Activity player = open(home(), "越剧《梁祝》 第1集");
        driver.tap(player, "投屏");
        Activity cast = driver.follow(player);
        assertEquals(DLNADemoActivity.class, cast.getClass());
        assertEquals(View.VISIBLE, view(cast, "no_device").getVisibility());
    }

    /** A video watched for a while, then left, shows in the watching history, which opens it again. */
    @Test
    public void watchedVideoShowsInHistory() throws Exception {
        Activity player = open(home(), "越剧《红楼梦》 葬花");
        // it plays for a while: the player's thread runs on the clock the main looper moves
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        driver.back(player);
        Activity history = driver.start(IntentNavigator.createIntent(new Intent(), "android.intent.action.d.VideoHistoryActivity"));
        driver.tap(history, "越剧《红楼梦》 葬花");
        assertEquals(VideoGSYActivity.class, driver.follow(history).getClass());
    }

    /** A video post's video, tapped in the post's detail, plays in the full-screen player; 关闭视频 closes it. */
    @Test
    public void videoPostPlaysFullScreen() throws Exception {
        Activity home = home();
        driver.tap(view(home, "tabmain_indicator"), "社区");
        View row = AppDriver.withText(home.getWindow().getDecorView(), server.getStore().find("squares", "mId", "sq0003").get("summary").getAsString());
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.parent).performClick();
        Activity detail = driver.follow(home);
        view(detail, "zuopin_wrap").performClick();
        Activity big = driver.follow(detail);
        assertEquals(BigVideoActivity.class, big.getClass());
        driver.tap(big, "关闭视频");
        assertTrue(big.isFinishing());
    }

    /** The haokan list (its own screen) lists the server's videos; a row opens in the player through the haokan detail. */
    @Test
    public void haokanListOpensAVideoInThePlayer() throws Exception {
        home();
        Intent intent = IntentNavigator.createIntent(new Intent(), "android.intent.action.d.HaokanListActivity");
        Activity list = driver.start(intent.putExtra("title", "好看视频"));
        assertTrue(driver.screen(list), driver.screen(list).startsWith(" 好看视频 |"));
        Activity player = open(list, "0_越剧《梁祝》");
        assertTrue(driver.screen(player), driver.screen(player).contains("越剧《梁祝》 | 简介 | 选集 | 1 | 2 |"));
        assertEquals(server.getFileUrlPrefix() + "video/liangzhu-1.wav", ((VideoGSYActivity) player).playUrl);
    }

    /** Taps the list row that shows the text, then follows to the player and lets it load its detail. */
    private Activity open(Activity list, String text) throws Exception {
        driver.tap(list, text);
        Activity player = driver.follow(list);
        // the player asks for its detail 200 ms after it starts playing the list's address
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        driver.settle();
        return player;
    }
}
