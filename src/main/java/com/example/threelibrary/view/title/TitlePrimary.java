/*
 * Builds a two-child row in the constructor: a weighted bold title that takes the free width and a
 * "more" label that starts hidden. A single click listener on the whole row forwards taps to an
 * optional TitleClickListener, and setting that listener also toggles the label, so the label
 * shows exactly while a listener is set.
 */
package com.example.threelibrary.view.title;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 栏目标题: a bold section title on the left and "更多 >" on the right. A tap anywhere on the row
 * goes to the title click listener. The children are built in code.
 */
public class TitlePrimary extends LinearLayout {
    private TextView titleView;
    private TextView moreView;
    private TitleClickListener titleClickListener;

    public TitlePrimary(Context context) {
        this(context, null);
    }

    public TitlePrimary(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        // 12 dp at the sides and half that at top and bottom: at density 3 that is 36 px and 18
        // px.
        setPadding(padding, padding / 2, padding, padding / 2);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        // Width 0 with weight 1 pushes the label to the right edge whatever the title's length.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        moreView = new TextView(context);
        moreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        moreView.setTextColor(Color.parseColor("#999999"));
        moreView.setText("更多 >");
        moreView.setVisibility(GONE);
        addView(moreView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The listener sits on the row itself; the TextView children are not clickable, so taps on
        // them reach it. The row counts as clickable even with no title listener, and such taps
        // then do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleClickListener != null) {
                    titleClickListener.onClick(v);
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Shows "更多 >" as the sign that the row can be tapped.
     */
    public void setOnTitleClickListener(TitleClickListener listener) {
        this.titleClickListener = listener;
        // Passing null hides the label again while the row stays clickable.
        moreView.setVisibility(listener == null ? GONE : VISIBLE);
    }

    public interface TitleClickListener {
        void onClick(View view);
    }
}
