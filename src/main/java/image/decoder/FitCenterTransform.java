/*
 * Scales a bitmap to fit inside the requested size while keeping its aspect ratio, as a Glide
 * transformation whose instances are all interchangeable for caching.
 */
package image.decoder;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

public class FitCenterTransform extends BitmapTransformation {
    private static final byte[] ID_BYTES;

    public FitCenterTransform() {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool,
                               @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances are equal and share one fixed hash code, so memory-cache keys built
        // with them match.
        return o instanceof FitCenterTransform;
    }

    @Override
    public int hashCode() {
        return 1572326941;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Every instance writes the same fixed bytes into the disk-cache key, so a cached result
        // is reused whichever instance asks for it.
        messageDigest.update(ID_BYTES);
    }

    static {
        ID_BYTES = "com.bumptech.glide.load.resource.bitmap.FitCenter".getBytes(Key.CHARSET);
    }
}
