/*
 * Drives the app's web screens under Robolectric through the shared driver and fake server of the
 * test base. It covers the consent link, the book page bridge writing history, the editor page's
 * audio picker and upload, comments under a web page, a file chooser request, and link routing out
 * of a bridged page. Each test reaches a page through taps or by starting its intent. It then
 * checks what the WebView shadow last loaded, the local history database or the fake server's
 * store. The bridge helper calls the page's "APP" JavaScript interface by reflection with string
 * arguments, as a page script would, and MediaFiles is registered as the media store provider that
 * the audio picker queries.
 */
package com.alribex.mamaxiqu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.NormalWebViewActivity;
import com.example.UniWebView2Activity;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.database.history.History;
import com.example.threelibrary.filepicker.FilePickerActivity;
import com.example.threelibrary.filepicker.FileUploadActivity;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.util.TrStatic;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import start.AppTestBase;

public class WebPagesTest extends AppTestBase {

    /** The consent's 《用户协议》 link opens the agreement page that the server serves. */
    @Test
    public void agreementOpensFromPrivacyConsent() throws Exception {
        Activity home = driver.follow(driver.launch());
        Dialog consent = ShadowDialog.getLatestDialog();
        TextView tips = consent.findViewById(id(home, "tv_privacy_tips"));
        // Collects every ClickableSpan over the whole tips text. The test takes the first one as
        // the agreement link, so reordering the links in the tips text changes which page opens.
        ClickableSpan[] links = ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class);
        links[0].onClick(tips);
        Activity page = driver.follow(home);
        assertEquals(NormalWebViewActivity.class, page.getClass());
        String url = shadowOf((WebView) view(page, "webview")).getLastLoadedUrl();
        // Only the prefix under the fake server's API URL is checked, so any page name under /per/
        // passes.
        assertTrue(url, url.startsWith(server.getApiUrl() + "/per/"));
        // Opens a real HTTP connection to the loaded URL, so the test checks that the server
        // serves the page and not only that the WebView was pointed at it.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    /** The book page's bridge call (what its script sends) puts the reading in the history database. */
    @Test
    public void bookPageBridgeRecordsReadingInHistory() throws Exception {
        Activity home = home();
        // Navigation goes through the static IntentNavigator rather than a tap, and the started
        // page is then followed from home.
        IntentNavigator.openBookDetail("bk01", "ch01", "1201");
        UniWebView2Activity page = (UniWebView2Activity) driver.follow(home);
        // The whole JSON goes in as one string argument, so bridge looks up
        // saveHistoryFromWeb(String) on the APP interface.
        bridge(page, "saveHistoryFromWeb", "{\"data\":{\"mysql\":\"history\",\"bookMId\":\"bk01\",\"mId\":\"bk01\",\"title\":\"书籍 bk01\",\"chapterMId\":\"ch01\"}}");
        // The book id is matched in the yuliu3 column; findFirst yields null when no row matches,
        // which assertNotNull then reports.
        History history = MainApplication.historyDb.selector(History.class).where("yuliu3", "=", "bk01").findFirst();
        assertNotNull(history);
        assertEquals("书籍 bk01", history.title);
        // hType is an Integer field, so the expected value is boxed for assertEquals to compare
        // two Integer objects.
        assertEquals(Integer.valueOf(1204), history.hType);
    }

    /** "+" → 写文章 opens the editor page; its audio picker confirmed with nothing picked returns to it unchanged. */
    @Test
    public void editorOpensFromPlusMenuAndEmptyPickReturnsUnchanged() throws Exception {
        Activity home = home();
        signIn("13900000019", "pw123456");
        UniWebView2Activity page = openEditor(home);
        WebView webView = page.pageView.webView;
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.contains("#/pages/editor/editIndex"));

