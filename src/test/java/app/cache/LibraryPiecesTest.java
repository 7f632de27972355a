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
import com.example.threelibrary.util.TrStatic;

import app.oaid.Oaid;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import start.AppDriver;
import start.AppTestBase;

public class LibraryPiecesTest extends AppTestBase {

    /**
     * The store (CacheManager as MainApplication.storeManager): the consent is kept and not asked
     * again; a key saved twice holds one entry, the last value; a deleted key reads as missing.
     */
    @Test
    public void storeKeepsConsentAndReplacesValues() throws Exception {
        consented();
        assertEquals("ok", MainApplication.storeManager.getData("friendsMessage"));
        Activity again = driver.follow(driver.launch());
        assertTrue(driver.screen(again), !driver.screen(again).contains("《隐私政策》"));

        TrStatic.saveStringCache("k1", "a");
        TrStatic.saveStringCache("k1", "b");
        assertEquals(1, MainApplication.storeManager.getEntries("k1").size());
        assertEquals("b", TrStatic.getStringCash("k1"));
        TrStatic.deleteCache("k1");
        assertNull(TrStatic.getStringCash("k1"));
        assertEquals("", MainApplication.storeManager.getData("k1"));
    }

    /** No OAID service on the device: after the consent the app's id is the empty fallback, never null. */
    @Test
    public void noOaidGivesFallbackId() throws Exception {
        consented();
        assertEquals("", MainApplication.oaid);
        assertEquals("", Oaid.getOaid(driver.app()));
    }

    /** Picking photos from a page: on the picker's screen the album explanation shows first; confirming asks Android for the permission. */
    @Test
    public void permissionExplainedThenRequested() throws Exception {
        Activity home = consented();
        IntentNavigator.openBookDetail("bk02", null, "1201");
        UniWebView2Activity page = (UniWebView2Activity) driver.follow(home);
        Object app = shadowOf(page.pageView.webView).getJavascriptInterface("APP");
        Method pick = app.getClass().getMethod("getPhotoFileManager", int.class, String.class);
        pick.setAccessible(true);
        pick.invoke(app, 1, "");
        Activity picker = driver.follow(page);
        String screen = driver.screen(picker);
        assertTrue(screen, screen.contains("打开相册提醒"));
        assertNull(shadowOf(picker).getLastRequestedPermission());
        Dialog explain = ShadowDialog.getLatestDialog();
        AppDriver.withText(explain.getWindow().getDecorView(), page.getString(android.R.string.ok)).performClick();
        driver.settle();
        assertFalse(explain.isShowing());
        assertTrue(java.util.Arrays.asList(shadowOf(picker).getLastRequestedPermission().requestedPermissions)
                .contains("android.permission.READ_MEDIA_IMAGES"));
    }

    private Activity consented() throws Exception {
        Activity home = driver.follow(driver.launch());
        ShadowDialog.getLatestDialog().findViewById(home.getResources().getIdentifier("btn_enter", "id", home.getPackageName())).performClick();
        driver.settle();
        return home;
    }

}
