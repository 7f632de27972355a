/*
 * Exercises circle pages and authors' spaces against the test server's store. Circles are opened
 * through IntentNavigator.openFrame with a Bundle holding mId, and the started screen is taken
 * with driver.follow from the caller. Helpers insert rows into the store's circles and squares
 * tables and count circleFollows rows. Each test seeds data, taps through the screens, and checks
 * both the visible text and the stored rows. Tests that follow or write sign in first; the guest
 * test does not, and expects the login screen.
 */
package com.example.threelibrary.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.login.ChooseLoginActivity;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.model.Tconstant;
import com.example.threelibrary.util.IntentNavigator;
import com.google.gson.JsonObject;

import org.junit.Test;

import start.AppTestBase;

public class CircleTest extends AppTestBase {

    /**
     * Defaults to the plain circle page, Frame_QuanziFragment.
     */
    private Activity openCircle(Activity from, String mId) throws Exception {
        return openCircle(from, Tconstant.Frame_QuanziFragment, mId);
    }

    /** The circle page of this frame (the server's banner items open circles so), for the circle mId. */
    private Activity openCircle(Activity from, int frame, String mId) throws Exception {
        Bundle bundle = new Bundle();
        // The circle screen reads its circle from the bundle's mId key.
        bundle.putString("mId", mId);
        IntentNavigator.openFrame(frame, bundle);
        return driver.follow(from);
    }

    /** A post of 戏迷小管家's in the circle (mId), put on the server; from 2024-01-01, below the seeded ones. */
    private JsonObject post(String circle, String summary, int stype) {
        JsonObject post = new JsonObject();
        // The post mId is "sq09" followed by stype, so stype 4 gives sq094 and stype 5 gives
        // sq095.
        post.addProperty("mId", "sq09" + stype);
        post.addProperty("uid", "8d2f6a0c4b1e4f7a9c3d5e6f7a8b9c0d");
        post.addProperty("nickname", "戏迷小管家");
        post.addProperty("summary", summary);
        post.addProperty("stype", stype);
        // secondCategoryMId is the field that places the post in a circle.
        post.addProperty("secondCategoryMId", circle);
        post.addProperty("createTime", 1704067200000L);
        // The returned object is the one the album and article tests extend with their link fields
        // before opening the circle.
        return server.getStore().insert("squares", post);
    }

    /** A circle of its own (so its posts are the only ones on its page), put on the server. */
    private void circle(String mId, String name) {
        JsonObject circle = new JsonObject();
        circle.addProperty("mId", mId);
        circle.addProperty("name", name);
        circle.addProperty("discription", "");
        server.getStore().insert("circles", circle);
    }

    private int follows(String mId) {
        // Counts the circleFollows rows whose mId matches, so 0 means not followed and 1 means one
        // follow.
        return server.getStore().findAll("circleFollows", "mId", mId).size();
    }

    /** A circle page shows the server's header and posts; its follow button follows and unfollows on the server. */
    @Test
    public void circlePageShowsHeaderPostsAndFollows() throws Exception {
        Activity home = home();
        signIn("13800000021", "pass21");
        Activity circle = openCircle(home, "qz0001");
        String screen = driver.screen(circle);
        // The header's name and description, and a post of this circle, must all show.
        assertTrue(screen, screen.contains("黄梅戏戏友圈"));
        assertTrue(screen, screen.contains("一起听黄梅戏、聊黄梅戏"));
        assertTrue(screen, screen.contains("今天在公园听了一段《天仙配》"));
        // A post from another circle must not show, which proves the list is filtered by circle.
        assertTrue(screen, !screen.contains("自己录的一段京剧清唱"));

        // guanzhu toggles the follow. settle lets the request finish before the store is counted.
        view(circle, "guanzhu").performClick();
        driver.settle();
        assertEquals(1, follows("qz0001"));
        // The button's text switches to 已关注 once the follow is stored.
        assertTrue(driver.screen(circle).contains("已关注"));
        view(circle, "guanzhu").performClick();
        driver.settle();
        assertEquals(0, follows("qz0001"));
    }

    /**
     * An author's space, opened as the app's visitor lists open one (the shipped channel links no
     * avatars): their name and only their posts; its 访客 tile lists their visitors, now the one who came.
     */
    @Test
    public void authorsSpaceShowsPostsAndVisitIsListed() throws Exception {
        Activity home = home();
        signIn("13800000022", "pass22");
        // The stored visitor gets a recognisable nickname, so the visitor list can be checked for
        // it.
        server.getStore().find("users", "tel", "13800000022").addProperty("nickname", "来访的戏友");
        // Only the uuid is set; the space is opened by that uuid alone.
        SuperBean author = new SuperBean();
        author.setUuid("3a7c9e1f5b2d4c6e8f0a1b2c3d4e5f60");
        IntentNavigator.openPersonalCenter(author);
        Activity space = driver.follow(home);
        String screen = driver.screen(space);
        assertEquals("票友老周", ((TextView) view(space, "nickname")).getText().toString());
        assertTrue(screen, screen.contains("自己录的一段京剧清唱"));
        assertFalse(screen, screen.contains("今天在公园听了一段《天仙配》")); // another author's post
        // Opening the space records exactly one visit for this uuid.
        assertEquals(1, server.getStore().findAll("visits", "toUuid", "3a7c9e1f5b2d4c6e8f0a1b2c3d4e5f60").size());

        driver.tap(space, "访客");
        screen = driver.screen(driver.follow(space));
        assertTrue(screen, screen.contains("来访的戏友"));
    }