        // With no arguments, bridge resolves the parameterless getAudioFileManager method.
        bridge(page, "getAudioFileManager");
        Activity picker = driver.follow(page);
        assertEquals(FilePickerActivity.class, picker.getClass());
        view(picker, "submit").performClick();
        driver.settle();
        // With nothing selected, the picker finishes, no further activity is queued, and the
        // page's last loaded URL is still the editor URL, so nothing was pushed into the page.
        assertTrue(picker.isFinishing());
        assertNull(shadowOf(driver.app()).getNextStartedActivity());
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    /** From the editor page: two audio files picked in the picker are uploaded and the page receives their addresses. */
    @Test
    public void twoPickedAudioFilesAreUploadedAndThePageGetsTheirAddresses() throws Exception {
        Activity home = home();
        signIn("13900000021", "pw123456");
        UniWebView2Activity page = openEditor(home);
        // Both files sit in the page's cache directory; their paths fill the _data column that the
        // picker lists.
        File[] files = {audio(page, "yue1.mp3"), audio(page, "yue2.mp3")};
        // Registering under MediaStore.AUTHORITY routes media store queries in the resolver to
        // MediaFiles, so the picker lists exactly these two files, as the count check confirms.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaFiles(files));
        bridge(page, "getAudioFileManager");
        Activity picker = driver.follow(page);
        ListView list = (ListView) view(picker, "file_list");
        assertEquals(2, list.getCount());
        // performItemClick(view, position, id): positions 0 and 1 select both rows, with ids equal
        // to their positions.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        view(picker, "submit").performClick();
        driver.settle();
        Activity upload = driver.follow(picker);
        assertEquals(FileUploadActivity.class, upload.getClass());
        // The upload does not finish at once. The loop settles at most 40 times and stops as soon
        // as the upload screen is finishing, and one more settle follows before the page is read.
        for (int i = 0; i < 40 && !upload.isFinishing(); i++) {
            driver.settle();
        }
        driver.settle();
        String js = shadowOf(page.pageView.webView).getLastLoadedUrl();
        // The result reaches the page as a javascript: URL loaded into its WebView, and each
        // uploaded address ends with its file name.
        assertTrue(js, js.startsWith("javascript:getApp().doSendMsgToWeb('sendMsgToWeb',") && js.contains("/yue1.mp3") && js.contains("/yue2.mp3"));
    }

    /** A web page in WebActivity shows the comments under it; a comment the signed-in user adds there shows. */
    @Test
    public void webPageShowsItsCommentsAndAnAddedOne() throws Exception {
        home();
        signIn("13900000022", "pw123456");
        // The comment goes straight into the server store with activity_id "1", matching the id
        // extra of the page started below, so it must show before the user adds anything.
        JsonObject comment = new JsonObject();
        comment.addProperty("mId", "cm0019");
        comment.addProperty("activity_id", "1");
        comment.addProperty("parentMId", "");
        comment.addProperty("nickname", "戏迷小管家");
        comment.addProperty("content", "这篇写得细");
        comment.addProperty("createTime", 1704200000000L);
        server.getStore().insert("squareComments", comment);
        Activity page = driver.start(new Intent(driver.app(), WebActivity.class)
                .putExtra("webUrl", server.getApiUrl() + "/article/ar0001").putExtra("wetTitle", "戏曲资讯").putExtra("id", 1));
        assertTrue(driver.screen(page), driver.screen(page).contains("这篇写得细"));
        ((EditText) view(page, "msg_edit_text")).setText("新版值得一看");
        view(page, "submit").performClick();
        driver.settle();
        // The store then holds the seeded comment and the new one: 2 rows for activity_id "1".
        assertEquals(2, server.getStore().findAll("squareComments", "activity_id", "1").size());
        assertTrue(driver.screen(page), driver.screen(page).contains("新版值得一看"));
    }

