/*
 * Shows the user's collected items as a paged list with pull-to-refresh and load-more, above a
 * four-column category grid filled from a separate request. loadCollectPage fetches one page and
 * passes the response to onCollectListLoaded, which either replaces or extends collectList
 * depending on the page field and decides whether more pages exist. Tapping an item opens a video
 * detail screen, plays an audio item through playCollectItem, or shows a toast for other types.
 * Tapping a category whose content type is "other" launches an activity named in that category's
 * bundle data. initCategoryList must run before loadCategories, because the category callback
 * writes into categoryAdapter.
 */
package com.example.threelibrary.collect;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.example.threelibrary.DActivity;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.CollectBean;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.UmengMsg;
import com.example.threelibrary.model.XimaMp3;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.belsatra.baselibrary.model.RemenBean;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

//收藏
public class CollectActivity extends DActivity  implements View.OnClickListener  {

    private TextView emptyView;
    private ProgressBar progressBar;
    private BaseRecyclerAdapter<CollectBean> collectAdapter;

    private BaseRecyclerAdapter<LunBoItemBean> categoryAdapter;
    private RecyclerView categoryRecyclerView;

    RefreshLayout refreshLayout;

    /**
     * Backing list handed to collectAdapter; onCollectListLoaded changes it in place and then
     * tells the adapter to refresh or load more.
     */
    List<CollectBean> collectList = new ArrayList<>();
    List<LunBoItemBean> categoryItems = new ArrayList<LunBoItemBean>();

    /**
     * 1-based page counter: refresh resets it to 1 and load-more increments it, and
     * onCollectListLoaded reads it to choose between replacing and appending.
     */
    private  int page = 1;
    /**
     * Set when the last page held fewer than 20 items; load-more checks it before requesting the
     * next page.
     */
    private boolean noMoreData = false;
    private List<LunBoItemBean> nocateGorylistData = new ArrayList<>();


    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_collect);
        titleBar = "我的收藏";

        Minit(this, true);
        // The category adapter is created here so that it exists before loadCategories at the end
        // of onCreate can deliver data into it.
        initCategoryList();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A staggered grid with a single span lays the items out as a plain vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(collectAdapter = new BaseRecyclerAdapter<CollectBean>(collectList) {
            @Override
            protected int getLayoutId(CollectBean item) {
                return R.layout.item_collect;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, final List<CollectBean> data, final CollectBean item, final int position, int itemType) {

                // When baseUrl contains "192" the title is prefixed with the row position, e.g.
                // position 3 and title "A" show "3__A".
                if(TrStatic.baseUrl.indexOf("192")>-1) {
                    holder.setText(R.id.my_topic_title_text, position+"__"+item.getTitle());
                }else{
                    holder.setText(R.id.my_topic_title_text, item.getTitle());
                }

                if(item.getCoverImg()!=null) {
                    holder.loadImage(R.id.my_topic_image, item.getCoverImg(), thisActivity);
                }else{
                    holder.loadImage(R.id.my_topic_image, null,  thisActivity);
                }

                // Collect types 1 and 1001 are labelled as video, 4 as music, 3 as article and 2
                // as circle; any other type shows "--".
                if (item.getCollectType() == 1) {
                    holder.setText(R.id.my_topic_type, "视频");
                } else if (item.getCollectType() == 1001) {
                    holder.setText(R.id.my_topic_type, "视频");
                } else if (item.getCollectType() == 4) {
                    holder.setText(R.id.my_topic_type, "音乐");
                } else if (item.getCollectType() == 3) {
                    holder.setText(R.id.my_topic_type, "文章");
                } else if (item.getCollectType() == 2) {
                    holder.setText(R.id.my_topic_type, "圈子");
                } else {
                    holder.setText(R.id.my_topic_type, "--");
                }
                holder.setText(R.id.my_topic_discus_num, "");

                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Video items are wrapped in a RemenBean for the detail screen; parentMId
                        // falls back to the item's own collectId when empty, and the source label
                        // depends on whether the type is 1001 or 1.
                        if (item.getCollectType() == 1 || item.getCollectType() == 1001) {

                            RemenBean matchListDM = new RemenBean();
                            matchListDM.setmId(item.getCollectId());
                            if(StringUtils.isEmpty(item.getParentMId())){
                                matchListDM.setParentMId(item.getCollectId());
                            }else{
                                matchListDM.setParentMId(item.getParentMId());
                            }

                            matchListDM.setvIndex(item.getvIndex());
                            matchListDM.setTitle(item.getTitle());
                            matchListDM.setCoverImg(item.getCoverImg());

                            matchListDM.setDetailType(item.getDetailType());
                            if (item.getCollectType() == 1001) {
                                matchListDM.setFrom("优酷");
                            }
                            if (item.getCollectType() == 1) {
                                matchListDM.setFrom("戏缘");
                            }
                            matchListDM.setDetailType(item.getDetailType());

                            // A detail type of "haokan" opens a separate detail screen; every
                            // other detail type goes through openDetail.
                            if ("haokan".equals(matchListDM.getDetailType())) {
                                MainApplication.instance.fileHelper.openHaokanDetail(matchListDM);
                            } else {
                                MainApplication.instance.fileHelper.openDetail(matchListDM);
                            }
                        } else if (item.getCollectType() == 4) {
                            // The one-item playlist has to be saved by playCollectItem before the
                            // player screen is opened.
                            playCollectItem(position);
                            IntentNavigator.openMp3Player();
                        } else {
                            TrStatic.toast("请下载最新版本的APP");
                        }


                    }
                });
            }
        });


        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                    // Page 1 makes onCollectListLoaded clear and replace the list;
                    // finishRefresh(false) ends the animation at once, and onFinished calls
                    // finishRefresh again when the request completes.
                    page = 1;
                    loadCollectPage(page);
                    refreshlayout.finishRefresh(false);
            }

            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                    // Posted with zero delay, so it runs on a later pass of the main loop; when
                    // noMoreData is set the footer is marked as finished first, and the page still
                    // advances and is requested.
                    refreshlayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (noMoreData) {
                                refreshlayout.finishLoadMoreWithNoMoreData();
                            }

                            page++;
                            loadCollectPage(page);
                            refreshlayout.finishLoadMore();
                        }
                    }, 0);



            }
        });
        // Initial load of page 1, followed by the category grid request.
        loadCollectPage(page);
        loadCategories();
    }


