// Stand-in for shizhefei ViewPagerIndicator's Indicator (com.shizhefei:ViewPagerIndicator), which no
// registry serves: the tab strip contract that IndicatorViewPager drives.
package com.shizhefei.view.indicator;

import android.view.View;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public interface Indicator {

    void setOnTransitionListener(OnTransitionListener listener);

    void setScrollBar(ScrollBar scrollBar);

    /** Colours/sizes a tab view as the selection moves onto (1) or off (0) it. */
    interface OnTransitionListener {
        void onTransition(View view, int position, float selectPercent);
    }
}
