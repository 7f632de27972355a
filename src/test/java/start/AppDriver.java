package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ClipData;
import android.content.ComponentName;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the app under Robolectric as Android would: the Application named in the manifest, the
 * launcher activity, then each activity the app starts, resolved through the manifest.
 */
public class AppDriver {

    public final List<Activity> started = new ArrayList<>();
    private final List<Activity> stopped = new ArrayList<>();

    public AppDriver() {
        deviceUrls();
    }

    /**
     * The app's http URLs go out as Android's HTTP stack sends them: spaces, quotes, brackets and
     * non-ASCII text (a search keyword in a path) percent-encoded as UTF-8. The host's JDK client
     * would send the raw bytes, which the JDK's HTTP server (the API server stand-in's) refuses.
     * Set once for the JVM; the JDK's own handler does the rest.
     */
    private static void deviceUrls() {
        try {
            URL jdk = new URL("http://127.0.0.1/");
            URL.setURLStreamHandlerFactory(protocol -> !"http".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return openConnection(url, null);
                }

                @Override
                protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
                    StringBuilder spec = new StringBuilder();
                    for (byte b : url.toExternalForm().getBytes(StandardCharsets.UTF_8)) {
                        boolean plain = b > ' ' && b < 0x7f && "\"<>\\^`{|}".indexOf(b) < 0;
                        spec.append(plain ? String.valueOf((char) b) : String.format("%%%02X", b & 0xff));
                    }
                    // the JDK's handler, from the context URL; a '%' that starts no escape is sent as one
                    URL sent = new URL(jdk, spec.toString().replaceAll("%(?![0-9A-Fa-f]{2})", "%25"));
                    return proxy == null ? sent.openConnection() : sent.openConnection(proxy);
                }

                @Override
                protected int getDefaultPort() {
                    return 80;
                }
            });
        } catch (Error | IOException e) {
            // set already (an earlier test class in this JVM)
        }
    }
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's launcher activity, on a device that has Wi-Fi (its DHCP info, all zero). */
    public Activity launch() throws Exception {
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        return start(main);
    }

    /** Resolves the intent through the manifest and runs the activity to resumed. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws Exception {
        ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new IllegalStateException("no activity in the manifest for " + intent);
        }
        ActivityInfo ai = info.activityInfo;
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(ai.name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller.get());
        controllers.add(controller);
        settle();
        return controller.get();
    }

    /**
     * The back key on the given activity; when it finishes, Android ends it and shows the activity
     * under it again (stopped, restarted, resumed), which is returned.
     */
    public Activity back(Activity top) throws Exception {
        top.onBackPressed();
        settle();
        if (!top.isFinishing()) {
            return top;
        }
        controllers.get(started.indexOf(top)).pause().stop().destroy();
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity below = started.get(i);
            if (below != top && !below.isFinishing() && !below.isDestroyed()) {
                if (!stopped.remove(below)) {
                    controllers.get(i).pause().stop();
                }
                controllers.get(i).restart().resume();
                settle();
                return below;
            }
        }
        return null;
    }

    /** Pauses and stops an activity now covered by another, as Android does; back() brings it up again. */
    public void stop(Activity covered) throws InterruptedException {
        controllers.get(started.indexOf(covered)).pause().stop();
        stopped.add(covered);
        settle();
    }

    /** Starts, in turn, each activity that the given one (and those after it) asked Android to start. */
    public Activity follow(Activity from) throws Exception {
        Activity current = from;
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            current = start(next);
        }
        return current;
    }

    /**
     * Lets the app's binds to this service of the app connect to it, as Android does for a bind:
     * the service is created (once, now) and each bind to its component gets its binder.
     */
    public <T extends Service> T service(Class<T> cls) {
        ComponentName name = new ComponentName(app(), cls);
        Intent intent = new Intent().setComponent(name);
        ServiceController<T> controller = Robolectric.buildService(cls, intent).create();
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent, name, controller.get().onBind(intent));
        return controller.get();
    }

    /**
     * Hands each start request the app made since the last call to the service's onStartCommand,
     * as Android does (a bind with the same intent right after its start is not another start).
     */
    public void startCommands(Service service) {
        Intent last = null;
        Intent next;
        while ((next = shadowOf(app()).getNextStartedService()) != null) {
            boolean ours = next.getComponent() != null && next.getComponent().getClassName().equals(service.getClass().getName());
            if (ours && next != last) {
                service.onStartCommand(next, 0, ++startId);
            }
            last = next;
        }
    }

    private int startId;

    /**
     * The picker screen the app opened last, for its request: there the system picker hands back
     * these files as the media store serves them (content URIs); the picker's result then goes back
     * to the screen that asked, as Android hands it.
     */
    public void pick(Activity caller, String mime, File... files) throws Exception {
        Intent request = null;
        for (int i = 0; i < 20 && request == null; i++) {
            settle();
            request = shadowOf(app()).getNextStartedActivity();
        }
        Activity picker = start(request);
        Intent systemPicker = shadowOf(app()).getNextStartedActivity();
        Uri[] uris = mediaStore(mime, files);
        ClipData picked = ClipData.newRawUri("", uris[0]);
        for (int i = 1; i < uris.length; i++) {
            picked.addItem(new ClipData.Item(uris[i]));
        }
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(picker).receiveResult(systemPicker, Activity.RESULT_OK, result);
        for (int i = 0; i < 20 && !picker.isFinishing(); i++) {
            settle();
        }
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }

    /** Puts these files in the device's media store, as its provider serves them; their content URIs, in order. */
    public Uri[] mediaStore(String mime, File... files) {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreFiles(mime, files));
        Uri[] uris = new Uri[files.length];
        for (int i = 0; i < files.length; i++) {
            uris[i] = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i + 1);
        }
        return uris;
    }

    /** The media store: item n of its content URIs is files[n - 1]. */
    private static class MediaStoreFiles extends ContentProvider {
        private final String mime;
        private final File[] files;

        MediaStoreFiles(String mime, File[] files) {
            this.mime = mime;
            this.files = files;
        }

        private File file(Uri uri) {
            return files[(int) ContentUris.parseId(uri) - 1];
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{file(uri).getPath(), file(uri).length()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public String getType(Uri uri) { return mime; }
        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Lets the main looper run what background work (HTTP replies) posts to it. */
    public void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a person sees: the activity's window, then the dialog on top of it. */
    public String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("[dialog]");
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    /** The first view with exactly this text, among the views not hidden under the root; null if none. */
    public static View withText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text, as a finger does: the click goes to the nearest clickable view holding it. */
    public void tap(View root, String text) throws Exception {
        View target = withText(root, text);
        if (target == null) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        settle();
    }

    /** Taps the shown text in the activity's window. */
    public void tap(Activity activity, String text) throws Exception {
        tap(activity.getWindow().getDecorView(), text);
    }

    private static void texts(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(' ').append(((TextView) view).getText()).append(" |");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
