package start;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import apiserver.ApiServer;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * README's start command (not a test): starts the API server stand-in on the port the app's settings
 * (assets/mbuildconfig.json) name, then the app under Robolectric as Android would, and prints what
 * each screen shows. The privacy consent is accepted as a new user would.
 */
public class AppStart {

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        ApiServer server = new ApiServer().start(settingsPort());
        System.out.println("API server stand-in: " + server.getBaseUrl());
        Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The port of the apiUrl in src/main/assets/mbuildconfig.json. */
    public static int settingsPort() throws Exception {
        String json = new String(Files.readAllBytes(new File("src/main/assets/mbuildconfig.json").toPath()), "UTF-8");
        Matcher m = Pattern.compile("\"apiUrl\"\\s*:\\s*\"http://[^:/]+:(\\d+)").matcher(json);
        if (!m.find()) {
            throw new IllegalStateException("no apiUrl port in mbuildconfig.json");
        }
        return Integer.parseInt(m.group(1));
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        @Test
        public void start() throws Exception {
            AppDriver driver = new AppDriver();
            Activity screen = driver.follow(driver.launch());
            print(driver, screen);
            Dialog consent = ShadowDialog.getLatestDialog();
            int accept = screen.getResources().getIdentifier("btn_enter", "id", screen.getPackageName());
            View button = consent == null ? null : consent.findViewById(accept);
            if (button != null && consent.isShowing()) {
                button.performClick();
                driver.settle();
                screen = driver.follow(screen);
                print(driver, screen);
            }
        }

        private static void print(AppDriver driver, Activity screen) {
            System.out.println("== " + screen.getClass().getName() + ":" + driver.screen(screen));
        }
    }
}
