// Stand-in for shizhefei ViewPagerIndicator's IndicatorViewPager, which no registry serves: binds an
// Indicator's tabs to a ViewPager so that a tab tap turns the page and a page turn selects the tab.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class IndicatorViewPager {

    private final Indicator indicator;
    private final ViewPager viewPager;
    private IndicatorFragmentPagerAdapter adapter;
    private View[] tabs = new View[0];

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only a FixedIndicatorView follows the pager, and only once a page is selected.
                // The library also slides the bar and blends the tab colours while a page is being
                // dragged, and nothing here does that.
                if (IndicatorViewPager.this.indicator instanceof FixedIndicatorView) {
                    ((FixedIndicatorView) IndicatorViewPager.this.indicator).select(position);
                }
            }
        });
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        this.adapter = adapter;
        adapter.owner = this;
        viewPager.setAdapter(adapter.pagerAdapter);
        showTabs();
    }

    public void setCurrentItem(int item, boolean anim) {
        viewPager.setCurrentItem(item, anim);
        if (indicator instanceof FixedIndicatorView) {
            ((FixedIndicatorView) indicator).select(item);
        }
    }

    public void setPageOffscreenLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.pagerAdapter.notifyDataSetChanged();
            showTabs();
        }
    }

    private void showTabs() {
        int count = adapter.getCount();
        View[] newTabs = new View[count];
        ViewGroup parent = indicator instanceof ViewGroup ? (ViewGroup) indicator : null;
        for (int i = 0; i < count; i++) {
            View old = i < tabs.length ? tabs[i] : null;
            if (old != null && old.getParent() instanceof ViewGroup) {
                ((ViewGroup) old.getParent()).removeView(old);
            }
            View tab = adapter.getViewForTab(i, old, parent);
            if (!tab.hasOnClickListeners()) {
                final int position = i;
                tab.setOnClickListener(v -> setCurrentItem(position, false));
            }
            newTabs[i] = tab;
        }
        tabs = newTabs;
        if (indicator instanceof FixedIndicatorView) {
            ((FixedIndicatorView) indicator).setTabs(newTabs);
            ((FixedIndicatorView) indicator).select(viewPager.getCurrentItem());
        }
    }

    /** Pages are fragments; each page also gives the view of its tab. */
    public abstract static class IndicatorFragmentPagerAdapter {

        final PagerAdapter pagerAdapter;
        IndicatorViewPager owner;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            pagerAdapter = new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                @NonNull
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }

                @Override
                public int getItemPosition(@NonNull Object object) {
                    return IndicatorFragmentPagerAdapter.this.getItemPosition(object);
                }
            };
        }

        /** Rebuilds the pages and the tabs after the data behind them changed. */
        public void notifyDataSetChanged() {
            if (owner != null) {
                owner.notifyDataSetChanged();
            } else {
                pagerAdapter.notifyDataSetChanged();
            }
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }
    }
}
