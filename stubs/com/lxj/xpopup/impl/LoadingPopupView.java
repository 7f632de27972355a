// Stand-in for XPopup's com.lxj.xpopup.impl.LoadingPopupView (library not served by any registry):
// a centred spinner with a title that can be changed while it shows.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;

/**
 * Unlike XPopup, which inflates its own loading layout, this stub builds a platform ProgressBar
 * and title in code on a fixed translucent black card.
 */
public class LoadingPopupView extends CenterPopupView {
    TextView tv_title;

    public LoadingPopupView(@NonNull Context context) {
        super(context);
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        root.setBackground(new ColorDrawable(0xCC000000));
        root.addView(new ProgressBar(context));
        tv_title = new TextView(context);
        tv_title.setTextColor(Color.WHITE);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setVisibility(GONE);
        root.addView(tv_title);
        addView(root);
    }

    public LoadingPopupView setTitle(CharSequence title) {
        tv_title.setText(title);
        tv_title.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        return this;
    }
}
