// Stand-in for PictureSelector v3's OnPermissionsInterceptListener (io.github.lucksiege:pictureselector), which no registry serves: lets the app check and ask for the picker's permissions itself.
package com.luck.picture.lib.interfaces;

import androidx.fragment.app.Fragment;

public interface OnPermissionsInterceptListener {
    void requestPermission(Fragment fragment, String[] permissionArray, OnRequestPermissionListener call);

    boolean hasPermissions(Fragment fragment, String[] permissionArray);
}
