/*
 * Covers screens outside the main flows: comment and like notices, the news frame and recommended
 * apps, the read-aloud setting with its local proxy, the update dialog and the news composer
 * screens. Test data reaches the fake server either through its HTTP endpoints, called by get, or
 * through rows inserted in its store. Screens are started by intent action through IntentNavigator
 * or by taps. They are checked through their on-screen text, the store, the download manager and
 * started-activity shadows, and the home's player. read fetches any URL as one string and serves
 * both the server API and the app's local proxy.
 */
package com.example.threelibrary.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;


import com.alribex.mamaxiqu.HomeActivity;
import com.example.threelibrary.ForFrameActivity;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.ReadSettingActivity;
import com.example.threelibrary.addnews.ImportNewsAddTitleActivity;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.Tconstant;
import com.example.threelibrary.otherApp.TuijianActivity;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.util.TrStatic;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import start.AppTestBase;

public class OtherScreensTest extends AppTestBase {

    /** Another user's comment and like on the signed-in user's post show in the notices; opening the comment's marks it read. */
    @Test
    public void commentOnMyPostShowsInNoticesAndOpeningMarksRead() throws Exception {
        Activity home = home();
        signIn("13900000201", "pw123456");
        String me = TrStatic.getUserUuid();
        get("/postSquare?uuid=" + me + "&summary=" + URLEncoder.encode("今晚听越剧", "UTF-8"));
        // This user's first square is the one just posted; its mId ties together the comment, the
        // like and the notice.
        String post = server.getStore().findAll("squares", "uid", me).get(0).get("mId").getAsString();
        get("/userinfo?tel=13900000202&password=pw123456&yaoqingcode=test");
        String other = server.getStore().find("users", "tel", "13900000202").get("uuid").getAsString();
        get("/postSquareCommit?uuid=" + other + "&activity_id=" + post + "&content=" + URLEncoder.encode("唱得好", "UTF-8"));
        get("/squarePostLike?uuid=" + other + "&mId=" + post + "&setlike=1");
        // The notice lists open by intent action, with the title extra as the screen title.
        Activity likes = driver.start(IntentNavigator.createIntent(new Intent().putExtra("title", "点赞消息"), "android.intent.action.d.LikeListActivity"));
        assertTrue(driver.screen(likes), driver.screen(likes).contains("赞了你的帖子"));

        Activity notices = driver.start(IntentNavigator.createIntent(new Intent().putExtra("title", "评论消息"), "android.intent.action.d.DiscussListActivity"));
        assertTrue(driver.screen(notices), driver.screen(notices).contains("评论了你: 唱得好"));
        driver.tap(notices, "今晚听越剧");
        // The main looper is advanced 300 ms before the store is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        JsonObject notice = server.getStore().findAll("notices", "uuid", me).get(0);
        assertEquals(1, notice.get("readed").getAsInt());
        Activity detail = driver.follow(notices);
        assertEquals(SuperDetailActivity.class, detail.getClass());
        // The detail screen opens for the same post id as the notice.
        assertEquals(post, detail.getIntent().getStringExtra("mId"));
    }

