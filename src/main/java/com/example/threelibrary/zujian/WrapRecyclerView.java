/*
 * Wraps a BaseRecyclerAdapter in a WrapRecyclerAdapter so header rows sit above the items, and
 * draws gray, centered text while the inner adapter has no items. Headers are remembered in
 * pendingHeaders and replayed onto every new wrapper, so they can be added before or after
 * setAdapter. innerObserver turns every change of the inner adapter into a full refresh of the
 * wrapper plus a redraw, which keeps the empty text in step with the data. addHeader builds one
 * shared text header whose clicks reach the listener set through setHeaderClickListener.
 */
package com.example.threelibrary.zujian;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that wraps a BaseRecyclerAdapter in a WrapRecyclerAdapter, so header views can be
 * added before or after setAdapter, and that draws a text while the list is empty.
 */
public class WrapRecyclerView extends RecyclerView {

    /**
     * Callback for the addHeader text row; it receives no view or position.
     */
    public interface ClickListener {
        void onClick();
    }

    private WrapRecyclerAdapter wrapAdapter;
    /**
     * The unwrapped adapter last passed to setAdapter, of any type; onDraw reads its item count.
     */
    private RecyclerView.Adapter innerAdapter;
    // header views, kept so they can be added again to a new wrapper
    private final List<View> pendingHeaders = new ArrayList<>();
    private String emptyText;
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View addHeader;
    private ClickListener headerClickListener;

    /**
     * Every range event collapses into onChanged, so the wrapper always gets a full
     * notifyDataSetChanged rather than ranged updates, and invalidate makes onDraw recheck the
     * empty state.
     */
    private final AdapterDataObserver innerObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
            invalidate();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };

    public WrapRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public WrapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // RecyclerView is a ViewGroup, and a ViewGroup skips onDraw unless this is cleared; the
        // empty text relies on it.
        setWillNotDraw(false);
        emptyPaint.setColor(Color.GRAY);
        emptyPaint.setTextAlign(Paint.Align.CENTER);
        emptyPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // innerObserver is only ever registered on an adapter that was wrapped, so it is
        // unregistered only in that case.
        if (innerAdapter != null && wrapAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(innerObserver);
        }
        innerAdapter = adapter;
        wrapAdapter = null;
        // Any other adapter is set as it is: no wrapper, no headers shown and no observer, though
        // onDraw still reads its count for the empty text.
        if (adapter instanceof BaseRecyclerAdapter) {
            wrapAdapter = new WrapRecyclerAdapter(adapter);
            // Replays the remembered headers in the order they were added.
            for (View header : pendingHeaders) {
                wrapAdapter.addHeaderView(header);
            }
            adapter.registerAdapterDataObserver(innerObserver);
            super.setAdapter(wrapAdapter);
        } else {
            super.setAdapter(adapter);
        }
    }

    public void addHeaderView(View view) {
        if (wrapAdapter != null) {
            wrapAdapter.addHeaderView(view);
        }
        // The view is remembered even before any wrapper exists, and only once, so a later
        // setAdapter adds it too.
        if (!pendingHeaders.contains(view)) {
            pendingHeaders.add(view);
        }
    }

    public void removeHeaderView(View view) {
        if (wrapAdapter != null) {
            wrapAdapter.removeHeaderView(view);
        }
        pendingHeaders.remove(view);
    }

    /**
     * Shows the given view at the top of the list, in front of the items.
     */
    public void addEmptyView(View view) {
        addHeaderView(view);
    }

    public void removeEmptyView(View view) {
        removeHeaderView(view);
    }

    public void setEmptyText(String text) {
        emptyText = text;
        invalidate();
    }

    /**
     * Adds a clickable text row as the first header.
     */
    public WrapRecyclerView addHeader(String label) {
        // The text view is built only on the first call; later calls just replace the label, so
        // the header keeps its place. Returns this for chaining with setHeaderClickListener.
        if (addHeader == null) {
            TextView textView = new TextView(getContext());
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set before or after
                    // addHeader.
                    if (headerClickListener != null) {
                        headerClickListener.onClick();
                    }
                }
            });
            addHeader = textView;
            addHeaderView(addHeader);
        }
        ((TextView) addHeader).setText(label);
        return this;
    }

    public WrapRecyclerView setHeaderClickListener(ClickListener listener) {
        headerClickListener = listener;
        return this;
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        // Only the inner adapter is counted, so the text shows even while headers are visible.
        // Example: a view 1080 wide and 600 high draws it centred at x 540, with its baseline at y
        // 300.
        if (emptyText != null && innerAdapter != null && innerAdapter.getItemCount() == 0) {
            c.drawText(emptyText, getWidth() / 2f, getHeight() / 2f, emptyPaint);
        }
    }
}
