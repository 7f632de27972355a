/*
 * Drives the reading flow under Robolectric. A book is opened through
 * IntentNavigator.openBookInfo, its catalogue RecyclerView rows are checked, and a row click
 * starts the H5 reader, whose asset URL carries bookMId and chapterMId in the query of its hash
 * route. Robolectric's WebView runs no page script, so the reader's bridge, registered as APP, is
 * called by reflection for what the page would do: save history, cache the record and fetch a
 * chapter. After going back, the catalogue's title colour shows which row was read last. Helpers
 * find the WebView by walking the view tree and look up resources by name.
 */
package com.example.threelibrary.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.UniWebView2Activity;
import com.example.threelibrary.util.IntentNavigator;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;

import org.junit.Test;

import start.AppTestBase;

/** Reading: a book's chapter list, the H5 reader, the last-read mark kept in the history database. */
public class ReadingTest extends AppTestBase {

    /** A book opens to its chapters; a chapter opens in the reader; back (and opening again) marks it as last read. */
    @Test
    public void chapterOpensInReaderAndIsMarkedLastRead() throws Exception {
        Activity home = home();
        Activity catalogue = openBook(home, "book0001");
        assertEquals(BookCatalogueActivity.class, catalogue.getClass());
        RecyclerView list = (RecyclerView) view(catalogue, "recyclerView");
        // The seeded book0001 has three chapters. The screen text is the assertion message, so a
        // failure shows what was visible.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(driver.screen(catalogue), driver.screen(catalogue).contains("第二本 崔莺莺夜听琴"));

        // Row 1 is the second chapter, so the reader's URL must name book0001c02, as asserted
        // below.
        list.getChildAt(1).performClick();
        Activity reader = driver.follow(catalogue);
        assertEquals(UniWebView2Activity.class, reader.getClass());
        WebView web = webView(reader.getWindow().getDecorView());
        // The shadow WebView records the URL last passed to loadUrl; nothing is fetched.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/h5/index.html#/pages/book/bookDetail?"));
        Uri page = Uri.parse("http://reader/?" + url.substring(url.indexOf('?') + 1));
        assertEquals("book0001", page.getQueryParameter("bookMId"));
        assertEquals("book0001c02", page.getQueryParameter("chapterMId"));
        // Without these bridge calls no history record would exist, and no row could be marked on
        // return.
        readAsThePageDoes(web, page.getQueryParameter("bookMId"), page.getQueryParameter("chapterMId"));

        // Back must land on the same catalogue instance. Its row 1 title then turns red and row 0
        // keeps another colour, so the mark appears without reopening.
        Activity back = driver.back(reader);
        assertEquals(catalogue, back);
        assertEquals(red(catalogue), titleColor(list, 1));
        assertTrue(red(catalogue) != titleColor(list, 0));

        // A fresh catalogue for the same book must mark the same row from the stored history.
        Activity again = openBook(catalogue, "book0001");
        assertEquals(red(again), titleColor((RecyclerView) view(again, "recyclerView"), 1));
    }

