// Stand-in for PictureSelector v3's OnKeyValueResultCallbackListener (io.github.lucksiege:pictureselector), which no registry serves: gives back a result path for a source path.
package com.luck.picture.lib.interfaces;

public interface OnKeyValueResultCallbackListener {
    void onCallback(String srcPath, String resultPath);
}