    /** A page in WebActivity asks for a file: the picture picked in the system picker reaches the page, and the page stays. */
    @Test
    public void filePickedFromAPageReachesItAndThePageStays() throws Exception {
        home();
        Activity page = driver.start(new Intent(driver.app(), WebActivity.class).putExtra("webUrl", server.getApiUrl() + "/article/ar0001"));
        WebView web = (WebView) view(page, "d_webview");
        String url = shadowOf(web).getLastLoadedUrl();
        // A one-slot array lets the lambda callback store the chosen URIs where the test can read
        // them afterwards.
        Uri[][] chosen = new Uri[1][];
        // Calling onShowFileChooser directly acts as the page's file request. The params argument
        // is null, and the callback keeps whatever the app hands back.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> chosen[0] = uris, null);
        File picture = new File(page.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8×8 PNG gives the picked file a non-zero length, which the later length check
            // needs.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The chooser request started the system picker. Its intent is answered with RESULT_OK and
        // a media store URI for the picture.
        Intent systemPicker = shadowOf(driver.app()).getNextStartedActivity();
        shadowOf(page).receiveResult(systemPicker, Activity.RESULT_OK, new Intent().setData(driver.mediaStore("image/png", picture)[0]));
        driver.settle();
        assertEquals(1, chosen[0].length);
        assertTrue(new File(chosen[0][0].getPath()).length() > 0);
        // The unchanged last URL shows that the page was not reloaded after the pick.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    /**
     * A web page with the APP bridge, after the consent: it loads with the app's common headers; a
     * link of its own site stays in it, one to another site opens in the plain web screen.
     */
    @Test
    public void bridgedPageHasCommonHeadersAndOtherSitesOpenOutsideIt() throws Exception {
        home();
        String url = server.getApiUrl() + "/article/ar0001";
        UniWebView2Activity page = (UniWebView2Activity) driver.start(new Intent(driver.app(), UniWebView2Activity.class).putExtra("webUrl", url));
        WebView web = page.pageView.webView;
        // The version header sent with the page load must equal the app's version code as TrStatic
        // reports it.
        assertEquals(TrStatic.getVersionCode(page), shadowOf(web).getLastAdditionalHttpHeaders().get("version"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // false means the WebView loads the same-site link itself; true for another host means the
        // app took the link and started a screen, which is followed next.
        assertFalse(client.shouldOverrideUrlLoading(web, server.getApiUrl() + "/article/ar0002"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://other.example/page"));
        Activity outside = driver.follow(page);
        assertEquals(NormalWebViewActivity.class, outside.getClass());
        assertTrue(shadowOf((WebView) view(outside, "webview")).getLastLoadedUrl().startsWith("https://other.example/page"));
    }

    /** "+" → 写文章. */
    private UniWebView2Activity openEditor(Activity home) throws Exception {
        // The center tab opens a dialog menu; its write_article item is found by an id resolved
        // through the home activity's resources.
        view(home, "tabmain_center").performClick();
        driver.settle();
        ShadowDialog.getLatestDialog().findViewById(id(home, "write_article")).performClick();
        driver.settle();
        return (UniWebView2Activity) driver.follow(home);
    }

    private static File audio(Activity activity, String name) throws Exception {
        // The content is plain text, not real audio; the tests check only the files' paths and
        // names.
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), ("mp3 bytes of " + name).getBytes("UTF-8"));
        return file;
    }

    /** The phone's media store, holding these audio files. */
    static class MediaFiles extends ContentProvider {
        private final File[] files;

        MediaFiles(File[] files) {
            this.files = files;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its uri, projection or selection, gets the same six columns
            // with one row per file. _id counts from 1, date_added is the file's index, and
            // mime_type is always audio/mpeg.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "mime_type", "_size", "date_added", "title"});
            for (int i = 0; i < files.length; i++) {
                cursor.addRow(new Object[]{i + 1, files[i].getPath(), "audio/mpeg", files[i].length(), i, files[i].getName()});
            }
            return cursor;
        }

        /**
         * onCreate returns true so the provider counts as loaded; the write methods change nothing
         * and report no rows.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Calls the page's JS bridge "APP" as the page's script does. */
    static Object bridge(UniWebView2Activity page, String method, String... args) throws Exception {
        // The WebView shadow returns the object added under the name "APP", so the test calls the
        // same Java object the page script reaches.
        Object app = shadowOf(page.pageView.webView).getJavascriptInterface("APP");
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        // The lookup asks for one String parameter per argument, so a method with another arity or
        // parameter types throws NoSuchMethodException.
        Method m = app.getClass().getMethod(method, types);
        m.setAccessible(true);
        // The cast to Object[] spreads args as the argument list instead of passing the array as a
        // single argument.
        Object result = m.invoke(app, (Object[]) args);
        return result;
    }

    static int id(Activity activity, String name) {
        // getIdentifier returns 0 when the app package has no id of that name.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
