package app.permission;

import androidx.fragment.app.Fragment;

import com.example.threelibrary.util.DialogParams;

import g7.g_2;
import g7.p_2;

import org.xutils.x;

import u6.r0_2;

/**
 * Dialog texts. The secondary set replaces the primary one when CAMERA is among the requested
 * permissions.
 */
public class PermissionDialogConfig implements g_2 {

    public String title,content,confirmText,cancelText,secondaryTitle,secondaryContent,secondaryConfirmText,secondaryCancelText;

    public PermissionDialogConfig(DialogParams<String, String> config){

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
     * True if any entry is read or write external storage. An empty array gives false.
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
     * Any storage entry replaces the whole array with only READ_MEDIA_IMAGES, so {CAMERA,
     * WRITE_EXTERNAL_STORAGE} becomes {READ_MEDIA_IMAGES}. Otherwise the same array is returned.
     */
    public static String[] mapStoragePermissions(String[] permissions) {
        if (hasStoragePermission(permissions)) {
            return new String[]{"android.permission.READ_MEDIA_IMAGES"};
        }

        return permissions;
    }

    @Override
    public void a(Fragment fragment, String[] permissions, p_2 callback) {
        // Missing inputs return silently without the callback.
        if ((permissions == null) || (fragment == null) || (fragment.getContext() == null))
            return;
        String[] mappedPermissions = mapStoragePermissions(permissions);
        if (r0_2.d(fragment.getContext(), mappedPermissions)) {
            // The callback receives the original permissions, not the mapped ones.
            if (callback != null)
                callback.a(permissions, true);
        } else {
            // Even with a delay of 0, the dialog runs later rather than inline.
            x.task().postDelayed(new DelayedPermissionRequest(
                    this, permissions, fragment, callback), 0);
        }
    }

    @Override
    public boolean b(Fragment fragment, String[] permissions) {
        if ((permissions == null) || (fragment == null))
            return false;
        // Checks the same mapped set that a() checks, so both agree on storage permissions.
        String[] mappedPermissions = mapStoragePermissions(permissions);
        return r0_2.d(fragment.getContext(), mappedPermissions);
    }

}
