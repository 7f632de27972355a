package app.permission;

import androidx.fragment.app.Fragment;

import com.example.threelibrary.util.TrStatic;

import g7.p_2;

class DelayedPermissionRequest implements Runnable {

    final PermissionDialogConfig config;
    final String[] permissions;
    final Fragment fragment;
    final p_2 callback;

    DelayedPermissionRequest(PermissionDialogConfig config, String[] permissions,
                             Fragment fragment, p_2 callback) {
        this.config = config;
        this.permissions = permissions;
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Primary texts are the default.
        String title = config.title,cancelText = config.cancelText;
        String content = config.content, confirmText = config.confirmText;

        // Any CAMERA entry switches all four texts to the secondary set. Later entries don't
        // change the result.
        for(String p:permissions){
            if ("android.permission.CAMERA".equals(p)){
                title = config.secondaryTitle;
                cancelText = config.secondaryCancelText;
                content = config.secondaryContent;
                confirmText = config.secondaryConfirmText;
            }
        }

        // Content is passed before title here.
        TrStatic.showConfirmWithResult(fragment.getActivity(), content, title,
                confirmText, cancelText, new PermissionDialogCallback(this));
    }
}
