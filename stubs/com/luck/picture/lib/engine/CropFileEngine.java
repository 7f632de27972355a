// Stand-in for PictureSelector v3's CropFileEngine (io.github.lucksiege:pictureselector), which no registry serves: the app starts a crop of the picked image for the picker's fragment.
package com.luck.picture.lib.engine;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public interface CropFileEngine {
    void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode);
}
