/*
 * Shows a paged list of users fetched from /toOtherList. Tapping a row opens that user's personal
 * center, and a button on each row toggles following them. onFirstVisible reads the fragment
 * arguments, creates the loading popup and starts the first request, then wires up the recycler
 * view, the adapter and the refresh/load-more listener. The request's callback uses adapter and
 * refreshLayout, which are assigned after loadVisitors is called, so it depends on the response
 * arriving after onFirstVisible returns. The refresh listener and loadVisitors share the paging
 * state in page, lastCreateTime and noMoreData.
 */
package com.example.threelibrary.visitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.lxj.xpopup.impl.LoadingPopupView;

import logging.Logger;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class ToOtherFragment extends DLazyFragment {

    

    /**
     * Backing list given to the adapter. Page 1 clears and refills it, later pages append to it,
     * and onLoadMore reads its last element's create time as the next cursor.
     */
    List<UserInfo> dataList = new ArrayList<>();

    private BaseRecyclerAdapter<UserInfo> adapter;
    RefreshLayout refreshLayout;

    /**
     * One-based page number sent with each request. Only page 1 shows and dismisses the loading
     * popup and replaces dataList instead of appending.
     */
    private int page = 1;

    /**
     * Set once a response holds fewer than 20 rows.
     */
    private boolean noMoreData = false;

    /**
     * Cursor sent as lastCreateTime. Refresh sets it to the current time, and load-more sets it to
     * the create time of the last row in dataList.
     */
    long lastCreateTime = 1642990058354l;
    private LoadingPopupView loadingPopup13;
    FrameLayout decorView;
    /**
     * Taken from the "listByuuid" argument. When non-null it hides the title bar, and when
     * non-empty it is also sent as a query parameter.
     */
    private String listByUuid = null;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        // Returns the layout_preview shell; onFirstVisible inflates fragment_to_me into it through
        // inflateLayout.
        return inflater.inflate(R.layout.layout_preview, container, false);
    }




    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        super.onFirstVisible(savedInstanceState);

        inflateLayout(R.layout.fragment_to_me);

        // An absent bundle, or a fun value of 0 (what Bundle.getInt returns for a missing key),
        // only shows an error toast; loading still goes ahead with funId as it stands.
        if (getArguments() != null) {
            listByUuid = getArguments().getString("listByuuid");
            funId = getArguments().getInt("fun");

            if (funId == 0) {
                TrStatic.showToastSafe("接口错误，没有返回相册类型");
            }
        } else {
            TrStatic.showToastSafe("接口错误，没有返回相册类型");
        }
        if (listByUuid!=null) {
            findTypedView(R.id.title_layout).setVisibility(View.GONE);

        }

        // Must be created before loadVisitors runs, because loadVisitors calls show() on it for
        // page 1.
        loadingPopup13 = TrStatic.showLoadingPopup(getActivity());
        loadVisitors();


        //普通列表
        WrapRecyclerView recyclerView = findTypedView(R.id.recyclerView);
        // Inflated with no parent, so its 30dp-high layout params are set by hand. The header is
        // hidden in this list.
        headerView = LayoutInflater.from(activityContext).inflate(R.layout.item_visitor_header, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, TrStatic.dpToPx(30));
        headerView.setLayoutParams(params);
        headerView.setVisibility(View.GONE);
        recyclerView.setEmptyText("还没有访客哦");
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A staggered grid with one span lays the rows out as a plain vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setItemViewCacheSize(100);

        RecyclerView.RecycledViewPool objectObjectRecycledViewPool = new RecyclerView.RecycledViewPool();
        objectObjectRecycledViewPool.setMaxRecycledViews(R.layout.fragment_square_imageview, 100);
        recyclerView.setRecycledViewPool(objectObjectRecycledViewPool);
        RecyclerView.RecycledViewPool objectObjectRecycledViewPool1 = new RecyclerView.RecycledViewPool();
        objectObjectRecycledViewPool1.setMaxRecycledViews(R.layout.fragment_square_imageview, 100);
        decorView = (FrameLayout) getActivity().getWindow().getDecorView();
        recyclerView.setAdapter(adapter = new BaseRecyclerAdapter<UserInfo>(dataList) {
            @Override
            protected int getLayoutId(UserInfo model) {
                return R.layout.item_visitor;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<UserInfo> data, UserInfo user, int position, int realSize) {
                // The row click passes a SuperBean that carries only the user's uuid to
                // openPersonalCenter.
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SuperBean superBean = new SuperBean();
                        superBean.setUuid(user.getUuid());
                        IntentNavigator.openPersonalCenter(superBean);
                    }
                });
                holder.loadImage(R.id.title_img, user.getAvatar(), getActivity());
                holder.setText(R.id.item_title, user.getNickname());
                holder.setText(R.id.intro, user.getCreated_at());

                holder.findView(R.id.guanzhu).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // checkLogin(true) gates the toggle. The flag is flipped and the list
                        // redrawn as soon as the request is sent, so the button shows the new
                        // state before the server answers.
                        if (TrStatic.checkLogin(true)) {
                            if (user.isHasGuanzhu()) {
                                cancelFollow(user);
                            } else {
                                follow(user);
                            }
                            user.setHasGuanzhu(!user.isHasGuanzhu());
                            adapter.refresh(dataList);
                        }
                    }
                });

            }

        });

        adapter.setAnimationEnabled(false);
        recyclerView.addHeaderView(headerView);
        refreshLayout = findTypedView(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarts paging from page 1 with the current time as the cursor.
                // setNoMoreData(false) re-enables the load-more footer after an earlier last page.
                lastCreateTime = System.currentTimeMillis();
                page = 1;
                noMoreData = false;
                loadVisitors();
                refreshLayout.setNoMoreData(false);
            }

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // A delay of 0 still defers the work to a later pass of the layout's message queue
                // instead of running it inside the callback.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (noMoreData) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // Example: after a first page of 20 rows, page becomes 2 and the cursor is
                        // row 20's create time. A reply of 7 rows then sets noMoreData and leaves
                        // dataList with 27 rows.
                        page++;
                        if (dataList != null && dataList.size() > 0) {
                            lastCreateTime = dataList.get(dataList.size() - 1).getCreateTime();
                        } else {
                            lastCreateTime = System.currentTimeMillis();
                        }
                        loadVisitors();
                    }
                }, 0);
            }
        });
    }

    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();
    }

    public void cancelFollow(UserInfo superBean) {
        // Sends the row's uuid as friendUuid. Only a result shows a toast; errors and cancellation
        // are silent.
        RequestParams params = TrStatic.buildRequest("/delGuanzhu");
        params.addQueryStringParameter("friendUuid", superBean.getUuid());
        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int flag) {
                TrStatic.toast("已取消关注");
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

    public void loadVisitors() {
        // Builds the list request from the filter (funId), the cursor and the page number.
        RequestParams builder = createRequestParams(TrStatic.apiUrl + "/toOtherList");
        builder.addQueryStringParameter("cunMId", TrStatic.getFirstMid() + "");
        builder.addQueryStringParameter("fun", funId + "");
        builder.addQueryStringParameter("lastCreateTime", lastCreateTime + "");
        builder.addQueryStringParameter("page", page + "");
        if (!StringUtils.isEmpty(listByUuid)) {
            builder.addQueryStringParameter("listByuuid", listByUuid + "");
        }
        if (page == 1) {
            loadingPopup13.show();
        }


        TrStatic.sendGetRequest(builder, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int flag) {
                if (page == 1) {
                    loadingPopup13.dismiss();
                }
                // The reply is processed only when page is at most 1 or flag is not 1. For page 2
                // or later with flag 1, it is ignored and dataList is left unchanged.
                if (page <= 1 || flag != 1) {
                    List<UserInfo> list = ResultParser.parseEncryptedResultList(result, UserInfo.class).getDataList();
                    // Fewer than 20 rows is read as the last page. An empty first page also ends
                    // loading. noMoreData is reset to false on refresh.
                    if (list.size() < 20) {
                        noMoreData = true;
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.setEnableLoadMore(true);
                    }
                    //如果是第一页，则以获取的为准
                    if (page == 1) {
                        // An empty first page for a specific user with flag 2 shows a toast, and
                        // the empty list still replaces dataList below.
                        if (flag == 2 && !StringUtils.isEmpty(listByUuid) && list.size() == 0) {
                            TrStatic.toast("该用户还没有发表过夸夸");
                        }
                        // With flag 2, a list that sameJson judges equal to the current data keeps
                        // the existing dataList objects, so follow flags toggled locally survive;
                        // the adapter is only redrawn.
                        if (flag == 2 && TrStatic.sameJson(dataList, list)) {
                            Logger.debug("数据相同哦");
                            adapter.refresh(dataList);
                        } else {
                            Logger.debug("数据不同哦");
                            dataList.clear();
                            dataList.addAll(list);
                            adapter.refresh(dataList);
                        }

                    } else {
                        // Later pages are appended to dataList and also handed to adapter.loadMore
                        // as the new rows.
                        dataList.addAll(list);
                        adapter.loadMore(list);
                    }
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
                // Runs when the request ends and closes both the refresh and load-more indicators
                // and the popup, whatever the outcome.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                loadingPopup13.dismiss();
            }
        });
    }

    /**
     * Set in onFirstVisible and added to the recycler view as its header.
     */
    public View headerView;

    public void follow(UserInfo superBean) {
        // Same request shape as cancelFollow but to /guanzhu. Only a result shows a toast.
        RequestParams params = TrStatic.buildRequest("/guanzhu");
        params.addQueryStringParameter("friendUuid", superBean.getUuid());
        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int flag) {
                TrStatic.toast("关注成功");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Also ends any refresh or load-more indicator that is still running.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }
}
