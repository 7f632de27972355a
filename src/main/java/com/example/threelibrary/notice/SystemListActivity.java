/*
 * Shows a paged list of system notices from the /noticeList endpoint, with pull-to-refresh and
 * load-more on a SmartRefreshLayout. Paging uses a time cursor: a refresh sets lastCreateTime to
 * now and pageIndex to 1, and a load-more sets it to the createTime of the last loaded notice and
 * raises pageIndex. loadPage then sends the cursor and hands the reply to showNotices. showNotices
 * replaces noticeList when pageIndex is 1 and appends otherwise, so pageIndex must be set before
 * the request goes out. Tapping a notice marks it read locally and on the server, then opens its
 * webUrl in JustWebViewActivity.
 */
package com.example.threelibrary.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.allen.library.SuperTextView;
import com.example.JustWebViewActivity;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.NoticeBean;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import app.comment.SongListLoader;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SystemListActivity extends DActivity {

    /**
     * Built over noticeList in onCreate; showNotices feeds it a whole list through refresh or a
     * single page through loadMore.
     */
    private BaseRecyclerAdapter<NoticeBean> adapter;
    private String title;
    public SongListLoader player;
    SmartRefreshLayout refreshLayout;
    /**
     * Every notice loaded since the last refresh, in arrival order; its last element supplies the
     * load-more cursor.
     */
    List<NoticeBean> noticeList = new ArrayList<NoticeBean>();

    private boolean enabled = true;
    /**
     * Time cursor sent as lastCreateTime; it starts at the moment the activity object is built,
     * and that is the cursor the first loadPage(1) sends.
     */
    long lastCreateTime = System.currentTimeMillis();
    private boolean noMore = false;
    private String placeholder = "wuqu";
    /**
     * A value of 1 means the next reply replaces the list; any higher value means the reply is
     * appended.
     */
    private int pageIndex = 1;
    long maxCreateTime = 999999999;


    /**
     * Parses an encrypted list reply into notices; type is the result type passed by the request
     * callback, and only type 2 allows the empty-list toast.
     */
    public void showNotices(String str, Integer type) {
        List<NoticeBean> serverList = ResultParser.parseEncryptedResultList(str, NoticeBean.class).getDataList();
        // An empty page sets noMore; only the load-more handler reads it, and a pull-to-refresh
        // clears it.
        if (serverList.size() == 0) {
            noMore = true;
        }

        // First page: a refresh that returns 3 notices discards the old 20 and shows those 3; an
        // empty first page of type 2 also shows a toast saying there are no system messages.
        if (pageIndex == 1) {
            noticeList.clear();
            noticeList.addAll(serverList);
            adapter.refresh(noticeList);
            if (serverList.size() == 0 && type == 2) {
                TrStatic.toast("暂无任何系统消息哦");
            }
        } else {
            // Later pages: noticeList grows so the next cursor comes from this page's last item,
            // while the adapter gets only the new page to append.
            noticeList.addAll(serverList);
            adapter.loadMore(serverList);
        }
    }

    /**
     * The server receives only lastCreateTime and msgType, not page, so which notices come back
     * depends on the cursor the caller set.
     */
    public void loadPage(int page) {
        RequestParams params = TrStatic.buildRequest(TrStatic.apiUrl + "/noticeList");
        params.addQueryStringParameter("lastCreateTime", lastCreateTime + "");
        params.addQueryStringParameter("msgType", "1");

        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String str, int type) {
                // A result of type 1 returns here, so only other result types reach showNotices.
                if (type == 1) {
                    return;
                }
                if (type == 1) {
                    if (page == 1) {
                        showNotices(str, type);
                    }
                } else {
                    showNotices(str, type);
                }
            }

            @Override
            public void onFinished() {
                // Ends both the load-more and the refresh animations, since the same callback
                // serves both kinds of request.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(Throwable theowable, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException arg0) {
            }
        });

    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
    }


    @Override
    public void dobusiness(Context mContext, int position) {
        // Forwards the position to player, which must already be set when this runs.
        player.setPlayingPosition(position);
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.requestWindowFeature(1);
        setContentView(R.layout.activity_notice_like_list);
        Minit(this, true);
        title = this.paramBundle.getString("title");
        if (this.paramBundle != null) {
            mId = this.paramBundle.getString("mId");
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Keeps the layout's default title when the bundle gives none.
        if (title != null) toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WrapRecyclerView recyclerView = (WrapRecyclerView) findViewById(R.id.musiclist_recyclerview);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A one-column vertical staggered grid, so items lay out as a plain vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        adapter = new BaseRecyclerAdapter<NoticeBean>(noticeList) {

            @Override
            protected int getLayoutId(NoticeBean movieSubjectsBean) {
                return R.layout.message_item;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<NoticeBean> list,
                                    NoticeBean item, int position, int viewType) {
                holder.loadImage(R.id.title_img, item.getUserInfo()
                        .getAvatar(), thisActivity);
                holder.setText(R.id.item_title, item.getMsg());
                holder.setText(R.id.intro, item.getTitle());
                // A readed value of 1 hides the guanzhu marker and any other value shows it, so
                // the marker flags unread notices.
                if (item.getReaded() == 1) {
                    ((SuperTextView) holder.findView(R.id.guanzhu)).setVisibility(View.GONE);
                } else {
                    ((SuperTextView) holder.findView(R.id.guanzhu)).setVisibility(View.VISIBLE);
                }
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks the notice read in memory and redraws first, so the marker
                        // disappears before the server call and before the page changes.
                        item.setReaded(1);
                        adapter.refresh();
                        //标记已读
                        TrStatic.markNoticeRead(item.getRelationMId());
                        // Opens the notice's webUrl after 200 ms; the isRunning check skips the
                        // launch if the activity stopped in the meantime.
                        x.task().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isRunning) {
                                    Intent intent = new Intent();
                                    intent.putExtra("webUrl", item.getWebUrl());
                                    intent.setClass(thisActivity, JustWebViewActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }, 200);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.musiclist_refreshlayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // lastCreateTime is reset before loadPage runs, so this request carries the
                // current time as its cursor.
                pageIndex = 1;
                noMore = false;
                refreshLayout.setNoMoreData(false);
                maxCreateTime = 999999999;
                lastCreateTime = System.currentTimeMillis();
                loadPage(pageIndex);
                // loadPage returns before the reply arrives, so the refresh animation is closed
                // here at once; onFinished closes it again when the request ends.
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // noMore is true once a page came back empty, and this shows the
                        // no-more-data footer.
                        if (noMore) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }

                        pageIndex += 1;
                        // The next cursor is the createTime of the last notice held: with 20
                        // notices loaded it is item 19's createTime, and with none it falls back
                        // to now, as on a refresh.
                        if (noticeList != null && noticeList.size() > 0) {
                            lastCreateTime = noticeList.get(noticeList.size() - 1).getCreateTime();
                        } else {
                            lastCreateTime = System.currentTimeMillis();
                        }
                        loadPage(pageIndex);
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });

        // The first load uses the cursor set when the field was initialised, with pageIndex
        // already 1.
        loadPage(1);
    }

    @Override
    protected void onDestroy() {
        com.orhanobut.logger.Logger.d("子类销毁");
        super.onDestroy();

    }

    @Override
    protected void onResume() {// 下面还有空指针的问题
        try {
            // Syncs player to the service's current index when musicService exists; any exception
            // is swallowed so super.onResume still runs.
            if (musicService != null) {
                player.setPlayingPosition(musicService.getCurrentIndex());
            }
        } catch (Exception e) {
        }
        super.onResume();
    }
}
