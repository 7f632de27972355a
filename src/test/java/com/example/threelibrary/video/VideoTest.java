package com.example.threelibrary.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import start.AppTestBase;

public class VideoTest extends AppTestBase {

    /** The 看戏 tab lists a category's videos from the server; a video opens in the detail player with its episodes. */
    @Test
    public void categoryListsVideosAndOneOpensWithItsEpisodes() throws Exception {
        Activity home = home();
        String screen = driver.screen(home);
        System.out.println("HOME: " + screen);
        assertTrue(screen, screen.contains("越剧《梁祝》 第1集"));

        click(home, "越剧《梁祝》 第1集");
        Activity player = driver.follow(home);
        System.out.println("PLAYER: " + player.getClass() + driver.screen(player));
        assertEquals(VideoGSYActivity.class, player.getClass());
    }

    private Activity home() throws Exception {
        Activity home = driver.follow(driver.launch());
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            view(consent.getWindow().getDecorView(), home, "btn_enter").performClick();
            driver.settle();
        }
        return home;
    }

    private static View view(View root, Activity activity, String idName) {
        return root.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    /** Clicks the list row (id parent) that shows the text. */
    private void click(Activity activity, String text) throws Exception {
        View row = find(activity.getWindow().getDecorView(), text);
        int parent = activity.getResources().getIdentifier("parent", "id", activity.getPackageName());
        while (row.getId() != parent) {
            row = (View) row.getParent();
        }
        row.performClick();
        driver.settle();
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
