/*
 * Panel that takes its first two children as a top and a bottom RelativeLayout and gives each an
 * empty click listener.
 */
package com.example.threelibrary.zujian;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class DetailFloatLinearLayout extends LinearLayout {
    private RelativeLayout topLayout;
    private RelativeLayout bottomLayout;

    /**
     * Each shorter constructor delegates to the next one, ending with defStyleAttr set to 0.
     */
    public DetailFloatLinearLayout(Context context) {
        this(context, null);
    }

    public DetailFloatLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailFloatLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Needs at least two children, both RelativeLayout; otherwise the casts or the listener
        // calls below throw.
        topLayout = (RelativeLayout) getChildAt(0);
        bottomLayout = (RelativeLayout) getChildAt(1);

        // no listener is kept, so clicks only consume the event
        topLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        bottomLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void setOnFloatBottomClickListener(FloatBottomClickListener listener) {
    }

    public interface FloatBottomClickListener {
    }
}
