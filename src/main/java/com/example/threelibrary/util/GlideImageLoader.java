/*
 * Implements the picture library's ImageEngine with Glide, exposed as a single shared instance.
 * Each method first returns without loading when ContextUtils.isContextAlive rejects the context,
 * then starts or controls Glide requests bound to that context. Grid thumbnails, album covers and
 * bounded loads differ only in size, crop and placeholder options.
 */
package com.example.threelibrary.util;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.example.threelibrary.R;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * 图片加载策略类
 */

public class GlideImageLoader implements ImageEngine {

    /**
     * The JVM initialises this holder on the first getInstance call, so the instance is created
     * lazily and exactly once, even across threads.
     */
    private static final class InstanceHolder {
        static final GlideImageLoader instance = new GlideImageLoader();
    }

    public static GlideImageLoader getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * Private, so getInstance is the only way to obtain a loader.
     */
    private GlideImageLoader() {

    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Glide.with rejects a destroyed Activity, so every method checks liveness before touching
        // Glide.
        if (!ContextUtils.isContextAlive(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    @Override
    public void pauseRequests(@NonNull Context context) {
        if (!ContextUtils.isContextAlive(context)) {
            return;
        }
        // Pauses only the requests managed for this context's RequestManager; resumeRequests
        // undoes it.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(@NonNull Context context) {
        if (!ContextUtils.isContextAlive(context)) {
            return;
        }
        Glide.with(context).resumeRequests();
    }

    @Override
    public void loadGridImage(@NonNull Context context,
                  @NonNull String url, @NonNull ImageView imageView) {
        if (!ContextUtils.isContextAlive(context)) {
            return;
        }
        // The 180x180 override is scaled by sizeMultiplier 0.5, so the target is 90x90. CenterCrop
        // runs before RoundedCorners, so the 8px corners are cut on the already-cropped square.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .sizeMultiplier(0.5f)
                .transform(new CenterCrop(), new RoundedCorners(8))
                .placeholder(R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    @Override
    public void loadAlbumCover(@NonNull Context context,
                  @NonNull String url, @NonNull ImageView imageView) {
        if (!ContextUtils.isContextAlive(context)) {
            return;
        }
        // Album covers decode at 200x200, center-cropped, showing the same placeholder as grid
        // cells while loading.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .placeholder(R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url,int maxWidth, int maxHeight) {
        if (!ContextUtils.isContextAlive(context)) {
            return;
        }
        // maxWidth and maxHeight are passed straight through as Glide's override size.
        Glide.with(context)
                .load(url)
                .override(maxWidth,maxHeight)
                .into(imageView);
    }
}
