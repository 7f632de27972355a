// Stand-in for FlycoRoundView's com.flyco.roundview.RoundLinearLayout (library not served by any registry):
// a LinearLayout (the rounded-corner background attributes are not read).
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RoundLinearLayout extends LinearLayout {
    public RoundLinearLayout(Context context) {
        super(context);
    }

    /**
     * FlycoRoundView builds a rounded, stroked background from these attributes; here they only
     * reach LinearLayout.
     */
    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
