/*
 * Groups static helpers for image files, other files and byte counts: downsampled decoding,
 * EXIF-based rotation, writing bytes to disk, deleting, reading lengths and extensions, and
 * formatting sizes. The image path runs saveCompressedImage → decodeSampledBitmap →
 * rotateBitmapByExif (readExifRotation, then rotateBitmap) → PNG encoding in memory →
 * writeBytesToFile. The class holds no fields, so calls share no state and need no order.
 */
package com.example.threelibrary.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;

public class FileImageUtils {

    /**
     * Decodes a downsampled copy, applies the EXIF rotation, encodes it as PNG and writes it to
     * newPath. Both bitmaps are recycled whether or not the write succeeds; returns null if the
     * image cannot be decoded or written.
     */
    public static File saveCompressedImage(String path, String newPath) {
        Bitmap bm = decodeSampledBitmap(path);
        if (bm == null) {
            return null;
        }
        // The orientation is read from the original file rather than from bm, because a decoded
        // Bitmap carries no EXIF data; with angle 0 the returned bitmap may be the very same
        // object as bm.
        Bitmap compressedImage = rotateBitmapByExif(path, bm);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect; any size reduction comes
        // only from the sampling in decodeSampledBitmap.
        compressedImage.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] y = baos.toByteArray();

        File file = null;
        try {
            file = writeBytesToFile(y, newPath);
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            // Because compressedImage can be the same object as bm, each recycle is guarded by
            // isRecycled so one bitmap is not recycled twice.
            if (!compressedImage.isRecycled()) {
                compressedImage.recycle();
            }
            if (bm != null && !bm.isRecycled()) {
                bm.recycle();
            }
        }
        return file;
    }

    /**
     * Prefers the app's external files directory when external storage is mounted, and otherwise
     * uses the internal files directory.
     */
    public static String getCacheDirPath(Context context) {
        if (isExternalStorageMounted()) {
            return context.getExternalFilesDir(null).getPath();
        } else {
            return context.getFilesDir().getPath();
        }
    }

    /**
     * Reads the bounds first, then decodes with a power-of-ratio sample size aimed near 200 px,
     * and returns an immutable ARGB_8888 copy, or null if the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight without allocating pixels; if the file
        // cannot be decoded, both stay -1, scale stays 1, and the second decode returns null.
        options.inJustDecodeBounds = true;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        BitmapFactory.decodeFile(filePath, options);

        final int REQUIRED_SIZE = 200;
        int widht_tmp = options.outWidth, height_tmp = options.outHeight;
        int scale = 1;
        // Scale is the smaller of the rounded height and width ratios to 200. Example: 4000 wide
        // by 3000 high gives ratios 20 and 15, so the scale is 15; the decoder rounds that down to
        // the power of two 8, giving 500 by 375.
        if (height_tmp > REQUIRED_SIZE || widht_tmp > REQUIRED_SIZE) {
            scale = Math.round((float) height_tmp / REQUIRED_SIZE);
            int scalWidth = Math.round((float) widht_tmp / REQUIRED_SIZE);
            if (scale >= scalWidth)
                scale = scalWidth;
        }
        Log.i("scale", "scal =" + scale);
        options.inJustDecodeBounds = false;
        // A side under 100 px can round its ratio to 0 (90 / 200 rounds to 0), and the decoder
        // treats any sample size below 1 as 1.
        options.inSampleSize = scale;

        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return null;
        }
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * Empty paths and missing files are ignored, and the result of delete is dropped.
     */
    public static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File f = new File(path);
            if (f.exists()) {
                f.delete();
            }
        }
    }

    /**
     * 删除单个文件
     *
     * @param filePath$Name 要删除的文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    public static boolean deleteFileByPath(String filePath$Name) {
        if (filePath$Name != null && filePath$Name.length() > 0) {
            return deleteSingleFile(new File(filePath$Name));
        }
        return false;
    }

    /**
     * Only regular files are deleted; directories, including the one passed in, are walked but
     * left in place.
     */
    public static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteRecursively(files[i]);
            }
        } else if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 删除单个文件
     *
     * @param file 要删除的文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    public static boolean deleteSingleFile(File file) {
        if (file != null && file.exists() && !file.isDirectory()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Divides by 1024 at each step and stops at the first unit where the value is below 1024.
     * Example: 1536 becomes 1.5 after one division (not below 1), then 0.00146 after the next, so
     * 1.5 is kept as "1.50kb". Negative input gives "0kb".
     */
    public static String formatFileSize(double fileS) {
        String fileSizeString = "0kb";
        if (fileS < 0) {
            return fileSizeString;
        }

        double divide = 1024.0;
        fileS = fileS / divide;
        if (fileS < 1) {
            // Below 1024 the raw double is appended without rounding, so 512 gives "512.0b".
            return fileS * divide + "b";
        }
        fileS = fileS / divide;
        if (fileS < 1) {
            // Going through Double.toString makes the half-up rounding to two places work on the
            // decimal form of the double.
            fileSizeString = new BigDecimal(Double.toString(fileS * divide)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "kb";
        } else {
            fileS = fileS / divide;
            if (fileS < 1) {
                fileSizeString = new BigDecimal(Double.toString(fileS * divide)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "mb";
            } else {
                fileS = fileS / divide;
                if (fileS < 1) {
                    fileSizeString = new BigDecimal(Double.toString(fileS * divide)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "gb";
                } else {
                    // At 1024 tb or more there is no larger unit, so the value stays in tb.
                    fileSizeString = new BigDecimal(fileS).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "tb";
                }
            }
        }
        return fileSizeString;
    }

    /**
     * 将byte数组写入到文件中
     */
    public static File writeBytesToFile(byte[] data, String newPath) {
        // Returns null if opening, writing or closing fails; an existing file at newPath is
        // truncated and overwritten.
        File f = null;
        OutputStream os = null;

        try {
            f = new File(newPath);
            os = new BufferedOutputStream(new FileOutputStream(f));
            os.write(data);
        } catch (Exception e) {
            e.printStackTrace();
            f = null;
        } finally {
            if (os != null) {
                try {
                    // Closing flushes the buffered bytes, so a failure here means the data may not
                    // have reached the file; that is why f is cleared to null.
                    os.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    f = null;
                }
            }
        }
        return f;
    }

    public static long getFileLength(String path) {
        long fileSize = 0;
        try {
            File f = new File(path);
            // File.length() gives 0 for a missing file rather than throwing.
            fileSize = f.length();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileSize < 0 ? null : fileSize;
    }

    public static String getFileExtension(File file) {
        String name = file.getName();
        return getExtensionFromPath(name);
    }

    public static String getExtensionFromPath(String path) {
        if (path != null && path.length() > 0) {
            int i = path.lastIndexOf('.');
            // Needs a dot that is not the last character: "a.tar.gz" gives "gz", "name." gives "",
            // and ".hidden" gives "hidden".
            if (i > -1 && i < path.length() - 1) {
                return path.substring(i + 1);
            }
        }
        return "";
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static Bitmap rotateBitmapByExif(String filePath, Bitmap origin) {
        return rotateBitmap(readExifRotation(filePath), origin);
    }

    /**
     * 判断图片被旋转了多少角度
     */
    public static int readExifRotation(String filePath) {
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotation values map to an angle; normal, flipped or transposed
            // orientations, and files whose EXIF cannot be read, all give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }

    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        // The filter flag smooths the rotated pixels; for 90 or 270 degrees the output's width and
        // height are swapped relative to the input.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

}
