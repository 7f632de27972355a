package com.example.threelibrary.circle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.TrStatic;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.AppTestBase;

/** Issue 10: publish a post from the home "+" menu (发说说): text and pictures, uploaded, first in the feed. */
public class PublishPostTest extends AppTestBase {

    /** "+" → 发说说 → write, pick two pictures, publish: uploaded, posted, first in the 社区 feed, served back. */
    @Test
    public void signedInUserPublishesTextWithTwoPictures() throws Exception {
        signIn("13800000101", "pw123456");
        Activity home = home();
        Activity publish = publishScreen(home);
        ((EditText) view(publish, "publish_circle_edit")).setText("今天的戏台");
        File[] pictures = {picture(publish, "stage1.jpg"), picture(publish, "stage2.jpg")};
        pickPictures(publish, pictures);

        view(publish, "submit").performClick();
        Activity loading = driver.follow(publish);
        assertEquals(PublichLoadingActivity.class, loading.getClass());
        waitUntilFinished(loading);
        deliverResult(loading, publish, 2003);
        assertTrue(driver.screen(publish), driver.screen(publish).contains("发布完毕"));

        clickText(view(home, "tabmain_indicator"), "社区");
        driver.settle();
        SquareFragment square = (SquareFragment) ((FragmentActivity) home).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SquareFragment).findFirst().get();
        SquareBean first = (SquareBean) square.adapter.squareList.get(0);
        assertEquals("今天的戏台", first.getSummary());
        assertEquals(2, first.getSImages().size());
        assertTrue(driver.screen(home), driver.screen(home).contains("今天的戏台"));
        for (int i = 0; i < 2; i++) {
            try (InputStream served = new URL(TrStatic.toImageUrl(first.getSImages().get(i))).openStream()) {
                assertArrayEquals(Files.readAllBytes(pictures[i].toPath()), served.readAllBytes());
            }
        }
    }

    /** Nothing written and nothing picked: refused with the code's toast, nothing started or posted. */
    @Test
    public void emptyPublishIsRefused() throws Exception {
        signIn("13800000102", "pw123456");
        Activity publish = publishScreen(home());
        int before = server.getStore().table("squares").size();
        ((EditText) view(publish, "publish_circle_edit")).setText("  ");
        view(publish, "submit").performClick();
        driver.settle();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(driver.app()).getNextStartedActivity());
        assertEquals(before, server.getStore().table("squares").size());
    }

    /** A picture that can't be uploaded (gone from the device): the loading screen reports fail_02, nothing is posted. */
    @Test
    public void failedUploadReportsTheFailureAndPostsNothing() throws Exception {
        signIn("13800000103", "pw123456");
        Activity publish = publishScreen(home());
        ((EditText) view(publish, "publish_circle_edit")).setText("传不上去");
        File gone = picture(publish, "gone.jpg");
        pickPictures(publish, gone);
        assertTrue(gone.delete());
        int before = server.getStore().table("squares").size();

        view(publish, "submit").performClick();
        Activity loading = driver.follow(publish);
        waitUntilFinished(loading);
        deliverResult(loading, publish, 2003);
        assertTrue(driver.screen(publish), driver.screen(publish).contains("发布失败fail_02"));
        assertEquals(before, server.getStore().table("squares").size());
    }

    // ---- helpers ----

    /** Launch → privacy consent accepted → home. */
    private Activity home() throws Exception {
        Activity home = driver.follow(driver.launch());
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            consent.findViewById(id(home, "btn_enter")).performClick();
            driver.settle();
        }
        return home;
    }

    /** Home's "+" → the menu's 发说说 → the publish screen. */
    private Activity publishScreen(Activity home) throws Exception {
        view(home, "tabmain_center").performClick();
        driver.settle();
        ShadowDialog.getLatestDialog().findViewById(id(home, "write")).performClick();
        driver.settle();
        Activity publish = driver.follow(home);
        assertEquals(PublichCircleActivity.class, publish.getClass());
        return publish;
    }

    /** Taps the grid's add cell, chooses 图片; the system picker opens and the picker hands back these files (request 3). */
    private void pickPictures(Activity publish, File... files) throws Exception {
        shadowOf(driver.app()).grantPermissions("android.permission.READ_MEDIA_IMAGES");   // granted before, on this device
        GridView grid = (GridView) view(publish, "publish_circle_grid");
        View cell = grid.getAdapter().getView(0, null, grid);
        cell.findViewById(id(publish, "notice_pic_grid_item_pic")).performClick();
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(sheet).getItems();
        for (int i = 0; i < items.length; i++) {
            if ("图片".contentEquals(items[i])) {
                shadowOf(sheet).clickOnItem(i);
            }
        }
        Intent systemPicker = null;
        for (int i = 0; i < 20 && systemPicker == null; i++) {
            driver.settle();
            systemPicker = shadowOf(driver.app()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_GET_CONTENT, systemPicker.getAction());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (File file : files) {
            LocalMedia media = new LocalMedia();
            media.setRealPath(file.getAbsolutePath());
            media.setMimeType("image/jpeg");
            picked.add(media);
        }
        ((PublichCircleActivity) publish).onActivityResult(3, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureSelector.EXTRA_RESULT_SELECTION, picked));
        driver.settle();
    }

    private static File picture(Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), ("jpeg bytes of " + name).getBytes("UTF-8"));
        return file;
    }

    /** Runs the uploads, the post and the app's delayed finish. */
    private void waitUntilFinished(Activity activity) throws InterruptedException {
        for (int i = 0; i < 40 && !activity.isFinishing(); i++) {
            driver.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue("still loading", activity.isFinishing());
    }

    /** Android hands the finished activity's result to the one that started it for that request. */
    private void deliverResult(Activity from, Activity to, int requestCode) throws InterruptedException {
        ((PublichCircleActivity) to).onActivityResult(requestCode, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        driver.settle();
    }

    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int id(Activity activity, String idName) {
        return activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
    }
}
