package com.alribex.mamaxiqu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.media3.common.Player;

import com.alribex.mamaxiqu.service.MusicService;
import com.example.threelibrary.ForFrameActivity;
import com.example.threelibrary.util.TrStatic;

import java.time.Duration;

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
        assertTrue(screen, screen.contains(category()));
        // the start's folders lie under the cache folder it set
        assertEquals(TrStatic.cacheDir + "/game/", TrStatic.gameDir);
    }

    /** 个人 → 朗读设置, twice: home rebuilds its tabs each time, and 看戏's category still lists its videos. */
    @Test
    public void readSettingChangeKeepsHomeWorking() throws Exception {
        Activity home = home();
        for (String mode : new String[]{"read_direct", "read_no"}) {
            Activity settings = userRow(home, "朗读设置");
            driver.stop(home);
            view(settings, mode).performClick();
            idle(600);
            driver.back(settings);
        }
        driver.tap(home, "看戏");
        driver.tap(view(home, "fragment_tabmain_indicator"), "黄梅戏");
        assertTrue(driver.screen(home), driver.screen(home).contains("黄梅戏《天仙配》 夫妻双双把家还"));
        driver.tap(home, "个人");
        assertTrue(driver.screen(home), driver.screen(home).contains("朗读设置"));
    }

    /** 听戏 lists the songs as it opens, with no search; playing one shows the mini-player on home. */
    @Test
    public void listenTabListsSongsAndPlayingShowsMiniPlayer() throws Exception {
        MusicService service = driver.service(MusicService.class);
        Activity home = home();
        driver.tap(home, "听戏");
        idle(600);
        driver.tap(home, "音频");
        String song = server.getStore().table("songs").get(0).get("name").getAsString();
        assertTrue(driver.screen(home), driver.screen(home).contains(song));

        driver.tap(home, song);
        driver.startCommands(service);
        // under Robolectric a song plays through in a few clock steps; looped, it plays on as on a device,
        // and the service's 200 ms tick tells home it plays
        service.player.setRepeatMode(Player.REPEAT_MODE_ONE);
        View mini = view(home, "mp3_cirle");
        for (int tick = 0; tick < 10 && mini.getVisibility() != View.VISIBLE; tick++) {
            idle(200);
        }
        assertEquals(View.VISIBLE, mini.getVisibility());
        assertSame(mini, ((HomeActivity) home).header);
    }

    /** 个人 → 我的收藏: the server's tiles there open each screen that home has no other way into. */
    @Test
    public void favouritesTilesOpenScreensWithNoOtherWayIn() throws Exception {
        Activity favourites = userRow(home(), "我的收藏");
        String[][] tiles = {{"我的相册", "PhotoCategoryWrapFragment"}, {"黄梅戏戏友圈", "QuanziFragment"}, {"戏曲资讯", "NewsListFragment"},
                {"戏曲收音机", "ShouyinjiActivity"}, {"观看记录", "VideoHistoryActivity"}, {"收听记录", "Mp3HistoryActivity"},
                {"评论消息", "DiscussListActivity"}, {"点赞消息", "LikeListActivity"}, {"系统消息", "SystemListActivity"},
                {"更多功能", "MoreFunActivity"}, {"首演消息", "WebActivity"}};
        for (String[] tile : tiles) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));   // a second start of the same screen within 500 ms is refused
            driver.tap(favourites, tile[0]);
            Activity screen = driver.follow(favourites);
            Object shown = screen instanceof ForFrameActivity
                    ? ((ForFrameActivity) screen).getSupportFragmentManager().findFragmentById(view(screen, "frame_content").getId()) : screen;
            assertEquals(tile[1], shown.getClass().getSimpleName());
        }
    }

    /** 个人 → the row with this text: the screen it opens. */
    private Activity userRow(Activity home, String row) throws Exception {
        driver.tap(home, "个人");
        driver.tap(home, row);
        return driver.follow(home);
    }

    private static String category() {
        return server.getStore().table("videoCategories").get(0).get("name").getAsString();
    }

    private void idle(long millis) throws InterruptedException {
        driver.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        driver.settle();
    }
}
