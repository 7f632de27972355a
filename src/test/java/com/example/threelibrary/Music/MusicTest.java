package com.example.threelibrary.Music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alribex.mamaxiqu.service.MusicService;
import com.example.threelibrary.add.AddFolderActivity;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.AppTestBase;

public class MusicTest extends AppTestBase {

    /**
     * 听戏 tab → 音频 → search with no keyword lists every song; tapping one hands the list to the
     * music service, and the now-playing screen shows the song; next, previous, pause and play
     * drive the service.
     */
    @Test
    public void songFromListenTabPlaysOnNowPlayingScreen() throws Exception {
        MusicService service = driver.service(MusicService.class);
        Activity home = listenTab();
        String first = server.getStore().table("songs").get(0).get("name").getAsString();
        String second = server.getStore().table("songs").get(1).get("name").getAsString();

        tap(home, first);
        driver.startCommands(service);
        Activity player = driver.follow(home);
        driver.startCommands(service);
        idle(300);
        assertEquals(Mp3Activity.class, player.getClass());
        assertSame(service, ((Mp3Activity) player).musicService);
        assertEquals(first, service.getCurrentItem().getName());
        assertTrue(driver.screen(player), driver.screen(player).contains(first));

        view(player, "next_btn").performClick();
        idle(300);
        assertEquals(second, service.getCurrentItem().getName());
        assertTrue(driver.screen(player), driver.screen(player).contains(second));
        view(player, "pr_btn").performClick();
        idle(300);
        assertEquals(first, service.getCurrentItem().getName());

        // the button acts on what it shows (it shows playing after any tap), then follows the service
        view(player, "playPauseIv").performClick();
        view(player, "playPauseIv").performClick();
        assertFalse(service.player.getPlayWhenReady());
        idle(300);
        view(player, "playPauseIv").performClick();
        assertTrue(service.player.getPlayWhenReady());
    }

    /** Player → more → 添加到歌单: the user's sheets are listed; the one chosen now holds the song. */
    @Test
    public void songAddedToSheetIsInIt() throws Exception {
        driver.follow(driver.launch());
        signIn("13800000041", "secret");
        String owner = server.getStore().find("users", "tel", "13800000041").get("uuid").getAsString();
        JsonObject folder = new JsonObject();
        folder.addProperty("mId", "sheet41");
        folder.addProperty("uuid", owner);
        folder.addProperty("name", "我的越剧");
        folder.addProperty("fun", 4);
        folder.addProperty("createTime", 1);
        server.getStore().insert("folders", folder);
        Dialog sheets = folderPopup();

        tap(sheets.getWindow().getDecorView(), "我的越剧");
        sheets.findViewById(id(sheets.getContext(), "success")).performClick();
        idle(300);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JsonObject item = server.getStore().find("folderItems", "folderMId", "sheet41");
        assertEquals(server.getStore().table("songs").get(0).get("mId").getAsString(), item.get("songMId").getAsString());
    }

    /** A new sheet with no name is refused as the form checks: nothing is sent. */
    @Test
    public void sheetWithoutNameIsRefused() throws Exception {
        driver.follow(driver.launch());
        signIn("13800000042", "secret");
        Dialog sheets = folderPopup();
        sheets.findViewById(id(sheets.getContext(), "add_tag")).performClick();
        Activity form = driver.follow(player);
        assertEquals(AddFolderActivity.class, form.getClass());
        view(form, "submit").performClick();
        driver.settle();
        assertEquals("请输入相册名称", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(driver.app()).getNextStartedActivity());
    }

    private Activity player;

    /** Plays the first song from the 听戏 tab and opens 添加到歌单 from the player's more menu: the sheet popup. */
    private Dialog folderPopup() throws Exception {
        MusicService service = driver.service(MusicService.class);
        Activity home = listenTab();
        tap(home, server.getStore().table("songs").get(0).get("name").getAsString());
        driver.startCommands(service);
        player = driver.follow(home);
        driver.startCommands(service);
        idle(300);
        view(player, "songMore").performClick();
        idle(100);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "添加到歌单");
        idle(300);
        return ShadowDialog.getLatestDialog();
    }

    private static int id(android.content.Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /** Launch, accept the consent, open the 听戏 tab's 音频 page and search with its keyword. */
    private Activity listenTab() throws Exception {
        Activity home = driver.follow(driver.launch());
        ShadowDialog.getLatestDialog().findViewById(home.getResources().getIdentifier("btn_enter", "id", home.getPackageName())).performClick();
        driver.settle();
        tap(home, "听戏");
        idle(100);
        tap(home, "音频");
        idle(100);
        view(home, "right_menu").performClick();
        idle(600);
        return home;
    }

    private void idle(long millis) throws InterruptedException {
        driver.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        driver.settle();
    }

    /** Taps the shown text as a person would: the click goes to the nearest clickable view holding it. */
    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    static void tap(View root, String text) {
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("no \"" + text + "\" on the screen");
        }
        View target = found;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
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
