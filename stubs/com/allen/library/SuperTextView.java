// Stand-in for SuperTextView's com.allen.library.SuperTextView (library not served by any registry): a row
// with a left icon, a left text, a centre text and a right check box, built in code.
package com.allen.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SuperTextView extends RelativeLayout {
    private final ImageView leftIconIV;
    private final TextView leftTextView;
    private final TextView centerTextView;
    private final CheckBox rightCheckBox;

    public SuperTextView(Context context) {
        this(context, null);
    }

    /**
     * attrs only reach RelativeLayout, so texts, icon and check box set in XML are ignored, unlike
     * the library's SuperTextView; here everything comes from the setters.
     */
    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        LinearLayout left = new LinearLayout(context);
        left.setGravity(Gravity.CENTER_VERTICAL);
        leftIconIV = new ImageView(context);
        leftIconIV.setVisibility(GONE);
        left.addView(leftIconIV, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        leftTextView = new TextView(context);
        leftTextView.setPadding(pad / 2, 0, 0, 0);
        left.addView(leftTextView);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.addRule(ALIGN_PARENT_START);
        leftParams.addRule(CENTER_VERTICAL);
        addView(left, leftParams);
        centerTextView = new TextView(context);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(centerTextView, centerParams);
        rightCheckBox = new CheckBox(context);
        rightCheckBox.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_END);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightCheckBox, rightParams);
    }

    public SuperTextView setLeftIcon(int resId) {
        leftIconIV.setImageResource(resId);
        leftIconIV.setVisibility(VISIBLE);
        return this;
    }

    public SuperTextView setLeftString(CharSequence string) {
        leftTextView.setText(string);
        return this;
    }

    public SuperTextView setCenterString(CharSequence string) {
        centerTextView.setText(string);
        return this;
    }

    public ImageView getLeftIconIV() {
        leftIconIV.setVisibility(VISIBLE);
        return leftIconIV;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public SuperTextView setCbChecked(boolean checked) {
        rightCheckBox.setVisibility(VISIBLE);
        rightCheckBox.setChecked(checked);
        return this;
    }

    public SuperTextView setCbClickable(boolean clickable) {
        rightCheckBox.setVisibility(VISIBLE);
        rightCheckBox.setClickable(clickable);
        return this;
    }
}
