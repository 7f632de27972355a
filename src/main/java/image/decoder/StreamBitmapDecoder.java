/*
 * Reads the whole input stream into a byte buffer and hands an ImageDecoder source over it to
 * Glide's ImageDecoder-based bitmap decoder, which scales to the requested width and height.
 * Because handles always returns true, this decoder accepts every stream it is offered.
 */
package image.decoder;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.resource.bitmap.BitmapImageDecoderResourceDecoder;
import com.bumptech.glide.util.ByteBufferUtil;

/**
 * Decodes {@link Bitmap Bitmaps} from {@link InputStream InputStreams} using
 * {@link android.graphics.ImageDecoder}.
 */
@RequiresApi(api = Build.VERSION_CODES.P)
public final class StreamBitmapDecoder implements ResourceDecoder<InputStream, Bitmap> {
    private final BitmapImageDecoderResourceDecoder bitmapDecoder = new BitmapImageDecoderResourceDecoder();

    public StreamBitmapDecoder() {
    }

    @Nullable
    @Override
    public Resource<Bitmap> decode(
            @NonNull InputStream source, int width, int height,
            @NonNull Options options)
            throws IOException {
        // The entire stream is held in memory here, because the ImageDecoder source is built over
        // a ByteBuffer.
        ByteBuffer byteBuffer = ByteBufferUtil.fromStream(source);
        ImageDecoder.Source imageDecoderSource = ImageDecoder.createSource(byteBuffer);
        return bitmapDecoder.decode(imageDecoderSource, width, height, options);
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options)
            throws IOException {
        // The stream is not inspected, so no format is turned away at this stage.
        return true;
    }
}
