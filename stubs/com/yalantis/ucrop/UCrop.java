// Stand-in for the uCrop fork's UCrop (io.github.lucksiege:ucrop), which no registry serves: crops the
// source image to a centred square with Android's own Bitmap calls (the image engine loads it), writes
// it to the destination and reports RESULT_OK to the fragment's onActivityResult with the request code.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public final class UCrop {

    private final Uri source;
    private final Uri destination;
    private final ArrayList<String> dataSource;
    private UCropImageEngine imageEngine;

    private UCrop(Uri source, Uri destination, ArrayList<String> dataSource) {
        this.source = source;
        this.destination = destination;
        this.dataSource = dataSource;
    }

    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination, dataSource);
    }

    public UCrop setImageEngine(UCropImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    public void start(Context context, Fragment fragment, int requestCode) {
        if (imageEngine == null) {
            fragment.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
            return;
        }
        imageEngine.loadImage(context, source, 1080, 1080, bitmap -> {
            int result = Activity.RESULT_CANCELED;
            if (bitmap != null) {
                int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
                try (OutputStream os = new FileOutputStream(destination.getPath())) {
                    square.compress(Bitmap.CompressFormat.JPEG, 90, os);
                    result = Activity.RESULT_OK;
                } catch (Exception ignored) {
                }
            }
            fragment.onActivityResult(requestCode, result, new Intent().setData(destination));
        });
    }
}
