/*
 * Shows a paged vertical list of feed items, where items with remen type 1001 are drawn as native
 * express ads by a TTFeedAdHelper and other items open a detail screen through IntentNavigator. On
 * first visibility it reads its arguments, wires the adapter and the refresh layout onto the
 * helper, starts ad loading and requests page 1 from the getHaokanList endpoint under
 * TrStatic.apiUrl. Each reply passes through onResult into onDataLoaded, which replaces the item
 * list on page 1 and appends on later pages. The page field is shared by the refresh listener, the
 * load-more listener and the error rollback.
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

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.belsatra.baselibrary.model.RemenBean;

import app.ads.TTFeedAdHelper;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class VideoVideoAdItemFragment extends DLazyFragment {
    private ProgressBar progressBar;
    private TextView messageText;
    private String tabName;
    private int categoryId;

    /**
     * Holds the page last requested. Refresh resets it, each load-more increments it first, and a
     * failed later page steps it back by one.
     */
    private int page = 1;
    /**
     * Only read before load-more. When true, the footer shows no more data, yet the next page is
     * still requested.
     */
    private boolean noMoreData = false;
    public int remenType = 0;

    private String category;
    public TTFeedAdHelper adHelper = null;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_preview, container, false);
    }

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        super.onFirstVisible(savedInstanceState);

        tabName = getArguments().getString("intent_String_tabName");
        categoryId = getArguments().getInt("CategoryId");
        category = getArguments().getString("category");

        adHelper = new TTFeedAdHelper(activityContext);
        adHelper.codeId = getArguments().getString("haokanAdId");

        // The toast appears only in debug builds and only when the ad id is empty.
        if (StringUtils.isEmpty(adHelper.codeId) && MainApplication.isDebug) {
            TrStatic.showToastSafe("缺少videoAdItemFragmentHaokanId");
        }

        // When the id is empty, reviewChannel 16 alone gets a fixed code id. Any other channel
        // keeps the empty id.
        if (StringUtils.isEmpty(adHelper.codeId)) {
            if (TrStatic.equalsInt(TrStatic.reviewChannel, 16)) {
                adHelper.codeId = "YOUR_AD_CODE_ID";
            }

        }

        remenType = getArguments().getInt("remenType");

        inflateLayout(R.layout.fragment_video_item_item);

        // A local view is enough here, since this fragment never changes the list's visibility
        // afterwards.
        RecyclerView recyclerView = (RecyclerView) findTypedView(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A staggered grid with one column behaves as a plain vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        // Storing the adapter on the helper and backing it with adItems lets onDataLoaded update
        // exactly what is drawn.
        recyclerView.setAdapter(adHelper.adapter = new BaseRecyclerAdapter<RemenBean>(adHelper.adItems) {
            @Override
            protected int getLayoutId(RemenBean bean) {
                // Only type 1001 uses the ad layout. Every other type shares the video row layout.
                if(bean.getRemenType()==1001){
                    return R.layout.listitem_ad_native_express;
                }
                return R.layout.item_video_heng_ad;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<RemenBean> mRemensImg, RemenBean item, int position, int viewType) {
                // Ad rows return early, so the helper alone binds them.
                if(item.getRemenType()==1001){
                    adHelper.bindAd(holder, position, R.id.iv_listitem_express);
                    return;
                }
                TrStatic.setupTrackedClick(holder.findView(R.id.parent), item.getTitle(), new TrStatic.ClickCallback() {
                    @Override
                    public void onClick(View v) {
                        // App ids 15 and 16 open the item as a chapter. Every other app id opens
                        // it as a regular item.
                        if (TrStatic.getAppIdAsInt() != 15 && TrStatic.getAppIdAsInt() != 16) {
                            IntentNavigator.openRemenItem(item);
                        } else {
                            IntentNavigator.openRemenChapter(item);
                        }
                    }
                });
                holder.setText(R.id.remen_title,item.getTitle());
                // The author falls back to the app label when null. A null cover URL skips image
                // loading.
                if (item.getVideoAuthor() != null) {
                    holder.setText(R.id.author,item.getVideoAuthor());
                } else {
                    holder.setText(R.id.author,TrStatic.getAppLabel());
                }
                if (item.getCoverImg() != null) {
                    holder.loadImage(R.id.remen_img,item.getCoverImg(),getContext());
                }
            }
        });

        // onFinished finishes refresh and load-more through this stored layout.
        adHelper.callback = (RefreshLayout) findTypedView(R.id.refreshLayout);
        adHelper.callback.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Going back to page 1 also clears the no-more-data footer, so load-more works
                // again after a refresh.
                page = 1;
                loadPage(page);
                refreshLayout.setNoMoreData(false);
            }

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // The zero-delay post moves the load out of the listener call and onto the view's
                // message queue.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (noMoreData) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // Example: on page 4, this requests page 5. An error sets page back to 4,
                        // and the next pull retries page 5.
                        page++;
                        loadPage(page);
                    }
                }, 0);
            }
        });

        adHelper.loadAds();
        loadPage(page);
    }

    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();
        // Removes pending messages with what 1 once events are unregistered.
        messageHandler.removeMessages(1);
    }

    public void onDataLoaded(String result, Integer resultCode) {
        // A reply with code 1 is ignored unless the field page is 1 when it arrives.
        if(page > 1 && resultCode == 1) {
            return;
        }
        List<RemenBean> mRemensImg = ResultParser.parseEncryptedResultList(result, RemenBean.class)
                .getDataList();

        if (page == 1) {
            // Code 2 on page 1 with a JSON-equal list leaves the current rows untouched.
            if (resultCode == 2 && TrStatic.sameJson(adHelper.adItems,mRemensImg)) {
                logging.Logger.log("数据相同哦");
                return;
            }
            logging.Logger.log("数据不同哦");
            adHelper.adItems.clear();
            adHelper.adItems.addAll(mRemensImg);
            adHelper.adapter.refresh(adHelper.adItems);
        } else {
            // Later pages add their batch to the helper's list and pass only that batch to
            // loadMore.
            adHelper.adItems.addAll(mRemensImg);
            adHelper.adapter.loadMore(mRemensImg);
        }
    }

    public void loadPage(int page) {
        // Unlike a bare path, this request prefixes TrStatic.apiUrl. Every value below is joined
        // to an empty string, so a null is sent as the text null.
        RequestParams params = TrStatic.buildRequest(TrStatic.apiUrl + "/getHaokanList");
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
                // Only a failed page above 1 that is still current is rolled back. A refresh or a
                // newer load-more made since then keeps its page.
                if (page > 1 && page == VideoVideoAdItemFragment.this.page) {
                    VideoVideoAdItemFragment.this.page--;
                }
            }

            @Override
            public void onFinished() {
                // Runs after success or error and closes both indicators.
                if (null != adHelper.callback) {
                    adHelper.callback.finishRefresh();
                    adHelper.callback.finishLoadMore();
                }
            }

            @Override
            public void onResult(String result, int resultCode) {
                // The page tested here is the requested one. A code 1 reply is forwarded only for
                // page 1, and any other code always goes on to onDataLoaded.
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
            // Any message shows the message text and hides the progress bar.
            messageText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };
}
