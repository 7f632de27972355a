// Stand-in for PictureSelector v3's OnPermissionDeniedListener (io.github.lucksiege:pictureselector), which no registry serves: told when the user refused a permission the picker needs; answers whether to go on.
package com.luck.picture.lib.interfaces;

import androidx.fragment.app.Fragment;

public interface OnPermissionDeniedListener {
    void onDenied(Fragment fragment, String[] permissionArray, int requestCode, OnCallbackListener<Boolean> call);
}
