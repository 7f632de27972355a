package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the app under Robolectric as Android would: the Application named in the manifest, the
 * launcher activity, then each activity the app starts, resolved through the manifest.
 */
public class AppDriver {

    public final List<Activity> started = new ArrayList<>();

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
                controllers.get(i).pause().stop().restart().resume();
                settle();
                return below;
            }
        }
        return null;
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
