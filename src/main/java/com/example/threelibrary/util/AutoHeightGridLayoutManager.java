/*
 * A four-column GridLayoutManager that, after normal measuring, shrinks its height to fit the
 * items it measures. The recyclerView and adapter fields must be assigned from outside: onMeasure
 * reads the RecyclerView's measured size and compares item counts against the adapter.
 */
package com.example.threelibrary.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;

/**
 * 按每四个item取一个的高度累加，得出RecyclerView的高度，且不超过其已测量的高度。
 */

public class AutoHeightGridLayoutManager extends GridLayoutManager {
    public BaseRecyclerAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * Hands a null context and four spans to GridLayoutManager.
     */
    protected AutoHeightGridLayoutManager() {
        super(null, 4);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
        int width = recyclerView.getMeasuredWidth();
        int height = recyclerView.getMeasuredHeight();
        int itemCount = state.getItemCount();
        // With no adapter, or a state count that differs from adapter.getCount(), the size from
        // super.onMeasure stands.
        if( adapter == null) {
            return;
        }
        if(itemCount != adapter.getCount()) {
            return;
        }
        int sum = 0;
        for (int i = 0; i < itemCount; i++) {
            View view = recycler.getViewForPosition(i);
            if (view != null) {
                // Worked example: ten items, each 100px tall with no margins, and a measured
                // height of 250. i=0 adds 100, i=4 adds 100 to make 200, and i=8 adds 100 since
                // 200<250, giving 300. The final height is min(250, 300) = 250.
                if (sum < height&&i%4==0) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                            getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                            getPaddingTop() + getPaddingBottom(), p.height);
                    view.measure(childWidthSpec, childHeightSpec);
                    sum += view.getMeasuredHeight() + p.topMargin + p.bottomMargin;
                }
                // Every view fetched is handed back, whether or not it was measured.
                recycler.recycleView(view);
            }
        }
        setMeasuredDimension(width, Math.min(height, sum));
    }

}
