/*
 * Lists comment notifications (msgType 3) with pull-to-refresh and load-more, paging by a
 * creation-time cursor rather than by a page number. onCreate builds the toolbar, the adapter and
 * the refresh listeners, then requests the first batch. Each gesture updates page and
 * lastCreateTime before requestPage sends the cursor. Replies go through onResult to
 * handleResponse, which replaces the list when page is 1, appends otherwise, and sets noMoreData
 * on an empty batch. Tapping a row marks it read locally and on the server, then opens its detail
 * screen.
 */
package com.example.threelibrary.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.allen.library.SuperTextView;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.NoticeBean;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import logging.Logger;

import app.comment.SongListLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 评论消息
 */
public class DiscussListActivity extends DActivity {
    List<NoticeBean> items = new ArrayList<>();
    SmartRefreshLayout refreshLayout;
    public SongListLoader player;
    private BaseRecyclerAdapter<NoticeBean> adapter;
    private boolean enabled = true;
    /**
     * The cursor sent as lastCreateTime. It starts at construction time, is reset to now on
     * refresh, and is set to the last loaded item's createTime on load-more.
     */
    long lastCreateTime = System.currentTimeMillis();
    private boolean noMoreData = false;
    private String tag = "wuqu";
    /**
     * Never sent to the server. It only tells handleResponse whether to replace the list (page 1)
     * or append to it (later pages).
     */
    private int page = 1;
    long sentinelTime = 999999999L;
    private String title;

    /**
     * Parses the encrypted reply into NoticeBean rows. It applies them according to the current
     * page field, not the page of the request that produced them.
     */
    public void handleResponse(String result_, final Integer style) {
        List<NoticeBean> dataList = ResultParser.parseEncryptedResultList(result_, NoticeBean.class).getDataList();
        // An empty reply marks the end. Only this field records it; a refresh sets it back to
        // false.
        if(dataList.size()==0){
            noMoreData=true;
        }
        if (page == 1) {
            items.clear();
            items.addAll(dataList);
            adapter.refresh(items);
            // The toast shows only when a style 2 reply for page 1 is empty, telling the user
            // there are no comment notices yet.
            if(dataList.size()==0 && style == 2){
                TrStatic.toast("暂无任何评论消息哦");
            }
        } else {
            // Only the new batch goes to loadMore. items keeps the full list, because load-more
            // reads its next cursor from its last element.
            items.addAll(dataList);
            adapter.loadMore(dataList);
        }
    }

    public void requestPage(final int page) {
        // The page argument is not added to the query; the server pages by lastCreateTime. Callers
        // must therefore set that field before calling.
        RequestParams requestParams = TrStatic.buildRequest(TrStatic.apiUrl + "/noticeList");
        requestParams.addQueryStringParameter("lastCreateTime", "" + lastCreateTime);
        requestParams.addQueryStringParameter("msgType", "3");
        TrStatic.sendGetRequest(requestParams, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result_, int style) {
                // Style 1 replies are discarded here, so only replies of other styles reach
                // handleResponse.
                if (style == 1) {
                    return;
                }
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
                // Called after every request, so whichever indicator is showing gets closed.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
    }

    @Override
    public void dobusiness(Context mContext, int position) {
        // Forwards the position to player, so player must already be set by the time this runs.
        player.setPlayingPosition(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must precede setContentView, because Android rejects window
        // features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_notice_like_list);
        Minit(this, true);
        // title and mId are taken from the launch bundle only when one was supplied. Without a
        // title, the toolbar keeps its default.
        if (paramBundle != null) {
            title = paramBundle.getString("title");
            mId = paramBundle.getString("mId");
        }
        final Toolbar toolbar = findViewById(R.id.toolbar);
        if (title != null) {
            toolbar.setTitle(title);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WrapRecyclerView recyclerView = (WrapRecyclerView) findViewById(R.id.musiclist_recyclerview);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // With one vertical span, the staggered grid acts as a single-column list.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        //创建并设置Adapter
        adapter = new BaseRecyclerAdapter<NoticeBean>(items) {
            @Override
            protected int getLayoutId(NoticeBean item) {
                return R.layout.message_item;
            }

            @Override
            protected void onBindItem(final SmartViewHolder holder, final List<NoticeBean> items, final NoticeBean  bean, final int position, int viewType) {
                // Every notice needs non-null user info, since the avatar URL is read from it.
                holder.loadImage(R.id.title_img,bean.getUserInfo().getAvatar(),thisActivity);
                holder.setText(R.id.item_title, bean.getMsg());
                holder.setText(R.id.intro, bean.getTitle());
                // Both branches set visibility because holders are reused. A recycled row would
                // otherwise keep the unread marker of the notice it showed before.
                if(bean.getReaded()==1){
                    ((SuperTextView) holder.findView(R.id.guanzhu)).setVisibility(View.GONE);
                }else{
                    ((SuperTextView) holder.findView(R.id.guanzhu)).setVisibility(View.VISIBLE);
                }
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The notice is first marked read in memory and the adapter is rebound, so
                        // the unread marker disappears at once. The server is then told through
                        // the relation mId.
                        bean.setReaded(1);
                        adapter.refresh();
                        TrStatic.markNoticeRead(bean.getRelationMId());
                        // The detail screen opens 200 ms later through the xUtils task scheduler,
                        // with the notice's funMId as mId and fun set to 2.
                        x.task().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.setClass(thisActivity, SuperDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("mId", bean.getFunMId());
                                bundle.putInt("fun", 2);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        },200);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        //下拉刷新上拉加载
        refreshLayout = findViewById(R.id.musiclist_refreshlayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(final RefreshLayout layout) {
                // lastCreateTime is reset before requestPage runs, so this request carries the
                // current time as its cursor.
                page = 1;
                noMoreData = false;
                // Takes the footer out of its no-more-data state, which an earlier empty batch may
                // have set through load-more.
                layout.setNoMoreData(false);
                sentinelTime = 999999999;
                lastCreateTime = System.currentTimeMillis();
                requestPage(page);
                layout.finishRefresh(false);
            }

            @Override
            public void onLoadMore(final RefreshLayout layout) {
                layout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Once the end has been reached, the footer shows no more data, but the
                        // request below is still sent.
                        if (noMoreData) {
                            layout.finishLoadMoreWithNoMoreData();
                        }
                        page++;
                        if (items != null && items.size() > 0) {
                            // The next cursor is the createTime of the last loaded notice. For
                            // example, a last item with createTime 5000 sends lastCreateTime=5000;
                            // with no items, the cursor falls back to now.
                            lastCreateTime = items.get(items.size() - 1).getCreateTime();
                        } else {
                            lastCreateTime = System.currentTimeMillis();
                        }
                        requestPage(page);
                        // The footer is closed right away, and onFinished closes it again when the
                        // reply arrives.
                        layout.finishLoadMore();
                    }
                }, 0);
            }
        });
        // The first load uses page 1 and the cursor taken when the activity was constructed.
        requestPage(1);
    }

    @Override
    protected void onDestroy() {
        Logger.log("子类销毁");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        try {
            // Aligns player with the service's current track index. Any exception thrown here is
            // caught and ignored, so super.onResume still runs.
            if (musicService != null) {
                player.setPlayingPosition(musicService.getCurrentIndex());
            }
        } catch (Exception e) {
        }
        super.onResume();
    }
}
