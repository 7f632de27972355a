// Stand-in for XXPermissions' OnPermissionCallback (com.github.getActivity:XXPermissions), which no
// registry serves: receives the permissions Android granted and, if any, those it refused.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean allGranted);

    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
