/*
 * Draws a two-state button from one boolean: play() and pause() set it and invalidate, and onDraw
 * picks bars or a triangle. The size defaults to 56 dp unless the layout gives an exact or a
 * smaller bound, and every drawn measure scales with the radius, so the icon keeps its proportions
 * at any size.
 */
package com.example.threelibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放/暂停按钮: a circle with a play triangle while paused, or two pause bars while playing.
 * play() and pause() only change what it shows; the screen drives the player itself.
 */
public class PlayPauseView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Starts false, so a new view shows the play triangle until play() is called.
     */
    private boolean playing = false;

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        iconPaint.setStyle(Paint.Style.FILL);
        iconPaint.setColor(Color.WHITE);
        setClickable(true);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        playing = true;
        invalidate();
    }

    public void pause() {
        playing = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps 56 dp under WRAP_CONTENT, takes an exact size as given, and shrinks to
        // an AT_MOST limit smaller than 56 dp.
        int defaultSize = (int) (56 * getResources().getDisplayMetrics().density);
        int w = resolveSize(defaultSize, widthMeasureSpec);
        int h = resolveSize(defaultSize, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The ring radius is 90% of half the shorter side, leaving room for the stroke: a 168 px
        // square gives radius 75.6 px, a stroke of about 6 px and s of 30.24 px.
        float radius = Math.min(cx, cy) * 0.9f;
        ringPaint.setStrokeWidth(radius * 0.08f);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        float s = radius * 0.4f;
        if (playing) {
            // Each bar is s/2 wide, placed symmetrically about the centre: with s = 30.24 the left
            // bar runs from cx - 24.2 to cx - 9.1 and spans 2s vertically.
            float barWidth = s * 0.5f;
            canvas.drawRect(cx - s * 0.8f, cy - s, cx - s * 0.8f + barWidth, cy + s, iconPaint);
            canvas.drawRect(cx + s * 0.8f - barWidth, cy - s, cx + s * 0.8f, cy + s, iconPaint);
        } else {
            // The Path field is reused across frames, so it must be reset or each draw would add
            // another triangle to it.
            path.reset();
            // A right-pointing triangle with its tip s right of centre and its base 0.6 s left of
            // it, 2s tall.
            path.moveTo(cx - s * 0.6f, cy - s);
            path.lineTo(cx + s, cy);
            path.lineTo(cx - s * 0.6f, cy + s);
            path.close();
            canvas.drawPath(path, iconPaint);
        }
    }
}
