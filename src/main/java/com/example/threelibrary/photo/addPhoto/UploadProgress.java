/*
 * Receives progress for one UploadRunnable and posts a ProgressUpdater with that fraction to run
 * 200 ms later.
 */
package com.example.threelibrary.photo.addPhoto;

import com.qiniu.android.storage.UpProgressHandler;

import org.xutils.x;

class UploadProgress implements UpProgressHandler {
    final UploadRunnable runnable;

    UploadProgress(UploadRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void progress(String key, double percent) {
        x.task().postDelayed(new ProgressUpdater(this, percent), 200);
    }
}
