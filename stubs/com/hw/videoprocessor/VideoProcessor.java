// Stand-in for VideoProcessor (com.github.yellowcath:VideoProcessor), which no registry serves: a plain
// stand-in with no transcoding - process() copies the input video to the output unchanged (size,
// bitrate options are kept but not applied), reporting progress by bytes copied and 1.0 when done.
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

    public static Processor processor(Context context) {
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

        public Processor progressListener(VideoProgressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Runs on the calling thread; throws when the input can't be read or the output written. */
        public void process() throws Exception {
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
                    if (listener != null && total > 0) {
                        listener.onProgress(Math.min(0.99f, copied / (float) total));
                    }
                }
            }
            if (listener != null) {
                listener.onProgress(1f);
            }
        }
    }
}
