/*
 * Shows one recommended app: loadAppInfo fetches it from /appInfo, fills a header with its cover
 * image and summary, and lists its screenshots under that header. Until the reply arrives, app is
 * an empty SuperBean whose empty image list backs the adapter, so the list starts empty and the
 * reply's images are appended to it. Tapping the header or the download bar calls startDownload.
 * For apps marked down type 1 with a package name it opens the app store; otherwise it shows a
 * download dialog for the app's download URL.
 */
package com.example.threelibrary.otherApp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.ApkUpdater;
import com.example.threelibrary.util.Base64Util;
import com.example.threelibrary.util.ScreenUtils;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CacheCallback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TuijianActivity extends DActivity {


    /**
     * The current app, replaced wholesale on each successful reply, so startDownload reads the
     * latest one.
     */
    SuperBean app;
    WrapRecyclerView recyclerView;
    List<SuperBean> appList = new ArrayList<SuperBean>();
    private BaseRecyclerAdapter<SuperBean.ImgListBean> imgAdapter;
    View headerView;
    private int page = 1;
    private boolean noMore = false;
    private String appId = "";
    LinearLayout downButton;
    private TextView contentView;
    private ProgressBar progressBar;
    public Activity activity;

    @Override
    public void dobusiness(Context context, int startNum) {

    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.setContentView(R.layout.activity_tuijian);
        this.Minit(this);
        activity = this;
        steepStatusBar();
        title_text.setText("软件推荐");
        app = new SuperBean();
        SuperBean.ImgListBean img = new SuperBean.ImgListBean();
        List<SuperBean.ImgListBean> list = new ArrayList<SuperBean.ImgListBean>();
        // Gives the adapter below a non-null list to start from before any reply.
        app.setImgList(list);
        recyclerView = (WrapRecyclerView) this.findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        headerView= LayoutInflater.from(this).inflate(R.layout.tuijian_app_header,null);
        downButton = (LinearLayout) findViewById(R.id.down);
        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
            }
        });
        // Inflated with a null parent, the header gets no layout params from its XML root, so
        // full-width, wrap-content ones are set here.
        ViewGroup.LayoutParams params =   new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(params);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
            }
        });
        // Each row shows one screenshot with its caption; rows whose url is null are left unbound.
        recyclerView.setAdapter(imgAdapter = new BaseRecyclerAdapter<SuperBean.ImgListBean>(app.getImgList()) {
            @Override
            protected int getLayoutId(SuperBean.ImgListBean datasBean) {
                return R.layout.remen2;
            }
            @Override
            protected void onBindItem(SmartViewHolder holder, List<SuperBean.ImgListBean> list, SuperBean.ImgListBean item, int position, int viewType) {
                if (item.getUrl() != null) {
                    Uri.parse(item.getUrl());
                    holder.setText(R.id.app_info_text, item.getText());
                    // Image width is four fifths of the screen width in integer math: a 1080 px
                    // screen gives 1080*4/5 = 864 px.
                    holder.loadImageWithWidth(R.id.remen_img, item.getUrl(), activity, ScreenUtils.getScreenWidth(context) * 4 / 5);
                }
            }
        });

        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {

                    @Override
                    public void run() {//上拉加载更多
                        // Load-more sends no request; it shows the no-more footer if noMore is
                        // set, bumps page and ends the animation.
                        if (noMore) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        page++;
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });
        loadAppInfo();
    }

    public void startDownload() {
        // Down type 1 with a non-empty package name goes to the app store and skips the updater
        // dialog.
        if (app.getDown_type() == 1 && StringUtils.isNotEmpty(app.getPackage_name())) {
            TrStatic.openAppStore(app.getPackage_name());
            return;
        }
        // The updater keeps the download URL of the app loaded when it was made; a new app reply
        // clears it so the next tap makes one with the new URL.
        if (downloader == null) {
            downloader = new ApkUpdater(context, app.getDownUrl());
        }
        // The title is the app name joined to an empty string, so a null name shows as the text
        // null.
        downloader.setTitle("" + app.getName()).setMessage("点击进行下载哦").showUpdateDialog();
    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            contentView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };

    /**
     * Made lazily by startDownload, and reset to null on each app reply and in onDestroy.
     */
    ApkUpdater downloader = null;

    public void loadAppInfo() {
        RequestParams params = TrStatic.buildRequest(TrStatic.apiUrl + "/appInfo");
        // The appId extra is double-encoded and sent as newId; with no bundle the request goes out
        // without it.
        if (this.paramBundle != null) {
            params.addQueryStringParameter("newId", Base64Util.doubleEncode(this.paramBundle.getString("appId")));
        }
        x.http().get(params, new CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onError(Throwable ex, boolean arg1) {
            }

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                // The parsed data is cast to SuperBean, matching the class passed to the parser.
                ResultBean data = ResultParser.parseResult(result, SuperBean.class);
                app = (SuperBean) data.getData();
                downloader = null;
                // Appends the new app's screenshots to the adapter's list rather than replacing
                // it.
                imgAdapter.loadMore(app.getImgList());
                // The header is added only once a reply has arrived, so it does not sit over the
                // empty initial list.
                recyclerView.addHeaderView(headerView);
                // The cover image and summary are set only when present; otherwise the layout's
                // defaults stay.
                if (app.getCoverImg() != null) {
                    TrStatic.loadImageWithPlaceholder((ImageView) headerView.findViewById(R.id.app_icon), app.getCoverImg());
                }
                if (app.getSummary() != null) ((TextView) headerView.findViewById(R.id.summary)).setText(app.getSummary());
                ((TextView) $(R.id.down_text)).setText("下载" + app.getName());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops the updater reference along with the activity.
        downloader=null;
        super.onDestroy();

    }
}
