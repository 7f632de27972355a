/*
 * Static logging helpers: afterComplete writes an info line and handleError an error line with the
 * exception's stack trace, both under the tag CompressListener and naming the listener by its
 * toString.
 */
package compresscallback;

import android.util.Log;

import com.hw.videoprocessor.util.VideoProgressListener;

/**
 * 视频压缩监听的默认处理：监听自己的 onComplete / onError 做完后调用，把结束和失败记进日志。
 */
public final class CompressListenerDefaults {

    private static final String TAG = "CompressListener";

    private CompressListenerDefaults() {
    }

    public static void afterComplete(VideoProgressListener listener) {
        Log.i(TAG, "compress finished: " + listener);
    }

    public static void handleError(VideoProgressListener listener, Exception e) {
        Log.e(TAG, "compress failed: " + listener, e);
    }
}
