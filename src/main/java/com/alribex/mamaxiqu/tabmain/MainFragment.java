package com.alribex.mamaxiqu.tabmain;

import android.os.Bundle;

import com.alribex.mamaxiqu.R;
import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.util.TrStatic;

/**
 * 首页"看戏"页：视频分类（由 AdRouter 给出的 VideoCategoryWrapFragment）。
 */
public class MainFragment extends DLazyFragment {

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        inflateLayout(R.layout.fragment_tab_content);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.tab_content, TrStatic.getAppModule().getVideoCategoryFragment())
                .commit();
    }
}
