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
import com.example.threelibrary.DActivity;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.database.down.DownFile;
import com.example.threelibrary.util.TrStatic;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import start.AppDriver;
import start.AppTestBase;

public class DownloadsTest extends AppTestBase {

    /** Launcher → consent → home → the 个人 tab's 我的下载 row → the downloads screen. */
    private Activity openDownloads() throws Exception {
        Activity home = home();
        driver.tap(home, "个人");
        view(home, "user_down").performClick();
        return driver.follow(home);
    }

    /** Asks the server for the item as the players do, then runs the service the app started until Aria is done. */
    private DownFile download(DActivity activity, String mId, String detailType, int fun) throws Exception {
        DownFile item = new DownFile();
        item.setmId(mId);
        item.setDetailType(detailType);
        item.setFun(fun);
        TrStatic.fetchDownInfo(item, activity);
        driver.settle();
        Intent start = shadowOf(driver.app()).getNextStartedService();
        assertNotNull(ShadowToast.getTextOfLatestToast(), start);
        Robolectric.buildService(DownService.class, start).create().startCommand(0, 1);
        for (int i = 0; i < 40; i++) driver.settle();
        return MainApplication.downDb.findById(DownFile.class, mId);
    }

    /** 个人 → 我的下载 opens the downloads screen with the server's categories as tabs. */
    @Test
    public void downloadsScreenShowsServerCategories() throws Exception {
        Activity downloads = openDownloads();
        assertEquals(DownCategoryActivity.class, downloads.getClass());
        String screen = driver.screen(downloads);
        assertTrue(screen, screen.contains("下载列表") && screen.contains("图片") && screen.contains("唱段"));
    }

    /** An item the server doesn't have (typeCode 1004): no download task is recorded and no service starts. */
    @Test
    public void unknownItemAddsNoTask() throws Exception {
        DActivity downloads = (DActivity) openDownloads();
        DownFile item = new DownFile();
        item.setmId("nothing");
        item.setDetailType("nothing");
        item.setFun(4);
        TrStatic.fetchDownInfo(item, downloads);
        driver.settle();
        assertNull(shadowOf(driver.app()).getNextStartedService());
        assertNull(MainApplication.downDb.findById(DownFile.class, "nothing"));
    }

    /** A file the server doesn't hold (404) ends in the service's failure state: the failure toast, no file. */
    @Test
    public void missingFileEndsInFailure() throws Exception {
        ShadowStatFs.registerStats(driver.app().getFilesDir(), 100000, 100000, 100000);
        DActivity downloads = (DActivity) openDownloads();
        DownFile video = download(downloads, "down0003", "video", 1);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(video.getPath()).exists());
    }

    /** An audio item fetched as the player's 下载 asks for it: the download service stores the whole file where its record says. */
    @Test
    public void audioDownloadLandsOnDisk() throws Exception {
        ShadowStatFs.registerStats(driver.app().getFilesDir(), 100000, 100000, 100000);
        DActivity downloads = (DActivity) openDownloads();
        DownFile song = download(downloads, "down0001", "mp3", 4);
        assertEquals("音乐下载完成", ShadowToast.getTextOfLatestToast());
        File file = new File(song.getPath());
        assertTrue(song.getPath(), file.exists());
        assertEquals(Long.parseLong(song.getFileSize()), file.length());
    }

    /** A picture saved earlier from the photo viewer (下载) is listed; a long press and 确定 delete it from the list and the disk. */
    @Test
    public void savedPictureIsDeletedOnLongPress() throws Exception {
        File saved = new File(driver.app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "saved.png");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), new byte[]{1, 2, 3});
        TrStatic.saveObjectCache("mydonwImgList", new ArrayList<>(Collections.singletonList(saved.getAbsolutePath())));
        Activity downloads = openDownloads();
        View item = AppDriver.withText(downloads.getWindow().getDecorView(), "下载的第1个图片");
        assertNotNull(driver.screen(downloads), item);
        while (!item.isLongClickable()) item = (View) item.getParent();
        item.performLongClick();
        driver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("删除成功了", ShadowToast.getTextOfLatestToast());
        assertFalse(saved.exists());
        assertNull(AppDriver.withText(downloads.getWindow().getDecorView(), "下载的第1个图片"));
    }
}
