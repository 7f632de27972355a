/*
 * Shows a single-column, paged list of videos fetched from an API URL passed in the intent, or
 * from a default list endpoint, and opens a tapped video through the application's file helper.
 * loadPage sends a GET request with the page number. Its callback hands results to handleResponse,
 * which closes the refresh and load-more indicators, replaces the list on page 1 and appends on
 * later pages. The page counter is shared between the refresh and load-more listeners and the
 * request callbacks: pull-to-refresh resets it to 1, load-more increments it, and a failed request
 * for a later page rolls it back.
 */
package com.example.threelibrary.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.belsatra.baselibrary.model.RemenBean;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class HaokanListActivity extends DActivity {
    /**
     * Backing list given to the adapter at construction; handleResponse changes it in place
     * alongside the adapter so both hold the same items.
     */
    List<RemenBean> dataList = new ArrayList<>();
    RefreshLayout refreshLayout;
    /**
     * 1-based number of the most recently requested page.
     */
    private int page = 1;
    /**
     * Set when a page comes back short and cleared only by a pull-to-refresh.
     */
    private boolean noMoreData = false;
    private TextView messageView;
    private ProgressBar progressBar;
    private BaseRecyclerAdapter<RemenBean> adapter;
    private RemenBean currentBean;
    private String apiUrl = "";

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            messageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };

    public void handleResponse(String result) {
        List<RemenBean> list = ResultParser.parseEncryptedResultList(result, RemenBean.class).getDataList();

        refreshLayout.finishRefresh();
        // 20 is treated as a full page, so a response of, say, 12 items marks the end of the list
        // and disables further loading until a refresh.
        if (list.size() < 20) {
            noMoreData = true;
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableLoadMore(true);
        }

        // The branch is chosen by the current page field, not by the page the response was
        // requested for.
        if (page == 1) {
            dataList.clear();
            dataList.addAll(list);
            adapter.refresh(dataList);
        } else {
            dataList.addAll(list);
            adapter.loadMore(list);
        }
    }

    public void loadPage(int pageNum) {
        RequestParams params = TrStatic.buildRequest(apiUrl);
        params.addQueryStringParameter("page", "" + pageNum);

        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int typeInt) {
                // Results with typeInt 1 are applied only to the first page; any other typeInt is
                // applied to every page.
                if (typeInt == 1) {
                    if (pageNum == 1) {
                        handleResponse(result);
                    }
                } else {
                    handleResponse(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The counter is rolled back only when the failed page is still the latest one
                // requested. After page 3 fails, page returns to 2, so the next load-more asks for
                // page 3 again. A failed page 1 leaves page at 1.
                if (pageNum > 1 && page == pageNum) {
                    page = page - 1;
                }
                // Both indicators are closed as failed because the request may have come from
                // either a refresh or a load-more.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                Toast.makeText(HaokanListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void dobusiness(Context mContext, int startType) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_haokan_list);

        Minit(this);

        // The optional "art" extra supplies the toolbar title through its name; without it the
        // "title" extra is used instead.
        currentBean = (RemenBean) getIntent().getSerializableExtra("art");

        apiUrl = getIntent().getStringExtra("api");
        // A null or empty "api" extra falls back to the default list endpoint.
        if (StringUtils.isEmpty(apiUrl)) {
            apiUrl = TrStatic.apiUrl + "/getHaokanList";
        }

        if (currentBean == null) {
            TrStatic.setupToolbar(thisActivity, R.id.toolbar, true,
                    getIntent().getStringExtra("title"));
        } else {
            TrStatic.setupToolbar(thisActivity, R.id.toolbar, true, currentBean.getName());
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        StaggeredGridLayoutManager gridLayoutManager =
                new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new BaseRecyclerAdapter<RemenBean>(dataList) {
            @Override
            protected int getLayoutId(RemenBean remenBean) {
                return R.layout.item_haokan_video;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<RemenBean> data, RemenBean item,
                              int position, int layoutId) {
                // The title shows the id and the name joined by an underscore, for example id 42
                // and name "Clip" gives "42_Clip".
                holder.setText(R.id.remen_title, item.getId() + "_" + item.getName());
                // The cover is loaded only when the item has one, so items without a cover keep
                // whatever the layout shows.
                if (item.getCoverImg() != null) {
                    holder.loadImage(R.id.remen_img, item.getCoverImg(), thisActivity);
                }

                View parentView = holder.findView(R.id.parent);
                parentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainApplication.instance.fileHelper.openVideo(item);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts paging at page 1 and clears the end-of-list flag before
                // loading.
                page = 1;
                noMoreData = false;
                loadPage(page);
                // Reset after the request starts.
                refreshLayout.setNoMoreData(false);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Posting with zero delay runs the body on a later pass of the UI thread's message
                // queue instead of inside the listener callback.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Once noMoreData is set (until a refresh clears it), the next page is
                        // still requested after the load-more footer is closed.
                        if (noMoreData) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        page = page + 1;
                        loadPage(page);
                    }
                }, 0);
            }
        });

        // Loads the first page as soon as the screen is created, without waiting for a pull.
        loadPage(page);
    }
}
