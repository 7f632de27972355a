/*
 * Custom View that paints a bar growing from the left edge, its width in proportion to progress
 * over a full value of 15000. Callers push state through setProgress, setCancel, setPainColorType
 * and setVisibility, and onDraw reads those fields on each redraw. While cancelled the bar
 * switches to a red paint, and nothing is painted unless the stored visibility is VISIBLE.
 */
package com.example.threelibrary.circle.weichatsamplevideo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.example.threelibrary.R;

public class BothWayProgressBar extends View {

    private Context context;
    private boolean cancelled = false;
    private Paint normalPaint;
    private Paint cancelPaint;

    private int  visibility;

    private int progress;

    public BothWayProgressBar(Context context) {
        this(context, null);
    }

    public BothWayProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initPaints();
    }

    private void initPaints() {

        // The bar starts hidden: onDraw paints nothing until setVisibility(VISIBLE) is called.
        visibility = INVISIBLE;

        normalPaint = new Paint();
        normalPaint.setColor(getResources().getColor(R.color.title_layout_bg));

        cancelPaint = new Paint();
        cancelPaint.setColor(Color.RED);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(visibility == VISIBLE){
            // With width 1000 and progress 7500 the bar is 7500*1000/15000 = 500 px wide; at
            // progress 15000 or more the width test fails and no bar is drawn at all.
            int hight = getHeight();
            int wight = getWidth();
            // 进度满值为15000，对应整个宽度
            if(progress * wight / 15000 < wight){
                canvas.drawRect(0, 0, progress * wight / 15000, hight, cancelled ? cancelPaint : normalPaint);
            }
        }else{
            canvas.drawColor(Color.argb(0, 0, 0, 0));
        }
    }

    public void setCancel(boolean cancel) {
        this.cancelled = cancel;
        invalidate();
    }

    public void setOnProgressEndListener(OnProgressEndListener onProgressEndListener) {
    }

    /**
     * Types 0, 1 and 2 pick the normal colour and any other value leaves it as it is; invalidate
     * is not called, so the change shows on the next redraw.
     */
    public void setPainColorType(int type) {
        switch (type){
            case 1:
                normalPaint.setColor(getResources().getColor(R.color.teacher_reveal_color_new));
                break;
            case 2:
                normalPaint.setColor(getResources().getColor(R.color.leader_reveal_color));
                break;
            case 0:
                normalPaint.setColor(getResources().getColor(R.color.title_layout_bg));
                break;
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        // Only the field is set, and it decides what onDraw paints; the value is not passed on to
        // View.setVisibility.
        this.visibility = visibility;
        invalidate();
    }

    public interface OnProgressEndListener {
    }
}
