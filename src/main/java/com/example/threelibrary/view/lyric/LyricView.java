/*
 * Keeps two parallel lists, times and lines, ordered by time; setLyricContent rebuilds them,
 * setCurrentTimeMillis moves currentLine to the last reached entry, and onDraw lays the lines out
 * around that index. A drag only adds a temporary vertical offset that release sets back to zero,
 * and the highlight moves only when setCurrentTimeMillis is called again.
 */
package com.example.threelibrary.view.lyric;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 歌词视图: shows LRC lyrics ("[mm:ss.xx]text" lines) with the line being sung highlighted and
 * kept in the middle. When touchable, the lyrics can be dragged; they return to the current line
 * on release.
 */
public class LyricView extends View {
    /**
     * Matches [m:ss], [mm:ss.x], [mm:ss.xx] or [mm:ss.xxx], with ':' also accepted before the
     * fraction; group 3 is null when there is no fraction.
     */
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d{1,2}):(\\d{1,2})(?:[.:](\\d{1,3}))?]");

    /**
     * times.get(i) is the start time of lines.get(i); both lists are filled together and always
     * have the same size.
     */
    private final List<Long> times = new ArrayList<>();
    private final List<String> lines = new ArrayList<>();
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highLightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentLine = 0;
    private boolean touchable = false;
    /**
     * Vertical pixel shift from an ongoing drag, added to the centre line in onDraw.
     */
    private float dragOffset = 0;
    private float lastY;

    public LyricView(Context context) {
        this(context, null);
    }

    public LyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setColor(Color.parseColor("#CCCCCC"));
        highLightPaint.setTextAlign(Paint.Align.CENTER);
        highLightPaint.setColor(Color.WHITE);
        setTextSize(16);
    }

    /**
     * @param size text size in sp
     */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        normalPaint.setTextSize(px);
        highLightPaint.setTextSize(px);
        invalidate();
    }

    public void setHighLightTextColor(int color) {
        highLightPaint.setColor(color);
        invalidate();
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /**
     * Parses LRC text. A line with several time tags is shown at each of them; lines without a
     * tag (title or artist headers) are skipped; plain text with no tags at all is shown as is.
     * Null or empty content clears the view.
     */
    public void setLyricContent(String content) {
        times.clear();
        lines.clear();
        // Both are reset so an old index or offset never carries over into the new, possibly
        // shorter, list.
        currentLine = 0;
        dragOffset = 0;
        if (!TextUtils.isEmpty(content)) {
            // Each entry pairs a time with an index into texts, so sorting the entries carries the
            // right text along.
            List<long[]> order = new ArrayList<>();
            List<String> texts = new ArrayList<>();
            for (String raw : content.split("\\r?\\n")) {
                Matcher m = TIME_TAG.matcher(raw);
                List<Long> lineTimes = new ArrayList<>();
                int end = 0;
                while (m.find()) {
                    // Worked example: [01:23.45] gives 60000 + 23000 = 83000 ms, and the two-digit
                    // fraction counts hundredths, adding 450 for 83450; one digit counts tenths,
                    // three digits milliseconds.
                    long ms = Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000;
                    if (m.group(3) != null) {
                        String frac = m.group(3);
                        ms += frac.length() == 1 ? Long.parseLong(frac) * 100 : frac.length() == 2 ? Long.parseLong(frac) * 10 : Long.parseLong(frac);
                    }
                    lineTimes.add(ms);
                    // Tags are taken wherever they occur in the line; the text is whatever follows
                    // the last tag.
                    end = m.end();
                }
                String text = raw.substring(end).trim();
                for (Long t : lineTimes) {
                    // texts.size() before the add is the index the copy about to be added will
                    // get, so each time points at its own copy.
                    order.add(new long[]{t, texts.size()});
                    texts.add(text);
                }
            }
            // With no time tag anywhere, every raw line, blank ones included, is kept with time
            // Long.MAX_VALUE, so no line is ever reached and currentLine stays 0.
            if (order.isEmpty()) {
                for (String raw : content.split("\\r?\\n")) {
                    times.add(Long.MAX_VALUE);
                    lines.add(raw.trim());
                }
            } else {
                // Sorting by time moves lines repeated under several tags into playback order;
                // Collections.sort is stable, so equal times keep their order in the text.
                Collections.sort(order, (a, b) -> Long.compare(a[0], b[0]));
                for (long[] item : order) {
                    times.add(item[0]);
                    lines.add(texts.get((int) item[1]));
                }
            }
        }
        invalidate();
    }

    /**
     * Highlights the last line whose time has been reached.
     */
    public void setCurrentTimeMillis(long millis) {
        // Linear scan that relies on times being sorted and stops at the first future time; before
        // the first time line stays 0. With times 0, 5000, 12000 and millis 7000, line ends at 1.
        int line = 0;
        for (int i = 0; i < times.size(); i++) {
            if (times.get(i) <= millis) {
                line = i;
            } else {
                break;
            }
        }
        // Redraw only when the index changes, so repeated calls within one line cost no repaint.
        if (line != currentLine) {
            currentLine = line;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With dragging off or nothing to drag, the event goes to View's default handling.
        if (!touchable || lines.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Returning true on DOWN is what makes the MOVE and UP events of this gesture
                // arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                // Release triggers performClick so click listeners and accessibility still see a
                // click; the drag itself never changes currentLine.
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (lines.isEmpty()) {
            // The text baseline, not its middle, is placed at mid-height.
            canvas.drawText("暂无歌词", getWidth() / 2f, getHeight() / 2f, normalPaint);
            return;
        }
        // Rows are two text heights apart: at 16 sp with font scale 1 on a density-3 screen the
        // text is 48 px and rows are 96 px.
        float lineHeight = normalPaint.getTextSize() * 2f;
        float centerY = getHeight() / 2f + dragOffset;
        float x = getWidth() / 2f;
        for (int i = 0; i < lines.size(); i++) {
            // Line currentLine sits on the centre line; line currentLine + 2 sits two rows below
            // it.
            float y = centerY + (i - currentLine) * lineHeight;
            // Lines more than one row beyond the top or bottom edge are skipped rather than drawn
            // off-screen.
            if (y < -lineHeight || y > getHeight() + lineHeight) {
                continue;
            }
            canvas.drawText(lines.get(i), x, y, i == currentLine ? highLightPaint : normalPaint);
        }
    }
}
