// Stand-in for PictureSelector v3's UriToFileTransformEngine (io.github.lucksiege:pictureselector), which no registry serves: the app turns a picked content URI into a file of its own (sandbox).
package com.luck.picture.lib.engine;

import android.content.Context;

import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

public interface UriToFileTransformEngine {
    void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call);
}
