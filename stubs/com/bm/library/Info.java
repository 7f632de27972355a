// Stand-in for PhotoView's com.bm.library.Info (library not served by any registry): where the image is
// drawn inside a PhotoView and how far it is zoomed.
package com.bm.library;

import android.graphics.RectF;

public class Info {
    public final RectF mImgRect;
    public final float mScale;

    public Info(RectF imgRect, float scale) {
        mImgRect = imgRect;
        mScale = scale;
    }

    @Override
    public String toString() {
        return "Info{rect=" + mImgRect + ", scale=" + mScale + "}";
    }
}
