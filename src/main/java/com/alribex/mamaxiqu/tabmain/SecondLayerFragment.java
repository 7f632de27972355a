/*
 * A lazy tab page that puts a new SearchFragment into its tab_content container the first time it
 * becomes visible, using a child-fragment transaction on the container that the view inflates.
 */
package com.alribex.mamaxiqu.tabmain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alribex.mamaxiqu.R;
import com.alribex.mamaxiqu.SearchFragment;
import com.example.threelibrary.DLazyFragment;

/**
 * 首页"听戏"页：戏曲列表（SearchFragment 的"视频"/"音频"两页，关键字为空时列出全部）。
 */
public class SecondLayerFragment extends DLazyFragment {

    /** The container is there from the view's start, so a page rebuilt by the pager finds it for the child it restores. */
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_tab_content, container, false);
    }

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        // replace drops any child already in the container, and commit runs the transaction later,
        // not immediately.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.tab_content, new SearchFragment())
                .commit();
    }
}
