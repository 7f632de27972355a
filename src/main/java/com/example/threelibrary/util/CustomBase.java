/*
 * Lets XPopup's image viewer load pictures through Glide. XPopup calls loadImage with the page
 * index, the source and the target view; the index is not used.
 */
package com.example.threelibrary.util;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

/**
 * Image loader of the XPopup image viewers: loads each page's source (a url, file or uri) with
 * Glide at its original size, so the viewer can zoom it.
 */
public class CustomBase implements XPopupImageLoader {

    @Override
    public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
        // Glide.with(imageView) ties the request to the view's lifecycle. SIZE_ORIGINAL stops
        // Glide from scaling the image down to the view size, so the full image is decoded.
        Glide.with(imageView).load(uri).apply(new RequestOptions().override(Target.SIZE_ORIGINAL)).into(imageView);
    }
}
