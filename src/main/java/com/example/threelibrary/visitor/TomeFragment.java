/*
 * Shows a paged list of users from /toMeList, with a header that shows two visitor counts fetched
 * from /toMeListTotal. onFirstVisible reads the arguments, sets the title bar from cunMId, title
 * and listByUuid, starts both requests, then builds the header, adapter and refresh/load-more
 * listener. Both callbacks use views and fields assigned after the requests are sent (headerView,
 * adapter, refreshLayout), so they depend on the responses arriving after onFirstVisible returns.
 * Paging is driven by page, lastCreateTime and noMoreData. Refresh resets these, load-more
 * advances them, and loadVisitors' callback replaces or extends dataList from each reply.
 */
package com.example.threelibrary.visitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.CommonBean;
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

public class TomeFragment extends DLazyFragment {




    /**
     * The adapter's backing list. A first-page reply replaces its contents, a later page is
     * appended, and onLoadMore reads its last row's create time as the next cursor.
     */
    List<UserInfo> dataList = new ArrayList<>();

    private BaseRecyclerAdapter<UserInfo> adapter;
    RefreshLayout refreshLayout;

    /**
     * One-based page number. Page 1 alone shows the loading popup and replaces rather than
     * appends.
     */
    private int page = 1;

    /**
     * Turned on by a reply shorter than 20 rows.
     */
    private boolean noMoreData = false;

