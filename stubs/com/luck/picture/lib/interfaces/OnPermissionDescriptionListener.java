// Stand-in for PictureSelector v3's OnPermissionDescriptionListener (io.github.lucksiege:pictureselector), which no registry serves: shown/dismissed around a permission request.
package com.luck.picture.lib.interfaces;

import androidx.fragment.app.Fragment;

public interface OnPermissionDescriptionListener {
    void onPermissionDescription(Fragment fragment, String[] permissionArray);

    void onDismiss(Fragment fragment);
}
