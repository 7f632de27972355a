/*
 * Lists the user's collected audio in a single-column list, paged from the collectList endpoint
 * with fun=4, plus a four-column category grid whose entries can launch another activity.
 * loadCollectPage's callback feeds showCollectList, which replaces collectList on page 1 and
 * appends on later pages. Refresh resets page and noMoreData, load-more raises page, and onError
 * lowers it again for a failed page. Each row shows a type label. Tapping an audio row turns the
 * whole loaded list into a playlist, starts the service at the tapped position and opens the
 * player.
 */
package com.example.threelibrary.collect.folder;

import android.annotation.SuppressLint;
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
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.belsatra.baselibrary.model.RemenBean;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.http.RequestParams;

public class CollectMp3Activity extends DActivity implements View.OnClickListener {
    RefreshLayout refreshLayout;
    private ProgressBar progressBar;
    private TextView emptyTextView;
    private BaseRecyclerAdapter<CollectBean> collectAdapter;
    private BaseRecyclerAdapter<LunBoItemBean> categoryAdapter;
    private RecyclerView categoryRecyclerView;
    /**
     * Rows in display order. The adapter position of a tapped row is used directly as an index
     * into this list and into the playlist built from it.
     */
    List<CollectBean> collectList = new ArrayList<>();
    List<LunBoItemBean> categoryList= new ArrayList<LunBoItemBean>();
    /**
     * Page number of the most recent request, starting at 1.
     */
    private int page = 1;
    /**
     * Becomes true once a reply holds fewer than 20 rows and stays so until onRefresh.
     */
    private boolean noMoreData = false;
    private List<LunBoItemBean> pendingCategories = new ArrayList<LunBoItemBean>();

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = new Intent();

    }

    @SuppressLint("HandlerLeak")
    private Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            emptyTextView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };

    /**
     * Parses the encrypted list reply and updates the list. A reply shorter than 20 rows, say 7,
     * is taken as the last page and closes load-more with no more data; exactly 20 keeps load-more
     * on. On page 1 the list and adapter are replaced; otherwise the new rows are appended and
     * handed to loadMore.
     */
    public void showCollectList(String msg) {
        ResultBean<CollectBean> result = ResultParser.parseEncryptedResultList(msg, CollectBean.class);
        List<CollectBean> dataList = result.getDataList();
        int size = dataList.size();
        if (size < 20) {
            noMoreData = true;
            this.refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            this.refreshLayout.setEnableLoadMore(true);
        }

        if (this.page == 1) {
            this.collectList.clear();
            this.collectList.addAll(dataList);
            this.collectAdapter.refresh(this.collectList);
        } else {
            this.collectList.addAll(dataList);
            this.collectAdapter.loadMore(dataList);
        }
    }


    /**
     * Moves the selection mark to the row at index. If that row was not already selected, it
     * replaces the saved playlist with every loaded row and starts playback from index.
     */
    public void playItem(int index) {
        if (this.collectList.size() < index) {
            return;
        }
        int existSelected = -1;
        //找找列表中，是否已有选中的Item
        for (int i = 0; i < this.collectList.size(); i++) {
            CollectBean selectBean = this.collectList.get(i);
            if (selectBean.isSelected()) {
                // Other rows lose the mark and are redrawn one by one; the tapped row keeps it if
                // it already had it.
                if (index != i) {
                    selectBean.setSelected(false);
                    this.collectAdapter.updateItem(this.collectList, i);
                }
                existSelected = i;
            }
        }
        // If index was already the selected row, nothing is rebuilt or restarted.
        if (existSelected != index) {
            CollectBean remenBean = this.collectList.get(index);
            remenBean.setSelected(true);
            List<XimaMp3> remenBeans = new ArrayList<>();

            // Every loaded row becomes a playlist entry in list order, so entry i matches row i.
            // With 5 rows loaded and row 3 tapped, the playlist has 5 entries and position 3 is
            // saved and passed to the service.
            for (CollectBean photo : collectList) {
                XimaMp3 ximaMp3 = new XimaMp3();
                ximaMp3.setPlayUrl64(photo.getPlayUrl());
                ximaMp3.setTitle(photo.getTitle());
                ximaMp3.setDuration(0);
                ximaMp3.setCoverLarge(photo.getCoverImg());
                ximaMp3.setCoverMiddle(photo.getCoverImg());
                ximaMp3.setPlaytimes(9876);
                ximaMp3.setmId(photo.getCollectId());

                ximaMp3.setFromWhere(photo.getDetailType());
                ximaMp3.setMp3Type(photo.getCollectType());

                remenBeans.add(ximaMp3);

            }
            TrStatic.saveXimaList(remenBeans);

            TrStatic.savePlayPosition(index);
            this.startService("down", page, "ximaMp3","", TrStatic.packageId,index);
            this.collectAdapter.updateItem(this.collectList, index);
        }
    }



    /**
     * Fetches one page of audio collections; fun=4 selects them. The callback routes the reply to
     * showCollectList and updates page and the refresh layout.
     */
    public void loadCollectPage(final int pageNo) {
        //调用后台而已
        String remenListUrl = TrStatic.apiUrl+"/collectList";
        RequestParams params = TrStatic.buildRequest(remenListUrl);
        params.addQueryStringParameter("page", pageNo + "");
        params.addQueryStringParameter("fun", "4");
        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String msg,int flag) {
                // Flag 1 results are displayed only for page 1; results with other flags are
                // displayed for any page.
                if(flag==1){
                    if(pageNo==1) {
                        CollectMp3Activity.this.showCollectList(msg);
                    }
                }else {
                    CollectMp3Activity.this.showCollectList(msg);
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // When a later page fails and is still current, page goes back by one so the next
                // load-more repeats it. A failed page 1 is left alone.
                if (pageNo > 1 && CollectMp3Activity.this.page == pageNo) {
                    CollectMp3Activity.this.page--;
                }
            }

            @Override
            public void onFinished(){
                // Called after both outcomes, so the loading indicators always stop.
                CollectMp3Activity.this.refreshLayout.finishLoadMore();
                CollectMp3Activity.this.refreshLayout.finishRefresh();
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The content view comes first because setupCategoryRecycler and the lookups below depend
        // on it.
        setContentView(R.layout.activity_collect_mp3);
        this.titleBar = "Mp3收藏";
        Minit(this,true);

        setupCategoryRecycler();
        WrapRecyclerView recyclerView = (WrapRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // One span gives a plain vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setEmptyText("没有任何Mp3收藏哦");

        // Rows use item_collect: title, cover, a type label and a tracked click handler.
        this.collectAdapter = new BaseRecyclerAdapter<CollectBean>(this.collectList) {
            @Override
            protected int getLayoutId(CollectBean inlayBean) {
                return R.layout.item_collect;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<CollectBean> list, final CollectBean item, final int position,
                                   int viewType) {
                // A base URL containing "192" makes the title show its position first, e.g.
                // "0__Title".
                if (TrStatic.baseUrl.indexOf("192") > -1) {
                    holder.setText(R.id.my_topic_title_text, position + "__" + item.getTitle());
                } else {
                    holder.setText(R.id.my_topic_title_text, item.getTitle());
                }

                if (item.getCoverImg() != null) {
                    holder.loadImage(R.id.my_topic_image, item.getCoverImg(),
                            CollectMp3Activity.this.thisActivity);
                } else {
                    holder.loadImage(R.id.my_topic_image, null, CollectMp3Activity.this.thisActivity);
                }

                // Type label by collect type: 1 video, 1001 web video, 4 music, 3 article, 2
                // circle; any other value shows "--".
                if(item.getCollectType()==1){
                    holder.setText(R.id.my_topic_type, "视频");
                }else if(item.getCollectType()==1001){
                    holder.setText(R.id.my_topic_type, "网络视频");
                }else if(item.getCollectType()==4){
                    holder.setText(R.id.my_topic_type, "音乐");
                }else if(item.getCollectType()==3){
                    holder.setText(R.id.my_topic_type, "文章");
                }else if(item.getCollectType()==2){
                    holder.setText(R.id.my_topic_type, "圈子");
                } else{
                    holder.setText(R.id.my_topic_type,"--");
                }

                // The click goes through setupTrackedClick, which also receives the item title.
                TrStatic.setupTrackedClick(holder.findView(R.id.parent), item.getTitle(), new TrStatic.ClickCallback() {
                    @Override
                    public void onClick(View view) {
                        // Type 1 fills a RemenBean, type 4 plays the item, and anything else asks
                        // the user to update the app; type 1001 also falls to that default here.
                        int collectType = item.getCollectType();
                        switch (collectType) {
                            case 1:
                                RemenBean remenBean = new RemenBean();
                                remenBean.setmId(item.getCollectId());
                                // An empty parent id falls back to the collect id.
                                if(StringUtils.isEmpty(item.getParentMId())){
                                    remenBean.setParentMId(item.getCollectId());
                                }else {
                                    remenBean.setParentMId(item.getParentMId());
                                }
                                remenBean.setvIndex(item.getvIndex());
                                remenBean.setTitle(item.getTitle());
                                remenBean.setCoverImg(item.getCoverImg());
                                remenBean.setDetailType(item.getDetailType());
                                if(item.getCollectType()==1001){
                                    remenBean.setFrom("优酷");
                                }
                                if(item.getCollectType()==1){
                                    remenBean.setFrom("戏缘");
                                }
                                break;
                            case 4:
                                // Rows without a play URL are refused before playItem, so the
                                // selection and playlist are left unchanged.
                                if(StringUtils.isEmpty(item.getPlayUrl())){
                                    TrStatic.toast("收藏失效，请稍后再试");
                                    return;
                                }
                                CollectMp3Activity.this.playItem(position);
                                IntentNavigator.openMp3Player();
                                break;
                            default:
                                TrStatic.toast("请下载最新版本的APP");
                                break;

                        }
                    }
                });


            }

        };
        recyclerView.setAdapter(this.collectAdapter);
        // Assigned before the first load, since showCollectList and onFinished use it.
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        this.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
// 回重置页号
                CollectMp3Activity.this.page = 1;
                CollectMp3Activity.this.noMoreData = false;
                CollectMp3Activity.this.loadCollectPage(CollectMp3Activity.this.page);
                // Closed at once; onFinished closes it again when the reply arrives.
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // A zero-delay post defers the work to the layout's message queue until this
                // listener has returned.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // noMoreData is reset only by refresh, and the page is still advanced and
                        // requested after the end was reached.
                        if (CollectMp3Activity.this.noMoreData) {
                            refreshLayout.finishLoadMoreWithNoMoreData();

                        }
                        // Raised before the request so a failure can be matched against pageNo and
                        // undone.
                        CollectMp3Activity.this.page++;
                        CollectMp3Activity.this.loadCollectPage(CollectMp3Activity.this.page);
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });

        // Initial request for page 1.
        loadCollectPage(this.page);


    }

    /**
     * Builds the four-column grid over categoryList; it must run after setContentView.
     */
    public void setupCategoryRecycler() {
        categoryRecyclerView = (RecyclerView) findViewById(R.id.categoryRecyclerView);

        categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        categoryRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(4,
                StaggeredGridLayoutManager.VERTICAL));

        this.categoryAdapter = new BaseRecyclerAdapter<LunBoItemBean>(this.categoryList) {
            @Override
            protected int getLayoutId(LunBoItemBean lunBoItemBean) {
                return R.layout.item_collect_category;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<LunBoItemBean> list, final LunBoItemBean item, int position, int viewType) {


                // Two setText calls on the same view: the first sets the colour to blue, the
                // second the text size to 25.
                holder.setText(R.id.remen_title, item.getTitle()).setTextColor(getResources().getColor(R.color.blue));
                holder.setText(R.id.remen_title, item.getTitle()).setTextSize(25);
                if (item.getCoverImg() != null) {
                    holder.loadImage(R.id.category_img, item.getCoverImg(), thisActivity);
                } else {
                    // No cover means the image view is hidden.
                    holder.findView(R.id.category_img).setVisibility(View.GONE);
                }

                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only "other" categories react: bundleExtra is parsed into a UmengMsg
                        // that names the activity class to open and its extras.
                        if (item.getContentType().equals("other")) {
                            String bundleStr = item.getBundleExtra();
                            try {
                                ResultBean<UmengMsg> umengMsgResultBean = ResultParser.parseResult(bundleStr, UmengMsg.class);
                                Intent intent = new Intent(thisActivity,
                                        Class.forName(umengMsgResultBean.getData().getActivity()));
                                Bundle bundle = new Bundle();
                                Set<Map.Entry<String, String>> entrySet = umengMsgResultBean.getData().getBundle()
                                        .entrySet();
                                for (Map.Entry<String, String> subEntry : entrySet) {
                                    // Keys with "_int" become int extras under the stripped key,
                                    // e.g. "page_int"="2" gives putInt("page", 2); the rest are
                                    // strings.
                                    if (String.valueOf(subEntry.getKey()).indexOf("_int") > -1) {
                                        bundle.putInt(String.valueOf(subEntry.getKey()).replace("_int", ""),
                                                Integer.parseInt(subEntry.getValue()));
                                    } else {
                                        bundle.putString(String.valueOf(subEntry.getKey()), subEntry.getValue());
                                    }

                                }
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } catch (Exception ex) {
                                // Parse failures, unknown class names and bad numbers are logged
                                // here, and nothing is opened.
                                com.orhanobut.logger.Logger.d(ex);
                            }
                        }
                    }
                });
            }
        };
        categoryRecyclerView.setAdapter(categoryAdapter);
    }



}
