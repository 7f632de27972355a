package com.alribex.mamaxiqu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.NormalWebViewActivity;
import com.example.UniWebView2Activity;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.database.history.History;
import com.example.threelibrary.filepicker.FilePickerActivity;
import com.example.threelibrary.util.IntentNavigator;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import start.AppTestBase;

public class WebPagesTest extends AppTestBase {

    /** The consent's 《用户协议》 link opens the agreement page that the server serves. */
    @Test
    public void agreementOpensFromPrivacyConsent() throws Exception {
        Activity home = driver.follow(driver.launch());
        Dialog consent = ShadowDialog.getLatestDialog();
        TextView tips = consent.findViewById(id(home, "tv_privacy_tips"));
        ClickableSpan[] links = ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class);
        links[0].onClick(tips);
        Activity page = driver.follow(home);
        assertEquals(NormalWebViewActivity.class, page.getClass());
        String url = shadowOf((WebView) view(page, "webview")).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.getApiUrl() + "/per/"));
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    /** The book page's bridge call (what its script sends) puts the reading in the history database. */
    @Test
    public void bookPageBridgeRecordsReadingInHistory() throws Exception {
        Activity home = consented();
        IntentNavigator.openBookDetail("bk01", "ch01", "1201");
        UniWebView2Activity page = (UniWebView2Activity) driver.follow(home);
        bridge(page, "saveHistoryFromWeb", "{\"data\":{\"mysql\":\"history\",\"bookMId\":\"bk01\",\"mId\":\"bk01\",\"title\":\"书籍 bk01\",\"chapterMId\":\"ch01\"}}");
        History history = MainApplication.historyDb.selector(History.class).where("yuliu3", "=", "bk01").findFirst();
        assertNotNull(history);
        assertEquals("书籍 bk01", history.title);
        assertEquals(Integer.valueOf(1204), history.hType);
    }

    /** "+" → 写文章 opens the editor page; its audio picker confirmed with nothing picked returns to it unchanged. */
    @Test
    public void editorOpensFromPlusMenuAndEmptyPickReturnsUnchanged() throws Exception {
        Activity home = consented();
        signIn("13900000019", "pw123456");
        UniWebView2Activity page = openEditor(home);
        WebView webView = page.pageView.webView;
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.contains("#/pages/editor/editIndex"));

        bridge(page, "getAudioFileManager");
        Activity picker = driver.follow(page);
        assertEquals(FilePickerActivity.class, picker.getClass());
        view(picker, "submit").performClick();
        driver.settle();
        assertTrue(picker.isFinishing());
        assertNull(shadowOf(driver.app()).getNextStartedActivity());
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    /** "+" → 写文章. */
    private UniWebView2Activity openEditor(Activity home) throws Exception {
        view(home, "tabmain_center").performClick();
        driver.settle();
        ShadowDialog.getLatestDialog().findViewById(id(home, "write_article")).performClick();
        driver.settle();
        return (UniWebView2Activity) driver.follow(home);
    }

    private Activity consented() throws Exception {
        Activity home = driver.follow(driver.launch());
        ShadowDialog.getLatestDialog().findViewById(id(home, "btn_enter")).performClick();
        driver.settle();
        return home;
    }

    /** Calls the page's JS bridge "APP" as the page's script does. */
    static Object bridge(UniWebView2Activity page, String method, String... args) throws Exception {
        Object app = shadowOf(page.pageView.webView).getJavascriptInterface("APP");
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = app.getClass().getMethod(method, types);
        m.setAccessible(true);
        Object result = m.invoke(app, (Object[]) args);
        return result;
    }

    static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
