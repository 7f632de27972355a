/*
 * Lazily builds one category tab's single-column list, fetched page by page from the getHaokanList
 * endpoint and filtered by the category argument. loadPage sends the request and handleResponse
 * applies the result. Page 1 replaces the list unless a result of type 2 matches the current data,
 * and later pages append. Tapping an item opens it through IntentNavigator, using openRemenChapter
 * for app ids 15 and 16 and openRemenItem otherwise. The page field is shared between the refresh
 * and load-more listeners and the request callbacks, and onFinished closes both refresh
 * indicators.
 */
package com.example.threelibrary.videoList;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.TrStatic;
import com.belsatra.baselibrary.model.RemenBean;
import com.shizhefei.fragment.LazyFragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import logging.Logger;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class VideoItemFragment  extends LazyFragment {
    private String tabName;
    private int categoryId;
    private int page = 1;
    private String category;
    /**
     * Backing list handed to the adapter; it is only cleared and refilled in place, never
     * reassigned, so the adapter keeps seeing it.
     */
    List<RemenBean> dataList=new ArrayList<>();
    private BaseRecyclerAdapter<RemenBean> adapter;
    RefreshLayout refreshLayout;
    private boolean noMoreData = false;
    private TextView messageView;
    private ProgressBar progressBar;

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            messageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };

    @Override
    protected View getPreviewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_preview, container, false);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        // Arguments must be set before the view is built, as VideoCategoryWrapFragment does; only
        // category is later sent with requests.
        tabName = getArguments().getString("intent_String_tabName");
        categoryId = getArguments().getInt("CategoryId");
        category = getArguments().getString("category");

        setContentView(R.layout.fragment_video_item_item);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new BaseRecyclerAdapter<RemenBean>(dataList) {
            @Override
            protected int getLayoutId(RemenBean remenBean) {
                    return R.layout.remen;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<RemenBean> data, RemenBean item,
                              int position, int layoutId) {
                holder.setText(R.id.remen_title, item.getTitle());
                if (item.getCoverImg() != null) {
                    // The cover is scaled to the screen width minus 10dp.
                    holder.loadImageWithWidth(R.id.remen_img, item.getCoverImg(), getContext(), TrStatic.getScreenWidth() - TrStatic.dpToPx(10.0f));
                }
                View parentView = holder.findView(R.id.parent);
                parentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 应用 15 和 16 用另一种方式打开
                        if (TrStatic.getAppIdAsInt()==15||TrStatic.getAppIdAsInt()== 16
                        ){
                            IntentNavigator.openRemenChapter(item);
                        }else{
                            IntentNavigator.openRemenItem(item);
                        }
                    }
                });
            };
        };
        recyclerView.setAdapter(adapter);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts paging at page 1 and re-enables loading more.
                page = 1;
                loadPage(page);
                refreshLayout.setNoMoreData(false);
            }
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The zero-delay post moves the page advance to a later message-queue pass instead
                // of running it inside the listener callback.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (noMoreData) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        page = page + 1;
                        loadPage(page);
                    }
                }, 0);
            }
        });

        loadPage(page);
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        uiHandler.removeMessages(1);
    }

    public void handleResponse(String result, Integer typeInt) {
        // 翻页时忽略 typeInt 为 1 的结果
        if (page > 1){
            if (typeInt ==1){
                return;
            }
        }
        List<RemenBean> list = ResultParser.parseEncryptedResultList(result, RemenBean.class).getDataList();
        if (page == 1) {
            // 第一页数据与当前数据相同时不刷新列表
            if (typeInt == 2 && TrStatic.sameJson(dataList, list)) {
                Logger.log("数据相同哦");
            } else {
               Logger.log("数据不同哦");
                // Clearing and refilling keeps the list instance the adapter was built with.
                dataList.clear();
                dataList.addAll(list);
               adapter.refresh(dataList);
            }
        } else {
            dataList.addAll(list);
            adapter.loadMore(list);
        }
    }

    public void loadPage(int pageNum) {
        RequestParams params = TrStatic.buildRequest(TrStatic.apiUrl + "/getHaokanList");
        // String concatenation turns a null category into the text "null", so the parameter is
        // always sent.
        params.addQueryStringParameter("category", "" +  category);
        params.addQueryStringParameter("page", "" + pageNum);

        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int typeInt) {
                // Results of type 1 are forwarded only for the first page; every other type is
                // forwarded for any page.
                if(typeInt==1){
                    if (pageNum ==1){
                        handleResponse(result, typeInt);
                    }
                }else{
                    handleResponse(result, typeInt);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls back only when the failed page is still the latest one requested. If page
                // 4 fails while page is 4, page becomes 3 and the next load-more retries page 4.
                if (pageNum > 1 && page == pageNum) {
                    page = pageNum - 1;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Both indicators are closed whichever action started the request, since the
                // callback cannot tell a refresh from a load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }


}