    /** A guest's follow is refused by the server and the app asks them to sign in; nothing is followed. */
    @Test
    public void guestFollowAsksToSignIn() throws Exception {
        // No signIn here, so the follow request goes out as a guest.
        Activity circle = openCircle(home(), "qz0001");
        view(circle, "guanzhu").performClick();
        driver.settle();
        assertEquals(0, follows("qz0001"));
        // The refusal starts the login chooser from the circle screen.
        assertEquals(ChooseLoginActivity.class, driver.follow(circle).getClass());
    }

    /**
     * The opera (看戏), same-name, discussion and square-dance circles list the circle's posts, all but the
     * square-dance one under the circle's header; the nearby circle is asked for by its typeId.
     */
    @Test
    public void otherCirclesListTheirPosts() throws Exception {
        Activity home = home();
        int[] frames = {Tconstant.Frame_KanXiQuanziFragment, Tconstant.Frame_TongmingQuanziFragment,
                Tconstant.Frame_DiscussQuanziFragment, Tconstant.Frame_GCWQuanziFragment};
        for (int frame : frames) {
            String screen = driver.screen(openCircle(home, frame, "qz0001"));
            assertTrue(screen, screen.contains("今天在公园听了一段《天仙配》"));
            // assertEquals on booleans: the header text must appear for every frame except
            // Frame_GCWQuanziFragment, and must be absent for that one.
            assertEquals(screen, frame != Tconstant.Frame_GCWQuanziFragment, screen.contains("一起听黄梅戏、聊黄梅戏"));
        }
        // The nearby circle is opened with mId "1", so the post is put in circle "1" to appear
        // there.
        post("1", "广场上今晚有人唱越剧", 0);
        String screen = driver.screen(openCircle(home, Tconstant.Frame_ZhoubianQuanziFragment, "1"));
        assertTrue(screen, screen.contains("附近的戏友") && screen.contains("广场上今晚有人唱越剧"));
    }

    /** A signed-in user's write on circles whose detail the server doesn't have still opens the publish screen. */
    @Test
    public void writeOnCircleWithoutDetailOpensPublish() throws Exception {
        Activity home = home();
        signIn("13800000023", "pass23");
        // qz0999 is in no table, so every frame's page opens without circle detail.
        int[] frames = {Tconstant.Frame_QuanziFragment, Tconstant.Frame_KanXiQuanziFragment,
                Tconstant.Frame_TongmingQuanziFragment, Tconstant.Frame_ZhoubianQuanziFragment};
        for (int frame : frames) {
            Activity circle = openCircle(home, frame, "qz0999");
            view(circle, "write").performClick();
            driver.settle();
            // Each write tap must still start PublichCircleActivity.
            assertEquals(PublichCircleActivity.class, driver.follow(circle).getClass());
        }
    }

    /** A post linking an album: its 上传到相册 line opens the album's page (frame 2010). */
    @Test
    public void albumLinkOpensTheAlbum() throws Exception {
        Activity home = home();
        JsonObject album = new JsonObject();
        // The album row in folders carries the same fun value, 302, as the post's albumFun.
        album.addProperty("mId", "al0901");
        album.addProperty("uuid", "8d2f6a0c4b1e4f7a9c3d5e6f7a8b9c0d");
        album.addProperty("name", "春节戏台");
        album.addProperty("fun", 302);
        server.getStore().insert("folders", album);
        circle("qz0904", "相册圈");
        JsonObject post = post("qz0904", "新传了几张照片", 4);
        post.addProperty("albumMId", "al0901");
        post.addProperty("albumFun", 302);
        post.addProperty("albumMsg", "上传到相册《春节戏台》");
        Activity circle = openCircle(home, "qz0904");
        driver.tap(circle, "上传到相册《春节戏台》");
        String screen = driver.screen(driver.follow(circle));
        // The album's name shows and the circle's name does not, so navigation left the circle
        // page.
        assertTrue(screen, screen.contains("春节戏台") && !screen.contains("相册圈"));
    }

    /** A post sharing an article: its card opens the article's page from the server. */
    @Test
    public void articleLinkOpensTheArticle() throws Exception {
        Activity home = home();
        circle("qz0905", "文章圈");
        JsonObject post = post("qz0905", "推荐一篇", 5);
        post.addProperty("articleMId", "ar0001");
        // article_title is the text the card shows and the test taps.
        post.addProperty("article_title", "黄梅戏《天仙配》新版本下月首演");
        Activity circle = openCircle(home, "qz0905");
        driver.tap(circle, "黄梅戏《天仙配》新版本下月首演");
        Activity page = driver.follow(circle);
        assertEquals(SuperDetailActivity.class, page.getClass());
        assertTrue(driver.screen(page), driver.screen(page).contains("黄梅戏《天仙配》新版本下月首演"));
        String url = shadowOf((WebView) view(page, "d_webview")).getLastLoadedUrl();
        // The detail WebView loads the article from the API root, for example
        // <root>/article/ar0001?...
        assertTrue(url, url.startsWith(server.getApiRootUrl() + "/article/ar0001?"));
    }
}
