// Stand-in for PictureSelector v3's OnRequestPermissionListener (io.github.lucksiege:pictureselector), which no registry serves: the answer to a permission request.
package com.luck.picture.lib.interfaces;

public interface OnRequestPermissionListener {
    void onCall(String[] permissionArray, boolean isResult);
}
