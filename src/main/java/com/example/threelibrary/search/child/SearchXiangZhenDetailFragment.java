/*
 * A fragment that runs a paged keyword search against the /searchContent endpoint and shows each
 * result in a one-column list with a cover image, a title built from city and name, and a contact
 * name. loadPage fetches one page; the first page replaces the list and every later page is
 * appended. A pull-down refresh restarts at page 1, and a pull-up asks for the next page. The
 * fields page, reachedEnd and items carry paging state between these callbacks. Tapping a row's
 * join button asks for login, shows a confirm dialog and then calls joinVillage, which posts event
 * 10009 when the request succeeds.
 */
package com.example.threelibrary.search.child;

import android.annotation.SuppressLint;
import android.net.Uri;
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
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.TrStatic;

import com.lxj.xpopup.XPopup;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import logging.Logger;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xutils.x;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class SearchXiangZhenDetailFragment extends DLazyFragment {
    public RefreshLayout refreshLayout;
    /**
     * The list handed to the adapter at creation. loadPage keeps it in step with what is shown by
     * clearing and refilling it before adapter.refresh, or appending to it before
     * adapter.loadMore.
     */
    List<SuperBean> items = new ArrayList<>();
    private BaseRecyclerAdapter<SuperBean> adapter;
    /**
     * The page last requested, starting at 1. It is read and written by the refresh, load-more and
     * error callbacks.
     */
    private int page = 1;

    private ProgressBar progressBar;
    private TextView emptyView;
    private String searchContent;
    private String categoryType;
    private String subCategoryType;

    /**
     * Set once a page comes back with fewer than 20 items, and cleared only by a pull-down
     * refresh.
     */
    private boolean reachedEnd = false;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_preview, container, false);
    }

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        super.onFirstVisible(savedInstanceState);
        // getArguments() must be non-null here. Each value defaults to null when its key is
        // absent.
        searchContent = getArguments().getString("searchContent", null);
        categoryType = getArguments().getString("cType", null);
        subCategoryType = getArguments().getString("cSecondType", null);
        inflateLayout(R.layout.fragment_search_book);
        RecyclerView view = (RecyclerView) findTypedView(R.id.recyclerView);
        view.setItemAnimator(new DefaultItemAnimator());
        // A staggered grid with a span count of 1 lays items out as a single vertical column.
        view.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        view.setAdapter(adapter = new BaseRecyclerAdapter<SuperBean>(items) {
            @Override
            protected int getLayoutId(SuperBean item) {
                return R.layout.item_xiangzhen_search;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, final List<SuperBean> items, final SuperBean bean, int position, int realPosition) {
                holder.loadImage(R.id.title_img, bean.getCoverImg(), activityContext);
                holder.setText(R.id.item_title, bean.getCityName() + "  ·  " + bean.getName());
                holder.setText(R.id.intro, bean.getContactName());
                SuperTextView guanzhu = (SuperTextView) holder.findView(R.id.guanzhu);
                guanzhu.setVisibility(View.GONE);
                // The join button is shown only while TrStatic.checkVillageJoined(false) returns
                // false, so a user who has already joined never sees it.
                if (TrStatic.checkVillageJoined(false)) {
                    holder.findView(R.id.in_cun).setVisibility(View.GONE);
                } else {
                    holder.findView(R.id.in_cun).setVisibility(View.VISIBLE);
                }
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrStatic.openVillageBaike(bean);
                    }
                });
                holder.findView(R.id.in_cun).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog opens only when checkLogin(true) returns true. Otherwise
                        // nothing further happens in this method.
                        if (TrStatic.checkLogin(true)) {
                            showJoinDialog(bean);
                        }
                    }
                });
            }
        });
        refreshLayout = (RefreshLayout) findTypedView(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refresh) {
                // Paging restarts from the first page, and the end flags on both this fragment and
                // the layout are cleared so that pull-up works again.
                page = 1;
                reachedEnd = false;
                refresh.setNoMoreData(false);
                loadPage(page);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refresh) {
                refresh.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With reachedEnd set, the layout is told there is no more data, but the
                        // increment and request below still run.
                        if (reachedEnd) {
                            refresh.finishLoadMoreWithNoMoreData();
                        }
                        // page is incremented here, reset to 1 by a pull-down refresh and stepped
                        // back when a page fails, so every pull-up asks for the page after the last
                        // one loaded.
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
        handler.removeMessages(1);
    }

    /**
     * Confirming waits 200 ms and then calls joinVillage. Cancelling posts a task that does
     * nothing.
     */
    public void showJoinDialog(final SuperBean bean) {
        new XPopup.Builder(activityContext)
                .asConfirm("入村提醒", "是否要加入" + bean.getName(), "暂不加入", "确定加入", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        x.task().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                joinVillage(bean);
                            }
                        }, 200);

                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        x.task().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 200);
                    }
                }, false).show();
    }

    /**
     * Each message, whatever its content, shows emptyView and hides progressBar. unregisterEvents
     * removes any pending messages with what == 1.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };

    /**
     * The callback captures pageNumber, so a late reply is still handled as the page it asked for,
     * even if the page field has since changed.
     */
    public void loadPage(final int pageNumber) {
        // The full-screen loading popup appears only for page 1. onFinished dismisses it for every
        // page.
        if (pageNumber == 1) {
            loadingPopup.show();
        }
        // Only searchContent is passed through Uri.encode, so a query containing a slash or a
        // space stays one path segment.
        RequestParams requestParams = TrStatic.buildRequest(TrStatic.apiUrl + "/searchContent/" + categoryType + "/" + subCategoryType + "/" + Uri.encode(searchContent));
        requestParams.addQueryStringParameter("page", "" + pageNumber);
        TrStatic.sendGetRequest(requestParams, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int mHandleType) {
                // cached data is only used for the first page
                if (!(pageNumber > 1 && mHandleType == 1)) {
                    Collection<SuperBean> datas = ResultParser.parseEncryptedResultList(result, SuperBean.class).getDataList();
                    // A short page marks the end. For example, a reply of 13 items sets
                    // reachedEnd, while a reply of exactly 20 leaves it unset and allows one more
                    // request.
                    if (datas.size() < 20) {
                        reachedEnd = true;
                    }
                    // Page 1 decides whether the no-content text is shown. Its click handler
                    // closes the whole activity.
                    if (pageNumber == 1) {
                        if (datas.size() == 0) {
                            //显示空页面
                            findTypedView(R.id.no_content).setVisibility(View.VISIBLE);
                            findTypedView(R.id.no_content).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getActivity().finish();
                                }
                            });
                            findTextView(R.id.no_content).setText("没有搜索到你要的内容历,请换一个搜索词重新搜索。或者你可以反馈给客服历。");
                        } else {
                            findTypedView(R.id.no_content).setVisibility(View.GONE);
                        }
                        // When the network reply (type 2) matches items as JSON, for example after
                        // the same first page was already shown from cache, the adapter is not
                        // refreshed. This avoids redrawing the same list.
                        if (mHandleType == 2 && TrStatic.sameJson(items, datas)) {
                            Logger.debug("数据相同哦");
                        } else {
                            Logger.debug("数据不同哦");
                            items.clear();
                            items.addAll(datas);
                            adapter.refresh(items);
                        }
                    } else {
                        // Later pages are appended to both items and the adapter, keeping them the
                        // same length.
                        items.addAll(datas);
                        adapter.loadMore(datas);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Stepping back keeps the next pull-up on the failed page. If page 3 fails, page
                // becomes 2, and the following increment asks for page 3 again.
                if (pageNumber > 1) {
                    page = pageNumber - 1;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Both finish calls run after 1 s whether the request came from a refresh or a
                // load-more, so whichever indicator is active gets closed.
                loadingPopup.dismiss();
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                }, 1000);
            }
        });
    }

    /**
     * The popup is dismissed in both onResult and onFinished, so it closes on success, failure and
     * cancellation alike.
     */
    public void joinVillage(final SuperBean item) {
        loadingPopup.show();
        // Unlike loadPage, the path is passed without TrStatic.apiUrl in front.
        RequestParams requestParams = TrStatic.buildRequest("/inCun");
        requestParams.addQueryStringParameter("cunId", "" + item.getId());
        requestParams.addQueryStringParameter("relationType", "1");
        TrStatic.sendGetRequest(requestParams, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int mHandleType) {
                loadingPopup.dismiss();
                // The welcome toast and event 10009 are sent only for result type 2. Any other
                // result type just closes the popup. The event is posted after a 200 ms delay.
                if (mHandleType == 2) {
                    TrStatic.showToastSafe("欢迎加入——" + item.getName());
                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            postEvent(10009, item);
                        }
                    }, 200);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.showToastSafe("加入失败,请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                loadingPopup.dismiss();
            }
        });
    }
}
