/*
 * Tests of the downloads screen and of downloading media from the players, driven through the
 * app's screens under Robolectric. A download runs as follows: download() taps the player's
 * button, catches the DownService intent among the started services, and delivers it to one
 * ServiceController held in downService. It then settles until the transfer has finished and shown
 * its toast. The controller is created on a test's first download, reused for later ones and
 * destroyed after the test. Results are read from the toast, the DownFile rows in
 * MainApplication.downDb and the files on disk.
 */
package com.example.threelibrary.downList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.alribex.mamaxiqu.service.DownService;
import com.alribex.mamaxiqu.service.MusicService;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.database.down.DownFile;
import com.example.threelibrary.util.TrStatic;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import start.AppDriver;
import start.AppTestBase;

public class DownloadsTest extends AppTestBase {

    /** Launcher → consent → home → the 个人 tab's 我的下载 row → the downloads screen. */
    private Activity openDownloads() throws Exception {
        Activity home = home();
        driver.tap(home, "个人");
        // The user_down row exists only once the 个人 tab has been tapped; the downloads screen it
        // opens is handed back through follow.
        view(home, "user_down").performClick();
        return driver.follow(home);
    }

    /** Lets replies, and the delayed work they post, run. */
    private void idle(long millis) throws InterruptedException {
        driver.settle();
        // idleMainLooper moves the main looper's clock forward by millis, so work posted with a
        // delay of up to that long runs between the two settles.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        driver.settle();
    }

    /**
     * Null until the first download of a test. stopDownService checks for null, so tests that
     * never download skip the destroy.
     */
    private ServiceController<DownService> downService;

    /** The test's download service ends with it, leaving Aria no listener of an earlier test's. */
    @After
    public void stopDownService() {
        if (downService != null) downService.destroy();
    }

