// Stand-in for VideoProcessor's VideoProgressListener (com.github.yellowcath:VideoProcessor), which no
// registry serves: progress of a video job, 0..1.
package com.hw.videoprocessor.util;

public interface VideoProgressListener {
    void onProgress(float progress);
}
