/*
 * Robolectric tests for a signed-in user's photo albums: refusing a nameless album, creating one,
 * uploading photos, deleting photos in the viewer and deleting the album. Each test signs in
 * through ownAlbums with its own phone number and names its album differently, so lookups by name
 * or user in the server store stay unambiguous. newAlbum and upload drive the real form, picker
 * and loading screen. They wait for the loading screen to finish, then pass its result to the form
 * by calling onActivityResult with request code 2003 themselves. Checks read both the fragments'
 * lists, via fragment and photos, and the server store.
 */
package com.example.threelibrary.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.example.threelibrary.util.TrStatic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.threelibrary.add.AddFolderLoadingActivity;
import com.example.threelibrary.model.Photo;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.model.RecentPhoto;
import com.example.threelibrary.photo.addPhoto.AddPhotoActivity;
import com.example.threelibrary.photo.addPhoto.AddPhotoLoadingActivity;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiStore;
import start.AppDriver;
import start.AppTestBase;

public class PhotoAlbumTest extends AppTestBase {

    /** From the start (launch, consent, sign-in): 个人 → 我的收藏 → 我的相册, the user's own photo page, on its 相册 tab. */
    private Activity ownAlbums(String tel) throws Exception {
        Activity home = home();
        signIn(tel, "pw123456");
        driver.follow(home);
        driver.tap(home, "个人");
        driver.tap(home, "我的收藏");
        Activity favourites = driver.follow(home);
        driver.tap(favourites, "我的相册");
        Activity frame = driver.follow(favourites);
        // The 相册 tab is tapped last, so callers start with the album list showing.
        driver.tap(frame, "相册");
        return frame;
    }

    /**
     * 相册 tab → 新建相册 opens the album form; submitting it with no name is refused as the form
     * checks, and 删除 on the new form (no album yet) asks to confirm.
     */
    @Test
    public void newAlbumWithoutNameIsRefused() throws Exception {
        Activity frame = ownAlbums("13900000013");
        driver.tap(frame, "新建相册");
        Activity add = driver.follow(frame);
        assertEquals(AddAlbumActivity.class, add.getClass());
        ((EditText) view(add, "publish_circle_edit")).setText("   ");
        view(add, "submit").performClick();
        driver.settle();
        assertEquals("请输入相册名称", ShadowToast.getTextOfLatestToast());
        // No pending start shows the refused submit did not open the loading screen.
        assertNull(shadowOf(add).getNextStartedActivity());
        view(add, "del_button").performClick();
        driver.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Only the delete confirmation is shown here; it is never confirmed, so the form stays
        // open.
        assertFalse(add.isFinishing());
    }

