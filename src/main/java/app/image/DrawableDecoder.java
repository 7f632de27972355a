/*
 * Turns a Drawable source into a Glide resource by wrapping it unchanged; width, height and
 * options play no part.
 */
package app.image;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

//包装Drawable对象，交给glide内部，进行Drawable显示
public class DrawableDecoder
        implements ResourceDecoder<Drawable, Drawable> {

    @Override
    @Nullable
    public Resource<Drawable> decode(@NonNull Drawable source,int width, int height,
                                     @NonNull Options options) {
        // wrap returns null only for a null source, which the annotation rules out here.
        return DrawableResource.wrap(source);
    }

    @Override
    public boolean handles(@NonNull Drawable source,@NonNull Options options) {
        // Every source is accepted, whatever the options.
        return true;
    }
}
