// Stand-in for shizhefei ViewPagerIndicator's ColorBar, which no registry serves: a coloured line of a
// given height under the selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ColorBar implements ScrollBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;

    public ColorBar(Context context, int color, int height) {
        this.paint.setColor(color);
        this.height = height;
    }

    @Override
    public void draw(Canvas canvas, int left, int bottom, int width) {
        canvas.drawRect(left, bottom - height, left + width, bottom, paint);
    }
}
