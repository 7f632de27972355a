/*
 * Builds a tab strip over a swipeable pager of video category pages, with the categories loaded
 * from the getVideoCategory endpoint. The fragment's categories list is shared by reference with
 * CategoryPagerAdapter, so filling it in the request callback and calling notifyDataSetChanged
 * makes the tabs and pages appear. A category with remenType 1001 gets a VideoAdItemFragment page,
 * and any other category gets the application's video list fragment, both with the same argument
 * keys. The fragment registers with EventBus when its view is created and unregisters when the
 * view is destroyed. While registered, it switches pages on "currentpostion_N" messages.
 */
package com.example.threelibrary.videoList;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.example.threelibrary.MainApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.model.MenuCategory;
import com.example.threelibrary.util.ScreenUtils2;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.TrStatic;
import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;

import logging.Logger;

import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class VideoCategoryWrapFragment extends LazyFragment{
    private String tabName;
    public IndicatorViewPager indicator;
    private LayoutInflater inflater;
    CategoryPagerAdapter pagerAdapter;
    /**
     * Starts empty and is filled in place by the request callback. The pager adapter holds this
     * same instance, so assigning a new list here would leave the adapter showing the old one.
     */
    List<MenuCategory> categories=new ArrayList<>();

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_video_item_category_wrap);
        getResources();

        ViewPager viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
        //##给indicator添加颜色变换 ##
        Indicator indicatorView = (Indicator) findViewById(R.id.fragment_tabmain_indicator);
        // As the pager scrolls, tab text moves between blue and grey and between sizes 15.6 and
        // 12.
        indicatorView
                .setOnTransitionListener(new OnTransitionTextListener().setColor(0xff2196f3, 0xff888888).setSize(15.599999f,
                        12.0f));
        indicatorView.setScrollBar(new ColorBar(getContext(), 0xff2196f3, 4));  //滑动条颜色、高度
        //##########给indicator添加颜色变换 ##########
        viewPager.setOffscreenPageLimit(4);
        // The indicator is assigned before EventBus registration below, so onEvent can use it as
        // soon as messages arrive.
        indicator = new IndicatorViewPager(indicatorView, viewPager);
        // Kept for getViewForTab, which inflates tab views with it.
        inflater = LayoutInflater.from(getApplicationContext());
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(),categories);
        indicator.setAdapter(pagerAdapter);
        TrStatic.sendGetRequest(
                TrStatic.buildRequest(TrStatic.apiUrl + "/getVideoCategory"),
                new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int typeInt) {
                // 已有分类时不再刷新
                if (categories!=null && categories.size()>0){
                    return;
                }
                // The parsed categories are copied into the shared list rather than assigned,
                // which keeps the adapter's reference valid.
                List<MenuCategory> list = ResultParser.parseEncryptedResultList(result, MenuCategory.class).getDataList();
                categories.clear();
                categories.addAll(list);
                pagerAdapter.notifyDataSetChanged();
                Logger.log("成功");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.log("成功");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
        EventBus.getDefault().register(this);
        Log.d("cccc","Fragment 将要创建View " + this);
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        Log.d("cccc","Fragment View将被销毁 " + this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        Log.d("cccc","Fragment 显示 " + this);
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        Log.d("cccc","Fragment 掩藏 " + this);
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        Log.d("cccc","Fragment所在的Activity onPause, onPauseLazy " + this);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        Log.d("cccc","Fragment所在的Activity onResume, onResumeLazy " + this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("cccc","Fragment 所在的Activity onDestroy " + this);
    }

    // 收到 "currentpostion_序号" 消息时切换到对应的页
    @Subscribe
    public void onEvent(EventMessage msg) {
        String s = msg.getMessage();
        if(s.indexOf("currentpostion") >-1){
            // The segment after the first underscore is taken as a zero-based page index, so
            // "currentpostion_2" jumps to the third tab without animation. A segment that is not a
            // number makes parseInt throw.
            int currentpostion = Integer.parseInt(s.split("_")[1]);
            indicator.setCurrentItem(currentpostion, false);
        }
    }

    private class CategoryPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        List<MenuCategory> categories = new ArrayList<>();
        public CategoryPagerAdapter(FragmentManager fragmentManager,List<MenuCategory> menuCategories) {
            super(fragmentManager);
            // The parameter replaces the initialiser's list, so the adapter and the fragment share
            // one list instance.
            categories = menuCategories;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            Bundle bundle = new Bundle();
            // Categories of type 1001 get the ad-driven list page; the bundle carries the category
            // id, name, type and ad id.
            if (categories.get(position).getRemenType()==1001){
                Fragment fragment=new VideoAdItemFragment();
                bundle.putString("intent_String_tabName", tabName);
                bundle.putInt("CategoryId", categories.get(position).getId());
                bundle.putString("category", categories.get(position).getName());
                bundle.putInt("remenType", categories.get(position).getRemenType());
                bundle.putString("haokanAdId", categories.get(position).getHaokanAdId());
                fragment.setArguments(bundle);
                return fragment;
            }
            // Any other type gets the list fragment created by the application's file helper, with
            // the same argument keys.
            Fragment fragment=MainApplication.instance.fileHelper.createVideoListFragment();
            bundle.putString("intent_String_tabName", tabName);
            bundle.putInt("CategoryId", categories.get(position).getId());
            bundle.putString("category", categories.get(position).getName());
            bundle.putInt("remenType", categories.get(position).getRemenType());
            bundle.putString("haokanAdId", categories.get(position).getHaokanAdId());
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            return -1;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A recycled tab view is reused, so only new tabs are inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(categories.get(position).getName());
            // The tab width is 1.3 times the measured text width plus 8dp. For example, 100px of
            // text on a screen with density 2 gives 130 + 16 = 146px.
            int len = (int) (TrStatic.measureTextWidth(textView) * 1.3f)
                    + ScreenUtils2.dipToPxRounded(getApplicationContext(), 8);
            textView.setWidth(len);
            return convertView;
        }

    }

}
