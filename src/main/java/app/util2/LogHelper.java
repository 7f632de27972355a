/*
 * Logs non-empty text at error level under a fixed tag.
 */
package app.util2;

import android.util.Log;

public class LogHelper {

    public static void logError(String text) {
        if (text == null || text.isEmpty()) return;
        Log.e("Allen Checker",text);
    }
}
