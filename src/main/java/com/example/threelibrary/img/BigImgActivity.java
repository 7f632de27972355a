/*
 * Full-screen image viewer that takes a serializable list of ImgBean and a start index from its
 * Intent and pages through them. onCreate draws the window under a transparent status bar, hides
 * any action bar, then wires an IndicatorViewPager. The inner ImagePagerAdapter creates one
 * BigImgFragement per image, passing that image's bean as its argument, and builds each tab label
 * from the bean's name. The list read in onCreate must be set before the adapter is built, because
 * getCount and both page factories index into it.
 */
package com.example.threelibrary.img;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.threelibrary.R;
import com.example.threelibrary.model.ImgBean;
import com.example.threelibrary.util.ScreenUtils2;
import com.example.threelibrary.util.TrStatic;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class BigImgActivity extends AppCompatActivity {
    private IndicatorViewPager viewPagerHelper;
    private Indicator indicator;
    private ViewPager viewPager;
    private LayoutInflater inflater;
    List<ImgBean> imgBeans = new ArrayList<>();
    int position = 0;
    ImagePagerAdapter pagerAdapter;
    protected boolean fullScreen;
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setFullScreen(boolean fullScreen) {

        Window window = this.getWindow();
        //取消透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Both branches keep LAYOUT_FULLSCREEN, so content always lays out beneath the status bar;
        // true adds LAYOUT_STABLE, while false asks for dark status-bar icons instead.
        if (fullScreen) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        this.fullScreen = fullScreen;
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS makes the window paint the status bar itself, which
        // the transparent colour on the next line needs.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
    public void initView() {
        indicator = (Indicator) findViewById(R.id.fragment_tabmain_indicator);
        viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_img);
        x.view().inject(this);
        setFullScreen(true);
        // getSupportActionBar returns null when the theme has no action bar; the exception that
        // follows is caught and only logged, so such a theme still opens.
        try {
            getSupportActionBar().hide();
        } catch (Exception ex) {
            Logger.debug("没有头部哦");
        }
        initView();
        // The caller must put the list under "imgBeanList" and the start index under "position";
        // position falls back to 0 when absent.
        imgBeans = (List<ImgBean>) getIntent().getSerializableExtra("imgBeanList");
        position = getIntent().getIntExtra("position", 0);

        viewPager.setOffscreenPageLimit(imgBeans.size());
        viewPagerHelper = new IndicatorViewPager(indicator, viewPager);
        inflater = LayoutInflater.from(getApplicationContext());
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imgBeans);
        viewPagerHelper.setAdapter(pagerAdapter);
        // false jumps straight to the requested page without a scroll animation.
        viewPagerHelper.setCurrentItem(position, false);
        viewPagerHelper.setPageOffscreenLimit(20);
    }

    private class ImagePagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        List<ImgBean> imgBeans = new ArrayList<ImgBean>();
        /**
         * Keeps the reference passed in, so getCount, getFragmentForPage and getViewForTab all
         * read the activity's list.
         */
        public ImagePagerAdapter(FragmentManager fragmentManager, List<ImgBean> imgBeans) {
            super(fragmentManager);
            this.imgBeans = imgBeans;
        }
        @Override
        public int getCount() {
            return this.imgBeans.size();
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            Fragment fragment;
            Bundle bundle;
            // A new fragment is made on every call; its only input is the bean stored under
            // "imgBean", which BigImgFragement reads back in onCreateView.
            fragment = new BigImgFragement();
            bundle = new Bundle();
            bundle.putSerializable("imgBean", this.imgBeans.get(position));
            fragment.setArguments(bundle);
            return fragment;
        }


        @Override
        public int getItemPosition(Object object) {
            // POSITION_UNCHANGED tells ViewPager to keep existing pages on notifyDataSetChanged
            // rather than recreate them.
            return PagerAdapter.POSITION_UNCHANGED;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A convertView handed back by the indicator is reused, so only the first use inflates
            // tab_top, whose root is then cast to TextView.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_top, container, false);
            }
            TextView text = (TextView) convertView;
            text.setText(imgBeans.get(position).getName());
            int px = ScreenUtils2.dipToPxRounded(getApplicationContext(), 8);
            float measureTextWidth = TrStatic.measureTextWidth(text);
            // Width is the measured text width times 1.3 plus a fixed pad: 100 px of text with 16
            // px for 8 dp gives 130 + 16 = 146 px.
            text.setWidth((int) (measureTextWidth * 1.3f) + px);
            return convertView;
        }
    }
}
