/*
 * Wraps a BaseRecyclerAdapter so that header and footer views sit around its items, and routes
 * item binding and clicks back to it with positions shifted past the headers. Headers can be added
 * and removed at runtime, and each gets a fresh view-type key from a static counter. Because
 * SparseArray keeps its keys sorted, headers show in the order they were added. getItemViewType
 * turns a position into a header key, a footer key or an inner type, and onCreateViewHolder maps
 * those keys back to the stored views.
 */
package com.example.threelibrary.zujian;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;

public class WrapRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private BaseRecyclerAdapter innerAdapter;
    public SparseArray<View> headerViews;
    public SparseArray<View> footerViews;

    // view type handed to the next added header view
    private static int nextViewKey = 10000000;

    public WrapRecyclerAdapter(RecyclerView.Adapter adapter) {
        // Any adapter that does not extend BaseRecyclerAdapter fails this cast at construction.
        this.innerAdapter = (BaseRecyclerAdapter) adapter;
        this.headerViews = new SparseArray<>();
        this.footerViews = new SparseArray<>();
    }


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


    public void addHeaderView(View headView){
        // Adding a view that is already present keeps its old key, but the list is still
        // refreshed.
        int index=headerViews.indexOfValue(headView);
        if(index<0){
            headerViews.put(nextViewKey++,headView);
        }
        notifyDataSetChanged();
    }
    public void removeHeaderView(View headView){
        int index=headerViews.indexOfValue(headView);
        if(index<0){
            return ;
        }
        headerViews.removeAt(index);
        notifyDataSetChanged();
    }
    /**
     * Acts only when a GridLayoutManager is already set on the view. Headers and footers then span
     * getSpanCount() columns, and every inner item spans one.
     */
    public void applyGridSpanLookup(RecyclerView recyclerView){
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    boolean isHeaderOrFooter = isHeaderPosition(position) || isFooterPosition(position);
                    return isHeaderOrFooter ? layoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + headerViews.size() + footerViews.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever headers are added or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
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
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Forwarded to the inner adapter only; the base implementation is not called.
        innerAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return;
        }
        final int innerPosition = position - headerViews.size();
        // The click listener captures innerPosition and position at bind time, and both keep those
        // values until the holder is bound again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                innerAdapter.dispatchItemClickAt(innerPosition, position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Long clicks are consumed with no action, so they do not go on to fire a normal
                // click.
                return true;
            }
        });
        // The inner adapter must create SmartViewHolder instances, because the holder is cast
        // before binding.
        innerAdapter.bindItemAt((SmartViewHolder) holder, innerPosition, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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
