/*
 * Gives one interface over two image sources, a parcel file descriptor and an input stream, so a
 * decoder can read the type, the orientation and the bitmap from the same source. Each read goes
 * through a Glide rewinder that returns the source to its start, so these calls can come in any
 * order and be repeated. The header parsers are tried through ImageHeaderParserUtils with the
 * shared array pool. close releases the pooled stream buffer and does nothing for the descriptor.
 */
package image.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.data.InputStreamRewinder;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.Preconditions;

interface ImageReader {
    int getOrientation() throws IOException;
    @Nullable
    Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException;
    ImageHeaderParser.ImageType getType() throws IOException;

    void close();

    @RequiresApi(21)
    final class ParcelFileDescriptorReader implements ImageReader {
        private final ArrayPool pool;
        private final List<ImageHeaderParser> parsers;
        private final ParcelFileDescriptorRewinder rewinder;

        ParcelFileDescriptorReader(
                ParcelFileDescriptor parcelFileDescriptor,
                List<ImageHeaderParser> parsers,
                ArrayPool pool) {
            // A null pool or parser list throws here at construction rather than at the first
            // read.
            this.pool = Preconditions.checkNotNull(pool);
            this.parsers = Preconditions.checkNotNull(parsers);
            rewinder = new ParcelFileDescriptorRewinder(parcelFileDescriptor);
        }

        @Override
        @Nullable
        public Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException {
            // The descriptor is rewound before decoding, so an earlier header read does not leave
            // BitmapFactory starting mid-file. BitmapFactory returns null when the data cannot be
            // decoded.
            return BitmapFactory.decodeFileDescriptor(
                    rewinder.rewindAndGet().getFileDescriptor(), null, options);
        }

        @Override
        public void close() {
        }

        @Override
        public int getOrientation() throws IOException {
            // The rewinder itself is passed so the utility can rewind it before each parser it
            // tries.
            return ImageHeaderParserUtils.getOrientation(parsers, rewinder, pool);
        }

        @Override
        public ImageHeaderParser.ImageType getType() throws IOException {
            return ImageHeaderParserUtils.getType(parsers, rewinder, pool);
        }
    }

     final class InputStreamReader2 implements ImageReader {
        private final ArrayPool pool;
        private final List<ImageHeaderParser> parsers;
        private final InputStreamRewinder reader;

         InputStreamReader2(
                InputStream stream, List<ImageHeaderParser> parsers, ArrayPool pool) {
            this.pool = Preconditions.checkNotNull(pool);
            this.parsers = Preconditions.checkNotNull(parsers);
            // InputStreamRewinder wraps the stream in a pooled buffered stream and marks it, which
            // lets rewindAndGet reset to the start.
            reader = new InputStreamRewinder(stream, pool);
        }

        @Override
        @Nullable
        public Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException {
            return BitmapFactory.decodeStream(reader.rewindAndGet(), null, options);
        }

        @Override
        public void close() {
            // Releases the pooled buffer held by the rewinder.
            reader.cleanup();
        }

        @Override
        public int getOrientation() throws IOException {
            // Each parser reads from the same rewound, marked stream.
            return ImageHeaderParserUtils.getOrientation(parsers, reader.rewindAndGet(), pool);
        }

        @Override
        public ImageHeaderParser.ImageType getType() throws IOException {
            return ImageHeaderParserUtils.getType(parsers, reader.rewindAndGet(), pool);
        }
    }
}
