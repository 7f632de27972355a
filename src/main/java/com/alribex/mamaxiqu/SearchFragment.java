/*
 * Implements a search screen with a tab pager that holds one or two result lists: a video grid
 * tab, named "视频", and an audio list tab. SearchFragment owns the search box and the single
 * RefreshLayout. It passes search, pull-to-refresh and load-more to the child fragment at the
 * current pager position, and it picks which class to cast to by the tab's name. Each child pages
 * results from its own server endpoint with an xUtils GET and keeps its own keyword, page and
 * noMoreData state. Each child also reaches back through getParentFragment to finish the parent's
 * refresh layout, so a child only works when it is hosted inside SearchFragment.
 */
package com.alribex.mamaxiqu;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.alribex.mamaxiqu.service.MusicService;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.Music.Mp3Activity;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.model.XimaMp3;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.NumberFormatUtil;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.CacheKeys;
import com.example.threelibrary.util.TimeFormatUtils;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.belsatra.baselibrary.model.RemenBean;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import app.media.AppConfig2;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Serves as the one listener for the shared refresh layout and passes each callback on to the
 * child fragment of the visible tab.
 */
public class SearchFragment extends Fragment implements OnRefreshListener, OnRefreshLoadMoreListener {


    private EditText searchContent;
    private RefreshLayout refreshLayout;
    /**
     * Holds the last submitted search text. onPageSelected compares each child's own keyword
     * against it, so a tab only searches again when the user switches to it.
     */
    public String keyword = "";

    /**
     * Reads the box and then sends the search to the current tab's fragment. For example, when
     * superBeans is [视频, 音频] and the current item is 1, the name is not "视频", so fragments[1] is
     * cast to Mp3Fragment. This requires the pager to have already filled that array slot.
     */
    public void search() {

        keyword = searchContent.getText().toString();
        int currentItem = viewPager.getCurrentItem();
        if (superBeans.get(currentItem).getName().equals("视频")) {


            ((SmartFragment) pagerAdapter.fragments[viewPager.getCurrentItem()]).search(keyword);
        } else {
            ((Mp3Fragment) pagerAdapter.fragments[viewPager.getCurrentItem()]).search(keyword);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Uses the same name-based dispatch as search(), so the child that owns the visible list
        // reloads its first page.
        int currentItem = viewPager.getCurrentItem();
        if (superBeans.get(currentItem).getName().equals("视频")) {
            ((SmartFragment) pagerAdapter.fragments[viewPager.getCurrentItem()]).onRefresh(refreshLayout);
        } else {
            ((Mp3Fragment) pagerAdapter.fragments[viewPager.getCurrentItem()]).onRefresh(refreshLayout);
        }
    }


    /**
     * Keeps its own array of the fragments it created or restored, indexed by position, so the
     * parent can call methods on the live child directly.
     */
    private class SearchPagerAdapter extends FragmentStatePagerAdapter {

        private final Fragment[] fragments;

        private final List<SuperBean> beans;

        SearchPagerAdapter(List<SuperBean> beans) {
            super(getChildFragmentManager());
            this.beans = beans;
            // The array is sized once from the bean count, so superBeans must be complete before
            // this adapter is built.
            fragments = new Fragment[beans.size()];
        }

        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Creates each child on first request and caches it. The tab name decides the type: a
            // "视频" tab gets a SmartFragment and any other name gets an Mp3Fragment.
            if (fragments[position] == null) {
                if (beans.get(position).getName().equals("视频")) {

                    fragments[position] = new SmartFragment();
                } else {
                    fragments[position] = new Mp3Fragment();
                }
            }
            return fragments[position];
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // FragmentStatePagerAdapter can restore a fragment from saved state without calling
            // getItem. Storing whatever instance comes back keeps the array pointing at the
            // fragment that is actually attached.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments[position] = fragment;
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab label is the bean name, and TabLayout shows it through setupWithViewPager.
            return beans.get(position).getName();
        }
    }


