/*
 * Hosts a tabbed pager of browsing-history categories: it fetches the category list from the
 * /getHistoryCategory endpoint, and each category becomes one tab backed by a
 * SquareHistoryFragment. The menuCategories field is shared by reference with
 * CategoryPagerAdapter, so filling that list and calling notifyDataSetChanged is what makes tabs
 * appear. While its view exists, the fragment is registered with the default EventBus, and an
 * event message can switch the selected tab. Setup runs in the lazy view-creation hook of
 * LazyFragment rather than in onCreateView.
 */
package com.example.threelibrary.history;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.example.threelibrary.R;
import com.example.threelibrary.model.MenuCategory;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.util.ScreenUtils2;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.TrStatic;
import com.belsatra.baselibrary.model.RemenBean;
import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.slidebar.ColorBar;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import org.xutils.common.Callback;

public class HistoryCategoryWrapFragment extends LazyFragment {

    /**
     * Ties the indicator strip to the ViewPager. onEvent also uses it to jump between tabs, and it
     * is assigned before EventBus registration, so any event that arrives finds it set.
     */
    public IndicatorViewPager indicatorHelper;
    private LayoutInflater inflater;
    private String tabName;

    /**
     * Belongs to the fragment instance, not to its view, so categories loaded once survive view
     * recreation and are handed to the next adapter.
     */
    List<MenuCategory> menuCategories = new ArrayList<MenuCategory>();
    CategoryPagerAdapter pagerAdapter;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        setContentView(R.layout.fragment_video_item_category_wrap);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("浏览记录");

        Resources resource = getResources();
        ViewPager viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
        Indicator indicator = (Indicator) findViewById(R.id.fragment_tabmain_indicator);
        // Selected tab text gets the blue colour and size 15.6; unselected text gets the grey
        // colour and size 12. The listener moves text between the two as the page changes.
        indicator.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(0xFF2196F3,0xFF888888)
                .setSize(15.599999f, 12));
        indicator.setScrollBar(new ColorBar(getContext(), 0xFF2196F3, 4));
        // Keeps up to four pages on each side of the current one alive, so switching to nearby
        // tabs does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(4);
        indicatorHelper = new IndicatorViewPager(indicator, viewPager);
        inflater = LayoutInflater.from(getApplicationContext());

        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), menuCategories);
        indicatorHelper.setAdapter(pagerAdapter);
        // Registered here and unregistered in onDestroyViewLazy, so the pair stays balanced across
        // view recreation. EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);

        String api = "/getHistoryCategory";
        TrStatic.sendGetRequest(TrStatic.buildRequest(TrStatic.apiUrl + api),
                new TrStatic.RequestCallback() {
                    @Override
                    public void onResult(String result, int statusCode) {
                        // Ignores the response when the shared list is already filled. For
                        // example, after the view is recreated and the request is sent again, the
                        // tabs are not duplicated.
                        if (menuCategories != null && menuCategories.size() > 0) {
                            return;
                        }
                        // The response is decrypted and parsed into MenuCategory items. Clearing
                        // before addAll makes the list match the server's answer exactly.
                        ResultBean<MenuCategory> rb = ResultParser.parseEncryptedResultList(result,MenuCategory.class);
                        List<MenuCategory> listData = rb.getDataList();
                        menuCategories.clear();
                        menuCategories.addAll(listData);
                        // Because getItemPosition returns POSITION_UNCHANGED, this adds tabs for
                        // new positions and keeps pages that were already created.
                        pagerAdapter.notifyDataSetChanged();
                        Logger.d("成功");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Logger.d("成功");
                    }

                    @Override
                    public void onFinished() {

                    }
                });
        Log.d("cccc", "Fragment 将要创建View " + this);
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        Log.d("cccc", "Fragment View将被销毁 " + this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        Log.d("cccc", "Fragment 显示 " + this);
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        Log.d("cccc", "Fragment 掩藏 " + this);
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        Log.d("cccc", "Fragment所在的Activity onPause, onPauseLazy " + this);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        Log.d("cccc", "Fragment所在的Activity onResume, onResumeLazy " + this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("cccc", "Fragment 所在的Activity onDestroy " + this);
    }

    @Subscribe
    public void onEvent(EventMessage meg) {
        String msg = meg.getMessage();// 消息字符串
        // Expects messages shaped like currentpostion_2. The second underscore-separated piece is
        // parsed as the tab index (here 2) and selected without smooth scrolling. A missing or
        // non-numeric piece throws.
        if (msg.indexOf("currentpostion") > -1) {
            String[] temps = msg.split("_");
            int index = Integer.parseInt(temps[1]);
            indicatorHelper.setCurrentItem(index, false);
        }
    }

    /**
     * Reads the same list object as the outer fragment, so getCount follows whatever the fetch has
     * added.
     */
    private class CategoryPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        List<MenuCategory> menuCategories;
        private List<RemenBean> remenList = new ArrayList<RemenBean>();

        public CategoryPagerAdapter(FragmentManager fragmentManager, List<MenuCategory> menuCategories) {
            super(fragmentManager);
            this.menuCategories = menuCategories;
        }

        @Override
        public int getCount() {
            return menuCategories.size();
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            {
                // Each page gets a new SquareHistoryFragment whose arguments carry the id, name,
                // remenType and haokanAdId of the category at that position.
                SquareHistoryFragment fragment = new SquareHistoryFragment();

                Bundle bundle = new Bundle();
                bundle.putString("intent_String_tabName", tabName);
                bundle.putInt("CategoryId", menuCategories.get(position).getId());
                bundle.putString("category", menuCategories.get(position).getName());
                bundle.putInt("remenType", menuCategories.get(position).getRemenType());
                bundle.putString("haokanAdId", menuCategories.get(position).getHaokanAdId());
                fragment.setArguments(bundle);
                return fragment;
            }
        }


        @Override
        public int getItemPosition(Object object) {
            // On notifyDataSetChanged, existing page fragments stay where they are instead of
            // being destroyed and recreated.
            return PagerAdapter.POSITION_UNCHANGED;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A provided tab view is reused; only a missing one is inflated from tab_top. The root
            // of that layout must be a TextView for the cast below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(menuCategories.get(position).getName());
            float measureWidth = TrStatic.measureTextWidth(textView);
            // Width is the measured text width scaled by 1.3, plus 8dp of padding. For example,
            // 100 px of text at density 2 gives 130 + 16 = 146 px.
            textView.setWidth((int)(measureWidth * 1.3f) + ScreenUtils2.dipToPxRounded(getApplicationContext(), 8));
            return convertView;
        }
    }
}
