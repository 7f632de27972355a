/*
 * Intercepts the picture library's permission requests. Permissions already granted are reported
 * at once. Otherwise a DelayedPermissionRequest is posted, which shows an explanation dialog and
 * then asks. Storage permissions are mapped to READ_MEDIA_IMAGES before any check or request, and
 * the dialog texts are read from DialogParams with fallbacks.
 */
package app.permission;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import com.example.threelibrary.util.DialogParams;

import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnRequestPermissionListener;

import org.xutils.x;

import com.hjq.permissions.XXPermissions;

public class PermissionDialogConfig implements OnPermissionsInterceptListener {

    /**
     * The primary texts serve ordinary requests, and the secondary texts replace them when CAMERA
     * is requested.
     */
    public String title,content,confirmText,cancelText,secondaryTitle,secondaryContent,secondaryConfirmText,secondaryCancelText;

    public PermissionDialogConfig(DialogParams<String, String> config){

        // A key missing from the params falls back to the default given. Confirm and cancel keys
        // end in Str, and the secondary keys carry an s prefix.
        title = config.getOrDefault("title","温馨提示");
        content = config.getOrDefault("content","温馨提示");
        confirmText = config.getOrDefault("confirmStr","确定");
        cancelText = config.getOrDefault("cancelStr","取消");

        secondaryTitle = config.getOrDefault("stitle","温馨提示");
        secondaryContent = config.getOrDefault("scontent","温馨提示");
        secondaryConfirmText = config.getOrDefault("sconfirmStr","确定");
        secondaryCancelText = config.getOrDefault("scancelStr","取消");

    }

    /**
     * True when any entry is a legacy read or write storage permission; a null array would throw
     * here.
     */
    private static boolean hasStoragePermission(String[] permissions) {
        for (String permission : permissions) {
            if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)
                    || "android.permission.READ_EXTERNAL_STORAGE".equals(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Storage entries are replaced by a single READ_MEDIA_IMAGES and other entries are kept, so {CAMERA,
     * WRITE_EXTERNAL_STORAGE} becomes {CAMERA, READ_MEDIA_IMAGES}. Otherwise the same array is returned.
     */
    public static String[] mapStoragePermissions(String[] permissions) {
        if (hasStoragePermission(permissions)) {
            List<String> mapped = new ArrayList<>();
            for (String permission : permissions) {
                if (!"android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)
                        && !"android.permission.READ_EXTERNAL_STORAGE".equals(permission)) {
                    mapped.add(permission);
                }
            }
            // It is added once even when both read and write were requested, so {READ, WRITE}
            // becomes {READ_MEDIA_IMAGES}.
            mapped.add("android.permission.READ_MEDIA_IMAGES");
            return mapped.toArray(new String[0]);
        }

        // Nothing is copied when no entry needs mapping.
        return permissions;
    }

    @Override
    public void requestPermission(Fragment fragment, String[] permissions, OnRequestPermissionListener callback) {
        // Null inputs or a fragment without a context end the call without invoking the callback.
        if ((permissions == null) || (fragment == null) || (fragment.getContext() == null))
            return;
        String[] mappedPermissions = mapStoragePermissions(permissions);
        if (XXPermissions.isGranted(fragment.getContext(), mappedPermissions)) {
            // The callback gets the unmapped array, matching what it asked for.
            if (callback != null)
                callback.onCall(permissions, true);
        } else {
            // A zero delay still moves the dialog out of this call to a later pass of the task
            // runner.
            x.task().postDelayed(new DelayedPermissionRequest(
                    this, permissions, fragment, callback), 0);
        }
    }

    @Override
    public boolean hasPermissions(Fragment fragment, String[] permissions) {
        // Null inputs give false instead of an exception.
        if ((permissions == null) || (fragment == null))
            return false;
        // Checks the same mapped set that requestPermission() checks, so both agree on storage permissions.
        String[] mappedPermissions = mapStoragePermissions(permissions);
        return XXPermissions.isGranted(fragment.getContext(), mappedPermissions);
    }

}
