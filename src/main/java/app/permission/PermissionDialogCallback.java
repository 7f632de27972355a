package app.permission;

import com.example.threelibrary.util.ActionEvent;
import com.example.threelibrary.util.TrStatic;

import u6.r0_2;

class PermissionDialogCallback implements TrStatic.ResultCallback {

    final DelayedPermissionRequest request;

    PermissionDialogCallback(DelayedPermissionRequest request) {
        this.request = request;
    }

    @Override
    public void a(ActionEvent event) {
        // Only code 1 goes on to request the mapped permissions. Results are reported against the
        // original array.
        if (event.getCode() == 1) {
            r0_2.k(request.fragment)
                    .f(PermissionDialogConfig.mapStoragePermissions(request.permissions))
                    .g(new PermissionCallback(request.fragment, request.permissions, request.callback));
        } else {
            // Any other code finishes the hosting activity, and the callback is never called.
            request.fragment.getActivity().finish();
        }
    }
}
