/*
 * StaggeredGridLayoutManager whose layout pass catches IndexOutOfBoundsException and
 * IllegalArgumentException. It reports each through TrStatic.reportError and prints the stack
 * trace instead of letting the exception propagate.
 */
package com.example.threelibrary.zujian;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.util.TrStatic;

public class MyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public MyStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A caught exception ends this layout pass partway, and the next layout request runs it
        // again.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            TrStatic.reportError("又是这个Inconsistency detected", "MyContentLinearLayoutManager", null);
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            TrStatic.reportError("又是这个IllegalArgumentException", "MyContentLinearLayoutManager", null);
            e.printStackTrace();
        }
    }
}
