/*
 * Shows search results for a keyword split into tabs, one tab per Category passed in the launching
 * bundle. onCreate reads the keyword and category list, sets up the title bar to show the keyword,
 * and binds an indicator and a ViewPager through CategoryPagerAdapter. For each tab the adapter
 * picks a fragment class by the category's cType and gives it the keyword, cType and cSecondType
 * as strings. Tapping the keyword, any title bar action, or receiving event 10008 or 10009 closes
 * the screen.
 */
package com.example.threelibrary.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.category.CategoryFragment;
import com.example.threelibrary.model.Category;
import com.example.threelibrary.search.child.SearchBookFragment;
import com.example.threelibrary.search.child.SearchCunDetailFragment;
import com.example.threelibrary.search.child.SearchJiaohuiDetailFragment;
import com.example.threelibrary.search.child.SearchMusicFragment;
import com.example.threelibrary.search.child.SearchVideoFragment;
import com.example.threelibrary.search.child.SearchXiangZhenDetailFragment;
import com.example.threelibrary.util.ScreenUtils2;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.title.CommonTitleBar;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class SearchContentActivity extends DActivity{


    public IndicatorViewPager tabHelper;
    private LayoutInflater inflater;
    /**
     * Reads the inflater field and searchKeyword from the activity, so both must be set before it
     * is attached.
     */
    CategoryPagerAdapter pagerAdapter;

    /**
     * Comes from the bundle key "searchContent", defaulting to an empty string; getFragmentForPage
     * turns an empty value into null.
     */
    public String searchKeyword;

    /**
     * Tab order follows this list; onCreate replaces it with the list from the bundle.
     */
    List<Category> categoryList = new ArrayList<>();




    /**
     * 标题栏
     */
    public void initTitleBar() {
        commonTitleBar = findViewById(R.id.commonTitleBar);

        if (commonTitleBar.centerSearchText != null) {
            commonTitleBar.centerSearchText.setHint("搜索");
            commonTitleBar.centerSearchText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        // The keyword is shown read-only: the field cannot take focus, and its clear icon is
        // hidden.
        commonTitleBar.getCenterSearchEditText().setText(searchKeyword);
        commonTitleBar.getCenterSearchEditText().setFocusable(false);
        commonTitleBar.getCenterSearchRightImageView().setVisibility(View.GONE);
        commonTitleBar.getCenterSearchEditText().setFocusableInTouchMode(false);

        commonTitleBar.getCenterSearchEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the keyword closes this screen rather than starting an edit here.
                finish();
            }
        });


        commonTitleBar.setListener(new CommonTitleBar.OnTitleBarClickListener() {
            @Override
            public void onClick(View v, int action, String extra) {
                // Every title bar action, whatever its code, closes the screen.
                finish();
            }
        });

        commonTitleBar.setTextChangeListener(new CommonTitleBar.OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.d("输入了");
                Logger.d(s);
            }
        });

        commonTitleBar.setFocusListener(new CommonTitleBar.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

    }


    @Override
    public void doEvent(EventMessage eventMessage) {
        // Codes 10008 and 10009 both close the screen before the base handler runs.
        if(eventMessage.getCode().intValue() == 10008){
            finish();
        }
        if(eventMessage.getCode().intValue() == 10009){
            finish();
        }
        super.doEvent(eventMessage);
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
    }

    @Override
    public void dobusiness(Context mContext, final int position) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, because window features cannot be requested after
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉标题栏。
        setContentView(R.layout.activity_search_content);




        hasEvenBus = true;
        Minit(this,true);


        if (paramBundle != null) {
            // Defaults to an empty string when the key is missing.
            searchKeyword = paramBundle.getString("searchContent","");
            // An unchecked cast of the serialized list; its elements are used as Category objects.
            categoryList = (List) paramBundle.getSerializable("categoryList");
        }

        initTitleBar();

        // region 初始化Tab页


        final ViewPager viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
        Indicator indicator = (Indicator) findViewById(R.id.fragment_tabmain_indicator);


        // Selected tabs use blue text at about 15.6 and unselected tabs use grey text at 12.
        indicator.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener().setColor(0xFF2196F3, 0xFF888888).setSize(15.599999f, 12.0f));
        //横线滚动条
        indicator.setScrollBar(new com.shizhefei.view.indicator.slidebar.ColorBar(thisActivity, 0xFF2196F3, 4));
        // Keeps up to four pages on each side of the current one alive, so switching nearby tabs
        // does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(4);
        tabHelper = new IndicatorViewPager(indicator, viewPager);

        // Set before the adapter is attached, because getViewForTab inflates tab views with it.
        inflater = LayoutInflater.from(getApplicationContext());

        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), categoryList);
        tabHelper.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // endregion
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private class CategoryPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        List<Category> categories = new ArrayList<>();

        public CategoryPagerAdapter(FragmentManager fragmentManager, List<Category> categoryList) {
            super(fragmentManager);
            categories = categoryList;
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

            int paddingLengh = 8;
            // Width is the measured text width times 1.3 plus 8 dp; e.g. 100 px of text at density
            // 2 gives 130 + 16 = 146 px.
            int width = (int) (TrStatic.measureTextWidth(textView) * 1.3f) + ScreenUtils2.dipToPxRounded(getApplicationContext(), paddingLengh);
            textView.setWidth(width);
            return convertView;
        }

        @Override
        public int getItemPosition(Object object) {
            // -1 equals PagerAdapter.POSITION_NONE, so each notifyDataSetChanged makes the
            // ViewPager drop and rebuild every page.
            return -1;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            Integer cType = categories.get(position).getcType();
            Integer cSecondType = categories.get(position).getcSecondType();
            Fragment categoryFragment = null;

            Bundle b = new Bundle();
            // An empty keyword is passed on as null rather than "".
            if (StringUtils.isEmpty(searchKeyword)) searchKeyword = null;
            b.putString("searchContent", searchKeyword);
            // The codes are sent as strings; concatenating a null Integer gives the text "null".
            b.putString("cType", cType + "");
            b.putString("cSecondType", cSecondType + "");

            // 20005 and 20006 share one fragment class, and any other code falls back to
            // CategoryFragment.
            switch (cType) {
                case 20002:
                    categoryFragment = new SearchBookFragment();
                    break;
                case 20003:
                    categoryFragment = new SearchMusicFragment();
                    break;
                case 20004:
                    categoryFragment = new SearchVideoFragment();
                    break;
                case 20005:
                case 20006:
                    categoryFragment = new SearchCunDetailFragment();
                    break;
                case 20007:
                    categoryFragment = new SearchJiaohuiDetailFragment();
                    break;
                case 20008:
                    categoryFragment = new SearchXiangZhenDetailFragment();
                    break;
                default:
                    categoryFragment = new CategoryFragment();
                    break;
            }
            categoryFragment.setArguments(b);
            return categoryFragment;
        }
    }

}
