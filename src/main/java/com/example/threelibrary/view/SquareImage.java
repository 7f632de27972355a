/*
 * Lets ImageView measure as usual, then replaces the result with a square whose side is the
 * measured width.
 */
package com.example.threelibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 正方形图片: the height always follows the measured width, so grid cells and header images stay
 * square whatever their layout height says.
 */
public class SquareImage extends ImageView {

    public SquareImage(Context context) {
        super(context);
    }

    public SquareImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super must run first so getMeasuredWidth holds the width the parent allowed; the height
        // spec is then ignored, so a 120 px wide cell becomes 120 px tall.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
