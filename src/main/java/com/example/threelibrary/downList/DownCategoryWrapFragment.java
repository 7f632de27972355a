/*
 * Builds the tabbed download screen. Once the lazy view is created, it binds an indicator to a
 * ViewPager, hands the shared categories list to a pager adapter, then fetches the categories from
 * the server and fills that same list. Each tab gets a DownImgListFragment whose arguments carry
 * the category's id, name and other fields. While the view exists the fragment stays registered on
 * EventBus, and messages containing "currentpostion" switch the visible tab. The other lifecycle
 * overrides only log.
 */
package com.example.threelibrary.downList;

import android.graphics.Color;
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
import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;

import com.orhanobut.logger.Logger;

import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class DownCategoryWrapFragment extends LazyFragment {
    public IndicatorViewPager tabHelper;
    CategoryPagerAdapter pagerAdapter;
    private LayoutInflater inflater;
    /**
     * Shared by reference with CategoryPagerAdapter, so filling this list and calling
     * notifyDataSetChanged is how tabs appear.
     */
    List<MenuCategory> categories = new ArrayList<MenuCategory>();
    /**
     * Not assigned anywhere in this class, so each page's intent_String_tabName argument holds
     * null.
     */
    private String tabName;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_video_item_category_wrap);
        TextView title=(TextView)findViewById(R.id.title);
        title.setText("下载列表");
        getResources();
        ViewPager viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
        Indicator indicatorView = (Indicator) findViewById(R.id.fragment_tabmain_indicator);
        // The selected tab text is blue at size about 15.6 and unselected tabs are gray at 12; the
        // bar below uses the same blue with a height of 4.
        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(0xFF2196F3, Color.GRAY).setSize(15.599999f, 12));
        indicatorView.setScrollBar(new ColorBar(getContext(), 0xFF2196F3, 4));
        // Keeps up to four pages on each side of the current one alive, so switching between
        // nearby tabs does not recreate their list fragments.
        viewPager.setOffscreenPageLimit(4);
        tabHelper = new IndicatorViewPager(indicatorView, viewPager);
        // Used by getViewForTab to inflate each tab view.
        inflater = LayoutInflater.from(getApplicationContext());

        // The adapter is set before the request, so the pager starts with zero tabs and grows when
        // the response fills the list.
        pagerAdapter=new CategoryPagerAdapter(getChildFragmentManager(), categories);
        tabHelper.setAdapter(pagerAdapter);

        // The request goes to the getDownCategory endpoint under TrStatic.apiUrl, and onResult
        // receives the raw response string.
        RequestParams url = TrStatic.buildRequest(TrStatic.apiUrl + "/getDownCategory");
        TrStatic.sendGetRequest(url, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int count) {
                // categories already loaded, skip
                if(categories!=null && categories.size()>0){
                   return;
                }
                // The response is parsed as a list of MenuCategory, and its data list replaces the
                // contents of categories in place so the adapter's reference stays valid.
                ResultBean<MenuCategory> parsor = ResultParser.parse(result, MenuCategory.class);
                List<MenuCategory> menuCategorys = parsor.getDataList();
                categories.clear();
                categories.addAll(menuCategorys);
                // Asks the pager to read getCount again, which now returns the number of parsed
                // categories.
                pagerAdapter.notifyDataSetChanged();
                Logger.d("成功");
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.d("成功");
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
        // Registration at the end of view creation pairs with the unregister call in
        // onDestroyViewLazy; EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        Log.d("cccc", "Fragment View将被销毁 " + this);
        // Unregisters what onCreateViewLazy registered, so tab switch messages stop when the view
        // is destroyed.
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
    public void onEvent(EventMessage eventMessage) {

        // Selects a tab without animation. For example, "currentpostion_2" splits on "_" into
        // "currentpostion" and "2" and shows the third tab. If the text matches but the second
        // part is not a number, parseInt throws NumberFormatException.
        String msgStr = eventMessage.getMessage();
        if(msgStr.indexOf("currentpostion")>-1){
          String[] arr = msgStr.split("_");
            int currentpostion = Integer.parseInt( arr[1]);
            tabHelper.setCurrentItem(currentpostion, false);
        }
    }

    /**
     * Turns each MenuCategory into a tab view and a DownImgListFragment page. It holds the list
     * passed in, so it sees every change the outer fragment makes to it.
     */
    private class CategoryPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        List<MenuCategory> categories = new ArrayList<>();
        public CategoryPagerAdapter(FragmentManager fragmentManager, List<MenuCategory> pagerList) {
            super(fragmentManager);
            this.categories=pagerList;
        }
        /**
         * @return 返回Tab的总个数
         */
        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Creates a new fragment on each call. Its arguments carry the category id, name,
            // remenType and haokanAdId; DownImgListFragment reads the tab name, id and category
            // name.
            Fragment baseFragment = new DownImgListFragment();

            Bundle bundle = new Bundle();
            bundle.putString("intent_String_tabName", tabName);
            bundle.putInt("CategoryId", categories.get(position).getId());
            bundle.putString("category", categories.get(position).getName());
            bundle.putInt("remenType", categories.get(position).getRemenType());
            bundle.putString("haokanAdId", categories.get(position).getHaokanAdId());
            baseFragment.setArguments(bundle);
            return baseFragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_UNCHANGED tells the pager that existing pages keep their positions, so a
            // data change adds pages without recreating those already made.
            return PagerAdapter.POSITION_UNCHANGED;
        }

        /**
         * 此方法布局必须复用convertView
         */
        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_top, container, false);
            }
            // The root of the tab_top layout is cast to TextView, so that root must stay a
            // TextView.
            TextView textView = (TextView) convertView;

            textView.setText(categories.get(position).getName());
            float textWidth =   TrStatic.measureTextWidth(textView);
            // The width is 1.3 times the measured text width plus 8 dp. For example, text 100 px
            // wide on a screen where 8 dp rounds to 24 px gives 130 + 24 = 154 px.
            textView.setWidth((int) (textWidth * 1.3f) + ScreenUtils2.dipToPxRounded(getApplicationContext(), 8));
            return convertView;
        }
    }


}