    /** Taps the player's 下载 (storage allowed), then runs the download service the app started until Aria is done. */
    private void download(Activity player, String button) throws Exception {
        // Before the tap, the app gets the storage permission, a file system with 100000 blocks in
        // total, free and available, and an external storage directory, which the download path
        // needs.
        shadowOf(driver.app()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        ShadowStatFs.registerStats(driver.app().getFilesDir(), 100000, 100000, 100000);
        ShadowEnvironment.addExternalDir("sdcard");
        view(player, button).performClick();
        Intent start = null;
        // Polls for up to 20 settle rounds, because the service start may come only after a reply.
        // Each round drains every started intent and keeps only those aimed at DownService, so
        // MusicService starts are skipped and the last matching intent wins.
        for (int i = 0; i < 20 && start == null; i++) {
            driver.settle();
            for (Intent next; (next = shadowOf(driver.app()).getNextStartedService()) != null; ) {
                if (DownService.class.getName().equals(next.getComponent().getClassName())) start = next;
            }
        }
        // The latest toast is the failure message, so a refusal shown by the app appears when no
        // start intent was seen.
        assertNotNull(ShadowToast.getTextOfLatestToast(), start);
        if (downService == null) {
            // The service is built and created only once per test, matching a single running
            // instance; later downloads only send it new start commands.
            downService = Robolectric.buildService(DownService.class, start).create();   // one running service, as on a device
        }
        // withIntent sets the intent for each command, so the second download's intent is
        // delivered and not the first's; startCommand passes flags 0 and startId 1.
        downService.withIntent(start).startCommand(0, 1);
        // Forty settle rounds let the transfer and its callbacks finish before the toast, the
        // record and the file are checked.
        for (int i = 0; i < 40; i++) driver.settle();
    }

    /** 个人 → 我的下载 opens the downloads screen with the server's categories as tabs. */
    @Test
    public void downloadsScreenShowsServerCategories() throws Exception {
        Activity downloads = openDownloads();
        assertEquals(DownCategoryActivity.class, downloads.getClass());
        String screen = driver.screen(downloads);
        // The screen has to show both a fixed label and a category title, so an empty set of tabs
        // fails.
        assertTrue(screen, screen.contains("下载列表") && screen.contains("图片"));
    }

    /** An item the server doesn't have (typeCode 1004): no download task is recorded and no service starts. */
    @Test
    public void unknownItemAddsNoTask() throws Exception {
        DActivity downloads = (DActivity) openDownloads();
        DownFile item = new DownFile();
        item.setmId("nothing");
        item.setDetailType("nothing");
        // The mId, detail type and fun are given values the server has no item for, and
        // fetchDownInfo is called directly with the downloads activity as its context.
        item.setFun(4);
        TrStatic.fetchDownInfo(item, downloads);
        driver.settle();
        // The check covers both sides: no intent was started, and no DownFile row exists under the
        // id "nothing".
        assertNull(shadowOf(driver.app()).getNextStartedService());
        assertNull(MainApplication.downDb.findById(DownFile.class, "nothing"));
    }

    /**
     * A video's player shows 下载 only where the video's row allows it; there the file is saved into
     * the gallery (视频下载完成), and a file the server doesn't hold (404) ends in the service's
     * failure state: the failure toast, no file.
     */
    @Test
    @Config(qualifiers = "h1200dp") // a tall screen: the category's list shows its second video
    public void videoDownloadShowsWhereAllowedAndMissingFileFails() throws Exception {
        signIn("13800000091", "pw91");
        Activity home = home();
        Activity player = openVideo(home, "越剧《梁祝》 第1集");
        // The first video's row does not allow downloads, so fun_down is gone. Going back keeps
        // the same home screen for the next video.
        assertEquals(View.GONE, view(player, "fun_down").getVisibility());
        driver.back(player);
        player = openVideo(home, "越剧《红楼梦》 葬花");
        download(player, "fun_down");
        assertEquals("视频下载完成", ShadowToast.getTextOfLatestToast());
        // The path is read from the stored DownFile, so the check covers both the recorded path,
        // which must lie under DCIM, and the file existing there.
        String gallery = MainApplication.downDb.findById(DownFile.class, "video0003").getPath();
        assertTrue(gallery, gallery.contains("/DCIM/") && new File(gallery).exists());
        driver.back(player);
        // Switching the category tab brings up the 黄梅戏 list before that video is opened.
        driver.tap(home, "黄梅戏");
        player = openVideo(home, "黄梅戏《女驸马》 谁料皇榜中状元");
        assertEquals(View.VISIBLE, view(player, "fun_down").getVisibility());
        download(player, "fun_down");
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // After the 404 the row still exists with a path, but no file is there, so a failure shows
        // as the toast together with the missing file.
        assertFalse(new File(MainApplication.downDb.findById(DownFile.class, "video0005").getPath()).exists());
    }

    /** The player's 下载 on two songs: each song's own file is saved whole where its record says. */
    @Test
    public void twoSongsDownloadTheirOwnFiles() throws Exception {
        signIn("13800000092", "pw92");
        Activity home = home();
        MusicService music = driver.service(MusicService.class);
        // Each tab is tapped in order and then idled for 100 ms, so its list has loaded before the
        // next tap.
        for (String tab : new String[]{"听戏", "音频"}) {
            driver.tap(home, tab);
            idle(100);
        }
        view(home, "right_menu").performClick();
        idle(600);
        driver.tap(home, "越剧 唱段一");
        driver.startCommands(music);
        Activity player = driver.follow(home);
        driver.startCommands(music);
        idle(300);
        download(player, "downloadIv");
        // next_btn switches the player to the following song; the second download goes to the
        // already running downService.
        view(player, "next_btn").performClick();
        idle(300);
        download(player, "downloadIv");
        for (String mId : new String[]{"song0001", "song0002"}) {
            DownFile song = MainApplication.downDb.findById(DownFile.class, mId);
            assertEquals(server.getStore().find("downFiles", "mId", mId).get("title").getAsString(), song.getTitle());
            // The file's length has to equal the recorded fileSize exactly, so a partial file or
            // another song's file fails.
            assertEquals(Long.parseLong(song.getFileSize()), new File(song.getPath()).length());
        }
    }

    /** A picture saved earlier from the photo viewer (下载) is listed; a long press and 确定 delete it from the list and the disk. */
    @Test
    public void savedPictureIsDeletedOnLongPress() throws Exception {
        File saved = new File(driver.app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "saved.png");
        // mkdirs creates the pictures directory, which may not yet exist in the test's file
        // system, before the three bytes are written.
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), new byte[]{1, 2, 3});
        // The absolute path is put in the object cache under mydonwImgList before the screen
        // opens, so the downloads screen lists that one picture.
        TrStatic.saveObjectCache("mydonwImgList", new ArrayList<>(Collections.singletonList(saved.getAbsolutePath())));
        Activity downloads = openDownloads();
        View item = AppDriver.withText(downloads.getWindow().getDecorView(), "下载的第1个图片");
        assertNotNull(driver.screen(downloads), item);
        while (!item.isLongClickable()) item = (View) item.getParent();
        item.performLongClick();
        // 确定 is tapped inside the latest dialog's own window, because the confirm button is not
        // part of the activity's views.
        driver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("删除成功了", ShadowToast.getTextOfLatestToast());
        assertFalse(saved.exists());
        // withText returns null when no view shows the label, which proves the item left the list.
        assertNull(AppDriver.withText(downloads.getWindow().getDecorView(), "下载的第1个图片"));
    }
}
