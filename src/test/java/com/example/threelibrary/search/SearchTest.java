/*
 * Robolectric tests for searching: the 听戏 tab's keyword box filtering its videos and songs, and
 * the search screen finding villages and joining one. listenTab and search are the two entry
 * points. idle settles, advances the main looper by the given time and settles again, and the
 * tests call it after each action that loads data. Visible results are read through texts, which
 * gathers shown text from a view tree. Membership is read from the server store's cunMembers table
 * through members.
 */
package com.example.threelibrary.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.example.threelibrary.util.IntentNavigator;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.AppDriver;
import start.AppTestBase;

public class SearchTest extends AppTestBase {

    /** 听戏 tab: a keyword lists the matching videos, and on the 音频 tab the matching songs. */
    @Test
    public void listenTabKeywordListsMatchingVideosAndSongs() throws Exception {
        Activity home = listenTab();
        ((EditText) view(home, "search_content")).setText("黄梅");
        view(home, "right_menu").performClick();
        idle(600);
        // texts joins every shown TextView under the view pager with '|'. The string therefore
        // includes the neighbouring page's rows, not just the current tab's.
        String videos = texts(view(home, "viewPager"));
        assertTrue(videos, videos.contains("黄梅戏《天仙配》"));
        assertFalse(videos, videos.contains("越剧《梁祝》"));

        // The 音频 label is searched from the pager's root view, so the tap can find it anywhere in
        // the window.
        driver.tap(view(home, "viewPager").getRootView(), "音频");
        idle(600);
        String songs = texts(view(home, "viewPager"));
        assertTrue(songs, songs.contains("黄梅戏 唱段二"));
        assertFalse(songs, songs.contains("越剧 唱段一"));
    }

    /** A keyword that matches nothing shows the list's empty view. */
    @Test
    public void keywordMatchingNothingShowsEmptyView() throws Exception {
        Activity home = listenTab();
        ((EditText) view(home, "search_content")).setText("无此戏");
        view(home, "right_menu").performClick();
        idle(600);
        String videos = texts(view(home, "viewPager"));
        // The check uses only the 越剧《 prefix, so a title from either list would fail it.
        assertFalse(videos, videos.contains("越剧《"));   // the 音频 page beside it lists its songs
        // 没有内容 is the empty view's text.
        assertTrue(videos, videos.contains("没有内容"));
    }

    /** The search screen: a keyword lists villages on their tab; joining one asks first, then joins. */
    @Test
    public void searchScreenFindsVillageAndJoinsIt() throws Exception {
        home();
        signIn("13800000031", "secret31");
        Activity results = search("越溪");
        assertEquals(SearchContentActivity.class, results.getClass());
        // Village results are listed under the 村庄 tab, which is tapped and given 300 ms to load.
        driver.tap(results.getWindow().getDecorView(), "村庄");
        idle(300);
        assertTrue(driver.screen(results), driver.screen(results).contains("越溪村"));
        assertFalse(driver.screen(results), driver.screen(results).contains("梅岭村"));

        join(results, "越溪村");
        assertEquals("欢迎加入——越溪村", ShadowToast.getTextOfLatestToast());
        // A successful join closes the results screen; the repeat join in the next test leaves it
        // open.
        assertTrue(results.isFinishing());
        // Exactly one cunMembers row for this village's id.
        assertEquals(1, members("越溪村"));
    }

    /** A village the user already joined is reported as joined, and no second membership is kept. */
    @Test
    public void joiningAgainIsReportedAsJoined() throws Exception {
        home();
        signIn("13800000032", "secret32");
        Activity results = search("梅岭");
        driver.tap(results.getWindow().getDecorView(), "村庄");
        idle(300);
        join(results, "梅岭村");
        // A fresh search is needed because the first join closed the results screen.
        results = search("梅岭");
        driver.tap(results.getWindow().getDecorView(), "村庄");
        idle(300);
        join(results, "梅岭村");
        assertEquals("你已经加入了梅岭村", ShadowToast.getTextOfLatestToast());
        assertFalse(results.isFinishing());
        // The repeat join must not add a second row for this user.
        assertEquals(1, members("梅岭村"));
    }

    /** An empty (or blank) keyword is refused on the search screen: nothing is opened. */
    @Test
    public void blankKeywordIsRefused() throws Exception {
        home();
        IntentNavigator.openSearchCategory();
        // openSearchCategory is called without an activity, so follow is given null to pick up the
        // screen it started.
        Activity screen = driver.follow(null);
        driver.settle();
        EditText box = ((SearchParentBaseActivity) screen).commonTitleBar.getCenterSearchEditText();
        box.setText("  ");
        // The IME search action is what submits the keyword, as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        driver.settle();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // Two spaces count as empty: the toast is shown and no activity start is pending.
        assertNull(shadowOf(driver.app()).getNextStartedActivity());
    }

    /** The search screen the app opens (IntentNavigator.openSearchCategory), keyword typed and sent. */
    private Activity search(String keyword) throws Exception {
        IntentNavigator.openSearchCategory();
        Activity screen = driver.follow(null);
        driver.settle();
        EditText box = ((SearchParentBaseActivity) screen).commonTitleBar.getCenterSearchEditText();
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity results = driver.follow(screen);
        idle(300);
        return results;
    }

    /** Taps the row's join button and confirms. */
    private void join(Activity results, String village) throws Exception {
        View row = AppDriver.withText(results.getWindow().getDecorView(), village);
        // Climbs from the label to the nearest ancestor whose id is "parent". It assumes the label
        // sits inside such a row.
        while (row.getId() != results.getResources().getIdentifier("parent", "id", results.getPackageName())) {
            row = (View) row.getParent();
        }
        // in_cun is resolved inside that row, so the button clicked belongs to the named village
        // and not to another row.
        row.findViewById(results.getResources().getIdentifier("in_cun", "id", results.getPackageName())).performClick();
        idle(100);
        driver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定加入");
        // Two idle rounds after confirming give the join request and its toast time to complete.
        idle(300);
        idle(300);
    }

    private int members(String village) {
        String id = server.getStore().find("villages", "name", village).get("id").getAsString();
        int n = 0;
        for (JsonObject member : server.getStore().table("cunMembers")) {
            // Both sides are compared as strings, since the village id was read with getAsString.
            if (id.equals(member.get("cunId").getAsString())) n++;
        }
        return n;
    }

    private Activity listenTab() throws Exception {
        Activity home = home();
        driver.tap(home.getWindow().getDecorView(), "听戏");
        idle(600);   // the tab lists its pages as it opens
        return home;
    }

    private void idle(long millis) throws InterruptedException {
        driver.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        driver.settle();
    }



    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Only shown TextViews add text, and isShown also fails for children of a hidden parent.
        // The recursion still walks into hidden groups, but adds nothing from them.
        if (view.isShown() && view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
