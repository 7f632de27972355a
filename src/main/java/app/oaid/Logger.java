package app.oaid;

import android.util.Log;

/**
 * Writes debug messages to the Android log under tag "OAID" only while debugEnabled is true; null
 * prints as "<null>".
 */
public final class Logger {
    private static final String TAG = "OAID";
    private static boolean debugEnabled;

    public static void log(Object msg) {
        if (debugEnabled) {
            if (msg == null) {
                msg = "<null>";
            }

            Log.d(TAG, msg.toString());
        }
    }
}
