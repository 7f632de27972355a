/*
 * Shows the user's collected images in a two-column staggered grid, loaded page by page from the
 * collectList endpoint, plus a four-column grid of category shortcuts. loadCollectPage sends the
 * request, and its callback hands the reply to showCollectList. showCollectList either replaces
 * collectList (page 1) or appends to it, then tells collectAdapter. The refresh and load-more
 * listeners drive the shared page and noMoreData fields, and onError rolls page back so a failed
 * page is asked for again. Tapping an image opens a preview, and doEvent drops rows whose id
 * matches a Photo delivered with event code 10023.
 */
package com.example.threelibrary.collect.folder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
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
import com.example.threelibrary.model.Photo;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.UmengMsg;
import com.example.threelibrary.model.XimaMp3;
import com.example.threelibrary.util.EventMessage;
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

public class CollectImgActivity extends DActivity implements View.OnClickListener {
    RefreshLayout refreshLayout;
    private ProgressBar progressBar;
    private TextView emptyTextView;
    private BaseRecyclerAdapter<CollectBean> collectAdapter;
    private BaseRecyclerAdapter<LunBoItemBean> categoryAdapter;
    private RecyclerView categoryRecyclerView;
    /**
     * Backing list of collectAdapter. showCollectList, playItem and doEvent all change it in
     * place, so positions passed from the adapter index directly into it.
     */
    List<CollectBean> collectList = new ArrayList<>();
    List<LunBoItemBean> categoryList= new ArrayList<LunBoItemBean>();
    /**
     * One-based number of the last page requested. Refresh resets it to 1, load-more raises it,
     * and onError lowers it again when that page fails.
     */
    private int page = 1;
    /**
     * Set once a page returns fewer than 20 rows; only onRefresh clears it.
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
     * Decrypts and parses the reply into CollectBean rows and merges them into the list according
     * to the current page. The page size is taken as 20: a reply of 13 rows marks the end and
     * finishes load-more with no more data, while a full 20 rows keeps load-more enabled. flag is
     * passed through from the request callback and only affects the empty-list toast.
     */
    public void showCollectList(String msg,int flag) {
        ResultBean<CollectBean> result = ResultParser.parseEncryptedResultList(msg, CollectBean.class);
        List<CollectBean> dataList = result.getDataList();

        int size = dataList.size();
        if (size < 20) {

            this.noMoreData = true;
            this.refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            this.refreshLayout.setEnableLoadMore(true);
        }
        // On page 1 the list is replaced so a refresh does not keep old rows. Later pages are
        // appended to collectList, and only the new rows are passed to loadMore.
        if (this.page == 1) {
            // The no-images toast appears only for an empty first page whose callback flag is 2.
            if(dataList.size()==0&&flag==2) {
                TrStatic.showToastSafe("没有收藏的图片");
            }
            this.collectList.clear();
            this.collectList.addAll(dataList);
            this.collectAdapter.refresh(this.collectList);
        } else {
            this.collectList.addAll(dataList);
            this.collectAdapter.loadMore(dataList);

        }
    }


