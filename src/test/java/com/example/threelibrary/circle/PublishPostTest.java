/*
 * Drives post publishing. Text is set directly on the publish screen, PublichCircleActivity. Media
 * come from a built picker result handed to its onActivityResult with request 3 for pictures or 4
 * for video. 发布 starts PublichLoadingActivity, which uploads and posts; the main looper is pumped
 * until it finishes, and its result is passed by hand back to the publish screen with request
 * 2003. Checks read the store's squares table, the 社区 feed adapter's list and the bytes served
 * back at TrStatic.toImageUrl. The forward test uses PublichForwardArticleActivity and chooses its
 * circle through the search screens.
 */
package com.example.threelibrary.circle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.model.Tconstant;
import com.example.threelibrary.search.SearchParentBaseActivity;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.util.TrStatic;
import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import start.AppTestBase;

/** Publish a post from the home "+" menu (发说说) or a circle: text, pictures or a video, uploaded, first in the feed. */
public class PublishPostTest extends AppTestBase {

    /**
     * With 社区 open, "+" → 发说说 → write, two pictures picked in the picker (the media store's), publish:
     * uploaded, posted, first in the open 社区 feed without a pull-down, served back.
     */
    @Test
    public void signedInUserPublishesTextWithTwoPictures() throws Exception {
        signIn("13800000101", "pw123456");
        Activity home = home();
        // The 社区 tab is opened before publishing, so the new post must be inserted into the
        // existing feed without a refresh.
        SquareFragment square = communityTab(home);
        Activity publish = publishScreen(home);
        ((EditText) view(publish, "publish_circle_edit")).setText("今天的戏台");
        // The files hold short text, not real images; only their bytes are compared after upload.
        File[] pictures = {picture(publish, "stage1.jpg"), picture(publish, "stage2.jpg")};
        shadowOf(driver.app()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        tapAdd(publish, "图片");
        // Here the picker flow is left to driver.pick, not this class's pick helper.
        driver.pick(publish, "image/jpeg", pictures);

        submit(publish);
        assertTrue(driver.screen(publish), driver.screen(publish).contains("发布完毕"));

        // Index 0 is the newest post, so the just-published one must be first.
        SquareBean first = (SquareBean) square.adapter.squareList.get(0);
        assertEquals("今天的戏台", first.getSummary());
        assertEquals(2, first.getSImages().size());
        assertTrue(driver.screen(home), driver.screen(home).contains("今天的戏台"));
        for (int i = 0; i < 2; i++) {
            // Each stored image path is turned into a URL by TrStatic.toImageUrl and fetched, and
            // the served bytes must equal the picked file's bytes, in order.
            try (InputStream served = new URL(TrStatic.toImageUrl(first.getSImages().get(i))).openStream()) {
                assertArrayEquals(Files.readAllBytes(pictures[i].toPath()), served.readAllBytes());
            }
        }
    }

    /** The picker's album-permission explanation cancelled: the picker's own screen closes, the publish screen and its draft stay. */
    @Test
    public void cancellingThePickersPermissionExplanationKeepsTheDraft() throws Exception {
        signIn("13800000107", "pw123456");
        Activity publish = publishScreen(home());
        ((EditText) view(publish, "publish_circle_edit")).setText("草稿");
        // This test grants no media permission itself, so the picker shows its permission
        // explanation dialog.
        tapAdd(publish, "图片");
        Activity picker = driver.follow(publish);
        // Cancel is found by its text in the latest dialog's view tree.
        driver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel");
        assertTrue(picker.isFinishing());
        assertFalse(publish.isFinishing());
        assertEquals("草稿", ((EditText) view(publish, "publish_circle_edit")).getText().toString());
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
        // No started activity means the loading screen never opened.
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
        // The file is deleted after it is picked and before submit, so the upload cannot read it.
        assertTrue(gone.delete());
        int before = server.getStore().table("squares").size();

        submit(publish);
        // The failure text comes back through the loading screen's result to the publish screen.
        assertTrue(driver.screen(publish), driver.screen(publish).contains("发布失败fail_02"));
        assertEquals(before, server.getStore().table("squares").size());
    }

    /** "+" → 发说说 → 视频: its cover is taken from the video, video and cover are uploaded and served back, first in the feed. */
    @Test
    public void signedInUserPublishesAVideo() throws Exception {
        signIn("13800000104", "pw123456");
        Activity home = home();
        Activity publish = publishScreen(home);
        ((EditText) view(publish, "publish_circle_edit")).setText("一段唱腔");
        // The file is named .mp4, but its content is short text.
        File video = picture(publish, "aria.mp4");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        // The frame is registered at 2,000,000 µs, which is 2 s into the 4000 ms duration given
        // above. The cover is taken from this frame.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 2_000_000L, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        pick(publish, "视频", 4, "video/mp4", video);   // small for its length: no compression

        submit(publish);
        assertTrue(driver.screen(publish), driver.screen(publish).contains("发布完毕"));
        SquareBean first = firstInFeed(home);
        assertEquals("一段唱腔", first.getSummary());
        try (InputStream served = new URL(TrStatic.toImageUrl(first.getVideoUrl())).openStream()) {
            assertArrayEquals(Files.readAllBytes(video.toPath()), served.readAllBytes());
        }
        // openStream throws if the cover is not served, so a clean close proves the cover was
        // uploaded.
        new URL(TrStatic.toImageUrl(first.getCover())).openStream().close();
    }

    /** A circle's write button: the post goes into that circle and its page lists it. */
    @Test
    public void postFromACirclesWriteButtonShowsInThatCircle() throws Exception {
        signIn("13800000105", "pw123456");
        Activity home = home();
        Activity circle = openCircle(home);
        view(circle, "write").performClick();
        driver.settle();
        Activity publish = driver.follow(circle);
        // The write button passes its circle, so the publish screen shows the circle's name.
        assertTrue(driver.screen(publish), driver.screen(publish).contains("黄梅戏戏友圈"));
        ((EditText) view(publish, "publish_circle_edit")).setText("圈里的新帖");

        submit(publish);
        assertTrue(driver.screen(publish), driver.screen(publish).contains("发布完毕"));
        // A freshly opened circle page reloads its posts from the server.
        String page = driver.screen(openCircle(home));
        assertTrue(page, page.contains("圈里的新帖"));
    }

    /** Forwarding an article (the screen 分享到我的动态 opens): the circle is chosen on the search screen's 圈子 results; the post is the article's card in it. */
    @Test
    public void articleIsForwardedIntoAChosenCircle() throws Exception {
        signIn("13800000106", "pw123456");
        home();
        // The forward screen is started directly with the article mId, as its sharing entry would.
        Activity forward = driver.start(new Intent(driver.app(), PublichForwardArticleActivity.class).putExtra("mId", "ar0001"));
        view(forward, "publish_tag_layout").performClick();
        driver.settle();
        Activity search = driver.follow(forward);
        // The search box belongs to the search activity's title bar; the IME search action runs
        // the query and starts the results screen.
        EditText box = ((SearchParentBaseActivity) search).commonTitleBar.getCenterSearchEditText();
        box.setText("黄梅戏");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity results = driver.follow(search);
        // The results arrive asynchronously, so the test waits for the circle's name before
        // tapping it.
        waitUntilShown(results, "黄梅戏戏友圈");
        driver.tap(results, "黄梅戏戏友圈");
        // Choosing a circle must finish both the results and search screens, returning to the
        // forward screen with the choice.
        assertTrue(results.isFinishing() && search.isFinishing());
        assertTrue(driver.screen(forward), driver.screen(forward).contains("黄梅戏戏友圈"));

        ((EditText) view(forward, "publish_circle_edit")).setText("推荐一读");
        view(forward, "submit").performClick();
        driver.settle();
        assertEquals("转发成功", ShadowToast.getTextOfLatestToast());
        // The stored post ties the chosen circle qz0001 and the article ar0001 together.
        JsonObject post = server.getStore().find("squares", "summary", "推荐一读");
        assertEquals("qz0001", post.get("secondCategoryMId").getAsString());
        assertEquals("ar0001", post.get("articleMId").getAsString());
    }

    // ---- helpers ----

    /** Home's "+" → the menu's 发说说 → the publish screen. */
    private Activity publishScreen(Activity home) throws Exception {
        // tabmain_center is the "+" button; it opens a dialog, and the write entry is found inside
        // that dialog.
        view(home, "tabmain_center").performClick();
        driver.settle();
        ShadowDialog.getLatestDialog().findViewById(id(home, "write")).performClick();
        driver.settle();
        Activity publish = driver.follow(home);
        assertEquals(PublichCircleActivity.class, publish.getClass());
        return publish;
    }

    private void pickPictures(Activity publish, File... files) throws Exception {
        // Request 3 is the pictures request; pick uses 4 for video.
        pick(publish, "图片", 3, "image/jpeg", files);
    }

    /** Taps the grid's add cell and chooses the item (图片, 视频) in the sheet. */
    private void tapAdd(Activity publish, String item) {
        GridView grid = (GridView) view(publish, "publish_circle_grid");
        // Position 0 of the grid's adapter is the add cell. A fresh view is built for it, and its
        // picture view receives the click.
        View cell = grid.getAdapter().getView(0, null, grid);
        cell.findViewById(id(publish, "notice_pic_grid_item_pic")).performClick();
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(sheet).getItems();
        // Clicks the sheet item whose text matches. If none matches, nothing is clicked and the
        // later picker check fails.
        for (int i = 0; i < items.length; i++) {
            if (item.contentEquals(items[i])) {
                shadowOf(sheet).clickOnItem(i);
            }
        }
    }

    /** Taps the grid's add cell, chooses the item; the picker opens and hands back these files for the request. */
    private void pick(Activity publish, String item, int request, String mime, File... files) throws Exception {
        shadowOf(driver.app()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");   // granted before, on this device
        tapAdd(publish, item);
        Intent systemPicker = null;
        // Polls up to 20 settles for the picker's intent, since the sheet may start it
        // asynchronously.
        for (int i = 0; i < 20 && systemPicker == null; i++) {
            driver.settle();
            systemPicker = shadowOf(driver.app()).getNextStartedActivity();
        }
        assertTrue("no picker opened", systemPicker != null);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (File file : files) {
            LocalMedia media = new LocalMedia();
            media.setRealPath(file.getAbsolutePath());
            media.setMimeType(mime);
            media.setSize(file.length());
            // Every item gets a 4000 ms duration, the same as the video metadata set in the video
            // test.
            media.setDuration(4000);
            picked.add(media);
        }
        ((PublichCircleActivity) publish).onActivityResult(request, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureSelector.EXTRA_RESULT_SELECTION, picked));
        driver.settle();
    }

    private static File picture(Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), ("jpeg bytes of " + name).getBytes("UTF-8"));
        return file;
    }

    /** Lets the replies land until the text shows. */
    private void waitUntilShown(Activity activity, String text) throws InterruptedException {
        // At most 20 rounds of settle plus 250 ms of main-looper time, so about 5 s of simulated
        // time, and no failure if the text never shows.
        for (int i = 0; i < 20 && !driver.screen(activity).contains(text); i++) {
            driver.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    /** Runs the uploads, the post and the app's delayed finish. */
    private void waitUntilFinished(Activity activity) throws InterruptedException {
        // At most 40 rounds of 250 ms, so 10 s of main-looper time, are allowed for the uploads
        // and the delayed finish before the assertion fails.
        for (int i = 0; i < 40 && !activity.isFinishing(); i++) {
            driver.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue("still loading", activity.isFinishing());
    }

    /** Android hands the finished activity's result to the one that started it for that request. */
    private void deliverResult(Activity from, Activity to, int requestCode) throws InterruptedException {
        ((PublichCircleActivity) to).onActivityResult(requestCode, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        // settle lets the publish screen act on the handed-back result, for example by showing
        // 发布完毕 or 发布失败.
        driver.settle();
    }

    /** 发布: the loading screen uploads and posts, finishes, and its result comes back to the publish screen. */
    private void submit(Activity publish) throws Exception {
        // The order matters: click, take the started loading screen, pump until it finishes, then
        // hand its result back under request 2003.
        view(publish, "submit").performClick();
        Activity loading = driver.follow(publish);
        assertEquals(PublichLoadingActivity.class, loading.getClass());
        waitUntilFinished(loading);
        deliverResult(loading, publish, 2003);
    }

    /** The 社区 tab's first post. */
    private SquareBean firstInFeed(Activity home) throws Exception {
        return (SquareBean) communityTab(home).adapter.squareList.get(0);
    }

    /** The 社区 tab, tapped. */
    private SquareFragment communityTab(Activity home) throws Exception {
        driver.tap(view(home, "tabmain_indicator"), "社区");
        // Looks for the SquareFragment among the home activity's fragments; get() throws if the
        // tab never created one.
        return (SquareFragment) ((FragmentActivity) home).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SquareFragment).findFirst().get();
    }

    /** The page of the seeded circle 黄梅戏戏友圈. */
    private Activity openCircle(Activity from) throws Exception {
        Bundle bundle = new Bundle();
        // Fixed to the seeded circle qz0001, on the plain circle frame.
        bundle.putString("mId", "qz0001");
        IntentNavigator.openFrame(Tconstant.Frame_QuanziFragment, bundle);
        return driver.follow(from);
    }

    private static int id(Activity activity, String idName) {
        // Resolves an id by name; getIdentifier returns 0 when no such id exists.
        return activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
    }
}
