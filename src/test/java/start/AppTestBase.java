package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import apiserver.ApiServer;

import com.example.threelibrary.login.LoginActivity;

import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Base of the app's tests: a fresh API server stand-in per test class on the port the app's
 * settings name, and a driver that starts the app as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static ApiServer server;
    protected AppDriver driver;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer().start(AppStart.settingsPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void newDriver() {
        driver = new AppDriver();
    }

    /**
     * Launcher → home, with the privacy consent accepted as a new user would; the home screen. The
     * consent is looked for among the dialogs shown, as another may be shown after it.
     */
    protected Activity home() throws Exception {
        Activity home = driver.follow(driver.launch());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View accept = dialog.findViewById(home.getResources().getIdentifier("btn_enter", "id", home.getPackageName()));
            if (accept != null && dialog.isShowing()) {
                accept.performClick();
                driver.settle();
            }
        }
        return home;
    }

    /**
     * Signs in through the app's own sign-in screen, as the user with this phone number; the user
     * is registered on the server first (the server refuses a phone number it already has).
     */
    protected void signIn(String tel, String password) throws Exception {
        String query = "tel=" + tel + "&password=" + password + "&yaoqingcode=test";
        new URL(server.getApiRootUrl() + "/userinfo?" + query).openStream().close();
        Activity login = driver.start(new Intent(driver.app(), LoginActivity.class));
        ((EditText) view(login, "tel")).setText(tel);
        ((EditText) view(login, "password")).setText(password);
        view(login, "loginpost").performClick();
        driver.settle();
    }

    /** Taps the list row that shows the text, then follows to the video player and lets it load its detail. */
    protected Activity openVideo(Activity list, String text) throws Exception {
        driver.tap(list, text);
        Activity player = driver.follow(list);
        // the player asks for its detail 200 ms after it starts playing the list's address
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        driver.settle();
        return player;
    }

    /** The view with the given resource id name, looked up in the activity. */
    protected static View view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return activity.findViewById(id);
    }
}