    /**
     * Marks the row at index as selected, clears the mark on any other row, and starts playback of
     * that single item through the service. Nothing is restarted when the row is already the
     * selected one.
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
                if (index != i) {
                    selectBean.setSelected(false);
                    this.collectAdapter.updateItem(this.collectList, i);
                }
                existSelected = i;
            }
        }
        // existSelected ends as the index of the last selected row found. If that equals index,
        // for example tapping row 2 while row 2 is selected, the whole start step is skipped.
        if (existSelected != index) {
            CollectBean remenBean = this.collectList.get(index);
            remenBean.setSelected(true);
            List<XimaMp3> remenBeans = new ArrayList<>();

            XimaMp3 ximaMp3 = new XimaMp3();
            CollectBean collectBean = collectList.get(index);

            // A collection without a play URL cannot be played, so the user is told and no
            // playlist is saved.
            if (StringUtils.isEmpty(collectBean.getPlayUrl())) {

                TrStatic.toast("收藏失效，请稍后再试");
                return;
            }

            ximaMp3.setPlayUrl64(collectBean.getPlayUrl());
            ximaMp3.setTitle(collectBean.getTitle());
            ximaMp3.setDuration(0);
            ximaMp3.setCoverLarge(collectBean.getCoverImg());
            ximaMp3.setCoverMiddle(collectBean.getCoverImg());
            ximaMp3.setPlaytimes(9876);
            ximaMp3.setmId(collectBean.getCollectId());
            ximaMp3.setFromWhere(collectBean.getDetailType());
            ximaMp3.setMp3Type(collectBean.getCollectType());

            remenBeans.add(ximaMp3);

            // The saved playlist holds just this item, so the stored position and the service's
            // last argument are both 0, whatever index was tapped.
            TrStatic.saveXimaList(remenBeans);
            TrStatic.savePlayPosition(0);
            this.startService("down", page, "ximaMp3","", TrStatic.packageId,0);
            this.collectAdapter.updateItem(this.collectList, index);
        }
    }


    /**
     * Handles event code 10023 carrying a Photo: every row whose collectId equals the photo's mId
     * is removed, and the adapter is redrawn from the list. All events, including this one, are
     * then passed on to the base class.
     */
    @Override
    public void doEvent(EventMessage event) {
        if (event.getCode() == 10023) {
            Photo imgBack = (Photo) event.getData();
              for(int j =0  ;j < this.collectList.size() ; j++){
                  CollectBean  collectBean = this.collectList.get(j);
                  if(collectBean.getCollectId().equals(imgBack.getmId())) {
                      this.collectList.remove(j);
                      // Stepping j back after remove keeps the loop from skipping the row that
                      // shifted into slot j.
                      j--;
                  }
              }

             this.collectAdapter.refresh(collectList);
        }
        super.doEvent(event);
    }

