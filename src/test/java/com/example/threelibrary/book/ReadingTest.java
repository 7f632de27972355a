package com.example.threelibrary.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.UniWebView2Activity;
import com.example.threelibrary.util.IntentNavigator;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import start.AppTestBase;

/** Reading (issue 18): a book's chapter list, the H5 reader, the last-read mark kept in the history database. */
public class ReadingTest extends AppTestBase {

    /** A book opens to its chapters; a chapter opens in the reader; back (and opening again) marks it as last read. */
    @Test
    public void chapterOpensInReaderAndIsMarkedLastRead() throws Exception {
        Activity home = home();
        Activity catalogue = openBook(home, "book0001");
        assertEquals(BookCatalogueActivity.class, catalogue.getClass());
        RecyclerView list = (RecyclerView) view(catalogue, "recyclerView");
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(driver.screen(catalogue), driver.screen(catalogue).contains("第二本 崔莺莺夜听琴"));

        list.getChildAt(1).performClick();
        Activity reader = driver.follow(catalogue);
        assertEquals(UniWebView2Activity.class, reader.getClass());
        WebView web = webView(reader.getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/h5/index.html#/pages/book/bookDetail?"));
        Uri page = Uri.parse("http://reader/?" + url.substring(url.indexOf('?') + 1));
        assertEquals("book0001", page.getQueryParameter("bookMId"));
        assertEquals("book0001c02", page.getQueryParameter("chapterMId"));
        readAsThePageDoes(web, page.getQueryParameter("bookMId"), page.getQueryParameter("chapterMId"));

        Activity back = driver.back(reader);
        assertEquals(catalogue, back);
        assertEquals(red(catalogue), titleColor(list, 1));
        assertTrue(red(catalogue) != titleColor(list, 0));

        Activity again = openBook(catalogue, "book0001");
        assertEquals(red(again), titleColor((RecyclerView) view(again, "recyclerView"), 1));
    }

    /** A book without chapters shows the catalogue with no rows. */
    @Test
    public void bookWithoutChaptersShowsEmptyList() throws Exception {
        Activity catalogue = openBook(home(), "book0002");
        assertEquals(BookCatalogueActivity.class, catalogue.getClass());
        RecyclerView list = (RecyclerView) view(catalogue, "recyclerView");
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, list.getChildCount());
    }

    /** A book the server doesn't know leaves the list empty too (typeCode 0 carries no rows). */
    @Test
    public void unknownBookShowsEmptyList() throws Exception {
        Activity catalogue = openBook(home(), "nobook");
        assertEquals(0, ((RecyclerView) view(catalogue, "recyclerView")).getAdapter().getItemCount());
    }

    /** Opens the book as a search result or banner does (IntentNavigator.openBookInfo, fromWhere 1). */
    private Activity openBook(Activity from, String mId) throws Exception {
        IntentNavigator.openBookInfo(mId, 1);
        Activity catalogue = driver.follow(from);
        driver.settle();
        return catalogue;
    }

    /** What the reader page (assets/h5 book/bookDetail) sends to the app's bridge APP on opening a chapter. */
    private static void readAsThePageDoes(WebView web, String bookMId, String chapterMId) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("APP");
        assertNotNull(bridge);
        String record = "{\"data\":{\"mysql\":\"history\",\"bookMId\":\"" + bookMId + "\",\"mId\":\"" + bookMId
                + "\",\"title\":\"书籍 " + bookMId + "\",\"chapterMId\":\"" + chapterMId + "\",\"chapterTitle\":\"" + chapterMId + "\"}}";
        Method save = bridge.getClass().getDeclaredMethod("saveHistoryFromWeb", String.class);
        save.setAccessible(true);
        save.invoke(bridge, record);
        Method put = bridge.getClass().getDeclaredMethod("putCacheStr", String.class, String.class);
        put.setAccessible(true);
        put.invoke(bridge, "book" + bookMId, record);
    }

    private static int titleColor(RecyclerView list, int row) {
        View title = list.getChildAt(row).findViewById(list.getResources().getIdentifier("remen_title", "id", list.getContext().getPackageName()));
        return ((TextView) title).getCurrentTextColor();
    }

    private static int red(Activity activity) {
        return activity.getResources().getColor(activity.getResources().getIdentifier("red", "color", activity.getPackageName()));
    }

    private static WebView webView(View root) {
        if (root instanceof WebView) return (WebView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
