package com.alribex.mamaxiqu.tabmain;

import android.os.Bundle;

import com.alribex.mamaxiqu.R;
import com.alribex.mamaxiqu.SearchFragment;
import com.example.threelibrary.DLazyFragment;

/**
 * 首页"听戏"页：戏曲列表（SearchFragment 的"视频"/"音频"两页，关键字为空时列出全部）。
 */
public class SecondLayerFragment extends DLazyFragment {

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        inflateLayout(R.layout.fragment_tab_content);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.tab_content, new SearchFragment())
                .commit();
    }
}
