/*
 * Category tab fragment that shows a single-column list whose items, adapter and refresh layout
 * are held by a TTFeedAdAdapter helper rather than by the fragment itself. On first visibility it
 * reads the tab arguments and takes the ad code id from the haokanAdId argument, with a fallback
 * for one review channel. It then wires the RecyclerView adapter and the refresh layout into
 * fields of the helper. Items with remenType 1001 use the native-express layout and have an ad
 * bound into them; all other items use the regular item layout. Every loadPage call, whatever page
 * it is given, only asks the helper to load ads.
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

import base.BaseAdAdapter;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.belsatra.baselibrary.model.RemenBean;

import app.ads.TTFeedAdAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class VideoAdItemFragment extends DLazyFragment {
    private String tabName;
    private int categoryId;
    private int page = 1;
    private String category;
    private boolean noMoreData = false;
    public BaseAdAdapter adHelper = null;
    private TextView messageView;
    private ProgressBar progressBar;

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            messageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };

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

        // The helper must be built before the adapter, because the adapter takes its item list
        // from adHelper.adItems.
        adHelper = new TTFeedAdAdapter(activityContext);
        
        // 从arguments获取广告ID
        adHelper.codeId = getArguments().getString("haokanAdId");
        // The fallback id is used only when the argument is null or empty and reviewChannel equals
        // 16; any other channel keeps the empty id.
        if (StringUtils.isEmpty(adHelper.codeId)) {
            if (TrStatic.equalsInt(TrStatic.reviewChannel, 16)) {
                adHelper.codeId = "YOUR_AD_CODE_ID";
            }
        }
    
        inflateLayout(R.layout.fragment_video_item_item);
        RecyclerView recyclerView = (RecyclerView) findTypedView(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        StaggeredGridLayoutManager gridLayoutManager =
                new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        adHelper.adapter = new BaseRecyclerAdapter<RemenBean>(adHelper.adItems) {
            @Override
            protected int getLayoutId(RemenBean remenBean) {
                if (remenBean.getRemenType() == 1001) {
                    return R.layout.listitem_ad_native_express;
                } else {
                    return R.layout.remen;
                }
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<RemenBean> data, RemenBean item,
                              int position, int layoutId) {
                // Each row shows its adapter position in the num view, ad rows included.
                holder.setNumber(R.id.num, position);
                if (item.getRemenType() == 1001) {
                    // Only rows of type 1001 receive an ad, placed into the iv_listitem_express
                    // view at that row's position.
                    adHelper.bindAd(holder, position, R.id.iv_listitem_express);
                }
            }
        };
        recyclerView.setAdapter(adHelper.adapter);
        adHelper.refreshView = (RefreshLayout) findTypedView(R.id.refreshLayout);
        adHelper.refreshView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadPage(page);
                refreshLayout.setNoMoreData(false);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The zero-delay post runs the page advance on a later message-queue pass rather
                // than inside the listener callback.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (noMoreData) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // The page counter still advances here, although loadPage does not pass it
                        // on to the helper.
                        page = page + 1;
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
        uiHandler.removeMessages(1);
    }

    public void loadPage(int pageNum) {
        // pageNum is not used, so a refresh and a load-more both end in the same loadAds call.
        adHelper.loadAds();
    }
}
