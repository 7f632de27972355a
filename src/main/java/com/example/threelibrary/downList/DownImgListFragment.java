/*
 * Shows one category tab's downloaded images as a single-column staggered list. On first
 * visibility it reads its arguments, builds the recycler view with an ImgListAdapter and a refresh
 * layout, and loads data. loadData rebuilds every row from the cached path list under the key
 * mydonwImgList, whatever page value it is given. Pull-to-refresh, load-more and the delete
 * listener all call it to redisplay the current cache.
 */
package com.example.threelibrary.downList;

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
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.belsatra.baselibrary.model.RemenBean;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class DownImgListFragment extends DLazyFragment {

    List<RemenBean> items = new ArrayList<RemenBean>();
    RefreshLayout refreshLayout;
    private TextView tipView;
    private ProgressBar progressBar;
    private boolean noMoreData = false;
    /**
     * Set by each loadData call from the cache and read by DeleteConfirmListener, which indexes it
     * by row position. Rows and paths share one order because row i is built from path i.
     */
    public List<String> imagePaths;
    private int categoryId;
    private String tabName;
    private String category;
    /**
     * DeleteConfirmListener passes this value to loadData when it reloads after a delete.
     */
    int page = 1;
    private BaseRecyclerAdapter<RemenBean> adapter;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tipView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };


    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.layout_preview, parent, false);
    }

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        super.onFirstVisible(savedInstanceState);

        // getArguments() must be non-null here; CategoryPagerAdapter.getFragmentForPage sets the
        // arguments before the page is shown.
        tabName = getArguments().getString("intent_String_tabName");
        categoryId = getArguments().getInt("CategoryId");
        category = getArguments().getString("category");

        inflateLayout(R.layout.fragment_video_item_item);
        WrapRecyclerView recyclerView = (WrapRecyclerView) findTypedView(R.id.recyclerView);
        //增加动画
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);

        recyclerView.setEmptyText("暂时还没下载任何图片哦");
        // A span count of one makes the staggered grid a single vertical column.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        adapter = new ImgListAdapter(this, items);


        recyclerView.setAdapter(adapter);
        refreshLayout = (RefreshLayout) findTypedView(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //下拉刷新
                //传入false表示刷新失败
                page = 1;
                loadData(page);
                refreshlayout.finishRefresh(false);
            }

            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                // Posting with zero delay runs the load on a later pass of the main message loop,
                // outside the listener callback.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (noMoreData) {
                            //情况一：数据全部加载完毕
                            refreshlayout.finishLoadMoreWithNoMoreData();
                        }
                        page++;
                        loadData(page);
                    }
                }, 0);

            }
        });


        loadData(page);

    }
 

    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();
        handler.removeMessages(1);
    }

    public void loadData(final int page) {
        // Clearing first leaves items holding only rows built from the cache read below. A null
        // cache leaves zero rows.
        items.clear();
        imagePaths = (List<String>) TrStatic.getCachedList("mydonwImgList", String.class);

        if (imagePaths != null) {
            for (int i = 0; i < imagePaths.size(); i++) {
                RemenBean remenBean = new RemenBean();
                // Titles count from 1, so the path at index 0 becomes the first image.
                remenBean.setTitle("下载的第" + (i + 1) + "个图片");
                remenBean.setCoverImg(imagePaths.get(i));
                items.add(remenBean);
            }
        }
        // The adapter receives the rebuilt list, then both the refresh and load-more animations
        // are stopped so whichever gesture started the load ends.
        adapter.refresh(items);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

    }


}
