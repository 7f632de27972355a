/*
 * Pages a ViewPager through a list of View objects, using each view itself as its page key.
 * instantiateItem adds the view at the position to the container and returns it, and destroyItem
 * removes the same view. Pages are matched back to their views by identity.
 */
package com.example.threelibrary.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyPagerAdapter extends PagerAdapter {

    private List<View> views = new ArrayList<>();

    @Override
    public int getCount() {  //返回容器中的view的数量
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity works because instantiateItem returns the view itself as the page key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {  //把当前页的视图加入容器
        container.addView(views.get(position));
        return views.get(position);//返回此试图
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        //从视图容器中移除一个视图
        container.removeView(views.get(position));
    }
}