    /**
     * Paging cursor sent as lastCreateTime. Refresh resets it to now, and load-more sets it to the
     * create time of the last row held.
     */
    long lastCreateTime = 1642990058354l;
    private LoadingPopupView loadingPopup14;
    FrameLayout decorView;
    private String listByUuid = null;
    /**
     * Optional "title" argument, shown in the title bar only when the list belongs to someone
     * other than the current user.
     */
    private String title = null;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        // Returns the layout_preview shell; fragment_to_me is inflated into it by inflateLayout in
        // onFirstVisible.
        return inflater.inflate(R.layout.layout_preview, container, false);
    }




    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        super.onFirstVisible(savedInstanceState);

        inflateLayout(R.layout.fragment_to_me);

        // A missing bundle, or fun equal to 0 (Bundle.getInt's default for an absent key), only
        // raises an error toast; the requests below still run.
        if (getArguments() != null) {
            listByUuid = getArguments().getString("listByuuid");
            title = getArguments().getString("title");
            funId = getArguments().getInt("fun");

            if (funId == 0) {
                TrStatic.showToastSafe("接口错误，没有返回相册类型");
            }
        } else {
            TrStatic.showToastSafe("接口错误，没有返回相册类型");
        }
        // When cunMId equals the signed-in user's uuid the title bar is hidden; otherwise it is
        // shown, with the title argument as text if one was passed. An empty cunMId leaves the bar
        // as the layout defines it.
        if (StringUtils.isNotEmpty(cunMId)) {
            if (cunMId.equals(TrStatic.getUserUuid())) {
                findView(R.id.title_layout).setVisibility(View.GONE);
            } else {
                findView(R.id.title_layout).setVisibility(View.VISIBLE);
                if (StringUtils.isNotEmpty(title)) {
                    findTextView(R.id.title).setText(title);
                }
            }
        }
        // A non-null listByUuid hides the title bar after the cunMId check, so it overrides the
        // VISIBLE set there.
        if (listByUuid!=null) {
            findTypedView(R.id.title_layout).setVisibility(View.GONE);

        }

        // Created before loadVisitors, which shows it for page 1.
        loadingPopup14 = TrStatic.showLoadingPopup(getActivity());
        loadVisitors();
        // Runs alongside the list request. Its callback writes into headerView, which is inflated
        // only further down in this method.
        loadVisitorTotal();

        //普通列表
        WrapRecyclerView recyclerView = findTypedView(R.id.recyclerView);
        // Inflated without a parent, so the 30dp height is supplied through explicit layout
        // params. Unlike a hidden header, it stays visible to show the totals.
        headerView = LayoutInflater.from(activityContext).inflate(R.layout.item_visitor_header, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, TrStatic.dpToPx(30));
        headerView.setLayoutParams(params);
        recyclerView.setEmptyText("还没有访客哦");
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // One span in a vertical staggered grid gives a single-column list.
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
                // Opens the tapped user's personal center through a SuperBean that holds only the
                // uuid.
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
                        // Requires a logged-in user. The follow flag is flipped and the list
                        // redrawn immediately after the request is sent, without waiting for its
                        // reply.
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
                // Resets the cursor to the current time and page to 1, and re-arms load-more with
                // setNoMoreData(false).
                lastCreateTime = System.currentTimeMillis();
                page = 1;
                noMoreData = false;
                loadVisitors();
                refreshLayout.setNoMoreData(false);
            }

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // Posting with delay 0 runs the body on a later pass of the layout's queue.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (noMoreData) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // Example: with 20 rows loaded, page goes from 1 to 2 and the cursor
                        // becomes the 20th row's create time. If 20 more arrive, load-more stays
                        // enabled and dataList holds 40 rows.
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
        // The owner id is sent here as cunId, with the filter funId, the cursor and the page.
        RequestParams builder = createRequestParams(TrStatic.apiUrl + "/toMeList");
        builder.addQueryStringParameter("cunId", TrStatic.getFirstMid() + "");
        builder.addQueryStringParameter("fun", funId + "");
        builder.addQueryStringParameter("lastCreateTime", lastCreateTime + "");
        builder.addQueryStringParameter("page", page + "");
        if (!StringUtils.isEmpty(listByUuid)) {
            builder.addQueryStringParameter("listByuuid", listByUuid + "");
        }
        if (page == 1) {
            loadingPopup14.show();
        }


        TrStatic.sendGetRequest(builder, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int flag) {
                if (page == 1) {
                    loadingPopup14.dismiss();
                }
                // Only replies for page 1 or below, or with a flag other than 1, are applied. A
                // flag-1 reply for page 2 or later is discarded.
                if (page <= 1 || flag != 1) {
                    List<UserInfo> list = ResultParser.parseEncryptedResultList(result, UserInfo.class).getDataList();
                    // Pages are assumed to hold 20 rows, so a shorter page ends load-more. Note
                    // that noMoreData stays true until the next refresh.
                    if (list.size() < 20) {
                        noMoreData = true;
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.setEnableLoadMore(true);
                    }
                    //如果是第一页，则以获取的为准
                    if (page == 1) {
                        // The toast appears only for a flag-2 empty first page requested for a
                        // specific user; the empty list still replaces dataList.
                        if (flag == 2 && !StringUtils.isEmpty(listByUuid) && list.size() == 0) {
                            TrStatic.toast("该用户还没有发表过夸夸");
                        }
                        // If a flag-2 reply matches the current rows by sameJson, dataList is kept
                        // as is, so locally toggled follow flags are not overwritten, and the
                        // adapter is simply redrawn.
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
                        // Appends the page to dataList and passes the same rows to
                        // adapter.loadMore.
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
                // Called when the request ends, on success or not: it stops both indicators and
                // hides the popup.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                loadingPopup14.dismiss();
            }
        });
    }

    /**
     * Public header view that holds the visitor_total and visitor_totay_today text views filled by
     * loadVisitorTotal.
     */
    public View headerView;

    public void follow(UserInfo superBean) {
        // Sends friendUuid to /guanzhu. Only a result produces a toast; failures show nothing.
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
                // This request also ends the refresh and load-more indicators when it finishes.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }



    public void loadVisitorTotal() {
        // Requests the visitor totals with only the parameters createRequestParams adds itself.
        RequestParams builder = createRequestParams(TrStatic.apiUrl + "/toMeListTotal");
        TrStatic.sendGetRequest(builder, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int flag) {
                CommonBean superBean = ResultParser.parseResult(result, CommonBean.class).getData();
                // Both counts must be non-null, and headerView must exist, before they are written
                // into the header. Otherwise the code falls through to the "--" placeholders
                // below.
                if (superBean != null && superBean.getVisitor_total() != null && superBean.getVisitor_totay_today() != null) {
                    if (headerView != null) {
                        ((TextView) headerView.findViewById(R.id.visitor_total)).setText(superBean.getVisitor_total());
                        ((TextView) headerView.findViewById(R.id.visitor_totay_today)).setText(superBean.getVisitor_totay_today());
                        // Returning here stops the "--" placeholders below from overwriting the
                        // counts just set.
                        return;
                    }
                }
                ((TextView) headerView.findViewById(R.id.visitor_total)).setText("--");
                ((TextView) headerView.findViewById(R.id.visitor_totay_today)).setText("--");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Because this callback also ends refresh and load-more, whichever of the two
                // startup requests finishes first stops the indicators.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }
}
