/*
 * Resolves the app's AllenVersionPath directory and creates it when it is missing, preferring
 * external storage when it is mounted. A helper appends a path separator to a path.
 */
package app.util2;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;

import java.io.File;

public class PathHelper {
    private static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String ensureTrailingSeparator(@NonNull String path) {
        String separator = File.separator;
        // For example, "a/b" becomes "a/b/", while "a/b/" is returned unchanged.
        return !path.endsWith(separator) ? path + separator : path;
    }


    public static String getCacheDirectory(Context activity) {
        String dir = null;
        if (isExternalStorageMounted()) {
            // From API 29 the Downloads folder under the external files directory is used; earlier
            // versions use the external cache directory.
            if (Build.VERSION.SDK_INT >= 29) {
                dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/AllenVersionPath/";
            } else {
                dir = activity.getExternalCacheDir() + "/AllenVersionPath/";
            }
        } else {
            dir = activity.getFilesDir().getAbsolutePath() + "/AllenVersionPath/";
        }

        File file = new File(dir);
        if (!file.exists()) {
            // The result of mkdirs is not checked, so the path is returned even if creation
            // failed.
            file.mkdirs();
        }
        // The returned path always ends with a slash.
        return dir;
    }
}
