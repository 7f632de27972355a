/*
 * Acts on the explanation dialog's answer: confirming requests the mapped permissions through
 * XXPermissions, and any other answer closes the host activity.
 */
package app.permission;

import com.example.threelibrary.util.ActionEvent;
import com.example.threelibrary.util.TrStatic;

import com.hjq.permissions.XXPermissions;

class PermissionDialogCallback implements TrStatic.ResultCallback {

    final DelayedPermissionRequest request;

    PermissionDialogCallback(DelayedPermissionRequest request) {
        this.request = request;
    }

    @Override
    public void onResult(ActionEvent event) {
        // Only code 1 counts as confirmation.
        if (event.getCode() == 1) {
            XXPermissions.with(request.fragment)
                    .permission(PermissionDialogConfig.mapStoragePermissions(request.permissions))
                    .request(new PermissionCallback(request.fragment, request.permissions, request.callback));
        } else {
            request.fragment.getActivity().finish();
        }
    }
}
