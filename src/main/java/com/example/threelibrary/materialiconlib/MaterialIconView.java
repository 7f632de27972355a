/*
 * Draws a chosen icon by hand in onDraw. setIcon stores the value, names it for accessibility,
 * clears any image and requests a redraw. onDraw lets ImageView draw first and paints the icon
 * only when an icon is set and no drawable is present. So a later setImageDrawable hides the icon
 * without clearing it, and setting the drawable back to null shows it again.
 */
package com.example.threelibrary.materialiconlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图标按钮: an ImageView that, when given a MaterialIcons value, draws that icon as a plain shape in
 * the view's tint colour (no icon font is loaded); the icon's name is its content description. An
 * image set the usual way is drawn as in any ImageView.
 */
public class MaterialIconView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private MaterialIcons.IconValue icon;

    public MaterialIconView(Context context) {
        this(context, null);
    }

    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        setClickable(true);
    }

    public void setIcon(MaterialIcons.IconValue icon) {
        this.icon = icon;
        // The description is the lower-cased name with underscores turned into spaces:
        // ACCOUNT_CARD_DETAILS reads "account card details".
        setContentDescription(icon.name().toLowerCase().replace('_', ' '));
        setImageDrawable(null);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (icon == null || getDrawable() != null) {
            return;
        }
        // Shapes scale with the smaller side. A 100×60 view gives size 48, stroke 4, and a card 48
        // wide and 33.6 tall with corner radius 4.8. A view with a zero side draws nothing.
        float size = Math.min(getWidth(), getHeight()) * 0.8f;
        if (size <= 0) {
            return;
        }
        // Uses the default colour of the image tint when one is set, else a fixed colour.
        paint.setColor(getImageTintList() != null ? getImageTintList().getDefaultColor() : 0xFF757575);
        paint.setStrokeWidth(size / 12f);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (icon == MaterialIcons.IconValue.ACCOUNT_CARD_DETAILS) {
            // a card: rounded outline, a head on the left and two text lines on the right
            rect.set(cx - size / 2, cy - size * 0.35f, cx + size / 2, cy + size * 0.35f);
            canvas.drawRoundRect(rect, size / 10f, size / 10f, paint);
            canvas.drawCircle(cx - size * 0.22f, cy - size * 0.05f, size * 0.1f, paint);
            canvas.drawLine(cx + size * 0.02f, cy - size * 0.1f, cx + size * 0.35f, cy - size * 0.1f, paint);
            canvas.drawLine(cx + size * 0.02f, cy + size * 0.1f, cx + size * 0.35f, cy + size * 0.1f, paint);
        }
    }
}
