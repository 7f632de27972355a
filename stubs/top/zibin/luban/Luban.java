// Stand-in for the Luban image compressor (io.github.lucksiege:compress), which no registry serves:
// re-encodes each source image as a down-sampled JPEG in the app's cache, on a worker thread, and
// reports each result on the main thread. Sources under ignoreBy KB, or refused by the filter, are
// reported as they are.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public final class Luban {

    private final Context context;
    private final List<Uri> sources = new ArrayList<>();
    private int ignoreBy = 100;
    private OnRenameListener renameListener;
    private CompressionPredicate filter;
    private OnNewCompressListener listener;

    private Luban(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(List<Uri> list) {
        sources.addAll(list);
        return this;
    }

    /** Sources smaller than this many KB are left as they are. */
    public Luban ignoreBy(int size) {
        this.ignoreBy = size;
        return this;
    }

    public Luban setRenameListener(OnRenameListener renameListener) {
        this.renameListener = renameListener;
        return this;
    }

    public Luban filter(CompressionPredicate filter) {
        this.filter = filter;
        return this;
    }

    public Luban setCompressListener(OnNewCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        if (listener != null) {
            listener.onStart();
        }
        Executors.newSingleThreadExecutor().execute(() -> {
            for (Uri uri : sources) {
                final String source = uri.toString();
                try {
                    final File out = compress(uri, source);
                    main.post(() -> {
                        if (listener != null) {
                            listener.onSuccess(source, out);
                        }
                    });
                } catch (final Exception e) {
                    main.post(() -> {
                        if (listener != null) {
                            listener.onError(source, e);
                        }
                    });
                }
            }
        });
    }

    private File compress(Uri uri, String source) throws Exception {
        File original = "file".equals(uri.getScheme()) || uri.getScheme() == null ? new File(uri.getPath()) : null;
        long length = original != null ? original.length() : -1;
        boolean wanted = filter == null || filter.apply(source);
        if (original != null && (!wanted || length <= ignoreBy * 1024L)) {
            return original;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The sample size doubles while the longest side would still be at least 1280 after
        // halving. For a 4000-pixel side: 4000/2 = 2000 ≥ 1280 gives 2, then 4000/4 = 1000 < 1280
        // stops, so the output is 2000 pixels long. The library picks its sample size by its own
        // aspect-ratio rule instead.
        while (longest / (options.inSampleSize * 2) >= 1280) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IllegalArgumentException("not an image: " + source);
        }
        String name = renameListener != null ? renameListener.rename(source) : System.currentTimeMillis() + ".jpg";
        File dir = new File(context.getCacheDir(), "luban_disk_cache");
        dir.mkdirs();
        File out = new File(dir, name);
        try (OutputStream os = new FileOutputStream(out)) {
            // Every result is a JPEG at quality 60 with no rotation applied. The library turns the
            // image upright from its EXIF orientation and can keep PNG alpha when asked to.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
