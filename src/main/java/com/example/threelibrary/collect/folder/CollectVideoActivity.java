/*
 * Shows the user's saved videos in a two-column staggered grid paged from the /collectList API,
 * with a four-column category grid above it. onCreate wires both adapters and the refresh layout,
 * then requests page 1. requestCollects sends the GET, and its callback passes the JSON to
 * onCollectLoaded, which replaces or extends collectList according to the page field. The page and
 * noMoreData fields are shared by these steps: refresh resets them, load more advances page, and a
 * failed later page rolls it back. Tapping a saved item either plays it through playCollect or
 * opens a detail screen built from its fields.
 */
package com.example.threelibrary.collect.folder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.CollectBean;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.UmengMsg;
import com.example.threelibrary.model.XimaMp3;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.belsatra.baselibrary.model.RemenBean;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import logging.Logger;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class CollectVideoActivity extends DActivity implements View.OnClickListener {
    /**
     * Assigned in onCreate before the first request, since onCollectLoaded and onFinished both
     * call it.
     */
    RefreshLayout refreshLayout;

    private BaseRecyclerAdapter<LunBoItemBean> categoryAdapter;
    private RecyclerView categoryRecyclerView;
    private BaseRecyclerAdapter<CollectBean> collectAdapter;
    private List<LunBoItemBean> categoryBeans;
    /**
     * Rows shown in the video grid: page 1 replaces its contents and later pages are appended,
     * while each row's selected flag marks the one playing.
     */
    List<CollectBean> collectList;
    List<LunBoItemBean> categoryList;
    /**
     * Current page, starting at 1: refresh sets it to 1, each load more adds one, and a failed
     * later request takes one back.
     */
    private int page;
    private ProgressBar progressBar;
    private TextView emptyView;
    /**
     * Set when a response holds fewer than 20 items; only a refresh clears it.
     */
    private boolean noMoreData;

    {
        collectList = new ArrayList<>();
        categoryList = new ArrayList<>();
        page = 1;
        noMoreData = false;
        categoryBeans = new ArrayList<>();
    }


    @Override
    public void onClick(View v) {
        int vid = v.getId();
        Intent intent = new Intent();

        switch (vid) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_collect_video);
        titleBar = "视频收藏";
        Minit(this, true);

        initCategoryList();

        // 获取 RecyclerView 对象
        WrapRecyclerView recyclerView = (WrapRecyclerView) findViewById(R.id.recyclerView);
        // 设置 RecyclerView 条目的动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setEmptyText("没有任何视频收藏哦");

        // Kept in collectAdapter so onCollectLoaded and playCollect update the same instance that
        // draws collectList.
        recyclerView.setAdapter(collectAdapter = new BaseRecyclerAdapter<CollectBean>(collectList) {
            @Override
            protected int getLayoutId(CollectBean item) {
                return R.layout.remen;
            }

            // Binds the title, cover and tracked click of one saved item; if TrStatic.baseUrl
            // contains "192", item 3 titled "Opera" shows as "3__Opera".
            @Override
            protected void onBindItem(SmartViewHolder holder, List<CollectBean> data, final CollectBean item, final int position, int itemType) {
                // 地址包含192时，标题前显示位置
                if (TrStatic.baseUrl.indexOf("192") > -1)
                    holder.setText(R.id.remen_title, position + "__" + item.getTitle());
                else
                    holder.setText(R.id.remen_title, item.getTitle());
                if (item.getCoverImg() != null)
                    holder.loadImage(R.id.remen_img, item.getCoverImg(), thisActivity);
                else
                    holder.loadImage(R.id.remen_img, null, thisActivity);

                TrStatic.setupTrackedClick(holder.findView(R.id.parent), item.getTitle(), new TrStatic.ClickCallback() {

                    @Override
                    public void onClick(View v) {
                        // Type 4 plays as audio and returns, types 1 and 1001 fall through to open
                        // a detail page, and any other type only shows a toast asking for a newer
                        // app version.
                        switch (item.getCollectType()) {
                            case 4:
                                // playCollect saves the one-item play list and starts the service
                                // before the player opens; when the item is already selected it
                                // returns early and the player just opens again.
                                playCollect(position);
                                IntentNavigator.openMp3Player();
                                return;
                            case 1001:
                            case 1:
                                break;
                            default:
                                TrStatic.toast("请下载最新版本的APP");
                                return;
                        }

                        RemenBean remenBean = new RemenBean();
                        remenBean.setmId(item.getCollectId());
                        // Without its own parent id, the collect id stands in as the parent.
                        if (StringUtils.isEmpty(item.getParentMId())) {
                            remenBean.setParentMId(item.getCollectId());
                        } else {
                            remenBean.setParentMId(item.getParentMId());
                        }

                        remenBean.setvIndex(item.getvIndex());
                        remenBean.setTitle(item.getTitle());
                        remenBean.setCoverImg(item.getCoverImg());
                        remenBean.setDetailType(item.getDetailType());
                        // The source label follows the collect type alone; type 4 never gets this
                        // far.
                        if (item.getCollectType() == 1001) {
                            remenBean.setFrom("优酷");
                        }
                        if (item.getCollectType() == 1) {
                            remenBean.setFrom("戏缘");
                        }
                        remenBean.setDetailType(item.getDetailType());
                        // Only detail type "haokan" uses openHaokanDetail; any other value,
                        // including null, goes to openDetail.
                        if ("haokan".equals(remenBean.getDetailType()))
                            MainApplication.instance.fileHelper.openHaokanDetail(remenBean);
                        else
                            MainApplication.instance.fileHelper.openDetail(remenBean);
                    }
                });
            }
        });

        // 刷新 事件
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts paging and clears the no-more footer; the page-1 response then
                // replaces collectList.
                page = 1;
                noMoreData = false;
                requestCollects(page);
                refreshlayout.setNoMoreData(false);
            }

            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                // Posting with zero delay runs the load on the UI thread after this callback
                // returns.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (noMoreData) {
                            refreshlayout.finishLoadMoreWithNoMoreData();
                        }
                        // page is advanced first because onCollectLoaded reads the field to decide
                        // between append and replace.
                        page += 1;
                        requestCollects(page);
                        refreshlayout.finishLoadMore();
                    }
                }, 0);
            }
        });

        requestCollects(page);
    }

    /**
     * Merges one decoded page into the grid, choosing by the page field rather than by the page
     * the request asked for. For example, 12 items set noMoreData and show the no-more footer,
     * while 20 re-enable load more. Page 1 replaces collectList (an empty page 1 toasts only for
     * event 2), and a later page is appended and handed to loadMore as just the new items.
     */
    public void onCollectLoaded(String dataJson, int event) {
        List<CollectBean> dataList = ResultParser.parseEncryptedResultList(dataJson, CollectBean.class)
                .getDataList();

        if (dataList.size() < 20) {
            noMoreData = true;
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.setEnableLoadMore(true);
        }

        if (page == 1) {
            if (dataList.size() == 0) {
                if(event==2)
                    TrStatic.showToastSafe("没有收藏的视频");
            }
            collectList.clear();
            collectList.addAll(dataList);
            collectAdapter.refresh(collectList);
        } else {
            collectList.addAll(dataList);
            collectAdapter.loadMore(dataList);
        }
    }

    /**
     * 播放MP3选中的一个
     *
     * @param newSelectedIndex
     */
    public void playCollect(int newSelectedIndex) {
        if (collectList.size() < newSelectedIndex) return;
        // oldSelectedIndex ends as the last selected row found, or -1 if none; every other
        // selected row is cleared and redrawn on the way.
        int oldSelectedIndex = -1;
        for (int i = 0; i < collectList.size(); i++) {
            if (collectList.get(i).isSelected()) {
                if (newSelectedIndex != i) {
                    collectList.get(i).setSelected(false);
                    collectAdapter.updateItem(collectList, i);
                }
                oldSelectedIndex = i;
            }
        }

        // Tapping the row already selected stops here, so playback is not restarted.
        if (oldSelectedIndex == newSelectedIndex) return;
        collectList.get(newSelectedIndex).setSelected(true);

        List<XimaMp3> ximaList = new ArrayList<>();
        CollectBean collectBean = collectList.get(newSelectedIndex);
        // A row with no play URL stops after the toast, before anything is saved or started.
        if (StringUtils.isEmpty(collectBean.getPlayUrl())) {
            TrStatic.toast("收藏失效，请稍后再试");
            return;
        }
        // The row becomes a one-entry play list: its cover fills both cover sizes, duration starts
        // at 0, and collect id, detail type and collect type carry over as mId, fromWhere and
        // mp3Type.
        XimaMp3 ximaMp3 = new XimaMp3();
        ximaMp3.setPlayUrl64(collectBean.getPlayUrl());
        ximaMp3.setTitle(collectBean.getTitle());
        ximaMp3.setDuration(0);
        ximaMp3.setCoverLarge(collectBean.getCoverImg());
        ximaMp3.setCoverMiddle(collectBean.getCoverImg());
        ximaMp3.setPlaytimes(9876);
        ximaMp3.setmId(collectBean.getCollectId());
        ximaMp3.setFromWhere(collectBean.getDetailType());
        ximaMp3.setMp3Type(collectBean.getCollectType());

        ximaList.add(ximaMp3);
        TrStatic.saveXimaList(ximaList);
        TrStatic.savePlayPosition(0);
        startService("down", page, "ximaMp3", "", TrStatic.packageId, 0);
        collectAdapter.updateItem(collectList, newSelectedIndex);
    }

    /**
     * 请求收藏列表
     *
     * @param page
     */
    public void requestCollects(int page) {
        // A GET with page and fun as query parameters, e.g. page=2&fun=1 for the second page.
        RequestParams params = TrStatic.buildRequest(TrStatic.apiUrl + "/collectList");
        params.addQueryStringParameter("page", "" + page);

        params.addQueryStringParameter("fun", "1");

        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String info, int event) {
                // 事件为1时只处理第一页
                if (event == 1) {
                    // Here page is the parameter, not the field, so event-1 results count only for
                    // a page-1 request, while onCollectLoaded itself reads the field.
                    if (page == 1) {
                        onCollectLoaded(info, event);
                    }
                } else {
                    onCollectLoaded(info, event);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            // E.g. with the field at 3, a failed request for page 3 sets the field to 2, so the
            // next load more asks for 3 again; if the field has moved on meanwhile it is left
            // alone.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed later page steps the field back, so the same page is requested again.
                if (page > 1 && CollectVideoActivity.this.page == page) {
                    CollectVideoActivity.this.page = page - 1;
                }
                TrStatic.toast("加载失败，请稍后再试");
            }

            @Override
            public void onFinished() {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Builds the category grid over categoryList; a tap acts only when the item's content type is
     * "other".
     */
    public void initCategoryList() {

        categoryRecyclerView = findViewById(R.id.categoryRecyclerView);
        categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        categoryRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(4,
                StaggeredGridLayoutManager.VERTICAL));
        categoryRecyclerView.setAdapter(categoryAdapter = new BaseRecyclerAdapter<LunBoItemBean>(categoryList) {

            @Override
            protected int getLayoutId(LunBoItemBean item) {
                return R.layout.item_collect_category;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<LunBoItemBean> data, final LunBoItemBean item, int position, int itemType) {
                holder.setText(R.id.remen_title, item.getTitle()).setTextColor(getResources().getColor(R.color.blue));
                holder.setText(R.id.remen_title, item.getTitle()).setTextSize(25);

                if (item.getCoverImg() != null)
                    holder.loadImage(R.id.category_img, item.getCoverImg(), thisActivity);
                else {
                    // With no cover URL the image view is hidden rather than loaded.
                    holder.findView(R.id.category_img).setVisibility(View.GONE);
                }

                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (item.getContentType())
                        {
                            case "other":

                                // bundleExtra holds a JSON result naming an activity class and a
                                // map of extras; the class is loaded by name and started with
                                // those extras.
                                String xjson = item.getBundleExtra();
                                try {
                                    ResultBean<UmengMsg> data = ResultParser.parseResult(xjson, UmengMsg.class);
                                    Class<?> _Activity = Class.forName(data.getData().getActivity());
                                    Intent intent = new Intent(thisActivity, _Activity);

                                    Bundle bundle = new Bundle();
                                    // 键名带 _int 的值按整数放入
                                    for (Map.Entry<String, String> entry : data.getData().getBundle().entrySet()) {
                                        // E.g. key "page_int" with value "3" becomes int extra
                                        // "page" = 3; replace removes every "_int" in the key.
                                        if (String.valueOf(entry.getKey()).indexOf("_int") > -1) {
                                            bundle.putInt(String.valueOf(entry.getKey()).replace("_int", ""), Integer.parseInt(entry.getValue()));
                                        } else {
                                            bundle.putString(String.valueOf(entry.getKey()), entry.getValue());
                                        }
                                    }
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }catch (Exception e)
                                {
                                    // Bad JSON, an unknown class or a non-numeric _int value is
                                    // logged, and no activity starts.
                                    Logger.printStackTrace(e);
                                }
                                break;
                        }
                    }
                });
            }
        });

    }

    @SuppressLint("HandlerLeak")
    private Handler showHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };
}
