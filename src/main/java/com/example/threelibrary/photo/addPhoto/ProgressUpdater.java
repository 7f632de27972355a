/*
 * Shows video upload progress in the activity's popup title, but only for the upload at index 0
 * and only while the activity is running.
 */
package com.example.threelibrary.photo.addPhoto;

class ProgressUpdater implements Runnable {
    final UploadProgress uploadProgress;
    final double percent;

    ProgressUpdater(UploadProgress uploadProgress, double percent) {
        this.uploadProgress = uploadProgress;
        this.percent = percent;
    }


    @Override
    public void run() {
        UploadRunnable runnable = uploadProgress.runnable;
        AddPhotoLoadingActivity activity = runnable.activity;
        if (activity.isRunning && runnable.index == 0) {
            // The fraction becomes a whole percentage, so 0.375 shows as "视频上传中 37%".
            activity.loadingPopup.setTitle("视频上传中 " + (int) (percent * 100) + "%");
        }
    }
}
