// Stand-in for VideoProcessor (package com.hw.videoprocessor), which no registry serves, written from the
// app's one caller (PublichCircleActivity.compressVideo). It transcodes nothing: start() copies the
// input video to the output unchanged (size and bitrate are kept but not applied), reporting progress by
// bytes copied and 1.0 when done, then onComplete; when the input can't be read or the output written,
// onError.
package com.hw.videoprocessor;

import android.content.Context;
import android.net.Uri;

import com.hw.videoprocessor.util.VideoProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoProcessor {

    public static Processor with(Context context) {
        return new Processor(context);
    }

    public static class Processor {

        private final Context context;
        private String input, output;
        private int outWidth, outHeight, bitrate;
        private VideoProgressListener listener;

        Processor(Context context) {
            this.context = context;
        }

        public Processor input(String input) {
            this.input = input;
            return this;
        }

        public Processor output(String output) {
            this.output = output;
            return this;
        }

        public Processor outWidth(int outWidth) {
            this.outWidth = outWidth;
            return this;
        }

        public Processor outHeight(int outHeight) {
            this.outHeight = outHeight;
            return this;
        }

        public Processor bitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public Processor listener(VideoProgressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Runs the job on the calling thread; how it ended goes to the listener. */
        public void start() {
            try {
                copy();
            } catch (Exception e) {
                listener.onError(e);
                return;
            }
            listener.onComplete();
        }

        private void copy() throws Exception {
            File source = new File(input);
            long total = source.exists() ? source.length() : -1;
            try (InputStream in = source.exists() ? new FileInputStream(source) : context.getContentResolver().openInputStream(Uri.parse(input));
                 OutputStream out = new FileOutputStream(output)) {
                if (in == null) {
                    throw new java.io.FileNotFoundException(input);
                }
                byte[] buffer = new byte[64 * 1024];
                long copied = 0;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    copied += n;
                    // A content URI has no known length here, so it gets no progress until the
                    // final 1.0. The library reports progress as it transcodes.
                    if (total > 0) {
                        listener.onProgress(Math.min(0.99f, copied / (float) total));
                    }
                }
            }
            listener.onProgress(1f);
        }
    }
}
