// Stand-in for PictureSelector v3's PictureSelectionModel (io.github.lucksiege:pictureselector), which
// no registry serves: the options of one pick; forResult starts it.
package com.luck.picture.lib.basic;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnPermissionDeniedListener;
import com.luck.picture.lib.interfaces.OnPermissionDescriptionListener;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelectionModel {

    final FragmentActivity activity;
    final int chooseMode;
    final boolean camera;
    /**
     * maxSelectNum starts at 1 here, not at the library's default of 9, so with selection mode 2
     * and no setMaxSelectNum call only one item is kept.
     */
    int maxSelectNum = 1, minSelectNum, selectionMode = 2, recordVideoMaxSecond, filterVideoMaxSecond;
    boolean previewImage;
    List<LocalMedia> selectedData = new ArrayList<>();
    ImageEngine imageEngine;
    CompressFileEngine compressEngine;
    CropFileEngine cropEngine;
    UriToFileTransformEngine sandboxEngine;
    OnPermissionsInterceptListener permissionsInterceptListener;
    OnPermissionDeniedListener permissionDeniedListener;
    OnPermissionDescriptionListener permissionDescriptionListener;

    PictureSelectionModel(FragmentActivity activity, int chooseMode, boolean camera) {
        this.activity = activity;
        this.chooseMode = chooseMode;
        this.camera = camera;
    }

    public PictureSelectionModel setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel setMinSelectNum(int minSelectNum) {
        // Stored only and never checked. The library's own picker will not confirm fewer items
        // than this.
        this.minSelectNum = minSelectNum;
        return this;
    }

    /** 1 = one item, 2 = several. */
    public PictureSelectionModel setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    /** Items picked before; they stay in the result ahead of the new ones. */
    public PictureSelectionModel setSelectedData(List<LocalMedia> selectedData) {
        this.selectedData = selectedData == null ? new ArrayList<>() : selectedData;
        return this;
    }

    /** The system picker shows its own preview; kept as an option only. */
    public PictureSelectionModel isPreviewImage(boolean previewImage) {
        this.previewImage = previewImage;
        return this;
    }

    /** Longest video the camera records, in seconds. */
    public PictureSelectionModel setRecordVideoMaxSecond(int seconds) {
        this.recordVideoMaxSecond = seconds;
        return this;
    }

    /** Picked videos longer than this many seconds are left out of the result. */
    public PictureSelectionModel setFilterVideoMaxSecond(int seconds) {
        this.filterVideoMaxSecond = seconds;
        return this;
    }

    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        // Never used here, since the system picker draws its own thumbnails; the library loads its
        // grid and previews with this engine.
        this.imageEngine = engine;
        return this;
    }

    public PictureSelectionModel setCompressEngine(CompressFileEngine engine) {
        this.compressEngine = engine;
        return this;
    }

    public PictureSelectionModel setCropEngine(CropFileEngine engine) {
        this.cropEngine = engine;
        return this;
    }

    public PictureSelectionModel setSandboxFileEngine(UriToFileTransformEngine engine) {
        this.sandboxEngine = engine;
        return this;
    }

    public PictureSelectionModel setPermissionsInterceptListener(OnPermissionsInterceptListener listener) {
        this.permissionsInterceptListener = listener;
        return this;
    }

    public PictureSelectionModel setPermissionDeniedListener(OnPermissionDeniedListener listener) {
        this.permissionDeniedListener = listener;
        return this;
    }

    public PictureSelectionModel setPermissionDescriptionListener(OnPermissionDescriptionListener listener) {
        this.permissionDescriptionListener = listener;
        return this;
    }

    /** The result comes back to the activity's onActivityResult with this request code. */
    public void forResult(int requestCode) {
        PictureSelectorFragment.start(this, requestCode, null);
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        PictureSelectorFragment.start(this, 0, listener);
    }
}
