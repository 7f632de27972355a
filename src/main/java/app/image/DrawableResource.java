/*
 * Glide resource for any Drawable, created only through wrap(), which maps null to null. Its size
 * is estimated at four bytes per intrinsic pixel, and recycling does nothing.
 */
package app.image;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

final class DrawableResource extends BaseDrawableResource<Drawable> {
    private DrawableResource(Drawable drawable) {
        super(drawable);
    }

    @Nullable
    static Resource<Drawable> wrap(@Nullable Drawable drawable) {
        return drawable != null ? new DrawableResource(drawable) : null;
    }

    @Override
    @NonNull
    public Class<Drawable> getResourceClass() {
        // Reports the runtime class of the wrapped drawable, for example BitmapDrawable, not
        // Drawable.class.
        return (Class<Drawable>) drawable.getClass();
    }

    @Override
    public int getSize() {

        // Intrinsic sizes can be -1, so a product such as -1 × 100 × 4 = -400 is clamped to 1.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public void recycle() {

    }
}
