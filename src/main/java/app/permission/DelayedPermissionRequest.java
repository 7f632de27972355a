/*
 * Runnable that shows a confirm dialog explaining a permission request and hands the user's answer
 * to PermissionDialogCallback, which reads this object's fields to make the real request. The
 * dialog texts come from the config, and the secondary set is used when CAMERA is among the
 * requested permissions.
 */
package app.permission;

import androidx.fragment.app.Fragment;

import com.example.threelibrary.util.TrStatic;

import com.luck.picture.lib.interfaces.OnRequestPermissionListener;

class DelayedPermissionRequest implements Runnable {

    /**
     * These fields are package-private so that the dialog callback can reuse them.
     */
    final PermissionDialogConfig config;
    final String[] permissions;
    final Fragment fragment;
    final OnRequestPermissionListener callback;

    DelayedPermissionRequest(PermissionDialogConfig config, String[] permissions,
                             Fragment fragment, OnRequestPermissionListener callback) {
        this.config = config;
        this.permissions = permissions;
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void run() {
        String title = config.title,cancelText = config.cancelText;
        String content = config.content, confirmText = config.confirmText;

        // The loop does not stop at a match, but each CAMERA entry sets the same values, so
        // duplicates change nothing.
        for(String p:permissions){
            if ("android.permission.CAMERA".equals(p)){
                title = config.secondaryTitle;
                cancelText = config.secondaryCancelText;
                content = config.secondaryContent;
                confirmText = config.secondaryConfirmText;
            }
        }

        TrStatic.showConfirmWithResult(fragment.getActivity(), content, title,
                confirmText, cancelText, new PermissionDialogCallback(this));
    }
}
