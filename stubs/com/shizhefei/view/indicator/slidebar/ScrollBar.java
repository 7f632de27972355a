// Stand-in for shizhefei ViewPagerIndicator's ScrollBar, which no registry serves: the mark drawn
// under the selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.graphics.Canvas;

public interface ScrollBar {

    /** Draws the bar under a tab that starts at left and is width wide; bottom is the strip height. */
    void draw(Canvas canvas, int left, int bottom, int width);
}
