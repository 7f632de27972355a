/*
 * A lazily loaded fragment that lists search results for a second-level category and pages through
 * them from a remote endpoint. onFirstVisible reads the search text, builds a single-column list
 * with its adapter, wires pull-to-refresh and load-more, and requests page 1. loadPage sends each
 * request; its callback drops replies that no longer fit the current mode and passes the rest to
 * handleResponse, which fills the list. pageNumber and reachedEnd are shared by the refresh
 * handlers and the request callbacks.
 */
package com.example.threelibrary.category;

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

import com.allen.library.SuperTextView;
import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.TrStatic;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class CategoryFragment extends DLazyFragment {
    /**
     * Read from the fragment arguments, defaulting to an empty string, and sent with every page
     * request.
     */
    private String searchContent;


    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_preview, container, false);
    }

    private BaseRecyclerAdapter<LunBoItemBean> adapter;
    /**
     * The list given to the adapter; handleResponse keeps it in step with what the adapter shows.
     */
    List<LunBoItemBean> dataList = new ArrayList<>();
    private TextView emptyTip;
    private ProgressBar loadingBar;

    RefreshLayout refreshLayout;
    /**
     * The page requested most recently. A value of 1 means refresh mode; load-more raises it, and
     * a failed load-more lowers it again.
     */
    private int pageNumber = 1;

    long cursor = 999999999;
    /**
     * Set once a page comes back empty and cleared only by a refresh.
     */
    private boolean reachedEnd = false;

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        super.onFirstVisible(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle.
        searchContent = getArguments().getString("searchContent", "");
        RecyclerView recyclerView;
        inflateLayout(R.layout.fragment_video_item_item);
        recyclerView = (RecyclerView) findTypedView(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A staggered grid with one span and vertical orientation lays the items out as a single
        // column.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        adapter = new BaseRecyclerAdapter<LunBoItemBean>(dataList) {
            //简单的复用
            @Override
            protected int getLayoutId(LunBoItemBean itemBean) {
                return R.layout.users_item;
            }

            //绑定
            @Override
            protected void onBindItem(SmartViewHolder holder, List<LunBoItemBean> data, LunBoItemBean itemBean, int position, int itemType) {
                // The cover image goes into title_img, the title fills both the title line and the
                // intro line, and the follow button is hidden.
                String configUrl = itemBean.getCoverImg();
                holder.loadImage(R.id.title_img, configUrl, activityContext);
                holder.setText(R.id.item_title, itemBean.getTitle());

                holder.setText(R.id.intro, itemBean.getTitle());
                SuperTextView guanzhu = (SuperTextView) holder.findView(R.id.guanzhu);
                guanzhu.setVisibility(View.GONE);
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        postEvent(10008, itemBean);
                    }
                });
            }
        };
        //设置适配器
        recyclerView.setAdapter(adapter);
        refreshLayout = (SmartRefreshLayout) findTypedView(R.id.refreshLayout);

        refreshLayout.setOnRefreshLoadMoreListener((new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Paging state is reset before page 1 is requested, so its reply is seen in
                // refresh mode and replaces the list. Clearing no-more-data lets load-more run
                // again.
                pageNumber = 1;
                reachedEnd = false;
                loadPage(pageNumber);
                cursor = 999999999L;
                refreshlayout.setNoMoreData(false);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // A zero delay posts the body to the layout's message queue, so it runs after the
                // current listener call returns.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Once an empty page has been seen, the footer is switched to its
                        // no-more-data state.
                        if (reachedEnd) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // pageNumber is raised before the request goes out. Example: at 3,
                        // load-more asks for page 4; if that request fails, onError sees 4 equal
                        // to pageNumber and sets it back to 3, so the next load-more retries page
                        // 4.
                        pageNumber++;
                        loadPage(pageNumber);
                        // The load-more indicator is stopped here straight away; onFinished stops
                        // it again when the request ends.
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        }));

        loadPage(pageNumber);
    }

    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();
        // Any queued message with what set to 1 is removed, so it cannot run after events are
        // unregistered.
        uiHandler.removeMessages(1);
    }

    public String keyword = null;

    /**
     * An empty result sets reachedEnd, which is cleared on refresh. Page 1
     * replaces dataList and any other page appends to it.
     */
    public void handleResponse(String result) {
        // 返回数据的处理
        List newData = ResultParser.parseEncryptedResultList(result, LunBoItemBean.class).getDataList();
        if (newData.size() == 0) {
            reachedEnd = true;
        }

        // This checks the field pageNumber, not the page that was requested. onResult has already
        // dropped a reply whose page disagrees with it about page 1.
        if (pageNumber == 1) {
            dataList.clear();
            dataList.addAll(newData);
            adapter.refresh(dataList);

        } else {
            dataList.addAll(newData);
            // Other pages pass only the new items to the adapter's loadMore, while dataList keeps
            // the full list.
            adapter.loadMore(newData);
        }

    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        // Every message is handled the same way, whatever its what value.
        public void handleMessage(Message msg) {
                emptyTip.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
        }
    };

    public void loadPage(final int page) {
        //创建请求对象
        RequestParams request = TrStatic.buildRequest("/searchSecontCategoryList");
        // The page number is sent as a string query parameter together with the search text.
        request.addQueryStringParameter("page", "" + page);
        request.addQueryStringParameter("searchContent", searchContent);

        TrStatic.sendGetRequest(request, new TrStatic.RequestCallback() {

            @Override
            public void onResult(String result, int code) {
                // A reply whose page no longer matches the current mode (refresh or load-more)
                // is dropped, so it is neither appended nor used to replace the list.
                if ((page == 1) != (pageNumber == 1)) {
                    return;
                }
                // With code 1, only a page-1 reply reaches handleResponse and later pages are
                // ignored. Any other code is handled for every page.
                if (code == 1) {
                    if (page == 1) {
                        handleResponse(result);
                    }
                } else {
                    handleResponse(result);
                }

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // pageNumber is rolled back only if this failed request is the latest load-more. A
                // failed page 1, or a stale page, leaves it alone.
                if (page > 1 && page == pageNumber) {
                    pageNumber--;
                }
            }

            //不管成功还是失败，都执行
            @Override
            public void onFinished() {
                // Both indicators are stopped whether the request succeeded or failed, so
                // whichever was running ends.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });

    }


}
