// Stand-in for VideoProcessor's progress listener (package com.hw.videoprocessor.util), which no
// registry serves, written from the app's one caller (PublichCircleActivity.compressVideo): progress of
// a video job, 0..1, then how it ended, finished or failed.
package com.hw.videoprocessor.util;

public interface VideoProgressListener {
    void onProgress(float progress);

    void onComplete();

    void onError(Exception e);
}
