/*
 * Robolectric tests for playing songs and using song sheets. They cover playing from the 听戏 tab on
 * the now-playing screen, next, previous, pause and play, collecting, adding to and creating
 * sheets, sheet details, lyrics, listening history, failing addresses and the radio. Most tests go
 * through playFirstSong, which stores the now-playing screen in the player field that folderPopup
 * and the tests later read, so it must run before player is used. Tests that change store rows put
 * them back in finally blocks, so later tests see the seeded data.
 */
package com.example.threelibrary.Music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.alribex.mamaxiqu.service.MusicService;
import com.example.threelibrary.add.AddFolderActivity;
import com.example.threelibrary.add.AddFolderLoadingActivity;
import com.example.threelibrary.songSheet.SongSheetDetailActivity;
import com.example.threelibrary.util.IntentNavigator;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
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
        // The service instance is fetched before the tap, so commands and assertions all refer to
        // the same object.
        MusicService service = driver.service(MusicService.class);
        Activity home = listenTab();
        String first = server.getStore().table("songs").get(0).get("name").getAsString();
        String second = server.getStore().table("songs").get(1).get("name").getAsString();

        driver.tap(home, first);
        // Commands are delivered twice: once for those queued by the tap, and once more after the
        // now-playing screen opens, so anything queued as it starts also reaches the service.
        driver.startCommands(service);
        Activity player = driver.follow(home);
        driver.startCommands(service);
        idle(300);
        assertEquals(Mp3Activity.class, player.getClass());
        // The screen must be bound to the same service instance, not to a new one.
        assertSame(service, ((Mp3Activity) player).musicService);
        assertEquals(first, service.getCurrentItem().getName());
        assertTrue(driver.screen(player), driver.screen(player).contains(first));

        // Next moves to the store's second song and previous returns to the first, each checked
        // after 300 ms of clock.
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
        // Two taps with no idle between them leave the player paused; after idling, one more tap
        // resumes it.
        assertFalse(service.player.getPlayWhenReady());
        idle(300);
        view(player, "playPauseIv").performClick();
        assertTrue(service.player.getPlayWhenReady());
    }

    /** Player → more → 添加到歌单: the user's sheets are listed; the one chosen now holds the song. */
    @Test
    public void songAddedToSheetIsInIt() throws Exception {
        home();
        signIn("13800000041", "secret");
        // The sheet's uuid is taken from the signed-in user's row, so the popup lists the sheet as
        // that user's.
        String owner = server.getStore().find("users", "tel", "13800000041").get("uuid").getAsString();
        JsonObject folder = new JsonObject();
        folder.addProperty("mId", "sheet41");
        folder.addProperty("uuid", owner);
        folder.addProperty("name", "我的越剧");
        folder.addProperty("fun", 4);
        folder.addProperty("createTime", 1);
        server.getStore().insert("folders", folder);
        Dialog sheets = folderPopup();

        // The tap is limited to the popup's decor view, so only the popup's rows can match the
        // sheet name.
        driver.tap(sheets.getWindow().getDecorView(), "我的越剧");
        sheets.findViewById(id(sheets.getContext(), "success")).performClick();
        idle(300);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JsonObject item = server.getStore().find("folderItems", "folderMId", "sheet41");
        // The new item must hold the mId of the store's first song, which is the song that
        // playFirstSong played.
        assertEquals(server.getStore().table("songs").get(0).get("mId").getAsString(), item.get("songMId").getAsString());
    }

    /**
     * The player's collect follows the song's row and the store: a collected song shows collected
     * when it is shown again and is uncollected; a song whose row forbids collecting shows no collect.
     */
    @Test
    public void collectFollowsTheSongRowAndTheStore() throws Exception {
        driver.follow(driver.launch());
        signIn("13800000045", "secret");
        playFirstSong();
        // After collecting, next then previous brings song0001 back, so the collected state seen
        // afterwards comes from a fresh display of that song.
        view(player, "collectIv").performClick();
        for (String button : new String[]{"next_btn", "pr_btn"}) {
            view(player, button).performClick();
            idle(300);
        }
        assertEquals(View.VISIBLE, view(player, "collectIvEd").getVisibility());
        view(player, "collectIvEd").performClick();
        idle(300);
        // Uncollecting must delete the store row for song0001.
        assertEquals(0, server.getStore().findAll("collects", "collectId", "song0001").size());
        // Two taps on next from song0001 reach song0003, whose row hides the collect controls
        // completely.
        for (int i = 0; i < 2; i++) {
            view(player, "next_btn").performClick();
            idle(300);
        }
        assertEquals("song0003", ((Mp3Activity) player).musicService.getCurrentItem().getmId());
        assertEquals(View.GONE, view(player, "collect_wrap").getVisibility());
    }

    /** Of two songs sharing a title, 收藏 collects the one played. */
    @Test
    public void collectOfSameTitleSongsKeepsThePlayedOne() throws Exception {
        // A deep copy keeps the seeded row untouched; the twin shares its title but gets its own
        // mId and address.
        JsonObject twin = server.getStore().table("songs").get(0).deepCopy();
        twin.addProperty("mId", "song0009");
        twin.addProperty("playUrl64", "/media/tone/698-20.wav");
        server.getStore().insert("songs", twin);
        try {
            driver.follow(driver.launch());
            signIn("13800000046", "secret");
            MusicService service = playFirstSong();
            // At most four taps on next, stopping as soon as the twin is the current song.
            for (int i = 0; i < 4 && !"song0009".equals(service.getCurrentItem().getmId()); i++) {
                view(player, "next_btn").performClick();
                idle(300);
            }
            view(player, "collectIv").performClick();
            idle(300);
            // Only the played twin is collected; the seeded song with the same title gets no row.
            assertEquals(1, server.getStore().findAll("collects", "collectId", "song0009").size());
            assertEquals(0, server.getStore().findAll("collects", "collectId", "song0001").size());
        } finally {
            // The twin is removed even if an assertion fails, so other tests see the original song
            // list.
            server.getStore().remove("songs", twin);
        }
    }

    /** A new sheet with no name is refused as the form checks: nothing is sent. */
    @Test
    public void sheetWithoutNameIsRefused() throws Exception {
        home();
        signIn("13800000042", "secret");
        Dialog sheets = folderPopup();
        // add_tag opens the new-sheet form from the now-playing screen.
        sheets.findViewById(id(sheets.getContext(), "add_tag")).performClick();
        Activity form = driver.follow(player);
        assertEquals(AddFolderActivity.class, form.getClass());
        view(form, "submit").performClick();
        driver.settle();
        assertEquals("请输入相册名称", ShadowToast.getTextOfLatestToast());
        // No further activity being started shows that the empty form sent nothing.
        assertNull(shadowOf(driver.app()).getNextStartedActivity());
    }

    /**
     * This is the now-playing screen, set by playFirstSong and by the unbound-service test, and
     * read by folderPopup and by the follow(player) calls.
     */
    private Activity player;

    /** 添加到歌单 → 新建: a sheet named and given a picked cover is uploaded and created as a song sheet. */
    @Test
    public void newSheetWithCoverIsCreated() throws Exception {
        home();
        signIn("13800000043", "secret");
        Dialog sheets = folderPopup();
        sheets.findViewById(id(sheets.getContext(), "add_tag")).performClick();
        AddFolderActivity form = (AddFolderActivity) driver.follow(player);
        ((EditText) view(form, "publish_circle_edit")).setText("我的京剧");
        pickCover(form);
        view(form, "submit").performClick();
        Activity loading = driver.follow(form);
        assertEquals(AddFolderLoadingActivity.class, loading.getClass());
        // This waits up to 40 × 250 ms, which is 10 seconds of clock, and stops once the loading
        // screen finishes.
        for (int i = 0; i < 40 && !loading.isFinishing(); i++) idle(250);
        // The loading screen's result code and intent are handed to the form's onActivityResult
        // directly, under request code 2003.
        form.onActivityResult(2003, shadowOf(loading).getResultCode(), shadowOf(loading).getResultIntent());
        driver.settle();
        assertTrue(form.isFinishing());
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        JsonObject sheet = server.getStore().find("folders", "name", "我的京剧");
        // The created sheet must have fun 4, the same value the tests give their inserted sheets,
        // and a cover address ending in .jpg.
        assertEquals(4, sheet.get("fun").getAsInt());
        assertTrue(sheet.get("coverImg").getAsString(), sheet.get("coverImg").getAsString().endsWith(".jpg"));
    }

    /** 个人 → 我的歌单 lists the user's sheets; a sheet opens on the songs it holds. */
    @Test
    public void sheetDetailListsItsSongs() throws Exception {
        Activity home = home();
        signIn("13800000044", "secret");
        JsonObject folder = new JsonObject();
        folder.addProperty("mId", "sheet44");
        folder.addProperty("uuid", server.getStore().find("users", "tel", "13800000044").get("uuid").getAsString());
        folder.addProperty("name", "黄梅戏选段");
        folder.addProperty("fun", 4);
        // One sheet holding one item, song0002, so the detail screen should list that song and no
        // other.
        server.getStore().insert("folders", folder);
        JsonObject item = new JsonObject();
        item.addProperty("folderMId", "sheet44");
        item.addProperty("songMId", "song0002");
        server.getStore().insert("folderItems", item);
        driver.tap(home, "个人");
        driver.tap(home, "我的歌单");
        Activity sheets = driver.follow(home);
        driver.tap(sheets, "黄梅戏选段");
        Activity detail = driver.follow(sheets);
        assertEquals(SongSheetDetailActivity.class, detail.getClass());
        String screen = driver.screen(detail);
        assertTrue(screen, screen.contains(server.getStore().find("songs", "mId", "song0002").get("title").getAsString()));
        // The first song's title must be absent, which shows the detail lists only the songs the
        // sheet holds.
        assertFalse(screen, screen.contains(server.getStore().find("songs", "mId", "song0001").get("title").getAsString()));
    }

    /** Player → 歌词: the lyric page shows the song's lines from /newChangshiLrc, the one being sung first. */
    @Test
    public void lyricPageShowsTheSongsLines() throws Exception {
        playFirstSong();
        view(player, "geci").performClick();
        idle(300);
        // Drawing the lyric view onto a 320×480 bitmap canvas records its text draws, and the
        // first draw can then be read back.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        view(player, "lyricShow").draw(canvas);
        String lrc = server.getStore().table("songs").get(0).get("lrc").getAsString();
        // The regex is greedy and removes everything from the first "[" to the last "]" on the
        // line, so "[00:01.00]唱词" becomes "唱词".
        assertEquals(lrc.split("\n")[0].replaceAll("\\[.*]", ""), shadowOf(canvas).getDrawnTextEvent(0).text);
    }

    /** A song played for a while is kept in 收听历史: the history screen lists it, and a pull-down refresh ends. */
    @Test
    public void historyListsWhatWasPlayed() throws Exception {
        playFirstSong();
        // 1200 ms of playing comes before the history screen is opened, so the song has been
        // played for a while.
        idle(1200);
        // The history screen is started by its action string through the navigator, not by a tap.
        Activity history = driver.start(IntentNavigator.createIntent(new Intent(), "android.intent.action.d.Mp3HistoryActivity"));
        assertTrue(driver.screen(history), driver.screen(history).contains(server.getStore().table("songs").get(0).get("title").getAsString()));
        SmartRefreshLayout refresh = (SmartRefreshLayout) view(history, "refreshLayout");
        // The refresh is started in code; after 1.5 seconds its state must be back to None, which
        // means it ended.
        refresh.autoRefresh();
        idle(1500);
        assertEquals(RefreshState.None, refresh.getState());
    }

    /** Next and previous tapped before the player has the music service do nothing, and the player stays open. */
    @Test
    public void nextAndPreviousBeforeTheServiceIsBound() throws Exception {
        // Declaring the service unbindable makes binding to it fail, so the screen's musicService
        // stays null.
        shadowOf(driver.app()).declareComponentUnbindable(new ComponentName(driver.app(), MusicService.class));
        Activity home = listenTab();
        driver.tap(home, server.getStore().table("songs").get(0).get("name").getAsString());
        player = driver.follow(home);
        assertNull(((Mp3Activity) player).musicService);
        view(player, "next_btn").performClick();
        view(player, "pr_btn").performClick();
        // Taps on next and previous with a null service must leave the screen open.
        assertFalse(player.isFinishing());
    }

    /** A song whose address and fallback address both fail is reported once for each, and not prepared again. */
    @Test
    public void songWhoseAddressesBothFailIsReportedOnceEach() throws Exception {
        // The seeded row is changed in place, and finally puts back its address and removes the
        // fallback.
        JsonObject song = server.getStore().table("songs").get(0);
        String address = song.get("playUrl64").getAsString();
        song.addProperty("playUrl64", "/media/tone/missing-a.wav");
        // The primary address is relative, while the fallback is an absolute URL built from the
        // server's base URL.
        song.addProperty("playUrl64Temp", server.getBaseUrl() + "/media/tone/missing-b.wav");
        try {
            playFirstSong();
            // the player gives up on an address after its retries, a few seconds each
            for (int i = 0; i < 40 && server.getStore().table("playErrors").size() < 2; i++) {
                idle(1000);
            }
            // Ten more seconds pass after the second report, so a third report, which would mean
            // the song was prepared again, has time to appear.
            for (int i = 0; i < 10; i++) {
                idle(1000);
            }
            assertEquals(2, server.getStore().table("playErrors").size());
        } finally {
            song.addProperty("playUrl64", address);
            song.remove("playUrl64Temp");
        }
    }

    /** 戏曲收音机 lists the stations; a tapped one plays through the music service. */
    @Test
    public void radioStationPlays() throws Exception {
        MusicService service = driver.service(MusicService.class);
        Activity radio = driver.start(IntentNavigator.createIntent(new Intent(), "android.intent.action.d.ShouyinjiActivity"));
        // The station at index 1 is tapped, not the first one.
        String station = server.getStore().table("shouyinji").get(1).get("title").getAsString();
        driver.tap(radio, station);
        driver.startCommands(service);
        idle(300);
        assertEquals(station, service.getCurrentItem().getTitle());
    }

    /** Plays the first song from the 听戏 tab: the now-playing screen. */
    private MusicService playFirstSong() throws Exception {
        // This follows the same steps as the first test: the service is fetched first, commands
        // are delivered after the tap and again after the screen opens, then 300 ms of clock.
        MusicService service = driver.service(MusicService.class);
        Activity home = listenTab();
        driver.tap(home, server.getStore().table("songs").get(0).get("name").getAsString());
        driver.startCommands(service);
        player = driver.follow(home);
        driver.startCommands(service);
        idle(300);
        return service;
    }

    /** The grid's add cell → 图片: one picture picked in the picker. */
    private void pickCover(AddFolderActivity form) throws Exception {
        // The image permissions and an external directory are set up so the picker path gets past
        // its permission and storage checks.
        shadowOf(driver.app()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.MANAGE_EXTERNAL_STORAGE");
        ShadowEnvironment.addExternalDir("sdcard");
        GridView grid = (GridView) view(form, "publish_circle_grid");
        // The grid's first cell is built straight from the adapter, and the click goes to its
        // picture view, which opens a choice dialog.
        grid.getAdapter().getView(0, null, grid).findViewById(id(form, "notice_pic_grid_item_pic")).performClick();
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        // The item labelled 图片 is clicked; if the label is missing, indexOf returns -1 and no
        // valid item is clicked.
        shadowOf(sheet).clickOnItem(java.util.Arrays.asList(shadowOf(sheet).getItems()).indexOf("图片"));
        File cover = new File(form.getCacheDir(), "cover.jpg");
        Files.write(cover.toPath(), "jpeg bytes".getBytes("UTF-8"));
        driver.pick(form, "image/jpeg", cover);
    }

    /** Plays the first song from the 听戏 tab and opens 添加到歌单 from the player's more menu: the sheet popup. */
    private Dialog folderPopup() throws Exception {
        playFirstSong();
        view(player, "songMore").performClick();
        idle(100);
        // The more menu is the latest dialog, and 添加到歌单 is tapped inside it.
        driver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "添加到歌单");
        idle(300);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * This takes a Context instead of an Activity, so ids can also be looked up through a dialog's
     * context.
     */
    private static int id(android.content.Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /** Launch, accept the consent, open the 听戏 tab's 音频 page and search with its keyword. */
    private Activity listenTab() throws Exception {
        Activity home = home();
        driver.tap(home, "听戏");
        idle(100);
        driver.tap(home, "音频");
        idle(100);
        // right_menu runs the search, and 600 ms lets the song list load before the list is
        // returned.
        view(home, "right_menu").performClick();
        idle(600);
        return home;
    }

    /**
     * Advancing the clock between two settles runs delayed work and then whatever that work
     * queued.
     */
    private void idle(long millis) throws InterruptedException {
        driver.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        driver.settle();
    }
}
