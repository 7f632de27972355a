/*
 * Wraps a non-null Drawable as a Glide resource. get() hands out a fresh copy from the drawable's
 * constant state when it has one. initialize() prepares the underlying bitmap, or a GIF's first
 * frame, for drawing ahead of display.
 */
package app.image;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;

public abstract class BaseDrawableResource<T extends Drawable> implements Resource<T>,Initializable {
  protected final T drawable;

  public BaseDrawableResource(T drawable) {
    this.drawable = Preconditions.checkNotNull(drawable);
  }

  @Override
  @NonNull
  public final T get() {
    Drawable.ConstantState constantState = drawable.getConstantState();
    // Without a constant state the same instance is returned, so every caller shares it.
    return constantState == null ? drawable : (T) constantState.newDrawable();
  }

  @Override
  public void initialize() {
    if (drawable instanceof BitmapDrawable) {
      ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
    } else if (drawable instanceof GifDrawable) {
      ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
    }
  }
}
