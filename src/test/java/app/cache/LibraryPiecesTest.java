/*
 * Robolectric tests that drive the app through AppTestBase. One checks that privacy consent is
 * stored and not asked for on a second launch. The other goes from a book page's JavaScript bridge
 * to the photo picker and then to its permission prompt.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.UniWebView2Activity;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.util.IntentNavigator;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import start.AppDriver;
import start.AppTestBase;

public class LibraryPiecesTest extends AppTestBase {

    /** The store (CacheManager as MainApplication.storeManager) keeps the consent: it is not asked again. */
    @Test
    public void consentIsKeptAndNotAskedAgain() throws Exception {
        home();
        // home() accepts the consent, and the store then holds ok under friendsMessage.
        assertEquals("ok", MainApplication.storeManager.getData("friendsMessage"));
        // A second launch, followed to the activity it opens, must not show the policy text again.
        Activity again = driver.follow(driver.launch());
        assertTrue(driver.screen(again), !driver.screen(again).contains("《隐私政策》"));
    }

    /** Picking photos from a page: on the picker's screen the album explanation shows first; confirming asks Android for the permission. */
    @Test
    public void permissionExplainedThenRequested() throws Exception {
        Activity home = home();
        IntentNavigator.openBookDetail("bk02", null, "1201");
        UniWebView2Activity page = (UniWebView2Activity) driver.follow(home);
        // Fetches the object the web view exposes to JavaScript as APP and calls
        // getPhotoFileManager through reflection, the way page script would.
        Object app = shadowOf(page.pageView.webView).getJavascriptInterface("APP");
        Method pick = app.getClass().getMethod("getPhotoFileManager", int.class, String.class);
        pick.setAccessible(true);
        pick.invoke(app, 1, "");
        Activity picker = driver.follow(page);
        String screen = driver.screen(picker);
        assertTrue(screen, screen.contains("打开相册提醒"));
        // No permission has been requested yet, because the explanation dialog must come first.
        assertNull(shadowOf(picker).getLastRequestedPermission());
        Dialog explain = ShadowDialog.getLatestDialog();
        // Presses the dialog's button that carries the platform's ok text.
        AppDriver.withText(explain.getWindow().getDecorView(), page.getString(android.R.string.ok)).performClick();
        driver.settle();
        assertFalse(explain.isShowing());
        // After confirming, the picker's request includes READ_MEDIA_IMAGES.
        assertTrue(java.util.Arrays.asList(shadowOf(picker).getLastRequestedPermission().requestedPermissions)
                .contains("android.permission.READ_MEDIA_IMAGES"));
    }
}
