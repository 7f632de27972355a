/*
 * Lazily loaded, paged image grid. On first visibility it reads the tab arguments, sets up a
 * two-column staggered RecyclerView and a pull-to-refresh layout, and requests page 1. loadPage
 * sends a GET with category and page, and its callback hands results to onDataLoaded, which
 * replaces the list on page 1 and appends on later pages. The shared page field ties these
 * together: refresh resets it to 1, load-more increments it, and onDataLoaded reads it to choose
 * between replace and append. Tapping a card opens a photo preview of that card's image.
 */
package com.example.threelibrary.imgs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.Photo;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.TrStatic;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import logging.Logger;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class ImgListFragment extends DLazyFragment {
    private ProgressBar progressBar;
    private TextView emptyView;
    private String tabName;
    private BaseRecyclerAdapter<SuperBean> adapter;
    private String category;
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_preview, container, false);
    }

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        super.onFirstVisible(savedInstanceState);
        // These argument keys must match what the creator of this fragment puts in the Bundle.
        tabName = getArguments().getString("intent_String_tabName");
        categoryId = getArguments().getInt("CategoryId");
        category = getArguments().getString("category");
        inflateLayout(R.layout.fragment_video_item_item);
        RecyclerView recyclerView = (RecyclerView) findTypedView(R.id.recyclerView);
        // Cache and pool limits of 200 keep many bound or recycled cards around, so scrolling back
        // through a long grid rebinds less.
        recyclerView.setItemViewCacheSize(200);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recycledViewPool.setMaxRecycledViews(R.layout.remen_height_auto,200);
        recyclerView.setRecycledViewPool(recycledViewPool);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);


        //适配器
        adapter = new BaseRecyclerAdapter<SuperBean>(dataList) {
            @Override
            protected int getLayoutId(SuperBean item) {
                return R.layout.remen_height_auto;
            }
            @Override
            protected void onBindItem(final SmartViewHolder holder, List<SuperBean> model, final SuperBean bean, final int position, final int viewType) {
                holder.displayMode = 1;
                holder.columnCount = 2;
                holder.setText(R.id.remen_title, Html.fromHtml(bean.getTitle()));
                if (bean.getCoverImg() != null) {
                    // Cover width is half the screen minus 10 dp: on a 1080 px screen where 10 dp
                    // is 30 px, 540 - 30 = 510 px. Items without a cover URL skip image loading.
                    holder.loadImageWithWidth(R.id.remen_img,bean.getCoverImg(),getContext() , TrStatic.getScreenWidth() / 2 - TrStatic.dpToPx(10.0F));

                }
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The preview gets the cover URL and mId, with collecting allowed and
                        // justPreview false, plus the tapped ImageView.
                        Photo photo = new Photo();
                        photo.setImgUrl(bean.getCoverImg());
                        photo.setmId(bean.getmId());
                        photo.setCanCollect(true);
                        photo.setJustPreview(false);
                        TrStatic.previewPhoto(photo, (ImageView) holder.findView(R.id.remen_img));
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        refreshLayout = (RefreshLayout) findTypedView(R.id.refreshLayout);
        //监听刷新
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Refresh restarts from page 1 and clears any earlier no-more-data state, so
                // load-more works again afterwards.
                page = 1;
                loadPage(page);
                refreshLayout.setNoMoreData(false);
            }

            @Override
            public void onLoadMore(final RefreshLayout layout) {
                // Posted with zero delay, so the page bump and the request run on a later pass of
                // the message queue rather than inside the listener callback.
                layout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loading) {
                            layout.finishLoadMoreWithNoMoreData();
                        }
                        page++;
                        loadPage(page);
                    }
                }, 0);
            }
        });
        loadPage(page);
    }

    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();
        // Removes pending what == 1 messages so the handler does not update the views once events
        // are unregistered.
        handler.removeMessages(1);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Any message, whatever its what value, shows the empty view and hides the progress bar.
        public void handleMessage(android.os.Message msg) {
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        ;
    };
    //已经加载完毕的列表
    List<SuperBean> dataList = new ArrayList<>();
    RefreshLayout refreshLayout;
    //用来加载分页数据
    private int page = 1;
    //数据加载中
    private boolean loading = false;
    private int categoryId;

    /**
     * Replace versus append follows the current page field, not the page the response was
     * requested for.
     */
    public void onDataLoaded(String result, Integer typeCode) {
        // After the first page, typeCode 1 results are dropped; only page 1 accepts them.
        if (page > 1 && typeCode == 1) {
            return;//非首页的缓存忽略了
        }
        List<SuperBean> list = ResultParser.parseEncryptedResultList(result, SuperBean.class).getDataList();

        if (page == 1) {
            // On page 1, a typeCode 2 result whose JSON matches the list already shown is skipped,
            // so no full refresh happens; any other page-1 result replaces the list.
            if (typeCode == 2 && TrStatic.sameJson(dataList, list)) {
                Logger.debug("数据相同哦");
            } else {
                Logger.debug("数据不同哦");
                dataList.clear();
                dataList.addAll(list);
                adapter.refresh(dataList);
            }
        } else {
            // Later pages are appended both to dataList and to the adapter, which was built on
            // dataList.
            dataList.addAll(list);
            adapter.loadMore(list);
        }
    }


    public void loadPage(final int finalPage) {
        RequestParams requestParams = TrStatic.buildRequest(TrStatic.apiUrl + "/getBaiduImgs");
        // String concatenation sends a null category as the text "null".
        requestParams.addQueryStringParameter("category", "" + category);
        requestParams.addQueryStringParameter("page", "" + finalPage);
        TrStatic.sendGetRequest(requestParams, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int typeCode) {
                // A typeCode 1 result is passed on only for page 1; every other result is passed
                // on whatever the page.
                if (typeCode == 1) {
                    if (finalPage == 1) {
                        onDataLoaded(result, typeCode);
                    }
                } else {
                    onDataLoaded(result, typeCode);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after success and error alike, so the refresh and load-more
                // indicators are always stopped.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

}
