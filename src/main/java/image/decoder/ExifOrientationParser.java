/*
 * Reads an image's orientation from its EXIF data with the AndroidX ExifInterface, acting as a
 * Glide header parser that leaves type detection to other parsers. Both orientation methods end in
 * the stream version; the buffer version wraps its buffer as a stream first.
 */
package image.decoder;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

@RequiresApi(Build.VERSION_CODES.O_MR1)
public final class ExifOrientationParser implements ImageHeaderParser {

    @Override
    @NonNull
    public ImageHeaderParser.ImageType getType(@NonNull ByteBuffer buffer) {
        // Returning UNKNOWN makes Glide ask the next registered parser for the image type.
        return ImageType.UNKNOWN;
    }

    @Override
    @NonNull
    public ImageHeaderParser.ImageType getType(@NonNull InputStream is) {
        return ImageType.UNKNOWN;
    }

    @Override
    public int getOrientation(
            @NonNull InputStream is,
            @NonNull ArrayPool byteArrayPool)
            throws IOException {
        ExifInterface exifInterface = new ExifInterface(is);
        // A missing orientation tag defaults to 1, the normal orientation. The undefined value 0
        // becomes -1, which Glide treats as an unknown orientation.
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
        if (orientation == 0) {
            return -1;
        }
        return orientation;
    }

    @Override
    public int getOrientation(
            @NonNull ByteBuffer byteBuffer,
            @NonNull ArrayPool byteArrayPool)
            throws IOException {
        // The buffer is read through a stream view, so it takes the same path as the stream case.
        return getOrientation(ByteBufferUtil.toStream(byteBuffer), byteArrayPool);
    }

}