    private ViewPager viewPager;
    private TabLayout tabLayout;
    public ImageView mp3Circle;
    private LinearLayout rightMenu, leftMenu;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must supply every id looked up in onViewCreated: toolbar, refreshLayout,
        // mp3_cirle, viewPager, tableLayout, right_menu, left_menu and search_content.
        return inflater.inflate(R.layout.fragment_using_viewpager, container, false);
    }

    /**
     * Lists the tabs in pager order. Each name decides both which child class is created and which
     * cast each dispatch uses.
     */
    List<SuperBean> superBeans = new ArrayList<>();
    private SearchPagerAdapter pagerAdapter;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        Toolbar toolbar = view.findViewById(R.id.toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        // One registration covers both refresh and load-more, because this class implements both
        // listener interfaces.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        mp3Circle = view.findViewById(R.id.mp3_cirle);
        viewPager = view.findViewById(R.id.viewPager);
        tabLayout = view.findViewById(R.id.tableLayout);


        // The video tab is added only when config reviewed equals 1, so the audio tab sits at
        // position 1 or at position 0.
        if (MainApplication.config.getReviewed() == 1) {
            SuperBean shipin = new SuperBean();
            shipin.setName("视频");
            superBeans.add(shipin);
        }
        {
            // This bare block always runs, so the audio tab is always present and always last.
            SuperBean mp3 = new SuperBean();
            mp3.setName("音频");
            superBeans.add(mp3);

        }

        // The adapter is created only after superBeans is filled, because its constructor sizes
        // the fragments array from the list.
        viewPager.setAdapter(pagerAdapter = new SearchPagerAdapter(superBeans));
        // Passing true lets TabLayout rebuild its tabs when the pager's adapter data changes.
        tabLayout.setupWithViewPager(viewPager, true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // A null array slot, or a child whose loading popup has not been created yet,
                // raises a NullPointerException here. The exception is reported rather than
                // allowed to crash the screen.
                try {
                    // Position 0 is cast to SmartFragment and any other position to Mp3Fragment.
                    if (i == 0) {
                        if (!((SmartFragment) pagerAdapter.fragments[i]).keyword.equals(keyword))
                            ((SmartFragment) pagerAdapter.fragments[i]).search(keyword);
                    } else {
                        if (!((Mp3Fragment) pagerAdapter.fragments[i]).keyword.equals(keyword))
                            ((Mp3Fragment) pagerAdapter.fragments[i]).search(keyword);
                    }
                } catch (NullPointerException e) {
                    TrStatic.reportError("搜索出现空指针", "SearchFragment===>162", e);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        rightMenu = view.findViewById(R.id.right_menu);
        leftMenu = view.findViewById(R.id.left_menu);
        searchContent = view.findViewById(R.id.search_content);

        // This only fills the box. The children's first loads in onViewCreated use their own empty
        // keyword, and the text is not used until the user submits a search.
        if (MainApplication.config.reviewed != 1)
            searchContent.setText("戏曲mp3");



        searchContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_DOWN runs one search per Enter press instead of one on
                // key down and another on key up. Returning false lets the key event keep
                // propagating.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    search();
                }
                return false;
            }
        });
        // The left menu and the toolbar navigation icon both close the host activity.
        leftMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // The right menu submits the same search that the Enter key does.
        rightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });
    }

    /**
     * Shows the audio search results as a vertical list. Tapping a row marks it as playing, caches
     * the list, starts playback through the host activity and opens the player screen.
     */
    public static class Mp3Fragment extends Fragment {

        /**
         * Assigned in onViewCreated. The request callbacks use it to reach the shared refresh
         * layout.
         */
        SearchFragment searchFragment;
        public boolean playing;
        private ImageView playingIcon;
        View emptyView;

        /**
         * These are public and are not assigned in this class. onDestroy unbinds only when both
         * have been set.
         */
        public MusicService musicService;
        public ServiceConnection serviceConnection;


        private WrapRecyclerView recyclerView;
        private BaseRecyclerAdapter<XimaMp3> adapter;

        public LoadingPopupView loadingPopup;
        List<XimaMp3> items = new ArrayList<>();
        /**
         * The page number starts at 1, and search() resets it to 1.
         */
        private int page = 1;
        /**
         * Becomes true when a page returns fewer than 20 items. Its only effect is the toast shown
         * on load-more.
         */
        private boolean noMoreData = false;
        public String keyword = "";

        /**
         * Requests the current page for the current keyword. The loading popup appears only for
         * page 1, so pull-to-refresh and new searches show it but load-more does not.
         */
        public void loadData() {
            if (page == 1)
                loadingPopup.show();
            RequestParams params = TrStatic.buildRequest("/searchXiquMp3");
            params.addQueryStringParameter("page", page + "");
            params.addQueryStringParameter("name", keyword + "");
            x.http().get(params, new Callback.CacheCallback<String>() {
                @Override
                public int hashCode() {
                    return super.hashCode();
                }

                @Override
                public boolean onCache(String result) {
                    // Returning false tells xUtils not to accept a cached response, so the list is
                    // always built from the network result.
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    List<XimaMp3> datalist = ResultParser.parseEncryptedResultList(result, XimaMp3.class).getDataList();
                    // The page size is taken as 20. A page that returns 13 items sets noMoreData.
                    if (datalist.size() < 20)
                        noMoreData = true;
                    // A first-page result finishes the parent's refresh animation and shows the
                    // empty placeholder when there are no results, or removes it otherwise.
                    if (page == 1) {
                        searchFragment.refreshLayout.finishRefresh();
                        if (datalist.size() == 0) {
                            recyclerView.addEmptyView(emptyView);
                        } else {
                            recyclerView.removeEmptyView(emptyView);
                        }
                    }
                    // For page 1 the list is cleared and redrawn at once, and the new items are
                    // added 500 ms later through x.task(). A fresh search therefore briefly shows
                    // an empty list before the results appear.
                    if (page == 1) {
                        items.clear();
                        adapter.refresh(items);
                        x.task().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                items.addAll(datalist);
                                adapter.refresh(items);
                            }
                        }, 500);
                    } else {
                        // Later pages append to the existing items, and the same list is passed
                        // back to the adapter.
                        items.addAll(datalist);
                        adapter.refresh(items);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A failed request stops the refresh animation with the failure flag and
                    // leaves the current items untouched.
                    searchFragment.refreshLayout.finishRefresh(false);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // xUtils calls onFinished after success, error or cancellation, so the popup
                    // is dismissed in every case.
                    loadingPopup.dismiss();
                }
            });
        }

        /**
         * Starts over from page 1 with the given keyword, replacing the previous results once the
         * response arrives.
         */
        public void search(String keyword) {
            page = 1;
            this.keyword = keyword;

            loadData();
        }

        public void onRefresh(RefreshLayout refreshLayout) {
            // Posting with zero delay defers the search to a later turn of the main looper instead
            // of running it inside the listener callback.
            refreshLayout.getLayout().postDelayed(new Runnable() {
                @Override
                public void run() {
                    search(keyword);
                }
            }, 0);
        }

        @NonNull

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The loading popup is created here, and loadData shows it. Any search that arrives
            // before this view exists hits a null popup.
            loadingPopup = TrStatic.showLoadingPopup(getActivity());
            // The fragment's whole view is the recycler itself, and onViewCreated casts it back.
            return new WrapRecyclerView(inflater.getContext());
        }


        @Override
        public void onDestroy() {

            if (musicService != null && serviceConnection != null)
                getActivity().unbindService(serviceConnection);
            super.onDestroy();

        }

        @Override
        public void onDestroyView() {

            super.onDestroyView();
        }
        @Override
        public void onStart() {

            super.onStart();
        }
        public long lastClickTime = 0;

        public long lastPlayTime = 0;

        /**
         * Runs on the main looper. A message with what equal to 1 shows or hides playingIcon
         * according to playing, and every other code is ignored.
         */
        public Handler messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                if (what == 1) {
                    if (playing) {
                        getContext().toString();
                        playingIcon.setVisibility(View.VISIBLE);
                    } else {
                        playingIcon.setVisibility(View.INVISIBLE);
                    }
                }

            }
        };

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The cast makes this fragment usable only as a child of SearchFragment.
            searchFragment = (SearchFragment) getParentFragment();
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.no_list, null);
            // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT values, so the placeholder fills the
            // width and wraps its height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            emptyView.setLayoutParams(layoutParams);

            recyclerView = (WrapRecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // The adapter is built over the same items list that loadData fills, so a change to
            // items followed by refresh updates the rows.
            recyclerView.setAdapter(adapter = new BaseRecyclerAdapter<XimaMp3>(items) {
                @Override
                protected int getLayoutId(XimaMp3 item) {
                    return R.layout.listitem_mp3_xima_detail;
                }

                @Override
                protected void onBindItem(SmartViewHolder holder, final List<XimaMp3> items, final XimaMp3 item, final int pos, final int pos2) {


                    holder.setText(R.id.item_title, item.title);
                    holder.setText(R.id.little_time, TimeFormatUtils.formatDuration(item.getDuration()));
                    holder.setText(R.id.playtimes, NumberFormatUtil.formatCount(item.getPlaytimes()));
                    // This temporary index is overwritten below with pos + 1, so the first row
                    // shows "1".
                    holder.setText(R.id.index, "" + pos);
                    holder.findView(R.id.wrap).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Keeps a single selection. The scan clears every selected row except
                            // the tapped one and records the last selected index in pos3. For
                            // example, if row 3 is selected and row 5 is tapped, row 3 is cleared
                            // and pos3 becomes 3. Because that differs from 5, row 5 is selected,
                            // the list is cached and playback starts at index 5. Tapping row 5
                            // again leaves pos3 at 5, so playback is not restarted and only the
                            // player screen opens.
                            int pos3 = -1;
                            for (int i2 = 0; i2 < Mp3Fragment.this.items.size(); i2++) {
                                if (Mp3Fragment.this.items.get(i2).isSelected()) {
                                    if (pos2 != i2) {
                                        Mp3Fragment.this.items.get(i2).setSelected(false);
                                        adapter.updateItem(Mp3Fragment.this.items, i2);
                                    }
                                    pos3 = i2;
                                }
                            }
                            if (pos3 != pos2) {
                                Mp3Fragment.this.items.size();
                                Mp3Fragment.this.items.get(pos2).setSelected(true);
                                // The whole result list is saved under the playList cache key, and
                                // then the host activity's startService receives the current page
                                // and the tapped index.
                                TrStatic.saveObjectCache(CacheKeys.playList, Mp3Fragment.this.items);
                                ((DActivity) getActivity()).startService("-1", page, "ximaMp3", "", AppConfig2.mp3DetailPath, pos2);
                                adapter.updateItem(Mp3Fragment.this.items, pos2);

                            }
                            // The player screen opens on every tap, whether or not playback was
                            // restarted.
                            Intent intent = new Intent();
                            intent.setClass(getContext(), Mp3Activity.class);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                        }
                    });

                    // A selected row shows the playing icon in place of its number and colors the
                    // title with the highlight color resource. Other rows show the number and a
                    // black title.
                    if (item.isSelected()) {
                        holder.setImageResource(R.id.playing, R.drawable.playing).setVisibility(View.VISIBLE);
                        holder.setText(R.id.index, "" + (pos + 1)).setVisibility(View.GONE);
                        holder.setText(R.id.item_title, item.title).setTextColor(Mp3Fragment.this.getResources().getColor(R.color.ximalaya));
                    } else {
                        holder.setImageResource(R.id.playing, R.drawable.playing).setVisibility(View.GONE);
                        holder.setText(R.id.index, "" + (pos + 1)).setVisibility(View.VISIBLE);
                        holder.setText(R.id.item_title, item.title).setTextColor(Mp3Fragment.this.getResources().getColor(R.color.black));

                    }
                    // Keeps only the first two "-"-separated fields of the formatted timestamp, so
                    // "a-b-c" becomes "a-b". Any exception here, such as a value with fewer than
                    // two fields, shows "--:--" instead.
                    try {
                        String s = TimeFormatUtils.formatTimestamp(item.getCreatedAt());
                        holder.setText(R.id.date, s.split("-")[0] + "-" + s.split("-")[1]);

                    } catch (Exception e) {
                        holder.setText(R.id.date, "--:--");
                    }

                }
            });
            // The first load runs as soon as the list exists, using the current keyword, which
            // starts out empty.
            loadData();
        }

        /**
         * The toast is only a notice. The page is still incremented and requested, and
         * finishLoadMore is called right after the request is issued rather than when it
         * completes.
         */
        public void onLoadMore(RefreshLayout refreshLayout) {
            refreshLayout.getLayout().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (noMoreData) {
                        TrStatic.showToast(getContext(), "没有更多内容了");
                    }
                    page++;
                    loadData();
                    refreshLayout.finishLoadMore();
                }
            }, 0);

        }
    }

    /**
     * Passes load-more to the current tab's child using the same name-based cast as search and
     * refresh.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        int currentItem = viewPager.getCurrentItem();
        if (superBeans.get(currentItem).getName().equals("视频")) {

            ((SmartFragment) pagerAdapter.fragments[viewPager.getCurrentItem()]).onLoadMore(refreshLayout);
        } else {
            ((Mp3Fragment) pagerAdapter.fragments[viewPager.getCurrentItem()]).onLoadMore(refreshLayout);
        }
    }

    /**
     * Shows the video search results in a two-column grid. Its paging, refresh and empty-view
     * handling match Mp3Fragment, but it uses the /searchXiqu endpoint and RemenBean items.
     */
    public static class SmartFragment extends Fragment {


        /**
         * Assigned in onViewCreated from the parent fragment. The request callbacks finish the
         * shared refresh layout through it.
         */
        SearchFragment searchFragment;
        View emptyView;

        private WrapRecyclerView recyclerView;
        private BaseRecyclerAdapter<RemenBean> adapter;

        public LoadingPopupView loadingPopup;
        List<RemenBean> items = new ArrayList<>();
        private int page = 1;
        private boolean noMoreData = false;
        public String keyword = "";

        /**
         * Works like Mp3Fragment.loadData: the popup is shown only for page 1, and the response is
         * parsed as an encrypted list of RemenBean.
         */
        public void loadData() {
            if (page == 1)
                loadingPopup.show();
            RequestParams params = TrStatic.buildRequest("/searchXiqu");
            params.addQueryStringParameter("page", page + "");
            params.addQueryStringParameter("name", keyword + "");
            x.http().get(params, new Callback.CacheCallback<String>() {
                @Override
                public int hashCode() {
                    return super.hashCode();
                }

                @Override
                public boolean onCache(String result) {
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    List<RemenBean> datalist = ResultParser.parseEncryptedResultList(result, RemenBean.class).getDataList();
                    // The same 20-item page size applies, and a short page sets noMoreData.
                    if (datalist.size() < 20)
                        noMoreData = true;
                    if (page == 1) {
                        searchFragment.refreshLayout.finishRefresh();
                        if (datalist.size() == 0) {
                            recyclerView.addEmptyView(emptyView);
                        } else {
                            recyclerView.removeEmptyView(emptyView);
                        }
                    }
                    // The list is cleared first and refilled 500 ms later, matching the audio
                    // tab's behaviour for first-page results.
                    if (page == 1) {
                        items.clear();
                        adapter.refresh(items);
                        x.task().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                items.addAll(datalist);
                                adapter.refresh(items);
                            }
                        }, 500);
                    } else {
                        items.addAll(datalist);
                        adapter.refresh(items);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    searchFragment.refreshLayout.finishRefresh(false);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    loadingPopup.dismiss();
                }
            });
        }

        /**
         * Resets to page 1 with the new keyword and reloads.
         */
        public void search(String keyword) {
            page = 1;
            this.keyword = keyword;

            loadData();
        }


        /**
         * Runs search(keyword) on a later main-looper turn, so a refresh reloads page 1 with the
         * current keyword.
         */
        public void onRefresh(RefreshLayout refreshLayout) {
            refreshLayout.getLayout().postDelayed(new Runnable() {
                @Override
                public void run() {
                    search(keyword);
                }
            }, 0);
        }

        @NonNull

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The popup must exist before loadData runs, because page-1 loads show it.
            loadingPopup = TrStatic.showLoadingPopup(getActivity());
            return new WrapRecyclerView(inflater.getContext());
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            searchFragment = (SearchFragment) getParentFragment();
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.no_list, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            emptyView.setLayoutParams(layoutParams);

            recyclerView = (WrapRecyclerView) view;
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Lays items out in two vertical staggered columns, so cards of different heights pack
            // together.
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            recyclerView.setAdapter(adapter = new BaseRecyclerAdapter<RemenBean>(items) {
                @Override
                protected int getLayoutId(RemenBean item) {
                    return R.layout.item_video;
                }

                @Override
                protected void onBindItem(SmartViewHolder holder, List<RemenBean> items, RemenBean item, int pos, int pos2) {
                    holder.setText(R.id.remen_title, item.getTitle());
                    // The cover image is loaded only when the bean has a cover URL.
                    if (item.getCoverImg() != null) {
                        holder.loadImage(R.id.remen_img, item.getCoverImg(), SmartFragment.this.getContext());
                    }

                    holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping a card hands the bean to IntentNavigator to open its topic
                            // screen.
                            IntentNavigator.openRemenTopic(item);
                        }
                    });
                }
            });
            loadData();
        }

        /**
         * Behaves like the audio tab's load-more: it shows a toast when noMoreData is set, still
         * requests the next page, and finishes the load-more animation immediately.
         */
        public void onLoadMore(RefreshLayout refreshLayout) {
            refreshLayout.getLayout().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (noMoreData) {
                        TrStatic.showToast(getContext(), "没有视更多频了");
                    }
                    page++;
                    loadData();
                    refreshLayout.finishLoadMore();
                }
            }, 0);

        }
    }
}
