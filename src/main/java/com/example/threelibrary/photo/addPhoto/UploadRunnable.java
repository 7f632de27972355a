/*
 * Uploads one file of the video pair in the background, reading and filling the activity's shared
 * uploadToken with up to three fetch attempts. The stored key is the file's own name under the
 * "article1" path. UploadCompletion reports the result and UploadProgress reports progress. If no
 * token is obtained, the activity finishes with failure.
 */
package com.example.threelibrary.photo.addPhoto;

import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import logging.Logger;

/**
 * 视频上傳
 */
class UploadRunnable implements Runnable {
    final AddPhotoLoadingActivity activity;
    final String imageUrl;
    /**
     * 0 for the video and 1 for its cover. ProgressUpdater shows progress only for index 0, and
     * doHandler sorts results by this value.
     */
    final int index;

    UploadRunnable(AddPhotoLoadingActivity activity, String imageUrl, int index) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.index = index;
    }

    @Override
    public void run() {
        Logger.debug("imgurl:" + imageUrl);
        if (StringUtils.isEmpty(activity.uploadToken)) {
            activity.uploadToken = TrStatic.fetchQiniuToken();
        }
        if (StringUtils.isEmpty(activity.uploadToken)) {
            activity.uploadToken = TrStatic.fetchQiniuToken();
        }
        if (StringUtils.isEmpty(activity.uploadToken)) {
            activity.uploadToken = TrStatic.fetchQiniuToken();
        }
        if (StringUtils.isNotEmpty(activity.uploadToken)) {
            String key = TrStatic.buildUrlPath("article1") + "/" + StringUtils.getFileName(imageUrl);
            UploadManager uploadManager = TrStatic.createUploadManager();

            // UploadOptions carries the UploadProgress handler, so progress for this file reaches
            // the popup.
            uploadManager.put(imageUrl, key, activity.uploadToken, new UploadCompletion(this), new UploadOptions(null, null, false, new UploadProgress(this), null));
        } else {
            activity.finishWithFailure();
        }
    }
}