    /**
     * Requests one page of image collections; fun=26 is the only difference from the audio request
     * in CollectMp3Activity, which sends 4. Results, errors and completion come back through the
     * callback below, which updates the list and the refresh layout.
     */
    public void loadCollectPage(final int pageNo) {
        //调用后台而已
        String remenListUrl = TrStatic.apiUrl+"/collectList";
        RequestParams params = TrStatic.buildRequest(remenListUrl);
        params.addQueryStringParameter("page", pageNo + "");
        params.addQueryStringParameter("fun", "26");
        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String msg,int flag) {
                // A result with flag 1 is shown only when it belongs to page 1; results with any
                // other flag are shown for every page.
                if(flag==1){
                    if(pageNo==1) {
                        CollectImgActivity.this.showCollectList(msg,flag);
                    }
                }else {
                    CollectImgActivity.this.showCollectList(msg,flag);
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a failed later page rolls page back, and only if no newer request has
                // changed it meanwhile. For example, page 3 fails, page becomes 2, and the next
                // load-more asks for 3 again.
                if (pageNo > 1 && CollectImgActivity.this.page == pageNo) {
                    CollectImgActivity.this.page--;
                }
            }

            @Override
            public void onFinished(){
                // Runs after success or error, so both indicators stop even when the request
                // fails.
                CollectImgActivity.this.refreshLayout.finishLoadMore();
                CollectImgActivity.this.refreshLayout.finishRefresh();
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, including those in
        // setupCategoryRecycler.
        setContentView(R.layout.activity_collect_video);
        this.hasEvenBus = true;
        this.titleBar = "图片收藏";
        Minit(this,true);

        setupCategoryRecycler();


        WrapRecyclerView recyclerView = (WrapRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setEmptyText("没有任何图片收藏哦");

        // Binds each CollectBean to the remen layout: title, cover image and a click handler
        // chosen by collect type.
        this.collectAdapter = new BaseRecyclerAdapter<CollectBean>(this.collectList) {
            @Override
            protected int getLayoutId(CollectBean inlayBean) {
                return R.layout.remen;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<CollectBean> list, final CollectBean item, final int position,
                                   int viewType) {
                // When the base URL contains "192", the title gets the row position prefixed, e.g.
                // "3__Title"; otherwise the plain title is shown.
                if (TrStatic.baseUrl.indexOf("192") > -1) {
                    holder.setText(R.id.remen_title, position + "__" + item.getTitle());
                } else {
                    holder.setText(R.id.remen_title, item.getTitle());
                }

                if (item.getCoverImg() != null) {
                    holder.loadImage(R.id.remen_img, item.getCoverImg(),
                            CollectImgActivity.this.thisActivity);
                } else {
                    holder.loadImage(R.id.remen_img, null, CollectImgActivity.this.thisActivity);
                }

                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                         // Collect type picks the action. Types 1 and 1001 fill a RemenBean, type
                         // 4 plays the item and opens the player, type 26 previews the image, and
                         // any other type asks the user to update the app.
                         int collectType = item.getCollectType();
                         switch (collectType){
                             case 1:
                             case 1001:
                                 RemenBean remenBean = new RemenBean();
                                 remenBean.setmId(item.getCollectId());
                                 // Without a parent id, the item's own collect id serves as the
                                 // parent.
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
                                 CollectImgActivity.this.playItem(position);
                                 IntentNavigator.openMp3Player();
                                 break;
                                 case 26:
                                     // The preview gets a Photo that allows only un-collecting:
                                     // download, collecting again and deleting are switched off.
                                     Photo photo = new Photo();
                                     photo.setImgUrl(item.getCoverImg());
                                     photo.setmId(item.getCollectId());
                                     photo.setDisableDown(true);
                                     photo.setCanCollect(false);
                                     photo.setCanDel(false);
                                     photo.setCanUnCollect(true);
                                     // The row's ImageView is passed along with the Photo to the
                                     // preview call.
                                     TrStatic.previewPhoto(photo,(ImageView) holder.findView(R.id.remen_img));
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
        // refreshLayout must be assigned before the first loadCollectPage, because the callbacks
        // and showCollectList call it.
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        this.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // 回重置页号
                CollectImgActivity.this.page = 1;
                CollectImgActivity.this.noMoreData = false;
                CollectImgActivity.this.loadCollectPage(CollectImgActivity.this.page);
                // The refresh indicator is closed right away; onFinished closes it again when the
                // request ends.
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // Posting with zero delay runs the body on the layout's message queue after this
                // listener returns, rather than inside it.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // noMoreData is cleared only on refresh. Once it is set, load-more stays
                        // finished, but the page number is still increased and requested below.
                        if (CollectImgActivity.this.noMoreData) {
                            refreshLayout.finishLoadMoreWithNoMoreData();

                        }
                        // The page is raised before the request so onError can compare it with
                        // pageNo and undo it.
                        CollectImgActivity.this.page++;
                        CollectImgActivity.this.loadCollectPage(CollectImgActivity.this.page);
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });

        // First page load; page is still 1 here.
        loadCollectPage(this.page);


    }

    /**
     * Sets up the four-column category grid over categoryList and its click handling; it needs the
     * content view to be set already.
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


                holder.setText(R.id.remen_title, item.getTitle()).setTextColor(getResources().getColor(R.color.blue));
                // The first call colours the title blue and the second sets its size to 25; both
                // set the same text.
                holder.setText(R.id.remen_title, item.getTitle()).setTextSize(25);
                if (item.getCoverImg() != null) {
                    holder.loadImage(R.id.category_img, item.getCoverImg(), thisActivity);
                } else {
                    // Categories without a cover hide the image view instead of loading a
                    // placeholder.
                    holder.findView(R.id.category_img).setVisibility(View.GONE);
                }

                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only categories of content type "other" react. Their bundleExtra is
                        // parsed as a UmengMsg that names an activity class and its extras.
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
                                    // A key containing "_int" is stored as an int under the key
                                    // without that suffix, e.g. "id_int"="7" becomes putInt("id",
                                    // 7); other keys stay strings.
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
                                // A missing class, a bad bundle or a non-numeric _int value ends
                                // here: it is logged and no activity is started.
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
