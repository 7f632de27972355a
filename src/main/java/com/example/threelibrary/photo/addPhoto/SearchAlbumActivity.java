/*
 * Shows a picker screen of albums: one list of all albums, one of recent albums, and a history
 * list, all inside a pull-to-refresh layout. onCreate builds the three adapters over the field
 * lists, wires refresh and load-more to the loaders, and then triggers the first load. Each loader
 * fetches the album endpoint, parses the result into AlbumBean items, refills its field list in
 * place and calls refresh on its adapter. Picking an album in the main list sends event 10011 with
 * that album and closes the screen. Picking one in the recent list sends event 10008. Events with
 * code 10008 that reach doEvent also close the screen.
 */
package com.example.threelibrary.photo.addPhoto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.allen.library.SuperTextView;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.AlbumBean;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.search.SearchParentBaseActivity;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.title.CommonTitleBar;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.belsatra.baselibrary.model.RemenBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.orhanobut.logger.Logger;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

public class SearchAlbumActivity extends DActivity {

    /**
     * Assigned in onCreate before the first load, because loadAlbums' onFinished stops its
     * indicators.
     */
    SmartRefreshLayout refreshLayout;

    private WrapRecyclerView categoryRecyclerView;
    /**
     * Built over categoryList; loadAlbums keeps that same list object and refills it before each
     * refresh.
     */
    private BaseRecyclerAdapter<AlbumBean> categoryAdapter;
    private WrapRecyclerView joinRecyclerView;
    /**
     * Built over joinList, which loadRecentAlbums refills.
     */
    private BaseRecyclerAdapter<AlbumBean> joinAdapter;
    private WrapRecyclerView historyRecyclerView;
    private BaseRecyclerAdapter<SquareBean> historyAdapter;

    private boolean firstLoad = true;
    List<RemenBean> hotList = new ArrayList<>();
    List<AlbumBean> categoryList = new ArrayList<>();
    List<AlbumBean> joinList = new ArrayList<>();
    List<SquareBean> historyList = new ArrayList<>();

