/*
 * Wraps a night-mode switch layout in a container. Every constructor leads to the three-argument
 * one, which inflates that layout, looks up its icon view and adds the layout as this container's
 * only child.
 */
package com.example.threelibrary.book.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.threelibrary.R;

public class SwitchNightRelativeLayout extends RelativeLayout {

    private Context context;

    private View nightView;
    private ImageView iconView;

    public SwitchNightRelativeLayout(Context context) {
        this(context, null);
    }

    public SwitchNightRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchNightRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Inflating with a null parent ignores the root's layout_ attributes, so addView gives it
        // default layout parameters.
        nightView = LayoutInflater.from(getContext()).inflate(R.layout.layout_switch_night, null);
        iconView = (ImageView) nightView.findViewById(R.id.tv_icon);

        addView(nightView);

    }
}
