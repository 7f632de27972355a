/*
 * Builds a two-tab photo pager the first time this lazy fragment becomes visible. The layout's
 * Indicator and ViewPager are joined by an IndicatorViewPager, and the adapter reads the
 * fragment's own categories list by reference. Two default categories are then added and the
 * adapter is notified. The adapter creates one child fragment per position and hands each this
 * fragment's arguments. A write button is shown or hidden by funId, and it opens AddPhotoActivity
 * through the host activity once login passes.
 */
package com.example.threelibrary.photo;

import android.content.Intent;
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

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.model.MenuCategory;
import com.example.threelibrary.photo.addPhoto.AddPhotoActivity;
import com.example.threelibrary.util.ScreenUtils2;
import com.example.threelibrary.util.TrStatic;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;

import logging.Logger;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;
import com.example.threelibrary.model.Tconstant;

public class PhotoCategoryWrapFragment extends DLazyFragment {
    private LayoutInflater inflater;
    CategoryPagerAdapter adapter;
    public IndicatorViewPager indicatorViewPager;
    /**
     * The adapter keeps this same list instance, so adding to it and calling notifyDataSetChanged
     * is what makes tabs appear.
     */
    List<MenuCategory> categories = new ArrayList<>();
    private String tabName;
    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        super.onFirstVisible(savedInstanceState);
        inflateLayout(R.layout.fragment_photo_item_category_wrap);
        getResources();
        ViewPager viewPager = (ViewPager) findTypedView(R.id.fragment_tabmain_viewPager);
        Indicator indicatorView = (Indicator) findTypedView(R.id.fragment_tabmain_indicator);
        OnTransitionTextListener tabStyleConfig = new OnTransitionTextListener();
        indicatorView.setOnTransitionListener(tabStyleConfig.setColor(-14575885, -7829368)
                .setSize(15.599999F, 12.0F) );
        indicatorView.setScrollBar(new ColorBar(getContext(), -14575885, 4));
        // The limit is above the two pages created below, so neither page is destroyed when
        // swiping between them.
        viewPager.setOffscreenPageLimit(4);
        indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        // Set before the adapter is attached, because getViewForTab inflates each tab through this
        // field.
        inflater = LayoutInflater.from(getAppContext());
        adapter = new CategoryPagerAdapter(getChildFragmentManager(), categories);
        indicatorViewPager.setAdapter(adapter);
        // On a repeat call with categories already filled, this returns before the write button's
        // visibility and click listener are set.
        if(categories!=null&&categories.size()>0)
            return;
        // 默认分类
        List<MenuCategory> queryCategories = new ArrayList<>();
        MenuCategory menuCategory = new MenuCategory();
        menuCategory.setCategoryId(1);
        menuCategory.setName("最近更新");
        queryCategories.add(menuCategory);

        menuCategory=new MenuCategory();
        menuCategory.setCategoryId(2);
        menuCategory.setName("相册");
        queryCategories.add(menuCategory);

        categories.addAll(queryCategories);
        adapter.notifyDataSetChanged();
        Logger.log("成功");
        // funId 301 checks isCunMIdValid and 302 checks isSelfUuid. Any other value leaves the
        // button as the layout defines it, though the click listener is still attached.
        if (funId==301){
            if(isCunMIdValid()){
                //写相册入口
                findTypedView(R.id.write).setVisibility(View.VISIBLE);
            }else
                findTypedView(R.id.write).setVisibility(View.GONE);

        }
        if (funId==302){
            if(isSelfUuid()){
                //写相册入口
                findTypedView(R.id.write).setVisibility(View.VISIBLE);
            }else
                findTypedView(R.id.write).setVisibility(View.GONE);
        }
        //写相片
        findTypedView(R.id.write).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In test mode a dialog is shown and nothing is launched.
                if(TrStatic.isTestMode()){
                    TrStatic.showMessageDialog("你的手机版本低于android5.0，不能使用该功能");
                    return;
                }
                if(TrStatic.checkLogin(true)){
                    Intent intent = new Intent(getContext(), AddPhotoActivity.class);
                    Bundle bundle = new Bundle();
                    // Because the activity starts AddPhotoActivity, the REQUEST_CODE_PUBLISH
                    // result arrives in the activity's onActivityResult rather than this
                    // fragment's.
                    bundle.putInt("fun",getArguments().getInt("fun"));
                    bundle.putString("queryCunMId", cunMId);
                    bundle.putString("queryUuid", uuid);
                    intent.putExtras(bundle);
                    getActivity().startActivityForResult(intent,Tconstant.REQUEST_CODE_PUBLISH);
                }

            }
        });
    }

    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();

    }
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
    private class CategoryPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        List<MenuCategory> categories=new ArrayList<>();
        public CategoryPagerAdapter(FragmentManager fragmentManager, List<MenuCategory> categories) {
            super(fragmentManager);
            // Replaces the default list with the caller's instance, so later changes made by the
            // fragment show through here.
            this.categories=categories;
        }
        @Override
        public int getCount() {
            return categories.size();
        }
        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(categories.get(position).getName());
            // Width is the measured text width times 1.3 plus 8dp. For example, 60px of text at a
            // density of 2 gives 78 + 16 = 94px.
            textView.setWidth((int) (TrStatic.measureTextWidth(textView)*1.3f) +ScreenUtils2.dipToPxRounded(getAppContext(), 8) );
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Every page gets the same Bundle object, so keys written here also stay in this
            // fragment's arguments and are seen by the other page.
            Bundle bundle=getArguments();
            Fragment fragment = null ;
            // Positions other than 0 and 1 keep this RecentPhotosFragment.
            fragment=new RecentPhotosFragment();
            bundle.putString("showFrameTitle",null);
            if (position==0){
                fragment=new RecentPhotosFragment();
            }
            if (position==1){
                fragment=new AlbumItemFragment();
                bundle.putString("intent_String_tabName",tabName);
            }
            fragment.setArguments(bundle);
            return fragment;
        }
        @Override
        public int getItemPosition(Object object) {
            // Existing pages are kept as they are when notifyDataSetChanged runs, and only newly
            // counted positions get fragments built.
            return PagerAdapter.POSITION_UNCHANGED;
        }

    }
}
