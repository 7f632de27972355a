/*
 * Publishes a video file to the public DCIM area, in a folder named after the app package, and
 * returns the resulting path. resolvePath picks the route by API level. Below Android Q it copies
 * the bytes into the DCIM directory, keeps the source and asks MediaScannerConnection to index the
 * copy. On Q and above it inserts a MediaStore video row, streams the file into the row's URI,
 * deletes the source, clears IS_PENDING and broadcasts a scan request. Both routes print the
 * exception and return null on failure.
 */
package com.example.threelibrary.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.example.threelibrary.MainApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class PathResolver {
    /**
     * Does nothing below Android Q. On Q and above the source file is deleted only after its bytes
     * have been copied into the MediaStore URI.
     */
    private static void copyToMediaStore(Context context, ContentResolver resolver, File videoFile, Uri uri) throws IOException {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            OutputStream stream = resolver.openOutputStream(uri);
            Files.copy(videoFile.toPath(), stream);
            stream.close();
            videoFile.delete();
        }
    }

    /**
     * Fills the columns for a new MediaStore entry using the Images column names. TITLE and
     * DISPLAY_NAME are set to the file name, and all three date columns are set to the given
     * timestamp. RELATIVE_PATH is set to DCIM/<package> only on Q and above, because that column
     * was added in API 29.
     */
    public static ContentValues buildVideoContentValues(Context context, File videoFile, long timestamp){
        ContentValues values = new ContentValues();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        }

        values.put(MediaStore.Images.Media.TITLE, videoFile.getName());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, videoFile.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Images.Media.DATE_TAKEN, timestamp);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, timestamp);
        values.put(MediaStore.Images.Media.DATE_ADDED, timestamp);
        // Must run while the source file still exists; after copyToMediaStore deletes it, length()
        // would return 0.
        values.put(MediaStore.Images.Media.SIZE, videoFile.length());
        return values;
    }

    private static void logScanResult(String path, Uri uri) {
        Log.d("SaveUtils", "saveVideoToAlbum: " + path + " " + uri);
    }

    /**
     * Returns whatever path the chosen route produces, or null if that route failed.
     */
    public static String resolvePath(Context context, String videoFile) {
        Log.d("SaveUtils", "saveVideoToAlbum() videoFile = [" + videoFile + "]");

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return saveVideoToExternalDirectory(context, videoFile);
        } else {
            return saveVideoToMediaStore(context, videoFile);
        }
    }

    private static String saveVideoToMediaStore(Context context, String videoFile) {
        try {
            ContentResolver resolver = context.getContentResolver();
            File file = new File(videoFile);

            long timestamp = System.currentTimeMillis();

            ContentValues values = buildVideoContentValues(context, file, timestamp);

            Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            // The new row's URI is converted to a path by UriPathUtil right after insert, and that
            // value is what this method returns.
            String fileName = UriPathUtil.getPath(MainApplication.instance, uri);

            copyToMediaStore(context, resolver, file, uri);

            // values is reused for the update, so it is cleared first; otherwise the update would
            // write every earlier column again along with IS_PENDING.
            values.clear();

            /** is_pending为1，表示这个文件暂时只对你可见，为0的时候才是真的插入到了公共数据库 */
            values.put(MediaStore.Video.Media.IS_PENDING, 0);
            context.getContentResolver().update(uri, values, null, null);

            // Asks the media scanner to pick up the new entry by its content URI.
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(scannerIntent);

            return fileName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String saveVideoToExternalDirectory(Context context, String videoFile) {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File srcVideoFile = new File(videoFile);
        String packageName = context.getPackageName();
        // Destination is DCIM/<package>/<source file name>. FileOutputStream overwrites an
        // existing file with that name.
        File destVideoFile = new File(pictures, packageName + File.separator + srcVideoFile.getName());
        BufferedOutputStream outputStream = null;
        FileInputStream inputStream = null;

        try {
            inputStream = new FileInputStream(srcVideoFile);
            // mkdirs returns false when the folder already exists; that result is not needed here.
            destVideoFile.getParentFile().mkdirs();
            outputStream = new BufferedOutputStream(new FileOutputStream(destVideoFile));

            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop. Each chunk of up to 1024
            // bytes is written as read.
            while ((len = inputStream.read(buf)) > 0){
                outputStream.write(buf, 0, len);
            }

            // Requests indexing of the copy as a video; the callback only logs the scanned path
            // and the URI it was given.
            MediaScannerConnection.scanFile(context, new String[] { destVideoFile.getAbsolutePath() }, new String[]{"video/*"},
                    (path, uri) -> {
                        logScanResult(path, uri);
                    });

            return destVideoFile.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure. Closing the BufferedOutputStream flushes its
            // remaining buffered bytes to the file.
            try {
                if(inputStream != null)
                    inputStream.close();

                if(outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

}
