package com.example.threelibrary.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alribex.mamaxiqu.service.MusicService;
import com.example.threelibrary.collect.folder.CollectImgActivity;
import com.example.threelibrary.collect.folder.CollectMp3Activity;
import com.example.threelibrary.collect.folder.CollectVideoActivity;
import com.example.threelibrary.model.Tconstant;
import com.example.threelibrary.util.IntentNavigator;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.AppDriver;
import start.AppTestBase;

public class FavouritesHistoryTest extends AppTestBase {

    private static final String POST = "今天在公园听了一段《天仙配》";

    /** The first post of a circle, opened by tapping it: the post's detail page. */
    private Activity openPost(Activity from, String circleMId) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("mId", circleMId);
        IntentNavigator.openFrame(Tconstant.Frame_QuanziFragment, bundle);
        Activity circle = driver.follow(from);
        view(circle, "parent").performClick();
        return driver.follow(circle);
    }

    /** A row of the 个人 tab, tapped: the screen it opens. */
    private Activity userRow(Activity home, String row) throws Exception {
        AppDriver.withText(view(home, "tabmain_indicator"), "个人").performClick();
        driver.settle();
        view(home, row).performClick();
        return driver.follow(home);
    }

    /** Taps the shown text, then lets the replies and the delayed work they post run. */
    private void tap(Activity activity, String text) throws Exception {
        driver.tap(activity, text);
        idle();
    }

    /** Lets replies land and the delayed work they post run. */
    private void idle() throws Exception {
        driver.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        driver.settle();
    }

    /** A post collected from its page shows in the favourites; uncollecting it removes it. */
    @Test
    public void collectedPostShowsInFavouritesUntilUncollected() throws Exception {
        Activity home = home();
        signIn("13800000031", "pass31");
        Activity post = openPost(home, "qz0001");
        view(post, "ic_comment_collect").performClick();
        driver.settle();
        String favourites = driver.screen(userRow(home, "user_collect"));
        assertTrue(favourites, favourites.contains(POST));
        IntentNavigator.openFrame(Tconstant.Frame_GCWQuanziCollectFragment, new Bundle()); // "我的收藏" posts
        String collectedPosts = driver.screen(driver.follow(post));
        assertTrue(collectedPosts, collectedPosts.contains(POST));

        view(post, "ic_comment_collected").performClick();
        driver.settle();
        favourites = driver.screen(userRow(home, "user_collect"));
        assertTrue(favourites, !favourites.contains(POST));
    }

    /** A song collected on the now-playing screen shows in the favourites' audio folder. */
    @Test
    public void collectedSongShowsInAudioFolder() throws Exception {
        Activity home = home();
        signIn("13800000034", "pass34");
        MusicService service = driver.service(MusicService.class);
        tap(home, "听戏");
        tap(home, "音频");
        view(home, "right_menu").performClick();
        idle();
        String song = server.getStore().table("songs").get(0).get("name").getAsString();
        tap(home, song);
        driver.startCommands(service);
        Activity player = driver.follow(home);
        driver.startCommands(service);
        idle();
        view(player, "collectIv").performClick();
        idle();

        Activity favourites = userRow(home, "user_collect");
        tap(favourites, "音乐收藏");
        Activity folder = driver.follow(favourites);
        assertEquals(CollectMp3Activity.class, folder.getClass());
        assertTrue(driver.screen(folder), driver.screen(folder).contains(song));
    }

    /** A video collected on its player shows in the favourites' video folder. */
    @Test
    public void collectedVideoShowsInVideoFolder() throws Exception {
        Activity home = home();
        signIn("13800000035", "pass35");
        tap(home, "越剧《梁祝》 第1集");
        Activity player = driver.follow(home);
        idle();
        view(player, "uncollect").performClick();
        idle();

        Activity favourites = userRow(home, "user_collect");
        tap(favourites, "视频收藏");
        Activity folder = driver.follow(favourites);
        assertEquals(CollectVideoActivity.class, folder.getClass());
        assertTrue(driver.screen(folder), driver.screen(folder).contains("越剧《梁祝》"));
    }

    /** Opening posts puts them in the browsing history, the last opened first. */
    @Test
    public void openedPostsShowInHistoryNewestFirst() throws Exception {
        Activity home = home();
        signIn("13800000032", "pass32");
        openPost(home, "qz0001");
        Thread.sleep(5);
        openPost(home, "qz0002");
        String history = driver.screen(userRow(home, "user_history"));
        assertTrue(history, history.contains(POST) && history.indexOf("自己录的一段京剧清唱") < history.indexOf(POST));
    }

    /** An empty favourites folder shows the code's empty state. */
    @Test
    public void emptyFolderShowsEmptyState() throws Exception {
        Activity home = home();
        signIn("13800000033", "pass33");
        Activity favourites = userRow(home, "user_collect");
        tap(favourites, "图片收藏");
        Activity folder = driver.follow(favourites);
        assertEquals(CollectImgActivity.class, folder.getClass());
        assertTrue(driver.screen(folder).contains("图片收藏"));
        assertEquals("没有收藏的图片", ShadowToast.getTextOfLatestToast());
    }
}
