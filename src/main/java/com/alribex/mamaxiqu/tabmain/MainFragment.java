/*
 * A lazy tab page that puts the video category fragment into its tab_content container the first
 * time it becomes visible. The container is inflated with the view, and the child is added in a
 * child-fragment transaction.
 */
package com.alribex.mamaxiqu.tabmain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alribex.mamaxiqu.R;
import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.util.TrStatic;

/**
 * 首页"看戏"页：视频分类（由 AdRouter 给出的 VideoCategoryWrapFragment）。
 */
public class MainFragment extends DLazyFragment {

    /** The container is there from the view's start, so a page rebuilt by the pager finds it for the child it restores. */
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_tab_content, container, false);
    }

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        // replace drops any child already in the container. commit is asynchronous, so the child
        // appears only after the transaction has run.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.tab_content, TrStatic.getAppModule().getVideoCategoryFragment())
                .commit();
    }
}
