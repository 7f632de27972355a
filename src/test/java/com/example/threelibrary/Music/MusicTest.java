package com.example.threelibrary.Music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alribex.mamaxiqu.service.MusicService;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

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

        view(player, "playPauseIv").performClick();
        assertTrue(service.player.getPlayWhenReady());
        view(player, "playPauseIv").performClick();
        assertTrue(!service.player.getPlayWhenReady());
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
    static void tap(Activity activity, String text) throws InterruptedException {
        View found = find(activity.getWindow().getDecorView(), text);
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
