/*
 * Shows a paged vertical list of video items, where items with remen type 1001 are drawn as native
 * express ads by a TTFeedAdHelper and other items open a video player. On first visibility it
 * reads its arguments, builds the list and the refresh layout, starts ad loading and requests page
 * 1. loadPage sends a GET request whose callback passes the response to onDataLoaded. onDataLoaded
 * replaces the helper's item list on page 1 and appends to it on later pages. The adapter and the
 * refresh layout are both stored on the helper, so the request callback and onDataLoaded work on
 * the same list and indicators. Event 981 switches between the list and a prompt to turn
 * recommendations on.
 */
package com.example.threelibrary.videoList;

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
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.video.BigVideoBetaGSYActivity;
import com.belsatra.baselibrary.model.RemenBean;

import app.ads.TTFeedAdHelper;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class VideoTuijianItemFragment extends DLazyFragment {
    private ProgressBar progressBar;
    private TextView messageText;
    private String tabName;
    private int categoryId;

    /**
     * Holds the page last requested. Refresh resets it to 1, each load-more increments it before
     * the request, and onError steps it back when that later page fails.
     */
    private int page = 1;
    /**
     * Checked before each load-more. When true, the footer is finished with no more data, but the
     * page is still incremented and requested afterwards.
     */
    private boolean noMoreData = false;
    /**
     * Read from the arguments and sent unchanged as the remenType query parameter on every page
     * request.
     */
    public int remenType = 0;

    private String category;
    public TTFeedAdHelper adHelper = null;
    public RecyclerView recyclerView;
    public TextView openRecommendText;

    @Override
    public void onMessageEvent(EventMessage message) {
        // On event 981 the recommendation setting is read again, and the list and the prompt swap
        // visibility. The null checks skip this if the event arrives before onFirstVisible has
        // created both views.
        if (message.getCode() == 981) {
            if (recyclerView != null && openRecommendText != null) {
                if (TrStatic.isRecommendEnabled()) {
                    recyclerView.setVisibility(View.VISIBLE);
                    openRecommendText.setVisibility(View.GONE);
                } else {
                    openRecommendText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }
        // The base class still receives every event, including 981.
        super.onMessageEvent(message);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_preview, container, false);
    }

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        super.onFirstVisible(savedInstanceState);

        // getArguments() must return a bundle here, because every setting below is read from it
        // without a null check.
        tabName = getArguments().getString("intent_String_tabName");
        categoryId = getArguments().getInt("CategoryId");
        category = getArguments().getString("category");
        adHelper = new TTFeedAdHelper(activityContext);
        adHelper.codeId = getArguments().getString("haokanAdId");
        // A missing ad id only raises a debug toast and does not stop the list from loading.
        if (StringUtils.isEmpty(adHelper.codeId)) {
            TrStatic.debugToast("缺少videoAdItemFragmentHaokanId");
        }
        // A fixed code id is filled in only when reviewChannel equals 16. Otherwise the id stays
        // empty and is sent as it is.
        if (StringUtils.isEmpty(adHelper.codeId)) {
            if (TrStatic.equalsInt(TrStatic.reviewChannel, 16)) {
                adHelper.codeId = "YOUR_AD_CODE_ID";
            }
        }
        remenType = getArguments().getInt("remenType");

        inflateLayout(R.layout.fragment_tuijian_item);
        recyclerView = (RecyclerView) findTypedView(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A staggered grid with one span lays items out as a plain vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        openRecommendText = findTextView(R.id.openRecomment);
        // Sets the same starting visibility as the event 981 handler, so the first display matches
        // the current recommendation setting.
        if (TrStatic.isRecommendEnabled()) {
            recyclerView.setVisibility(View.VISIBLE);
            openRecommendText.setVisibility(View.GONE);
        } else {
            openRecommendText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        openRecommendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list becomes visible again only through the event 981 handler above, not
                // from this click.
                TrStatic.showRecommendPrompt();
            }
        });

        // The adapter is built on the helper's adItems and stored back on the helper, so
        // onDataLoaded updates the same list that the adapter draws.
        recyclerView.setAdapter(adHelper.adapter = new BaseRecyclerAdapter<RemenBean>(adHelper.adItems) {
            @Override
            protected int getLayoutId(RemenBean model) {
                // Type 1001 picks the ad layout. Every other type uses the video row layout.
                if(model.getRemenType()==1001){
                    return R.layout.listitem_ad_native_express;
                }
                return R.layout.item_video_heng_ad;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<RemenBean> mRemensImg, RemenBean item, int position, int viewType) {
                // Ad rows are bound entirely by the helper and skip the click, title, author and
                // cover setup below.
                if(item.getRemenType()==1001){
                    adHelper.bindAd(holder, position, R.id.iv_listitem_express);
                    return;
                }
                TrStatic.setupTrackedClick(holder.findView(R.id.parent), item.getTitle(), new TrStatic.ClickCallback() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), BigVideoBetaGSYActivity.class);
                        Bundle bundle = new Bundle();
                        // The player receives only the item's Youku id, under the key videoUrl.
                        bundle.putString("videoUrl",item.getYoukuId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });

                holder.setText(R.id.remen_title,item.getTitle());
                // A null author falls back to the app label. The cover is loaded only when its URL
                // is not null.
                if (item.getVideoAuthor() != null) {
                    holder.setText(R.id.author, item.getVideoAuthor());
                } else {
                    holder.setText(R.id.author, TrStatic.getAppLabel());
                }
                if (item.getCoverImg() != null) {
                    holder.loadImage(R.id.remen_img, item.getCoverImg(), getContext());
                }
            }
        });

        // The refresh layout is kept on the helper so that onFinished can close both the refresh
        // and the load-more indicators.
        adHelper.callback = (RefreshLayout) findTypedView(R.id.refreshLayout);
        adHelper.callback.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Refresh always goes back to page 1 and clears the no-more-data footer. The reply
                // replaces the list in onDataLoaded.
                page = 1;
                loadPage(page);
                refreshLayout.setNoMoreData(false);
            }

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // A zero delay still queues the load on the view's message queue instead of
                // running it inside the listener call.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (noMoreData) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // Example: after pages 1 and 2 are loaded, this requests page 3. If that
                        // fails, onError sets page back to 2, so the next pull asks for 3 again.
                        page++;
                        loadPage(page);
                    }
                }, 0);
            }
        });

        // Ad loading is started before the first page request.
        adHelper.loadAds();
        loadPage(page);
    }

    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();
        // Removes pending messages with what 1, so the handler does not act after events are
        // unregistered.
        messageHandler.removeMessages(1);
    }

    public void onDataLoaded(String result, Integer resultCode) {
        // Result code 1 is dropped for any page after the first. The page read here is the field
        // at the time the reply arrives.
        if(page > 1 && resultCode == 1) {
            return;
        }
        List<RemenBean> mRemensImg = ResultParser.parseEncryptedResultList(result, RemenBean.class)
                .getDataList();

        if (page == 1) {
            // With result code 2, if the page 1 reply equals the current list by JSON comparison,
            // nothing is cleared or redrawn.
            if (resultCode == 2 && TrStatic.sameJson(adHelper.adItems,mRemensImg)) {
                logging.Logger.log("数据相同哦");
                return;
            }
            logging.Logger.log("数据不同哦");
            // Page 1 clears the old items before adding the new ones, so a refresh never keeps
            // stale rows.
            adHelper.adItems.clear();
            adHelper.adItems.addAll(mRemensImg);
            adHelper.adapter.refresh(adHelper.adItems);
        } else {
            // Later pages add the new batch to the helper's list and pass the same batch to the
            // adapter's loadMore.
            adHelper.adItems.addAll(mRemensImg);
            adHelper.adapter.loadMore(mRemensImg);
        }
    }

    /**
     * The page argument hides the field of the same name. Only the callback's check of page == 1
     * and the error rollback read the field at the time the response arrives.
     */
    public void loadPage(int page) {
        RequestParams params = TrStatic.buildRequest("/getYouxibaikeVideoList");
        // Each value is joined to an empty string, so a null category or ad id is sent as the text
        // null.
        params.addQueryStringParameter("category", "" + category);
        params.addQueryStringParameter("page", "" + page);
        params.addQueryStringParameter("CategoryId", "" + categoryId);
        params.addQueryStringParameter("haokanAdId", "" + adHelper.codeId);
        params.addQueryStringParameter("remenType", "" + remenType);

        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @Override
            public void onCancelled(Callback.CancelledException ex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The rollback happens only while the failed page is still the current one. A
                // refresh or a newer load-more made in between leaves the field alone, and page 1
                // is never rolled back.
                if (page > 1 && page == VideoTuijianItemFragment.this.page) {
                    VideoTuijianItemFragment.this.page--;
                }
            }

            @Override
            public void onFinished() {
                // xUtils calls this after success or error. Both indicators are finished,
                // whichever one was active.
                if (null != adHelper.callback) {
                    adHelper.callback.finishRefresh();
                    adHelper.callback.finishLoadMore();
                }
            }

            @Override
            public void onResult(String result, int resultCode) {
                // Result code 1 goes on only when the requested page was 1. Other codes always go
                // on, and onDataLoaded checks again against the field.
                if (resultCode == 1) {
                    if (page == 1) {
                        onDataLoaded(result,resultCode);
                    }
                } else {
                    onDataLoaded(result,resultCode);
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message is handled the same way: the message text is shown and the progress
            // bar is hidden.
            messageText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };
}