    /** Frame 2020 lists the server's news; more functions → 推荐应用 shows the server's app and its download starts. */
    @Test
    public void newsListAndRecommendedApps() throws Exception {
        Activity home = home();
        // The news frame opens in ForFrameActivity with an empty bundle.
        IntentNavigator.openFrame(Tconstant.Frame_NewsListFragment, new Bundle());
        Activity news = driver.follow(home);
        assertEquals(ForFrameActivity.class, news.getClass());
        String screen = driver.screen(news);
        assertTrue(screen, screen.contains("越剧名段赏析：《梁祝·十八相送》") && screen.contains("黄梅戏《天仙配》新版本下月首演"));

        Activity more = driver.start(IntentNavigator.createIntent(new Intent(), "android.intent.action.d.MoreFunActivity"));
        driver.tap(more, "推荐应用");
        Activity app = driver.follow(more);
        assertEquals(TuijianActivity.class, app.getClass());
        assertTrue(driver.screen(app), driver.screen(app).contains("收录各地方戏曲唱段，离线收听。"));
        view(app, "down").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
        DownloadManager downloads = (DownloadManager) driver.app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    /**
     * 个人 → 朗读设置 → 直接朗读: stored and sent; then a tracked click (the "+" menu's 写文章) is read
     * aloud through the local TTS proxy's playlist; leaving home pauses and releases the reading.
     */
    @Test
    public void readAloudSettingIsStoredSentAndTextIsReadThroughProxy() throws Exception {
        // Cast to HomeActivity so the test can reach its mPlayer field.
        HomeActivity home = (HomeActivity) home();
        driver.tap(home, "个人");
        driver.tap(home, "朗读设置");
        Activity settings = driver.follow(home);
        assertEquals(ReadSettingActivity.class, settings.getClass());
        view(settings, "read_direct").performClick();
        driver.settle();
        // The chosen read type is checked in both the local string cache and the server's
        // readSettings table.
        assertEquals("3001", TrStatic.getStringCash("CacheKey_Read_Type"));
        assertEquals("3001", server.getStore().table("readSettings").get(0).get("readType").getAsString());
        // The settings screen is finished so that the next taps go to home.
        settings.finish();

        view(home, "tabmain_center").performClick();
        driver.settle();
        ShadowDialog.getLatestDialog().findViewById(id(home, "write_article")).performClick();
        driver.settle();
        // notifyId serves as the port of the proxy on the loopback address.
        String proxy = "http://127.0.0.1:" + MainApplication.instance.notifyId;
        // connectTest answers "ok", which shows that the proxy is serving.
        assertEquals("ok", read(proxy + "/connectTest/test"));
        assertNotNull(home.mPlayer);
        assertTrue(home.mPlayer.getMediaItemCount() > 0);
        String item = home.mPlayer.getMediaItemAt(0).localConfiguration.uri.toString();
        // The first playlist item must point at the proxy's getData path.
        assertTrue(item, item.startsWith(proxy + "/getData/"));

        driver.back(home);
        assertTrue(home.isDestroyed());
        // After backing out, home is destroyed, its player no longer plays when ready, and the
        // player is released.
        assertFalse(home.mPlayer.getPlayWhenReady());
        assertTrue(home.mPlayer.isReleased());
    }

    /** A text read aloud may end, or start, with a full stop; its playlist is still built. */
    @Test
    public void textWithFullStopAtEitherEndIsReadAloud() throws Exception {
        home();
        // ".Act 1." has full stops at both ends, and buildM3u8 must still build a playlist with a
        // getData entry.
        assertTrue(TrStatic.buildM3u8(".Act 1.").contains("/getData/"));
    }

    /** A newer release on the server shows the update dialog a few seconds after the home starts. */
    @Test
    public void newerVersionShowsUpdateDialog() throws Exception {
        JsonObject release = new JsonObject();
        // 9999 makes this release newer than the app's own version, which the dialog check relies
        // on.
        release.addProperty("versionCode", 9999);
        release.addProperty("title", "新版本 9.9");
        release.addProperty("content", "修复了播放问题");
        release.addProperty("appUrl", "apk/new.apk");
        release.addProperty("force", false);
        release.add("channels", new com.google.gson.JsonArray());
        server.getStore().insert("releases", release);
        try {
            home();
            // the check reads the config that the previous home start fetched: the user opens the app again
            Activity home = driver.follow(driver.launch());
            // Six seconds of main looper time pass first; then up to 20 settles wait for the offer
            // screen to be queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            for (int i = 0; i < 20 && shadowOf(driver.app()).peekNextStartedActivity() == null; i++) {
                driver.settle();
            }
            Activity offer = driver.follow(home);
            assertTrue(driver.screen(offer), driver.screen(offer).contains("新版本 9.9") && driver.screen(offer).contains("修复了播放问题"));
        } finally {
            // The release row is removed in finally, so no later test sees the update.
            server.getStore().remove("releases", release);
        }
    }

    /**
     * The composer screens open by their actions; 导入新闻 sends nothing without a title and its title
     * field opens the title screen; 添加文字 stays open on an empty text (its toasts are off) and hands
     * a written one back as "content".
     */
    @Test
    public void composerScreensOpenAndRefuseMissingTitleOrText() throws Exception {
        home();
        for (String screen : new String[]{"CreatNewsAddLinkActivity", "SelectMusicActivity", "NewsMouldActivity", "PushNewsActivity"}) {
            Activity opened = driver.start(IntentNavigator.createIntent(new Intent().putExtra("title", "梁祝"), "android.intent.action.d." + screen));
            // Each composer action must resolve to an activity with exactly this simple name.
            assertEquals(screen, opened.getClass().getSimpleName());
        }
        Activity compose = driver.start(IntentNavigator.createIntent(new Intent(), "android.intent.action.d.CreatNewsImportActivity"));
        ((EditText) view(compose, "link_url")).setText("https://news.example.com/liangzhu");
        view(compose, "send_btn").performClick();
        // With no title, send starts nothing, so no activity is queued.
        assertNull(shadowOf(driver.app()).peekNextStartedActivity());
        view(compose, "add_title").performClick();
        assertEquals(ImportNewsAddTitleActivity.class, driver.follow(compose).getClass());

        Activity text = driver.start(IntentNavigator.createIntent(new Intent(), "android.intent.action.d.CreatNewsAddTextActivity"));
        driver.tap(text, "完成");
        // Empty text is refused and the screen stays open.
        assertFalse(text.isFinishing());
        ((EditText) view(text, "news_edit")).setText("十八相送，一步一景。");
        driver.tap(text, "完成");
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        // Written text is handed back as the "content" extra with RESULT_OK.
        assertEquals("十八相送，一步一景。", shadowOf(text).getResultIntent().getStringExtra("content"));
    }

    private static String get(String path) throws Exception {
        // Prefixes the fake server's API URL.
        return read(server.getApiUrl() + path);
    }

    private static String read(String url) throws Exception {
        // The "\\A" delimiter makes the Scanner return the whole stream as one token; an empty
        // body yields "".
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    private static int id(Activity activity, String name) {
        // getIdentifier returns 0 when the app package has no id of that name.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
