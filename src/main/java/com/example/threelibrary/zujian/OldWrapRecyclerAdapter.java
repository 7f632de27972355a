/*
 * Wraps another RecyclerView adapter, placing header views before its items and footer views after
 * them in one list. Positions run headers first, then the inner adapter's items, then footers.
 * Header and footer view types are their SparseArray keys, and onCreateViewHolder turns those keys
 * back into the stored views. Only inner items are bound, through the inner adapter, with the
 * header count subtracted from the position.
 */
package com.example.threelibrary.zujian;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays headers, inner items and footers out in one list.
 */
public class OldWrapRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private SparseArray<View> headerViews;
    private SparseArray<View> footerViews;
    private RecyclerView.Adapter innerAdapter;

    public OldWrapRecyclerAdapter(RecyclerView.Adapter adapter) {
        this.innerAdapter = adapter;
        this.headerViews = new SparseArray<>();
        this.footerViews = new SparseArray<>();
    }

    /**
     * ViewHolder is abstract, so an empty anonymous subclass wraps the stored view as it is.
     */
    private RecyclerView.ViewHolder createHolderForView(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    private boolean isFooterPosition(int position) {
        return position >= headerViews.size() + innerAdapter.getItemCount();
    }

    private boolean isFooterType(int viewType) {
        int index = footerViews.indexOfKey(viewType);
        return index >= 0;
    }

    private boolean isHeaderPosition(int position) {
        return position < headerViews.size();
    }

    private boolean isHeaderType(int viewType) {
        int index = headerViews.indexOfKey(viewType);
        return index >= 0;
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + headerViews.size() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // With 2 headers, 5 inner items and 1 footer, positions 0-1 are headers, 2-6 map to
            // inner 0-4, and position 7 is footer index 7 - 2 - 5 = 0.
            int headKey = headerViews.keyAt(position);
            return headKey;
        }
        if (isFooterPosition(position)) {
            int footerKeyPosition = position - headerViews.size() - innerAdapter.getItemCount();
            int footKey = footerViews.keyAt(footerKeyPosition);
            return footKey;
        }
        int innerPosition = position - headerViews.size();
        int innerType = innerAdapter.getItemViewType(innerPosition);
        return innerType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return;
        }
        int innerPosition = position - headerViews.size();
        innerAdapter.onBindViewHolder(holder, innerPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer keys are checked before the inner adapter, so an inner view type equal
        // to one of those keys would get the header or footer view instead.
        if (isHeaderType(viewType)) {
            View headView = headerViews.get(viewType);
            return createHolderForView(headView);
        }
        if (isFooterType(viewType)) {
            View footView = footerViews.get(viewType);
            return createHolderForView(footView);
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }
}
