// Stand-in for the RxFFmpeg transcoder (io.microshow.rxffmpeg.RxFFmpegInvoke), whose native FFmpeg
// no registry serves. It transcodes nothing: a command with one input (-i) and one output file
// copies the input to the output unchanged and ends through onFinish; any other command ends
// through onError. exit() stops a running copy, which then ends through onCancel.
package io.microshow.rxffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class RxFFmpegInvoke {
    private static final String TAG = "RxFFmpegInvoke";
    private static RxFFmpegInvoke instance;

    private volatile boolean exited;
    private boolean debug;

    /** Callbacks of a command; each defaults to doing nothing. */
    public interface IFFmpegListener {
        default void onFinish() {
        }

        default void onProgress(float progress, long progressTime) {
        }

        default void onCancel() {
        }

        default void onError(String message) {
        }
    }

    public static synchronized RxFFmpegInvoke getInstance() {
        if (instance == null) {
            instance = new RxFFmpegInvoke();
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** Runs the command on the calling thread and returns when it has ended; 0 means finished. */
    public int runCommand(String[] command, IFFmpegListener listener) {
        exited = false;
        String error = run(command);
        if (error == null) {
            // Progress comes only once, as 100 with a time of 0 after the copy has ended, where
            // the library reports it repeatedly while FFmpeg works.
            listener.onProgress(100, 0);
            listener.onFinish();
            return 0;
        }
        if (exited) {
            listener.onCancel();
        } else {
            listener.onError(error);
        }
        return 1;
    }

    /** Runs the command on a worker thread; the listener is called on the main thread. */
    public void runCommandAsync(final String[] command, final IFFmpegListener listener) {
        exited = false;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String error = RxFFmpegInvoke.this.run(command);
                final boolean cancelled = exited;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            listener.onProgress(100, 0);
                            listener.onFinish();
                        } else if (cancelled) {
                            listener.onCancel();
                        } else {
                            listener.onError(error);
                        }
                    }
                });
            }
        }, TAG).start();
    }

    public void exit() {
        exited = true;
    }

    /** Returns null when the input was copied to the output, else the reason it was not. */
    private String run(String[] command) {
        if (debug) {
            Log.d(TAG, Arrays.toString(command));
        }
        if (command == null || command.length == 0) {
            return "empty command";
        }
        String input = null;
        int inputs = 0;
        for (int i = 0; i < command.length - 1; i++) {
            if ("-i".equals(command[i])) {
                input = command[i + 1];
                inputs++;
            }
        }
        String output = command[command.length - 1];
        if (inputs != 1 || output.startsWith("-") || output.equals(input)
                || (command.length >= 2 && "-i".equals(command[command.length - 2]))) {
            return "only a command with one input and one output file can run without FFmpeg";
        }
        File outFile = new File(output);
        // The bytes are copied as they are, whatever codec or filter options the command holds. So
        // the output keeps the input's format, not the one the command asks for, unlike a real
        // FFmpeg run.
        try (InputStream in = new FileInputStream(input); OutputStream out = new FileOutputStream(outFile)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (exited) {
                    break;
                }
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            outFile.delete();
            return e.toString();
        }
        if (exited) {
            outFile.delete();
            return "exit";
        }
        return null;
    }
}
