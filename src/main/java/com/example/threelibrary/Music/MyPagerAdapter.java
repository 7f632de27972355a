/*
 * Serves a fixed list of prebuilt views to a ViewPager: each view is added to the container when
 * its page is created and removed when it is destroyed, and the view itself is the page key.
 */
package com.example.threelibrary.Music;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 给ViewPager用的适配器，给定数据集合，显示页面方式
 */

public class MyPagerAdapter extends PagerAdapter {

    private List<View> pageViews;

    public MyPagerAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(pageViews.get(position));
    }


    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The object returned by instantiateItem is the view itself, so identity is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

}
