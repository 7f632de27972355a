package com.example.threelibrary.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.threelibrary.login.ChooseLoginActivity;
import com.example.threelibrary.model.Tconstant;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.util.TrStatic;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import start.AppTestBase;

public class CircleTest extends AppTestBase {

    /** Launcher → consent accepted → home. */
    private Activity home() throws Exception {
        Activity home = driver.follow(driver.launch());
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            consent.findViewById(home.getResources().getIdentifier("btn_enter", "id", home.getPackageName())).performClick();
            driver.settle();
        }
        return home;
    }

    private Activity openCircle(Activity from, String mId) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("mId", mId);
        IntentNavigator.openFrame(Tconstant.Frame_QuanziFragment, bundle);
        return driver.follow(from);
    }

    /** The view under root that shows the text. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private int follows(String mId) {
        return server.getStore().findAll("circleFollows", "mId", mId).size();
    }

    /** A circle page shows the server's header and posts; its follow button follows and unfollows on the server. */
    @Test
    public void circlePageShowsHeaderPostsAndFollows() throws Exception {
        Activity home = home();
        signIn("13800000021", "pass21");
        Activity circle = openCircle(home, "qz0001");
        String screen = driver.screen(circle);
        assertTrue(screen, screen.contains("黄梅戏戏友圈"));
        assertTrue(screen, screen.contains("一起听黄梅戏、聊黄梅戏"));
        assertTrue(screen, screen.contains("今天在公园听了一段《天仙配》"));
        assertTrue(screen, !screen.contains("自己录的一段京剧清唱"));

        view(circle, "guanzhu").performClick();
        driver.settle();
        assertEquals(1, follows("qz0001"));
        assertTrue(driver.screen(circle).contains("已关注"));
        view(circle, "guanzhu").performClick();
        driver.settle();
        assertEquals(0, follows("qz0001"));
    }

    /** An author's avatar on a post opens their space with their posts; the visit shows in the visitor's "我访问过" list (the space's 访客 tile). */
    @Test
    public void avatarOpensAuthorsSpaceAndVisitIsListed() throws Exception {
        Activity home = home();
        signIn("13800000022", "pass22");
        TrStatic.reviewChannel = "6"; // a build channel whose posts link their author
        Activity circle = openCircle(home, "qz0002");
        view(circle, "header_wrap").performClick();
        Activity space = driver.follow(circle);
        String screen = driver.screen(space);
        assertTrue(screen, screen.contains("票友老周"));
        assertTrue(screen, screen.contains("自己录的一段京剧清唱"));
        assertEquals(1, server.getStore().findAll("visits", "toUuid", "3a7c9e1f5b2d4c6e8f0a1b2c3d4e5f60").size());

        View visitorsTile = withText(space.getWindow().getDecorView(), "访客");
        while (!visitorsTile.isClickable()) visitorsTile = (View) visitorsTile.getParent();
        visitorsTile.performClick();
        Activity visitors = driver.follow(space);
        ((ViewPager) view(visitors, "fragment_tabmain_viewPager")).setCurrentItem(1); // the "我访问过" tab
        driver.settle();
        screen = driver.screen(visitors);
        assertTrue(screen, screen.contains("我访问过") && screen.contains("票友老周"));
    }

    /** A guest's follow is refused by the server and the app asks them to sign in; nothing is followed. */
    @Test
    public void guestFollowAsksToSignIn() throws Exception {
        Activity circle = openCircle(home(), "qz0001");
        view(circle, "guanzhu").performClick();
        driver.settle();
        assertEquals(0, follows("qz0001"));
        assertEquals(ChooseLoginActivity.class, driver.follow(circle).getClass());
    }
}
