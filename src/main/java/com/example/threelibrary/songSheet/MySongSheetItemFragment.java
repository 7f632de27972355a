/*
 * Shows one page's list of sheets fetched from "/getFolderList" and opens the tapped sheet. On
 * first visibility it reads its arguments and builds a single-column RecyclerView over the shared
 * `sheets` list. It wires pull-to-refresh to request the next page, and loads page 1 only for a
 * logged-in user. loadSongSheets sends category, page, user uuid and the fun code. Its callback
 * replaces the list for page 1 and appends for later pages, while onError steps `page` back so a
 * failed page is asked for again. `sheets`, `page` and `noMoreData` are the state these steps
 * share.
 */
package com.example.threelibrary.songSheet;

import android.annotation.SuppressLint;
import android.content.Intent;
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

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.TrStatic;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import logging.Logger;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import com.example.threelibrary.model.Tconstant;

public class MySongSheetItemFragment extends DLazyFragment {


    /**
     * Renders `sheets` directly; refresh and loadMore in the request callback keep the adapter in
     * step with that list.
     */
    private BaseRecyclerAdapter<SuperBean> adapter;
    /**
     * Shared with the adapter through its constructor; cleared and refilled for page 1, appended
     * to for later pages.
     */
    List<SuperBean> sheets = new ArrayList<>();
    private String tabName;
    private String category;
    private int categoryId;
    /**
     * One-based number of the last page requested; advanced before each pull's request and stepped
     * back in onError.
     */
    private int page = 1;
    /**
     * Set once a page returns fewer than 20 items; nothing in this class clears it, so every later
     * pull also signals the end.
     */
    private boolean noMoreData = false;

    private ProgressBar loadingBar;
    private TextView emptyText;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_preview, container, false);
    }

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        super.onFirstVisible(savedInstanceState);
        // Arguments must be set before the fragment first becomes visible, since getArguments() is
        // dereferenced without a null check.
        tabName = getArguments().getString("intent_String_tabName");
        categoryId = getArguments().getInt("CategoryId");
        category = getArguments().getString("category");
        inflateLayout(R.layout.fragment_song_sheet_item);
        RecyclerView mHomeRv = (RecyclerView) findTypedView(R.id.recyclerView);
        mHomeRv.setItemAnimator(new DefaultItemAnimator());
        // One span on a vertical staggered grid lays the items out as a single column.
        mHomeRv.setLayoutManager(new StaggeredGridLayoutManager(1, RecyclerView.VERTICAL));


        adapter = new BaseRecyclerAdapter<SuperBean>(sheets) {
            @Override
            protected int getLayoutId(SuperBean item) {
                return R.layout.list_item_sheet;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, final List<SuperBean> datas, final SuperBean item, int position, int viewType) {
                holder.setText(R.id.pref_title, item.getName());
                // The cover image is loaded only when the item has one.
                if(item.getCoverImg() != null) {
                    holder.loadImage(R.id.pref_head_img, item.getCoverImg(), getContext()
                    );
                }
                // The bundle carries the sheet's id as folder_mId, which SongSheetDetailActivity
                // puts into its list URL, plus the fun code and the sheet name used as the detail
                // title.
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("folder_mId",item.getmId());
                        bundle.putInt("fun", fragmentArgs.getInt("fun"));
                        bundle.putString("title", item.getName());
                        intent.putExtras(bundle);
                        // The inherited funId picks the destination: 4 starts
                        // SongSheetDetailActivity, 1204 opens the book-sheet frame with the same
                        // bundle, and any other value does nothing on tap.
                        if(funId == 4){
                            // 跳转
                            intent.setClass(activityContext, SongSheetDetailActivity.class);
                            startActivity(intent);
                        }
                        if(funId == 1204){
                            IntentNavigator.openFrame(Tconstant.Frame_BookSheetFragment,bundle);
                        }
                    }
                });
            }
        };
        mHomeRv.setAdapter(adapter);

        RefreshLayout refreshLayout = (RefreshLayout) findTypedView(R.id.refreshLayout);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // A zero delay runs the body on a later pass of the layout's message queue rather
                // than inside the refresh callback.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(noMoreData){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // Each pull asks for the next page: the first pull after the initial load
                        // requests page 2, the next one page 3, and their results are appended.
                        page +=1;
                        loadSongSheets(page);
                        //恢复刷新，下次可再刷新
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }
        });

        // Without a login no request is made, a toast is shown and the list stays empty.
        if (TrStatic.checkLogin(false)) {
            loadSongSheets(page);
        }else{
            TrStatic.showToastSafe("暂无内容");
        }
    }
    @SuppressLint("HandlerLeak")
    private Handler showContentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            emptyText.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
        }
    };
    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();
        // Drops any pending message 1 so the handler does not run after events are unregistered.
        showContentHandler.removeMessages(1);
    }
    //请求歌单列表
    public void loadSongSheets(int pageNumber) {
        // The query carries the tab's category name, the page, the current user's uuid and the fun
        // code from the fragment arguments.
        RequestParams params = TrStatic.buildRequest(TrStatic.apiUrl + "/getFolderList");
        params.addQueryStringParameter("category", "" + category);
        params.addQueryStringParameter("page", "" + pageNumber);
        params.addQueryStringParameter("queryUuid", TrStatic.getUserUuid());
        params.addQueryStringParameter("fun", fragmentArgs.getInt("fun")+"");
        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int mode) {
                // Past page 1, results delivered with mode 1 are ignored, so only the other mode
                // is appended.
                if (pageNumber > 1 && mode == 1) return;
                ResultBean<SuperBean> resultBean = ResultParser.parseEncryptedResultList(result, SuperBean.class);
                List<SuperBean> results = resultBean.getDataList();
                //判断是否响应了一个完整的page 如果完整则下拉加载数据
                if (results.size() < 20) {
                    // Example: a full page of 20 keeps paging open, while a page of 13 marks the
                    // end.
                    noMoreData = true;
                }
                // Page 1 replaces the whole list; a mode-2 response that sameJson finds equal to
                // the current list is skipped so identical data is not redrawn.
                if (pageNumber == 1) {
                    if (mode == 2) {
                        boolean same = TrStatic.sameJson(sheets, results);
                        if (same) {//没必要重新设置相同数据
                            {Logger.log("数据相同哦");return;}
                        } else {
                            {Logger.log("数据不同哦");
                                sheets.clear();
                                sheets.addAll(results);
                                adapter.refresh(sheets);
                            }
                        }

                    } else {
                        Logger.log("数据不同哦");
                        sheets.clear();
                        sheets.addAll(results);
                        adapter.refresh(sheets);
                    }
                } else {
                    //不是第一页 下拉的情况 就直接把数据加入adapter的数据源
                    sheets.addAll(results);
                    adapter.loadMore(results);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Step back so the failed page is requested again on the next pull.
                if (pageNumber > 1 && page == pageNumber) {
                    // Example: page 3 fails while page is 3, so page becomes 2 and the next pull
                    // requests 3 again; if page had already moved on to 4 it is left alone. A
                    // failed page 1 is never rolled back.
                    page -= 1;
                }
                TrStatic.showToastSafe("加载失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }

}
