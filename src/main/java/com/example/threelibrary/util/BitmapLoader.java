/*
 * Loads a downsampled bitmap from a file path in two BitmapFactory passes: the first reads only
 * the image size, the second decodes the pixels at the chosen sample size.
 */
package com.example.threelibrary.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader {

    /**
     * Decodes the file at a power-of-two sample size so that both sides stay at or above the
     * requested size, e.g. a 4000x3000 photo asked for at 960x960 decodes at 1/2, 2000x1500.
     * Returns null when the file is not a decodable image.
     */
    public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass allocates no pixels; it only fills outWidth and
        // outHeight.
        BitmapFactory.decodeFile(path, options);

        int inSampleSize = 1;
        int halfWidth = options.outWidth / 2;
        int halfHeight = options.outHeight / 2;
        // The factor doubles while halving once more would still cover the request. For example,
        // 4000x3000 asked for at 500x500 passes at 1 and 2 and stops at 4, since 2000/4 = 500 but
        // 1500/4 = 375, giving 1000x750.
        while (halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        // The flag must be cleared, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
