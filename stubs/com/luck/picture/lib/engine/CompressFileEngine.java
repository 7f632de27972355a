// Stand-in for PictureSelector v3's CompressFileEngine (io.github.lucksiege:pictureselector), which no registry serves: the app compresses the picked images and reports each result path.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.util.ArrayList;

public interface CompressFileEngine {
    void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call);
}
