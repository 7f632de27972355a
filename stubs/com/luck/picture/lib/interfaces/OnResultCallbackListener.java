// Stand-in for PictureSelector v3's OnResultCallbackListener (io.github.lucksiege:pictureselector), which no registry serves: receives the picked media, or hears that the pick was cancelled.
package com.luck.picture.lib.interfaces;

import java.util.ArrayList;

public interface OnResultCallbackListener<T> {
    void onResult(ArrayList<T> result);

    void onCancel();
}
