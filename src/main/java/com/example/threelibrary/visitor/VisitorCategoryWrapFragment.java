/*
 * Hosts a two-tab pager of visitor lists and a write button that opens AddPhotoActivity. On its
 * first lazy visibility it inflates the layout and connects the tab indicator to the ViewPager
 * through CategoryPagerAdapter. It then fills the shared categories list with two fixed tabs and
 * refreshes the adapter. The adapter reads that same list object, so the tab count and titles
 * follow whatever categories holds. Fragment arguments drive the screen: title and showFrameTitle
 * set the header, fun is forwarded to the publish screen, and the bundle itself is handed to each
 * page fragment.
 */
package com.example.threelibrary.visitor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.model.MenuCategory;
import com.example.threelibrary.photo.addPhoto.AddPhotoActivity;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.ScreenUtils2;
import com.example.threelibrary.util.TrStatic;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.slidebar.ColorBar;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;
import com.example.threelibrary.model.Tconstant;

public class VisitorCategoryWrapFragment extends DLazyFragment {
    public IndicatorViewPager indicator;
    CategoryPagerAdapter pagerAdapter;
    private LayoutInflater inflater;
    /**
     * Shared by reference with pagerAdapter, so it must stay the same object rather than be
     * reassigned, or the tabs stop reflecting it.
     */
    List<MenuCategory> categories = new ArrayList<MenuCategory>();
    /**
     * Forwarded into the second page's arguments under the key intent_String_tabName.
     */
    private String tabName;

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        super.onFirstVisible(savedInstanceState);

        inflateLayout(R.layout.fragment_photo_item_category_wrap);
        getResources();
        eventBusEnabled = true;

        ViewPager viewPager = findTypedView(R.id.fragment_tabmain_viewPager);
        Indicator indicatorView = findTypedView(R.id.fragment_tabmain_indicator);
        // Selected tab text is drawn in 0xff2196f3 at size 15.6 and unselected text in 0xff888888
        // at size 12; the scroll bar below uses the same selected colour with a thickness of 4.
        com.shizhefei.view.indicator.transition.OnTransitionTextListener style = new com.shizhefei.view.indicator.transition.OnTransitionTextListener().setColor(0xff2196f3, 0xff888888).setSize(15.599999f, 12);


        indicatorView.setOnTransitionListener(style);

        indicatorView.setScrollBar(new ColorBar(getContext(), 0xff2196f3, 4));

        // With only two tabs, a limit of 4 keeps both pages alive instead of recreating them on
        // each swipe.
        viewPager.setOffscreenPageLimit(4);
        indicator = new IndicatorViewPager(indicatorView, viewPager);

        // This application-context inflater is stored here and reused by getViewForTab for every
        // tab view.
        inflater = LayoutInflater.from(getAppContext());
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), categories);
        indicator.setAdapter(pagerAdapter);

        // If categories is already filled, the title, tab and write-button setup below is skipped,
        // so it runs only on the pass that first fills the list.
        if (this.categories != null && this.categories.size() > 0) {
            return;
        }

        // Requires non-null arguments. showFrameTitle only has to be present to keep the title bar
        // visible, whatever its value, while an absent key hides the bar.
        String title = getArguments().getString("title");
        String showFrameTitle = getArguments().getString("showFrameTitle");
        if (showFrameTitle == null) {
            findTypedView(R.id.title_layout).setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(title)) {
            findTextView(R.id.title).setText(title);
        }

        // The tabs are fixed with ids 1 and 2; positions 0 and 1 map to TomeFragment and
        // ToOtherFragment.
        List<MenuCategory> category = new ArrayList();
        MenuCategory tome = new MenuCategory();
        tome.setCategoryId(1);
        tome.setName("最近来访");
        category.add(tome);

        MenuCategory toOther = new MenuCategory();
        toOther.setCategoryId(2);
        toOther.setName("我访问过");
        category.add(toOther);
        this.categories.addAll(category);
        pagerAdapter.notifyDataSetChanged();
        Logger.log("成功");
        // For funId 301 and 302 the write button shows only when the matching base-class check
        // passes; for any other funId its layout visibility is left as it is.
        if (this.funId == 301) {
            if (isCunMIdValid()) {
                findTypedView(R.id.write).setVisibility(View.VISIBLE);
            } else {
                findTypedView(R.id.write).setVisibility(View.GONE);
            }
        }
        if (this.funId == 302) {
            if (isSelfUuid()) {
                findTypedView(R.id.write).setVisibility(View.VISIBLE);
            } else {
                findTypedView(R.id.write).setVisibility(View.GONE);
            }
        }
        findTypedView(R.id.write).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In test mode a toast is shown and nothing launches; otherwise checkLogin(true)
                // must pass before the publish screen opens.
                if (TrStatic.isTestMode()) {
                    TrStatic.showToastSafe("你的手机版本低于android5.0，不能使用该功能");
                    return;
                }
                if (TrStatic.checkLogin(true)) {

                    {
                        Intent intent = new Intent(getContext(), AddPhotoActivity.class);
                        Bundle b = new Bundle();
                        b.putInt("fun", getArguments().getInt("fun"));
                        b.putString("queryCunMId", cunMId);
                        b.putString("queryUuid", uuid);
                        intent.putExtras(b);

                        // The activity is started from the host activity, so the
                        // REQUEST_CODE_PUBLISH result arrives in the activity's onActivityResult,
                        // not in this fragment's.
                        getActivity().startActivityForResult(intent, Tconstant.REQUEST_CODE_PUBLISH);
                    }
                }
            }
        });
    }

    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();
    }

    private class CategoryPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        List<MenuCategory> cateList = new ArrayList<>();

        public CategoryPagerAdapter(FragmentManager fragmentManager, List<MenuCategory> categories) {
            super(fragmentManager);
            this.cateList = categories;
        }

        @Override
        public int getCount() {
            return cateList.size();
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Every page receives the wrapper's own argument bundle object, and the second page
            // also has the tab name written into it. Positions other than 0 and 1 fall back to
            // TomeFragment.
            Bundle arg = getArguments();
            Fragment fragment = new TomeFragment();
            if (position == 0) {
                fragment = new TomeFragment();
            }
            if (position == 1) {
                fragment = new ToOtherFragment();
                arg.putString("intent_String_tabName", tabName);
            }

            fragment.setArguments(arg);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            return -1;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_top, container, false);
            }
            TextView text = (TextView) convertView;
            text.setText(cateList.get(position).getName());
            // Width is the measured text width times 1.3 plus 8 dp; for example, 40 px of text at
            // density 2 gives 52 + 16 = 68 px.
            int width = (int) (TrStatic.measureTextWidth(text) * 1.3f) + ScreenUtils2.dipToPxRounded(getAppContext(), 8);
            text.setWidth(width);
            return convertView;
        }

    }

    /**
     * This and the following lifecycle overrides only log under the tag cccc after calling the
     * base implementation.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        Log.d("cccc", "Fragment 显示 " + this);
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        Log.d("cccc", "Fragment 掩藏 " + this);
    }

    @Override
    protected void onLazyPause() {
        super.onLazyPause();
        Log.d("cccc", "Fragment所在的Activity onPause, onPauseLazy " + this);

    }

    @Override
    protected void onLazyResume() {
        super.onLazyResume();
        Log.d("cccc", "Fragment所在的Activity onResume, onResumeLazy " + this);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("cccc", "Fragment 所在的Activity onDestroy " + this);
    }


}
