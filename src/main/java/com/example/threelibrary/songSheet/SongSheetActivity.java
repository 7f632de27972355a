/*
 * Hosts a tabbed pager whose tabs come from the `sheets` list. Each page is a
 * MySongSheetItemFragment that receives the tab's index, name and the activity's fun code.
 * onCreate wires the indicator to the ViewPager and attaches TabPagerAdapter over that same list.
 * It then adds one entry named after fun (4 or 1204) and numbers the entries by position.
 */
package com.example.threelibrary.songSheet;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.ScreenUtils2;
import com.example.threelibrary.util.TrStatic;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

public class SongSheetActivity extends DActivity {

    private LayoutInflater inflater;

    public IndicatorViewPager indicatorViewPager;

    public TabPagerAdapter pagerAdapter;
    List<SuperBean> sheets = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.song_sheet_activity);
        Minit(this);
        Resources resources = getResources();
        ViewPager viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
        Indicator indicatorView = (Indicator) findViewById(R.id.fragment_tabmain_indicator);

        // The selected tab is drawn in the blue colour at size 15.6 and the others in gray at 12,
        // blended as the pager scrolls.
        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(0xFF2196F3, Color.GRAY).setSize(15.599999f, 12));
        indicatorView.setScrollBar(new ColorBar(thisActivity, 0xFF2196F3, 4));
        indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        inflater = LayoutInflater.from(getApplicationContext());

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), sheets);
        indicatorViewPager.setAdapter(pagerAdapter);
        // The list is still empty when the adapter is set, so no page exists before fun is read
        // here; getFragmentForPage copies fun into each page's arguments.
        fun = getParamInt("fun");
        SuperBean buddies = new SuperBean();
        SuperBean buddies1 = new SuperBean();
        SuperBean buddies2 = new SuperBean();
        // Only fun values 4 and 1204 name the tab; for any other value the tab title and the
        // page's category stay at SuperBean's default.
        if(fun ==4){
            buddies.setName("我的歌单");
        }
        if(fun == 1204){
            buddies.setName("我的书单");
        }
        buddies1.setName("收藏歌单");
        buddies2.setName("歌单广场");
        sheets.add(buddies);
        pagerAdapter.notifyDataSetChanged();
        // Ids equal list positions, so the first tab gets 0, and each id reaches its page fragment
        // as CategoryId.
        for (int i = 0; i < sheets.size(); i++) {
            sheets.get(i).setId(i);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void dobusiness(Context mContext, int funId) {

    }


    private class TabPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        /**
         * Same list object as the activity's, so entries added there change getCount without any
         * copying.
         */
        List<SuperBean> sheets;

        public TabPagerAdapter(FragmentManager fragmentManager, List<SuperBean> sheets) {
            super(fragmentManager);
            List<SuperBean> tabList = new ArrayList<>();
            this.sheets = sheets;
        }

        @Override
        public int getCount() {
            return sheets.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(sheets.get(position).getName());
            // Example: text 100 px wide at 2x density gives 130 + 16 = 146 px, padding the label
            // beyond its text.
            int width = (int) (TrStatic.measureTextWidth(textView) * 1.3f) + ScreenUtils2.dipToPxRounded(getApplicationContext(),8);
            textView.setWidth(width);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            MySongSheetItemFragment songSheetFragment = new MySongSheetItemFragment();
            if (position == 0) {
                songSheetFragment = new MySongSheetItemFragment();
            }
            Bundle bundle = new Bundle();
            // The tab name also becomes the category query parameter of the fragment's folder
            // request.
            bundle.putInt("CategoryId", sheets.get(position).getId());
            bundle.putString("category", sheets.get(position).getName());
            bundle.putInt("fun", fun);
            songSheetFragment.setArguments(bundle);
            return songSheetFragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_UNCHANGED keeps the existing page fragments when notifyDataSetChanged runs
            // instead of recreating them.
            return PagerAdapter.POSITION_UNCHANGED;
        }
    }

}
