/*
 * Shows one news category as a pull-to-refresh, load-more list inside a lazily started fragment.
 * onFirstVisible reads the category from the arguments, sets up the refresh layout and recycler,
 * and requests page 1. Both gestures also go through requestPage, which fetches /getBaiduImgs for
 * the category and page. Replies pass through onResult and handleResponse, which use the shared
 * page field to replace the list on page 1 and append on later pages. onFinished closes both the
 * refresh and load-more indicators after every request.
 */
package com.example.threelibrary.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.TrStatic;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class NewsListFragment extends DLazyFragment {
    RefreshLayout refreshLayout;
    List<SuperBean> items = new ArrayList<>();
    private BaseRecyclerAdapter<SuperBean> adapter;
    private String tabName;
    private int categoryId;
    private String category;
    /**
     * A 1-based page counter shared by the gesture handlers, the reply check in requestPage and
     * handleResponse. At 1, the next reply replaces the list; above 1, it is appended.
     */
    private int page = 1;
    /**
     * Cleared on each refresh. When true, load-more switches the footer to its no-more-data state
     * before it requests.
     */
    private boolean noMoreData = false;
    private TextView emptyText;
    private ProgressBar progressBar;

    @Override
    protected View onCreateContentView(LayoutInflater inflater,
                                       final ViewGroup container) {
        // attachToRoot is false because the caller adds the returned view to the container, not
        // the inflater.
        return inflater.inflate(R.layout.layout_preview, container, false);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            emptyText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        super.onFirstVisible(savedInstanceState);
        // The tab name and category id are read as well, but only category goes into each request.
        tabName = getArguments().getString("intent_String_tabName");
        categoryId = getArguments().getInt("CategoryId");
        category = getArguments().getString("category");
        inflateLayout(R.layout.fragment_video_item_item);
        //下拉刷新上拉加载
        refreshLayout = (RefreshLayout) findTypedView(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(final RefreshLayout layout) {
                // Setting page to 1 before requestPage makes both onResult and handleResponse
                // treat the reply as a replacement for the whole list.
                noMoreData = false;
                layout.finishRefresh(false);
                page = 1;
                requestPage(page);
                layout.finishRefresh();
            }

            @Override
            public void onLoadMore(final RefreshLayout layout) {
                // A zero delay still moves the body onto the layout's message queue, so it runs
                // after the listener call returns.
                layout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (noMoreData) {
                            layout.finishLoadMoreWithNoMoreData();
                        }
                        // page is advanced before requestPage so the field and the page captured
                        // by the request agree. For example, from page 2 this asks for page 3, and
                        // its reply is appended.
                        page++;
                        requestPage(page);
                    }
                }, 0);
            }

        });
        //recycler_view draw begin
        RecyclerView recyclerView = (RecyclerView) findTypedView(R.id.recyclerView);
        // Keeps up to 200 off-screen item views attached, and pools up to 200 views of the
        // remen_height_auto view type, so long lists reinflate fewer rows.
        recyclerView.setItemViewCacheSize(200);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        viewPool.setMaxRecycledViews(R.layout.remen_height_auto, 200);
        recyclerView.setRecycledViewPool(viewPool);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // With one vertical span, the staggered grid behaves as a single-column list.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        //创建并设置Adapter
        adapter = new BaseRecyclerAdapter<SuperBean>(items) {
            @Override
            protected int getLayoutId(SuperBean item) {
                return R.layout.news_item;
            }

            @Override
            protected void onBindItem(final SmartViewHolder holder, final List<SuperBean> items, final SuperBean bean, final int position, int viewType) {
                // The title is parsed as HTML, so markup in it shows as styled text rather than
                // raw tags.
                holder.setText(R.id.my_topic_title_text, Html.fromHtml(bean.getTitle()));
                if (bean.getCoverImg() != null) {
                    holder.loadImage(R.id.my_topic_image, bean.getCoverImg(), activityContext);
                }
                // One Intent and one Bundle are created per bind and filled on each click, so
                // repeated clicks overwrite the same keys before SuperDetailActivity starts.
                final Intent intent = new Intent();
                intent.setClass(activityContext, SuperDetailActivity.class);
                final Bundle bundle = new Bundle();
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bundle.putInt("fun", 3);
                        bundle.putString("webTitle", bean.getTitle());
                        bundle.putString("title", bean.getTitle());
                        bundle.putString("mId", bean.getmId());
                        // The web URL is the API base plus /article/ plus the item's mId. For
                        // example, mId 42 gives apiUrl/article/42.
                        bundle.putString("webUrl", TrStatic.apiUrl + "/article/" + bean.getmId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        requestPage(page);
    }


    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();
        // Drops pending handler messages with what code 1, so none of them reaches the views after
        // events are unregistered.
        handler.removeMessages(1);
    }

    public void handleResponse(String result_, final Integer style) {
        // Once paging is past page 1, a style 1 reply is ignored. Such a reply can only replace
        // the list, never be appended to it.
        if (page > 1 && style == 1) {
            return;
        }
        List<SuperBean> dataList = ResultParser.parseEncryptedResultList(result_, SuperBean.class).getDataList();
        // On page 1, a style 2 reply equal to the current items (as judged by TrStatic.sameJson)
        // leaves the list and adapter untouched. Any other page-1 reply replaces the list and
        // refreshes the adapter.
        if (page == 1) {
            if (style == 2 && TrStatic.sameJson(items, dataList)) {
                Logger.log("数据相同哦");
            } else {
                Logger.log("数据不同哦");
                items.clear();
                items.addAll(dataList);
                adapter.refresh(items);
            }
        } else {
            // Later pages are added to items, and only the new rows are passed to loadMore.
            items.addAll(dataList);
            adapter.loadMore(dataList);
        }
    }

    public void requestPage(final int page) {
        final RequestParams requestParams = TrStatic.buildRequest(TrStatic.apiUrl + "/getBaiduImgs");
        // Because of string concatenation, a null category is sent as the text null.
        requestParams.addQueryStringParameter("category",  "" +category);
        requestParams.addQueryStringParameter("page", "" + page);
        TrStatic.sendGetRequest(requestParams, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result_, int style) {
                // A reply whose page no longer matches the current mode (refresh or load-more)
                // is dropped, so it is neither appended nor used to replace the list.
                if ((page == 1) != (NewsListFragment.this.page == 1)) {
                    return;
                }
                // Style 1 replies are used only for page 1. For example, a style 1 reply for page
                // 3 while the field is 3 passes the mode check above but is dropped here.
                if (style == 1) {
                    if (page == 1) {
                        handleResponse(result_, style);
                    }
                } else {
                    handleResponse(result_, style);
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancellation alike, so whichever indicator the
                // gesture opened gets closed.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }
}