    private boolean noMoreData=false;
    private String title;//列表页标题
    private String defaultType="wuqu";
    /**
     * Set back to 1 on pull-to-refresh and raised by one on each load-more.
     */
    private int pageNo=1;
    long unlimitedCount = 999999999L;
    public void loadRecentAlbums() {
        String url = TrStatic.apiUrl + "/getAlbumLists";
        TrStatic.sendGetRequest(getDParams(url), new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int code) {
                // This local list hides the field of the same name; it only feeds joinList here.
                List<AlbumBean> categoryList = ResultParser.parseEncryptedResultList(result, AlbumBean.class).getDataList();
                joinList.clear();
                joinList.addAll(categoryList);
                joinAdapter.refresh(joinList);
                // The whole recent section is shown only when the response holds at least one
                // album, e.g. 0 albums hides the layout and 3 albums shows it.
                if(categoryList.size()>0){
                    LinearLayout recentLayout = findViewById(R.id.recentLayout);
                    recentLayout.setVisibility(View.VISIBLE);
                }else {
                    LinearLayout recentLayout = findViewById(R.id.recentLayout);
                    recentLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

    public void reloadAlbums() {
        loadAlbums();
    }

    /**
     * Fills the main album list, and stops the refresh or load-more indicator that started the
     * call.
     */
    public void loadAlbums() {
        String url = TrStatic.apiUrl + "/getAlbumLists";
        TrStatic.sendGetRequest(getDParams(url), new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int code) {
                List<AlbumBean> categoryList = ResultParser.parseEncryptedResultList(result, AlbumBean.class).getDataList();
                // Clearing and refilling the field list keeps the same object the adapter was
                // built with, instead of swapping in the parsed list.
                SearchAlbumActivity.this.categoryList.clear();
                SearchAlbumActivity.this.categoryList.addAll(categoryList);
                categoryAdapter.refresh(SearchAlbumActivity.this.categoryList);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Both indicators are stopped because this call serves both the pull-to-refresh
                // and the load-more gestures.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

        });
    }



    @Override
    public void doEvent(EventMessage eventMessage) {
        // Event 10008 closes this screen; super.doEvent still runs afterwards for every event.
        if(eventMessage.getCode().intValue() == 10008){
            finish();
        }
        super.doEvent(eventMessage);
    }


    @Override
    public void dobusiness(Context mContext, int position) {

    }

    public void initCategoryList() {
        categoryRecyclerView = findViewById(R.id.categoryRecyclerView);
        categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A staggered grid with one span in a vertical direction lays items out as a plain
        // single-column list.
        categoryRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        categoryAdapter = new BaseRecyclerAdapter<AlbumBean>(categoryList) {
            @Override
            protected int getLayoutId(AlbumBean model) {
                return R.layout.item_category;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<AlbumBean> model, final AlbumBean album, int position, int viewType) {
                holder.loadImage(R.id.title_img, album.getCoverImg(), thisActivity);
                holder.setText(R.id.item_title, album.getName());
                // The intro line is filled with the album name as well, so both text rows show the
                // same value.
                holder.setText(R.id.intro, album.getName());
                SuperTextView guanzhuTv = (SuperTextView) holder.findView(R.id.guanzhu);
                // The follow button from the shared item layout is hidden, because this list is
                // only for picking an album.
                guanzhuTv.setVisibility(View.GONE);

                View parentLayout = holder.findView(R.id.parent);
                parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The chosen album goes out as event 10011 and the screen closes at once.
                        sendEvent(10011, album);
                        finish();
                    }
                });

            }
        };
        // 绑定
        categoryRecyclerView.setAdapter(categoryAdapter);
    }

    public void initJoinList() {
        joinRecyclerView = findViewById(R.id.joinRecyclerView);
        joinRecyclerView.setItemAnimator(new DefaultItemAnimator());
        joinRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        joinAdapter = new BaseRecyclerAdapter<AlbumBean>(joinList) {
            @Override
            protected int getLayoutId(AlbumBean model) {
                return R.layout.item_category;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<AlbumBean> model, final AlbumBean album, int position, int viewType) {
                holder.loadImage(R.id.title_img, album.getCoverImg(), thisActivity);
                holder.setText(R.id.item_title, album.getName());
                holder.setText(R.id.intro, album.getName());
                SuperTextView guanzhuTv = (SuperTextView) holder.findView(R.id.guanzhu);
                guanzhuTv.setVisibility(View.GONE);

                View parentLayout = holder.findView(R.id.parent);
                parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unlike the main list, this click only sends event 10008 with the album
                        // and does not call finish() itself.
                        sendEvent(10008, album);
                    }
                });

            }
        };
        // 绑定
        joinRecyclerView.setAdapter(joinAdapter);
    }

    public void initTitleBar() {

        commonTitleBar = findViewById(R.id.commonTitleBar);

        // The search box is made non-focusable so that a tap opens the separate search screen
        // instead of the keyboard.
        if (commonTitleBar.centerSearchText != null) {
            commonTitleBar.centerSearchText.setHint("搜索");
            commonTitleBar.centerSearchText.setCursorVisible(false);
            commonTitleBar.centerSearchText.clearFocus();
            commonTitleBar.centerSearchText.setFocusable(false);
        }

        commonTitleBar.setListener(new CommonTitleBar.OnTitleBarClickListener() {
            @Override
            public void onClick(View v, int action, String extra) {
                // Title bar actions 1 and 2 both close the screen.
                if (action == 1) {

                    finish();
                }
                if (action == 2) {

                    SearchAlbumActivity.this.finish();
                }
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
                // Typed text is only logged here.
                Logger.d("输入了");
                Logger.d(s);
            }
        });

        commonTitleBar.setFocusListener(new CommonTitleBar.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        // The search box opens SearchParentBaseActivity without closing this screen.
        commonTitleBar.centerSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(thisActivity, SearchParentBaseActivity.class);
                startActivity(intent);
            }
        });
    }

    public void initHistoryList() {

        historyRecyclerView = findViewById(R.id.historyRecyclerView);
        historyRecyclerView.setItemAnimator(new DefaultItemAnimator());
        historyRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        historyAdapter = new BaseRecyclerAdapter<SquareBean>(historyList) {
            @Override
            protected int getLayoutId(SquareBean model) {
                return R.layout.item_textview_grey;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<SquareBean> model, final SquareBean square, int position, int viewType) {
                // Each history row shows only the item summary.
                holder.setText(R.id.simple_title, square.getSummary());
                View parentLayout = holder.findView(R.id.parent);
                parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转详情
                        Intent intent = new Intent();
                        intent.setClass(thisActivity, SuperDetailActivity.class);
                        Bundle b = new Bundle();
                        b.putInt("id", square.getId());
                        b.putString("mId", square.getmId());
                        // Opens the detail screen for the tapped item with its id and mId, and
                        // with fun fixed at 2.
                        b.putInt("fun",2);
                        intent.putExtras(b);
                        startActivity(intent);


                    }
                });

            }
        };
        // 绑定
        historyRecyclerView.setAdapter(historyAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because window features cannot be
        // requested once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉标题栏。
        setContentView(R.layout.activity_search_album);


        hasEvenBus = true;
        Minit(this, false);

        if (paramBundle != null) {
            title = paramBundle.getString("title");//展示列表标题

            // getInt returns 0 when the key is missing, so a bundle without "fun" (or with fun 0)
            // shows the warning toast.
            fun = paramBundle.getInt("fun");


            if(fun==0) {
                TrStatic.showToastSafe("接口错误，没有返回相册类型");
            }
        }


        // Adapters are created before any load starts, because the request callbacks call refresh
        // on them.
        initCategoryList();
        initJoinList();
        initHistoryList();
        // region 刷新
        refreshLayout = findViewById(R.id.refreshLayout);
        TrStatic.configureRefresh(refreshLayout);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshlayout) {
                // Reloads the main list. The page counter is reset after the request has been
                // sent.
                reloadAlbums();
                pageNo=1;
            }

            @Override
            public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshlayout) {
                // When noMoreData is set, the footer is switched to its no-more-data state.
                if(noMoreData == true) {
                    refreshlayout.finishLoadMoreWithNoMoreData();
                }
                pageNo++;
                loadRecentAlbums();
                // Load-more requests both lists again; the load-more indicator is stopped only in
                // loadAlbums' onFinished.
                loadAlbums();
            }
        });


        // First load, placed after refreshLayout is assigned so that onFinished has a layout to
        // stop.
        reloadAlbums();


        initTitleBar();
        // endregion

    }

    @Override
    protected void onDestroy() {
        Logger.d("子类销毁");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