    /** 相册 tab → 新建相册 with a name and a cover → listed; two photos uploaded into it (写相片) → in it and in 最近更新. */
    @Test
    public void ownerCreatesAlbumAndUploadsTwoPhotos() throws Exception {
        Activity frame = ownAlbums("13900000031");
        Activity album = newAlbum(frame, "戏台");
        upload(album, "p1.jpg", "p2.jpg");
        PhotosListFragment list = fragment(album, PhotosListFragment.class);
        // photos flattens the fragment's groups, so the count does not depend on how the photos
        // are grouped.
        assertEquals(2, photos(list.photoList).size());
        // The album's mId from the folders table ties the server's photo rows to this album.
        String albumMId = server.getStore().find("folders", "name", "戏台").get("mId").getAsString();
        assertEquals(2, server.getStore().findAll("photos", "albumMId", albumMId).size());

        RecentPhotosFragment recent = fragment(frame, RecentPhotosFragment.class);
        ((com.scwang.smart.refresh.layout.api.RefreshLayout) recent.getView().findViewById(id(frame, "refreshLayout"))).autoRefresh();   // pulled down
        // Eight rounds of 250 ms looper time, each followed by a settle, give the refresh two
        // seconds to load.
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            driver.settle();
        }
        // Both uploads must appear as images of the recent list's first entry.
        assertEquals(2, recent.photoListController.squareList.get(0).getSImages().size());
    }

    /**
     * A tapped photo opens full screen; its owner's 更多 → 删除 deletes it (/delPhoto): gone from the album
     * and the server, the viewer closes, and the other photo opens and is deleted the same way.
     */
    @Test
    public void ownerDeletesPhotoInViewer() throws Exception {
        Activity frame = ownAlbums("13900000032");
        Activity album = newAlbum(frame, "折子戏");
        upload(album, "p1.jpg", "p2.jpg");
        // left is the number of photos expected after each deletion, 1 then 0. Each round clicks
        // the first "image" view still on the album page.
        for (int left = 1; left >= 0; left--) {
            album.findViewById(id(album, "image")).performClick();
            driver.settle();
            Dialog viewer = ShadowDialog.getLatestDialog();
            // 更多 is in the viewer dialog and 删除 is in the dialog that 更多 opens, which is why the
            // latest dialog is fetched again.
            driver.tap(viewer.getWindow().getDecorView(), "更多");
            driver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));   // the viewer refreshes 200 ms after the reply
            driver.settle();
            assertFalse(viewer.isShowing());
            assertEquals(left, photos(fragment(album, PhotosListFragment.class).photoList).size());
            // The server count is per user, so it equals left only while this account holds no
            // photos other than this album's.
            assertEquals(left, server.getStore().findAll("photos", "uuid", TrStatic.getUserUuid()).size());
        }
    }

    /** The album page's 编辑 → 删除, confirmed (/delAlbum): the page closes and the album leaves the 相册 tab. */
    @Test
    public void ownerDeletesAlbum() throws Exception {
        Activity frame = ownAlbums("13900000033");
        Activity album = newAlbum(frame, "空台");
        view(album, "alter_album").performClick();
        Activity edit = driver.follow(album);
        view(edit, "del_button").performClick();
        driver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        // Confirming the delete must close both the edit screen and the album page beneath it.
        assertTrue(edit.isFinishing() && album.isFinishing());
        // withText gives null when no view shows the album name, and the screen text serves as the
        // failure message.
        assertNull(driver.screen(frame), AppDriver.withText(frame.getWindow().getDecorView(), "空台"));
    }

    /** 新建相册 with a name and a cover, submitted; then the album, listed on the 相册 tab, is opened. */
    private Activity newAlbum(Activity frame, String name) throws Exception {
        driver.tap(frame, "新建相册");
        Activity add = driver.follow(frame);
        ((EditText) view(add, "publish_circle_edit")).setText(name);
        // One picture is picked into the form's grid as the album's cover.
        pick(add, (GridView) view(add, "publish_circle_grid"), picture(add, "cover.jpg"));
        view(add, "submit").performClick();
        Activity loading = driver.follow(add);
        assertEquals(AddFolderLoadingActivity.class, loading.getClass());
        // The loading screen must finish on its own within waitUntilFinished's limit, or the test
        // fails.
        waitUntilFinished(loading);
        ((AddAlbumActivity) add).onActivityResult(2003, shadowOf(loading).getResultCode(), shadowOf(loading).getResultIntent());
        driver.settle();
        driver.tap(frame, name);
        // Tapping the album's name starts the album page last, so the newest entry in
        // driver.started is followed.
        return driver.follow(driver.started.get(driver.started.size() - 1));
    }

    /** The album page's 写相片: these pictures picked and uploaded into the album. */
    private void upload(Activity album, String... names) throws Exception {
        view(album, "write").performClick();
        Activity addPhoto = driver.follow(album);
        assertEquals(AddPhotoActivity.class, addPhoto.getClass());
        File[] files = new File[names.length];
        // Each name becomes its own file in the add-photo screen's cache directory.
        for (int i = 0; i < names.length; i++) files[i] = picture(addPhoto, names[i]);
        pick(addPhoto, (GridView) view(addPhoto, "publish_circle_grid"), files);
        view(addPhoto, "submit").performClick();
        Activity photoLoading = driver.follow(addPhoto);
        assertEquals(AddPhotoLoadingActivity.class, photoLoading.getClass());
        waitUntilFinished(photoLoading);
        ((AddPhotoActivity) addPhoto).onActivityResult(2003, shadowOf(photoLoading).getResultCode(), shadowOf(photoLoading).getResultIntent());
        driver.settle();
    }

    private static List<Photo> photos(List<RecentPhoto> groups) {
        List<Photo> all = new ArrayList<>();
        // Groups are appended in list order, so the result keeps each group's photos together.
        for (RecentPhoto group : groups) all.addAll(group.getPhotoList());
        return all;
    }

    @SuppressWarnings("unchecked")
    private static <T> T fragment(Activity activity, Class<T> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(c)) return (T) c;
            }
        }
        return null;
    }

    private static int id(Activity activity, String idName) {
        return activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
    }

    /** Taps the grid's add cell, chooses 图片; these files are picked in the picker. */
    private void pick(Activity activity, GridView grid, File... files) throws Exception {
        // Media permissions and an external "sdcard" directory are set up before the picker is
        // opened, so picking needs no prompt.
        shadowOf(driver.app()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.MANAGE_EXTERNAL_STORAGE");   // granted before, on this device
        ShadowEnvironment.addExternalDir("sdcard");   // the device's shared storage
        // Position 0 is taken as the grid's add cell. Its view is built from the adapter and
        // clicked directly.
        View cell = grid.getAdapter().getView(0, null, grid);
        cell.findViewById(activity.getResources().getIdentifier("notice_pic_grid_item_pic", "id", activity.getPackageName())).performClick();
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(sheet).getItems();
        // Clicks the sheet item whose text is 图片. If no item matches, nothing is clicked and the
        // pick below gets no chooser.
        for (int i = 0; i < items.length; i++) {
            if ("图片".contentEquals(items[i])) shadowOf(sheet).clickOnItem(i);
        }
        // driver.pick returns the files to the activity as chosen pictures of type image/jpeg.
        driver.pick(activity, "image/jpeg", files);
    }

    private static File picture(Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        // The content includes the name, so each picture's bytes differ.
        Files.write(file.toPath(), ("jpeg bytes of " + name).getBytes("UTF-8"));
        return file;
    }

    private void waitUntilFinished(Activity activity) throws InterruptedException {
        // At most 40 rounds of 250 ms, ten seconds of looper time, before the check below fails
        // with "still loading".
        for (int i = 0; i < 40 && !activity.isFinishing(); i++) {
            driver.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue("still loading", activity.isFinishing());
    }
}
