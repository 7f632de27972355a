/*
 * Handles permissions the user denied in the picture library by opening the system settings page
 * for them through XXPermissions, with storage entries mapped as PermissionDialogConfig maps them.
 * It reports true or false to the listener once the page returns. A toast announces failure. The
 * text fields are filled from DialogParams with the same keys and defaults the dialog config uses.
 */
package app.permission;

import androidx.fragment.app.Fragment;

import com.example.threelibrary.util.DialogParams;
import com.example.threelibrary.util.TrStatic;

import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.interfaces.OnPermissionDeniedListener;

import com.hjq.permissions.OnPermissionPageCallback;
import com.hjq.permissions.XXPermissions;

public class PermissionDialogHandler implements OnPermissionDeniedListener {

    /**
     * These public text fields are filled by the constructor; the secondary ones use keys prefixed
     * with s.
     */
    public String title,secondaryTitle,secondaryContent,secondaryConfirmText,secondaryCancelText;

    public PermissionDialogHandler(DialogParams<String, String> config){

        title = config.getOrDefault("title","温馨提示");
        title = config.getOrDefault("content","温馨提示");
        title = config.getOrDefault("confirmStr","确定");
        title = config.getOrDefault("cancelStr","取消");

        // The secondary defaults repeat the primary defaults, so a params object without s keys
        // gives identical text.
        secondaryTitle = config.getOrDefault("stitle","温馨提示");
        secondaryContent = config.getOrDefault("scontent","温馨提示");
        secondaryConfirmText = config.getOrDefault("sconfirmStr","确定");
        secondaryCancelText = config.getOrDefault("scancelStr","取消");
    }

    @Override
    public void onDenied(Fragment fragment, String[] permissions, int rationale, OnCallbackListener<Boolean> callback) {
        // Null inputs or a fragment without a context end the call without invoking the callback.
        if ((fragment == null) || (permissions == null) || (fragment.getContext() == null))
            return;
        // The mapping matches the request path, so the settings page covers the same set, for
        // example READ_MEDIA_IMAGES instead of WRITE_EXTERNAL_STORAGE.
        String[] mappedPermissions = PermissionDialogConfig.mapStoragePermissions(permissions);
        XXPermissions.startPermissionActivity(fragment, mappedPermissions, new OnPermissionPageCallback() {
            // Reached when the permissions are still missing after the settings page; the toast
            // says that enabling the permission failed.
            @Override
            public void onDenied() {
                TrStatic.showToastSafe("权限打开失败");
                if (callback != null) {
                    callback.onCall(false);
                }
            }

            @Override
            public void onGranted() {
                if (callback != null)
                    callback.onCall(true);
            }
        });
    }
}
