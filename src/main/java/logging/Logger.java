/*
 * Static wrappers over android.util.Log that mostly use the shared TAG; several methods are plain
 * aliases of others.
 */
package logging;

import android.util.Log;

/**
 * 应用自己的日志工具（logcat 标签 mamaxiqu）。
 */
public class Logger {

    public static String TAG = "mamaxiqu";

    /**
     * Joins the arguments with single spaces, so log("a", 1, null) writes a 1 null at info level.
     */
    public static void log(Object... messages) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < messages.length; i++) {
            if (i > 0) {
                builder.append(" ");
            }
            builder.append(messages[i]);
        }
        Log.i(TAG, builder.toString());
    }

    public static void debug(String message) {
        // Prefixing an empty string turns a null message into the text null.
        Log.d(TAG, "" + message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, "" + message);
    }

    public static void d(String message) {
        debug(message);
    }

    public static void logTag(String tag, Object message) {
        Log.i(tag, "" + message);
    }

    public static void logErrorText(String message) {
        Log.e(TAG, "" + message);
    }

    public static void logError(String message, Throwable throwable) {
        Log.e(TAG, "" + message, throwable);
    }

    public static void error(String message, Throwable throwable) {
        logError(message, throwable);
    }

    public static void logException(Throwable throwable, String message) {
        Log.e(TAG, "" + message, throwable);
    }

    public static void printStackTrace(Throwable throwable) {
        Log.e(TAG, Log.getStackTraceString(throwable));
    }
}
