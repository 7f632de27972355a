// Stand-in for PictureSelector v3's OnCallbackListener (io.github.lucksiege:pictureselector), which no registry serves: a one-value callback.
package com.luck.picture.lib.interfaces;

public interface OnCallbackListener<T> {
    void onCall(T data);
}
