/*
 * Animates itself without an animator: each onDraw paints a 270-degree arc at the current angle,
 * moves the angle on by 10 degrees and schedules the next frame about 16 ms later. The loop stops
 * once the view is hidden or detached, and runs again on the next redraw.
 */
package com.example.threelibrary.view.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中: a turning arc, redrawn while the view is shown and attached.
 */
public class LoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float angle;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#999999"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 24 dp when wrapping content; an exact size is taken as given and a smaller AT_MOST limit
        // wins.
        int defaultSize = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10f;
        paint.setStrokeWidth(stroke);
        // The oval is inset by one stroke width inside the centred square so the round-capped
        // stroke stays inside the view: on a 72 px view the stroke is 7.2 px and the oval spans
        // 57.6 px.
        float left = (getWidth() - size) / 2f + stroke;
        float top = (getHeight() - size) / 2f + stroke;
        oval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        canvas.drawArc(oval, angle, 270, false, paint);
        if (isShown() && isAttachedToWindow()) {
            // Modulo keeps the angle between 0 and 350; at 10 degrees per frame one full turn
            // takes 36 frames.
            angle = (angle + 10) % 360;
            postInvalidateDelayed(16);
        }
    }
}