/**
 * The encrypted response is parsed into a list; a code of 2 with no items shows the "no
 * collections yet" toast. A page with fewer than 20 items ends paging (13 items: noMoreData true),
 * while 20 or more keeps load-more enabled. The page field, not the page that was requested,
 * decides between replacing and appending.
 */
public void onCollectListLoaded(String responseInfo, int code) {

       List<CollectBean> collectListMore =  ResultParser.parseEncryptedResultList(responseInfo, CollectBean.class).getDataList();
        if(code==2 && collectListMore.size()==0){
            TrStatic.toast("还没有收藏哦");
        }

            if (collectListMore.size() < 20) {
                noMoreData = true;
                refreshLayout.finishLoadMoreWithNoMoreData();

            } else {
                noMoreData = false;
                refreshLayout.setEnableLoadMore(true);
            }

            if (page == 1) {
                int dataSize = collectListMore.size();
                collectList.clear();
                collectList.addAll(collectListMore);
                collectAdapter.refresh(collectList);
            } else {
                collectList.addAll(collectListMore);
                collectAdapter.loadMore(collectListMore);
            }



    }

    /**
     * Keeps at most one selected item: every other selected row is cleared and redrawn, and index
     * records the last selected position found. Tapping the already selected item leaves index
     * equal to position, so nothing else happens.
     */
    public void playCollectItem(final int position) {
        if (collectList.size() < position) {
            return;
        }
        int index = -1;
        for (int i = 0; i < collectList.size(); i++) {
            if (collectList.get(i).isSelected()) {
                if (position == i) {
                    //重复选择
                } else {
                    collectList.get(i).setSelected(false);
                    collectAdapter.updateItem(collectList, i);
                }
                index = i;
            }
        }
        // For a newly chosen item, a one-entry XimaMp3 playlist is built from the collect fields,
        // saved with play position 0, and the "down" service is started before the row is redrawn
        // as selected.
        if (index != position) {
            collectList.get(position).setSelected(true);
            List<XimaMp3> listPlay = new ArrayList<>();
            CollectBean collectBean = collectList.get(position);

            // Without a play URL only a toast is shown and no playlist is saved.
            if (StringUtils.isEmpty(collectBean.getPlayUrl())) {
                TrStatic.toast("收藏失效，请稍后再试");
                return;
            }

            XimaMp3 userCollectMp3 = new XimaMp3();
            userCollectMp3.setPlayUrl64(collectBean.getPlayUrl());
            userCollectMp3.setTitle(collectBean.getTitle());
            userCollectMp3.setDuration(0);
            userCollectMp3.setCoverLarge(collectBean.getCoverImg());
            userCollectMp3.setCoverMiddle(collectBean.getCoverImg());
            userCollectMp3.setPlaytimes(9876);
            userCollectMp3.setmId(collectBean.getCollectId());
            userCollectMp3.setFromWhere(collectBean.getDetailType());
            userCollectMp3.setMp3Type(collectBean.getCollectType());
            listPlay.add(userCollectMp3);
            TrStatic.saveXimaList(listPlay);
            TrStatic.savePlayPosition(0);

            startService("down", page, "ximaMp3", "", TrStatic.packageId, 0);

            collectAdapter.updateItem(collectList, position);
        }

    }

    /**
     * Requests the category list for fun=shoucang; errors and cancellation are ignored, so a
     * failed request leaves the grid unchanged.
     */
    public void loadCategories() {
        RequestParams params = TrStatic.buildRequest(TrStatic.apiUrl+"/getFunCategory");
        params.addQueryStringParameter("fun", "shoucang");

        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String responseInfo, int finish) {

                List<LunBoItemBean> data  = ResultParser.parseEncryptedResultList(responseInfo, LunBoItemBean.class).getDataList();
                // replaceData receives the new data together with the previous contents of
                // categoryItems, and only afterwards is categoryItems overwritten with the new
                // data.
                categoryAdapter.replaceData(data, categoryItems);
                categoryItems.clear();
                categoryItems.addAll(data);

            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {}

            @Override
            public void onCancelled(Callback.CancelledException cex) {}

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * The response is passed to onCollectListLoaded for every code except 1; with code 1 only the
     * page-1 response is used. onFinished stops both the load-more and the refresh indicators
     * however the request ends.
     */
    public void loadCollectPage(final int pageNumber) {
        RequestParams params = TrStatic.buildRequest(TrStatic.apiUrl+"/collectList");
        params.addQueryStringParameter("page", "" + pageNumber);
        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String responseInfo, int code) {
                if(code==1){
                    if (pageNumber == 1) {
                        onCollectListLoaded(responseInfo,code);
                    }
                }else{
                    onCollectListLoaded(responseInfo,code);
                }

            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {}



            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });

    }


    /**
     * Sets up the four-column category grid over categoryItems; each cell has a blue title at size
     * 25, and its image view is hidden when the cover is null.
     */
    public void initCategoryList() {

        categoryRecyclerView = (RecyclerView) findViewById(R.id.categoryRecyclerView);
        categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        categoryRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));

        categoryRecyclerView.setAdapter(categoryAdapter = new BaseRecyclerAdapter<LunBoItemBean>(categoryItems) {
            @Override
            protected int getLayoutId(LunBoItemBean item) {
                return R.layout.item_collect_category;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<LunBoItemBean> data, final LunBoItemBean item, int position, int itemType) {

                holder.setText(R.id.remen_title, item.getTitle()).setTextColor(getResources().getColor(R.color.blue));
                holder.setText(R.id.remen_title, item.getTitle()).setTextSize(25);

                if(item.getCoverImg()!=null){
                    holder.loadImage(R.id.category_img, item.getCoverImg(), thisActivity);
                }else{
                    holder.findView(R.id.category_img).setVisibility(View.GONE);
                }

                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Only the content type "other" reacts to a tap; its bundleExtra is parsed
                        // as a UmengMsg that names the target activity class and the extras to
                        // pass.
                        if (item.getContentType().equals("other")) {

                            String _data = item.getBundleExtra();
                            try{
                                ResultBean _obj = ResultParser.parseResult(_data, UmengMsg.class);
                                Activity curActivity = thisActivity;
                                Class<?> cls = Class.forName(((UmengMsg)_obj.getData()).getActivity());
                                Intent intent = new Intent(curActivity, cls);
                                Bundle bundle = new Bundle();
                                Set<Map.Entry<String, String>> entrySet = ((UmengMsg)_obj.getData()).getBundle().entrySet();
                                // Map entries become String extras, except keys containing "_int",
                                // which are parsed as ints with that suffix removed, e.g.
                                // "count_int" → "5" becomes the int extra "count" = 5.
                                for (Iterator<Map.Entry<String, String>> it = entrySet.iterator(); it.hasNext();) {
                                    Map.Entry<String, String> entry = it.next();
                                    if (!(String.valueOf(entry.getKey()).indexOf("_int") > -1)){
                                        bundle.putString(String.valueOf(entry.getKey()), entry.getValue());
                                    }else{
                                        bundle.putInt(String.valueOf(entry.getKey()).replace("_int", ""), Integer.parseInt(entry.getValue()));
                                    }
                                }

                                intent.putExtras(bundle);
                                startActivity(intent);

                            }catch(Exception e){
                                com.orhanobut.logger.Logger.d(e);
                            }
                        }

                    }
                });

            }
        });
    }

    @Override
    public void onClick(View view) {
        view.getId();
        Intent intent = new Intent();
    }
}