    /** Two chapters opened from the catalogue: the reader page gets each one's own title and text, as its script asks the server through the app's bridge. */
    @Test
    public void twoChaptersOpenWithTheirOwnTitlesAndTexts() throws Exception {
        Activity from = home();
        // Each row's chapter content is kept so the two can be compared after the loop.
        String[] texts = new String[2];
        for (int row = 0; row < 2; row++) {
            // Round 0 starts from home; round 1 starts from whatever activity round 0 ended on.
            Activity catalogue = openBook(from, "book0001");
            View item = ((RecyclerView) view(catalogue, "recyclerView")).getChildAt(row);
            // The row's title is read through the remen_title id, resolved by name, for comparison
            // with the chapter name the server returns.
            String title = ((TextView) item.findViewById(catalogue.getResources().getIdentifier("remen_title", "id", catalogue.getPackageName()))).getText().toString();
            item.performClick();
            WebView web = webView(driver.follow(catalogue).getWindow().getDecorView());
            String url = shadowOf(web).getLastLoadedUrl();
            Uri page = Uri.parse("http://reader/?" + url.substring(url.indexOf('?') + 1));
            // getParamsUrl is not public on the bridge, so it is looked up by reflection and made
            // accessible. It turns the API path into a full URL that URL.openStream can fetch.
            Object bridge = shadowOf(web).getJavascriptInterface("APP");
            Method params = bridge.getClass().getDeclaredMethod("getParamsUrl", String.class);
            params.setAccessible(true);
            String ask = (String) params.invoke(bridge, "/book/getChapter?bookMId=" + page.getQueryParameter("bookMId") + "&mId=" + page.getQueryParameter("chapterMId"));
            try (InputStream in = new URL(ask).openStream()) {
                // The reply is a JSON object whose data member holds the chapter's name and
                // content.
                JsonObject chapter = JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject().getAsJsonObject("data");
                assertEquals(title, chapter.get("name").getAsString());
                texts[row] = chapter.get("content").getAsString();
            }
            // The last started activity becomes the next round's starting point.
            from = driver.started.get(driver.started.size() - 1);
        }
        // A non-empty first text that differs from the second shows each chapter was fetched by
        // its own mId.
        assertTrue(!texts[0].isEmpty() && !texts[0].equals(texts[1]));
    }

    /** A book without chapters shows the catalogue with no rows. */
    @Test
    public void bookWithoutChaptersShowsEmptyList() throws Exception {
        // book0002 is seeded without chapters.
        Activity catalogue = openBook(home(), "book0002");
        assertEquals(BookCatalogueActivity.class, catalogue.getClass());
        RecyclerView list = (RecyclerView) view(catalogue, "recyclerView");
        // Both the adapter and the laid-out children must be empty, so no stale rows remain on
        // screen.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, list.getChildCount());
    }

    /** Opens the book as a search result or banner does (IntentNavigator.openBookInfo, fromWhere 1). */
    private Activity openBook(Activity from, String mId) throws Exception {
        // openBookInfo takes no activity. The started screen is taken with driver.follow from the
        // caller, and settle lets the catalogue's request finish before any rows are read.
        IntentNavigator.openBookInfo(mId, 1);
        Activity catalogue = driver.follow(from);
        driver.settle();
        return catalogue;
    }

    /** What the reader page (assets/h5 book/bookDetail) sends to the app's bridge APP on opening a chapter. */
    private static void readAsThePageDoes(WebView web, String bookMId, String chapterMId) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("APP");
        assertNotNull(bridge);
        // The JSON is built by concatenation, so the ids must hold no quote characters. mId
        // repeats the book id and chapterTitle repeats the chapter id.
        String record = "{\"data\":{\"mysql\":\"history\",\"bookMId\":\"" + bookMId + "\",\"mId\":\"" + bookMId
                + "\",\"title\":\"书籍 " + bookMId + "\",\"chapterMId\":\"" + chapterMId + "\",\"chapterTitle\":\"" + chapterMId + "\"}}";
        // The order follows the page: saveHistoryFromWeb stores the record first, then putCacheStr
        // caches the same record under "book" + bookMId, for example bookbook0001.
        Method save = bridge.getClass().getDeclaredMethod("saveHistoryFromWeb", String.class);
        save.setAccessible(true);
        save.invoke(bridge, record);
        Method put = bridge.getClass().getDeclaredMethod("putCacheStr", String.class, String.class);
        put.setAccessible(true);
        put.invoke(bridge, "book" + bookMId, record);
    }

    private static int titleColor(RecyclerView list, int row) {
        // getChildAt counts only laid-out children, so the row must be on screen. remen_title is
        // resolved by name.
        View title = list.getChildAt(row).findViewById(list.getResources().getIdentifier("remen_title", "id", list.getContext().getPackageName()));
        return ((TextView) title).getCurrentTextColor();
    }

    private static int red(Activity activity) {
        // Returns the resolved colour int, which is compared directly with
        // TextView.getCurrentTextColor.
        return activity.getResources().getColor(activity.getResources().getIdentifier("red", "color", activity.getPackageName()));
    }

    /**
     * Depth-first search that returns the first WebView found in pre-order. It returns null when
     * the tree holds none, and callers then fail on use.
     */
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
