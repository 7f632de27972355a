// Stand-in for SuperTextView's com.allen.library.SuperButton (library not served by any registry): a Button
// whose background is drawn from the shape colours set in code once setUseShape() is called.
package com.allen.library;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class SuperButton extends AppCompatButton {
    private int solidColor;
    private int normalColor;
    private int pressedColor;
    private int strokeColor;

    public SuperButton(Context context) {
        super(context);
    }

    /**
     * The library's shape attributes (colours, corner radius, stroke width) in attrs are never
     * read here, unlike the library's SuperButton; shape() always uses a 4dp radius and a 1dp
     * stroke.
     */
    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperButton setShapeSolidColor(int color) {
        solidColor = color;
        return this;
    }

    public SuperButton setShapeSelectorNormalColor(int color) {
        normalColor = color;
        return this;
    }

    public SuperButton setShapeSelectorPressedColor(int color) {
        pressedColor = color;
        return this;
    }

    public SuperButton setShapeStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public void setUseShape() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, shape(pressedColor != 0 ? pressedColor : solidColor));
        background.addState(new int[]{}, shape(normalColor != 0 ? normalColor : solidColor));
        setBackground(background);
    }

    private GradientDrawable shape(int color) {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(4 * density);
        drawable.setStroke((int) density, strokeColor);
        return drawable;
    }
}
