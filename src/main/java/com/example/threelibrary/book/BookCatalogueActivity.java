/*
 * Lists a book's chapters and highlights in red the chapter stored in the user's reading history;
 * tapping a chapter opens it. onCreate loads the history record first and then requests the
 * chapters for mId from the file server. The parsed response replaces dataList and is handed to
 * the adapter. The history record's yuliu4 field is parsed into currentChapter, which onBindItem
 * compares against each row. onResume reads the history again and refreshes the list, so the
 * highlight follows the chapter last read.
 */
package com.example.threelibrary.book;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.example.threelibrary.database.history.History;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.util.Md5Util;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

public class BookCatalogueActivity extends DActivity {

    private BaseRecyclerAdapter<SuperBean> adapter;

    public RecyclerView recyclerView;
    public RefreshLayout refreshLayout;
    List<SuperBean> dataList = new ArrayList<>();
    private TextView emptyView;
    private ProgressBar progressBar;
    private int page = 1;
    private boolean hasLoaded = false;
    private String api = "";
    private String tag = null;
    History history = null;
    SuperBean currentChapter = null;
    /**
     * Any message, whatever its contents, shows the empty view and hides the progress bar.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };

    public void loadChapters(){
        loading.show();
        RequestParams params = TrStatic.buildRequest(TrStatic.fileServerUrl + "/book/getChapters");
        params.addQueryStringParameter("mId", mId);
        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int statusCode) {
                // The response is parsed as an encrypted list of SuperBean. dataList is replaced
                // rather than appended to, and the same list is passed to the adapter, so the
                // click handler's dataList.get(position) reads the rows that are on screen.
                ResultBean apiResult = ResultParser.parseEncryptedResultList(result,SuperBean.class);
                dataList = new ArrayList<>();
                dataList = (List<SuperBean>) apiResult.getDataList();

                BookCatalogueActivity.this.adapter.refresh((List<SuperBean>) (BookCatalogueActivity.this.dataList));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Request errors are dropped without a message; the loading dialog is still closed
                // in onFinished.
                return;
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                loading.dismiss();
            }
        });
    }


    public void loadHistory(){
        History history1 = null;
        try {
            // The record id is md5(mId + user uuid), so each user has one history record per book.
            history1 = MainApplication.historyDb.findById(History.class, Md5Util.md5(mId + TrStatic.getUserUuid()));
            history = history1;
            if(history!=null){
                // yuliu4 holds the saved chapter, parsed as a single SuperBean; only its
                // chapterMId is used when matching rows.
                currentChapter = (SuperBean) ResultParser.parseResultFlagged(history.yuliu4,SuperBean.class,false).getData();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }
    @Override
    public void dobusiness(Context mContext, int viewId) {

    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_catalogues);
        Minit(this);
        // History is read before the chapters are requested, so currentChapter is already set when
        // the rows are first bound.
        loadHistory();
        loadChapters();
        if(paramBundle != null){
            tag = paramBundle.getString("tag");
        }

        TrStatic.setupToolbar(thisActivity, R.id.toolbar, true, getIntent().getStringExtra("title"));

        api = getIntent().getStringExtra("api");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A staggered grid with one span acts as a plain vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(this.adapter = new BaseRecyclerAdapter<SuperBean>(this.dataList) {
            @Override
            protected int getLayoutId(SuperBean superBean) {
                return R.layout.catalogue_item;
            }
            @Override
            protected void onBindItem(SmartViewHolder holder, List<SuperBean> data, SuperBean superBean, int position, int itemType) {
                // Black is applied first on every bind, because a recycled holder may still be red
                // from another row.
                holder.setText(R.id.remen_title, superBean.getName()).setTextColor(getResources().getColor(R.color.black));
                // A row turns red only when the saved chapterMId is not blank and equals that
                // row's mId.
                if(currentChapter!=null){
                    if(StringUtils.isNotBlank(currentChapter.getChapterMId())&&currentChapter.getChapterMId().equals(superBean.getmId())){
                        holder.setText(R.id.remen_title, superBean.getName()).setTextColor(getResources().getColor(R.color.red));
                    }
                }

                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Navigation needs a paramBundle that contains a detailType; otherwise a
                        // toast is shown and nothing opens.
                        if(paramBundle==null){
                            TrStatic.showToastSafe("paramBundle 为kong");
                            return;
                        }else{
                            if(StringUtils.isBlank(paramBundle.getString("detailType"))){
                                TrStatic.showToastSafe("缺少detailType");
                                return;
                            }
                        }
                        // mId+"" always passes a String, turning a null mId into the text "null".
                        IntentNavigator.openBookDetail(mId+"",dataList.get(position).getmId(),paramBundle.getString("detailType"));
                    }
                });

            }
        });

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Refresh and load-more are both disabled, because the whole list comes from the single
        // request in loadChapters.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableOverScrollDrag(false);
    }

    @Override
    protected void onResume() {
        // Reloads the history so that a chapter read in the meantime gets the red highlight, then
        // rebinds the current list.
        if(adapter!=null&&dataList!=null){
            loadHistory();//更新阅读记录
            adapter.refresh(dataList);
        }

        if(dataList!=null&&dataList.size()>0){
            if(recyclerView!=null){
                adapter.refresh(dataList);
            }
        }

        super.onResume();
    }
}
