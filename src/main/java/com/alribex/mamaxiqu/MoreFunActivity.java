/*
 * Shows a three-column staggered grid of MenuCategory items fetched from the /moreTemp request.
 * onCreate builds the adapter over menuCategories and then loads page 1. loadMorePage's callback
 * appends the parsed items to that list and through adapter.loadMore. Tapping an item opens a
 * frame when remenType is 1002, or TuijianActivity when it is 1003. The refresh layout starts with
 * both refresh and load-more turned off. Its load-more listener increments pageNumber before each
 * further request.
 */
package com.alribex.mamaxiqu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.MenuCategory;
import com.example.threelibrary.otherApp.TuijianActivity;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.TrStatic;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import com.example.threelibrary.model.Tconstant;

public class MoreFunActivity extends MActivity {

    @Override
    public void dobusiness( Context context, int index)
    {

    }

    /**
     * Assigned in onCreate before the first loadMorePage call, which the result callback depends
     * on.
     */
    private BaseRecyclerAdapter<MenuCategory> adapter;
    List<MenuCategory> menuCategories = new ArrayList<>();

    private String tabName;
    /**
     * Starts at 1; the load-more listener increments it before each further request.
     */
    private int pageNumber =1;
    /**
     * Set once a response returns fewer than 20 items and never cleared afterwards.
     */
    private boolean noMoreData = false;
    private String apiUrl = "";



    public void loadMorePage(int currentPage) {

        // The response is parsed by ResultParser.parseEncryptedResultList into MenuCategory items.
        // The cancel, error and finish callbacks do nothing, so a failed request leaves the grid
        // unchanged.
        TrStatic.sendGetRequest(TrStatic.buildRequest("/moreTemp"),  new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int index)
            {
                Collection beans = ResultParser.parseEncryptedResultList(result , MenuCategory.class).getDataList();

                // A page under 20 items, e.g. 12, is taken as the last one.
                if ( beans.size () < 20 ){
                    noMoreData = true;
                }


                menuCategories.addAll(beans);
                adapter.loadMore(beans);

            }

            @Override
            public void onCancelled( org.xutils.common.Callback.CancelledException cex) {
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
            @Override
            public void onFinished()
            {
            }
        } );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_fun);
        Minit(MoreFunActivity.this);

        apiUrl = getIntent().getStringExtra("api");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Three columns laid out vertically, with item heights allowed to differ.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

        recyclerView.setAdapter(adapter = new BaseRecyclerAdapter<MenuCategory>(menuCategories) {
                                    @Override
                                    protected int getLayoutId( MenuCategory model ) { return R.layout.remen_cirle_img; }

                                    @Override
                                    protected void onBindItem(final SmartViewHolder holder, List<MenuCategory> menuCategories, final MenuCategory category, int position, int realItemCount) {
                                        // The title is always set; an image is requested only when
                                        // getImgUrl is non-null.
                                        holder.setText(R.id.remen_title, category.getName());
                                        if( category.getImgUrl()!=null){
                                            holder.loadImage(R.id.remen_img, category.getImgUrl(), thisActivity);
                                        }
                                        holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View v)
                                            {
                                                Bundle bundle = new Bundle();
                                                Intent intent = new Intent();
                                                // Type 1002 opens Frame_haokanFragment through
                                                // IntentNavigator with the category's id, name, type
                                                // and haokanAdId. Type 1003 starts TuijianActivity
                                                // with the category value as appId. Any other type
                                                // does nothing on tap.
                                                if (category.remenType == 1002) {
                                                    bundle.putString("intent_String_tabName", tabName);
                                                    bundle.putInt("CategoryId", category.getId());
                                                    bundle.putString("category", category.getName());
                                                    bundle.putString("title", category.getName());
                                                    bundle.putInt("remenType", category.getRemenType()  );
                                                    bundle.putString("haokanAdId",  category.getHaokanAdId()  );
                                                    IntentNavigator.openFrame(Tconstant.Frame_haokanFragment, bundle);
                                                }
                                                if (category.remenType == 1003) {
                                                    intent.setClass(thisActivity, TuijianActivity.class);
                                                    bundle.putString("appId", category.getValue());
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                                    }
                                });

        final RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Both gestures are disabled here, so the load-more listener below fires only if load-more
        // is switched on.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore( final RefreshLayout refreshlayout)
            {
                // Posted with a 0 ms delay so it runs after the current callback returns.
                // finishLoadMore is called right after the request is sent, not when its result
                // arrives.
                refreshlayout.getLayout().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (noMoreData){
                            refreshlayout.finishLoadMoreWithNoMoreData();
                        }


                        pageNumber = pageNumber +1;

                        loadMorePage(pageNumber);

                        refreshlayout.finishLoadMore();
                    }
                }, 0);
            }
        });

        // The first page is requested after the adapter exists, because the result callback calls
        // adapter.loadMore.
        loadMorePage( pageNumber );

    }


    /**
     * Any message shows emptyText and hides progressBar, whatever its contents. The lint warning
     * about an anonymous Handler holding the activity is suppressed.
     */
    @SuppressLint("HandlerLeak")
    private Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            emptyText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

    };

    private TextView emptyText;
    private ProgressBar progressBar;

}
