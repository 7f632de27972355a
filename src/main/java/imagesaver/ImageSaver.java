/*
 * Offers two ways to store an image. saveBase64 decodes a base64 string and writes it as a PNG
 * entry in the MediaStore image collection, on the caller's thread. saveImage copies a file
 * fetched through Glide into the app's external Pictures folder, on a new thread. Both report
 * through SaveCallback and pass null on any failure.
 */
package imagesaver;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;

import com.lxj.xpopup.interfaces.XPopupImageLoader;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves an image into the phone's picture album.
 */
public class ImageSaver {

    public interface SaveCallback {
        void callback(Object result);
    }

    /**
     * base64 may carry a "data:image/...;base64," head. The callback, when given, gets the new
     * album Uri, or null when the image could not be saved.
     */
    public static void saveBase64(Context context, XPopupImageLoader imageLoader, String base64, SaveCallback callback) {
        Uri uri = null;
        try {
            // Everything after the first comma is the payload, so data:image/png;base64,<payload>
            // leaves <payload>. Without a comma, indexOf gives -1 and the whole string is decoded.
            String data = base64.substring(base64.indexOf(',') + 1);
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            ContentValues values = new ContentValues();
            // The name is the current time in milliseconds, so two saves in the same millisecond
            // share a display name.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // insert creates the album row and returns its Uri, and the bytes are then written
            // through that Uri.
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            OutputStream out = context.getContentResolver().openOutputStream(uri);
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            uri = null;
        }
        if (callback != null) {
            callback.callback(uri);
        }
    }

    /**
     * Fetches the image (through Glide's cache) on a worker thread, copies it into the app's
     * picture folder and hands the saved file's path to the callback on the main thread, or null
     * when it could not be saved.
     */
    public static void saveImage(final Context context, XPopupImageLoader imageLoader, final Object url, final SaveCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = null;
                try {
                    // Blocks until Glide has the file, which is why this runs off the main thread;
                    // a failed load surfaces as an exception from get().
                    File source = Glide.with(context).asFile().load(url).submit().get();
                    File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    dir.mkdirs();
                    // Named by the current time in milliseconds with a .png suffix, whatever the
                    // source format.
                    File target = new File(dir, System.currentTimeMillis() + ".png");
                    InputStream in = new FileInputStream(source);
                    OutputStream out = new FileOutputStream(target);
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    out.close();
                    path = target.getAbsolutePath();
                } catch (Exception e) {
                    path = null;
                }
                // A final copy, so the inner Runnable can capture it.
                final String saved = path;
                // The callback always runs on the main thread through the main looper, on success
                // and on failure alike.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.callback(saved);
                        }
                    }
                });
            }
        }).start();
    }
}
