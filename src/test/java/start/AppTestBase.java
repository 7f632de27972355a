package start;

import android.app.Activity;
import android.view.View;

import apiserver.ApiServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    /** The view with the given resource id name, looked up in the activity. */
    protected static View view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return activity.findViewById(id);
    }
}
