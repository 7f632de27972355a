/*
 * Shows an album's photos as a vertical list of day groups, each holding a nested grid, loaded
 * page by page from the server with pull-to-refresh and load-more. photoList is the shared model:
 * paging callbacks, the addPhotoList event and the viewer's removal listener all change it and
 * then refresh the adapter. Album details are fetched separately for the title. Setup also checks
 * the local store for a failed upload draft, which the user can retry through SquarePublisher or
 * discard. Buttons for adding photos and editing the album are shown or hidden only for fun values
 * 301 and 302.
 */
package com.example.threelibrary.photo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.upload.SquarePublisher;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.model.AlbumBean;
import com.example.threelibrary.model.Photo;
import com.example.threelibrary.model.RecentPhoto;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.photo.addPhoto.AddPhotoActivity;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.belsatra.baselibrary.model.ShareInfo;
import com.lxj.xpopup.impl.LoadingPopupView;

import app.cache.CacheEntry;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import logging.Logger;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import com.example.threelibrary.model.Tconstant;

public class PhotosListFragment extends DLazyFragment
        implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Day groups in display order. Paging code changes this list in place, while the addPhotoList
     * event may replace it with another list object; every change is followed by adapter.refresh
     * with the current list.
     */
    List<RecentPhoto> photoList = new ArrayList<>();
    public AlbumBean album;
    /**
     * Page 1 means a fresh load: it shows the loading popup and replaces the list contents instead
     * of appending.
     */
    private int pageIndex = 1;
    /**
     * Set when a page comes back empty; only pull-to-refresh clears it.
     */
    private boolean noMoreData = false;
    RefreshLayout refreshLayout;
    BaseRecyclerAdapter<RecentPhoto> adapter;
    LinearLayout writeButton;
    FrameLayout decorView;
    private TextView titleView;
    private ProgressBar progressBar;
    private RelativeLayout failedCircleLayout;
    public ImageView republishButton;
    public ImageView cancelButton;
    private ProgressBar uploadProgressBar;

    @Override
    public void onMessageEvent(EventMessage msg) {

        // 强制结束当前界面
        if (msg.getCode() == 10010) {
            // The activity is finished, but the checks below and the base handler still run for
            // this message.
            this.getActivity().finish();
        }

        // Newly published groups go in front of the list. If the first incoming group has the same
        // title as the current first group, its photos are appended to that group. When the titles
        // differ, the incoming groups come first and the old ones follow; e.g. current [B, C] plus
        // incoming [A] gives [A, B, C].
        if ("addPhotoList".equals(msg.getMessage())) {
            List<RecentPhoto> data = (List<RecentPhoto>) msg.getData();
            // 判断下本次要添加的数据第一个分组和源数据中的第一个分组是否相同
            // 如果相同要合并同一个日期分组下的数据
            if (photoList != null && photoList.size() > 0) {
                if (photoList.get(0).getTitle().equals(data.get(0).getTitle())) {
                    photoList.get(0).getPhotoList().addAll(data.get(0).getPhotoList());
                } else {
                    data.addAll(photoList);
                    // photoList now refers to the incoming list object, and the refresh below
                    // hands that object to the adapter.
                    photoList = data;
                }
            } else {
                photoList = data;
            }
            adapter.refresh(photoList);
        }

        // Only the album details, and so the title, are fetched again; the photo list is left as
        // it is.
        if ("hasAlter".equals(msg.getMessage())) {
            //重新加载相册
            loadAlbumDetail();
        }

        // The base handler runs after this fragment's own handling for every message.
        super.onMessageEvent(msg);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_preview, container, false);
    }

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        eventBusEnabled = true;
        super.onFirstVisible(savedInstanceState);

        /** 设置根节点 */
        inflateLayout(R.layout.fragment_photo_list);
        if (getArguments() != null) {
            listByUuid = getArguments().getString("listByuuid");
        }
        // A listByuuid argument hides the album title bar; loadPhotoList also sends it to narrow
        // the query.
        if (listByUuid != null) {
            findTypedView(R.id.title_layout).setVisibility(View.GONE);
        }
        albumMId = getArguments().getString("albumMId");
        funId = getArguments().getInt("fun");
        // Without a cunId argument, the string form of TrStatic.getFirstMid() is used.
        cunId = getArguments().getString("cunId", "" + TrStatic.getFirstMid());

        // funId is 0 when the fun argument is missing; a toast reports it, but setup continues.
        if (funId == 0) {
            TrStatic.showToastSafe("接口错误，没有返回相册类型");
        }

        //相册详情接口
        loadAlbumDetail();

        // The popup is created before loadPhotoList, which shows it for page 1; both request
        // callbacks dismiss it.
        loadingPopup11 = TrStatic.showLoadingPopup(getActivity());

        // initViews reads funId, so it runs after the arguments are read.
        initViews();

        loadPhotoList();

        RecyclerView recyclerView = findTypedView(R.id.recyclerView);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // A single-span staggered grid acts as a vertical list of day groups.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setItemViewCacheSize(100);
        RecyclerView.RecycledViewPool parentPool = new RecyclerView.RecycledViewPool();
        // The parent pool's limit is keyed by the square image layout id, the same key used for
        // the child pool below.
        parentPool.setMaxRecycledViews(R.layout.fragment_square_imageview, 100);
        recyclerView.setRecycledViewPool(parentPool);
        // 核心代码，设置子RecyclerView的Item 缓存池
        RecyclerView.RecycledViewPool childPool = new RecyclerView.RecycledViewPool();
        childPool.setMaxRecycledViews(R.layout.fragment_square_imageview, 100);
        decorView = (FrameLayout) getActivity().getWindow().getDecorView();
        // The adapter is built over photoList and the shared child pool. RecentPhotoAdapter sets
        // that pool on every nested grid, so thumbnail cells can be reused across day groups.
        recyclerView.setAdapter(adapter = new RecentPhotoAdapter(this, photoList, childPool));
        adapter.setAnimationEnabled(false);
        refreshLayout = findTypedView(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refresh) {
                // Refresh restarts at page 1 with the current time as the cursor and clears
                // noMoreData.
                lastCreateTime = System.currentTimeMillis();
                pageIndex = 1;
                noMoreData = false;
                loadPhotoList();
                // The header is closed at once with success false rather than waiting for the
                // response.
                refresh.finishRefresh(false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refresh) {
                // Posting with zero delay runs this work on the layout's message queue after the
                // current callback returns.
                refresh.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (noMoreData) {
                            refresh.finishLoadMoreWithNoMoreData();
                        }
                        pageIndex = pageIndex + 1;
                        if (photoList != null && photoList.size() > 0) {
                            // The next page's cursor is the createTime of the last photo in the
                            // last day group; with an empty list the cursor falls back to the
                            // current time.
                            List<Photo> photos = photoList.get(photoList.size() - 1).getPhotoList();
                            lastCreateTime = photos.get(photos.size() - 1).getCreateTime();
                        } else {
                            lastCreateTime = System.currentTimeMillis();
                        }
                        loadPhotoList();
                    }
                }, 0);
            }
        });

        findTypedView(R.id.alter_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // bundle is the fragment's own arguments object, so albumMId is written into it
                // and the edit screen receives every original argument as well.
                Bundle bundle = getArguments();
                bundle.putString("albumMId", albumMId);
                intent.putExtras(bundle);
                intent.setClass(getContext(), AddAlbumActivity.class);
                startActivity(intent);
            }
        });
        findTypedView(R.id.share_album).setVisibility(View.GONE);
        findTypedView(R.id.share_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing builds a ShareInfo from the album id, the fun type and the fixed detail
                // type "xiangce". The hosting activity is cast to DActivity for fetchShareInfo.
                ShareInfo shareInfo = new ShareInfo();

                shareInfo.setmId(albumMId);
                shareInfo.setFun(funId);
                shareInfo.setDetailType("xiangce");

                TrStatic.fetchShareInfo(true, shareInfo, (DActivity) getActivity());
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            titleView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };

    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();
        handler.removeMessages(1);
    }

    /**
     * Discards a failed upload. It hides the retry bar, resets progress to 0 both on screen and in
     * SquarePublisher, and empties the publisher's three path and URL lists. It then stores an
     * empty draft value, which initViews treats like a missing one.
     */
    private void cancelPublish() {
        failedCircleLayout.setVisibility(View.GONE);
        uploadProgressBar.setVisibility(View.GONE);
        uploadProgressBar.setProgress(0);
        SquarePublisher.getInstance().setProgressBase(0);
        SquarePublisher.getInstance().getImagePaths().clear();
        SquarePublisher.getInstance().getUploadedUrls().clear();
        SquarePublisher.getInstance().getPendingUrls().clear();
        MainApplication.storeManager.save(new CacheEntry(TrStatic.getFailedCircleKey(), ""));
    }

    /**
     * Rebuilds SquarePublisher's state from the stored draft JSON and resumes uploading. The lists
     * are cleared first, so repeated retries do not duplicate entries.
     */
    private void restoreDraft() {
        String jsonStr = MainApplication.storeManager.getData(TrStatic.getFailedCircleKey());
        failedCircleLayout.setVisibility(View.GONE);
        SquarePublisher.getInstance().getImagePaths().clear();
        SquarePublisher.getInstance().getUploadedUrls().clear();
        SquarePublisher.getInstance().getPendingUrls().clear();

        // A missing key throws JSONException, which is caught and printed; the publisher's lists
        // stay cleared and no upload starts.
        try {
            JSONObject json = new JSONObject(jsonStr);
            String uploadPicsUrl = json.getString("uploadPicsUrl");
            if (uploadPicsUrl != null && !uploadPicsUrl.equals("")) {
                // Local image paths are stored comma-separated, e.g. "a.jpg,b.jpg" adds two
                // entries; qiniuPicsUrl below holds already-uploaded URLs in the same form.
                String[] uploadArr = uploadPicsUrl.split(",");
                for (String url: uploadArr) {
                    SquarePublisher.getInstance().getImagePaths().add(url);
                }
            }

            String qiniuPicsUrl = json.getString("qiniuPicsUrl");
            if (qiniuPicsUrl != null && !qiniuPicsUrl.equals("")) {
                String[] uploadArr = qiniuPicsUrl.split(",");
                for (String url: uploadArr) {
                    SquarePublisher.getInstance().getUploadedUrls().add(url);
                }
            }

            String content = json.getString("content");
            String selectTags = json.getString("selectTags");
            SquarePublisher.getInstance().setSummary(content);
            SquarePublisher.getInstance().setTitle(selectTags);

            // uploadNext is called only after paths, URLs, summary and title are all restored.
            SquarePublisher.getInstance().uploadNext();

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Reads percent from the draft JSON, e.g. {"percent":40} sets the bar to 40, and records it as
     * SquarePublisher's progress base. A missing or non-numeric percent leaves both unchanged.
     */
    private void showUploadProgress(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            int percent = json.getInt("percent");
            uploadProgressBar.setProgress(percent);
            SquarePublisher.getInstance().setProgressBase(percent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // These are the retry and cancel buttons; initViews also attaches direct listeners to them
        // that call the same two methods.
        int id = v.getId();
        if (id == R.id.republish_circle_btn) {
            restoreDraft();
        } else if (id == R.id.cancel_circle_btn) {
            cancelPublish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Fetches details for albumMId and cunId into album, then updates the title. album stays null
     * until this succeeds, which the write button's handler checks.
     */
    public void loadAlbumDetail() {
        String url = TrStatic.apiUrl + "/" + "alubumMIdDetail";
        RequestParams requestParams = createRequestParams(url);
        requestParams.addQueryStringParameter("albumMId", albumMId);
        requestParams.addQueryStringParameter("cunId", cunId);
        TrStatic.sendGetRequest(requestParams, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int state) {
                ResultBean bean = ResultParser.parseResult(result, AlbumBean.class);
                album = (AlbumBean) bean.getData();
                showAlbumTitle(album);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // This is the same popup the photo list request uses, so whichever request
                // finishes first hides it.
                loadingPopup11.dismiss();
            }
        });
    }

    public void showAlbumTitle(AlbumBean a) {
        // A null album or a null name leaves the title text unchanged.
        if (a == null) {
            return;
        } else {
            if (a.getName() != null) {
                findTextView(R.id.title).setText(a.getName());
            }
            a.getSummary();
        }
    }

    public LoadingPopupView loadingPopup11;

    public String cunId;

    /**
     * Cursor sent as lastCreateTime. Refresh sets it to the current time and load-more sets it to
     * the last loaded photo's createTime; the first request at setup uses this initial value.
     */
    long lastCreateTime = 1642990058354L;
    private String listByUuid = null;
    private String albumMId = null;

    /**
     * Requests one page of day groups for pageIndex, with lastCreateTime as the cursor, and merges
     * the result into photoList.
     */
    public void loadPhotoList() {
        String url = TrStatic.apiUrl + "/" + "getPhotoListByDay";
        RequestParams requestParams = createRequestParams(url);
        requestParams.addQueryStringParameter("lastCreateTime", lastCreateTime+"");
        requestParams.addQueryStringParameter("cunId", cunId+"");
        requestParams.addQueryStringParameter("albumMId", albumMId+"");
        requestParams.addQueryStringParameter("page", pageIndex+"");
        // listByuuid is sent only when it is non-empty.
        if (!StringUtils.isEmpty(listByUuid)) {
            requestParams.addQueryStringParameter("listByuuid", listByUuid + "");
        }
        if (pageIndex == 1) {
            loadingPopup11.show();
        }
        TrStatic.sendGetRequest(requestParams, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int state) {
                if (pageIndex == 1) {
                    loadingPopup11.dismiss();
                }
                // For pages after the first, a callback with state 1 is dropped without touching
                // the list or the footer.
                if (pageIndex > 1 && state == 1) {
                    return;
                }
                ResultBean bean = ResultParser.parseEncryptedResultList(result, RecentPhoto.class);
                List<RecentPhoto> list = bean.getDataList();
                // An empty page marks the end: noMoreData is set and the footer shows no more
                // data. A non-empty page ends the load-more normally.
                if (list.size() == 0) {
                    noMoreData = true;
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore(true);
                }
                // On page 1 with state 2, if TrStatic.sameJson finds the new list equal to the
                // current one, the list is only refreshed. Otherwise it is cleared and refilled in
                // place, so photoList stays the same object. The empty-content toast appears only
                // with state 2, a listByuuid filter and an empty page.
                if (pageIndex == 1) {
                    // 用于标识 是否无内容
                    if (state == 2 && !StringUtils.isEmpty(listByUuid) && list.size() == 0) {
                        TrStatic.toast("还没有发表过内容吆");
                    }
                    if (state == 2 && TrStatic.sameJson(photoList, list)){
                        Logger.log("数据相同哦");
                        adapter.refresh(photoList);
                    } else {
                        Logger.log("数据不同哦");
                        photoList.clear();
                        photoList.addAll(list);
                        adapter.refresh(photoList);
                    }
                } else {
                    // Later pages are appended. If the page's first group has the same title as
                    // the last loaded group, its photos merge into that group, it is removed from
                    // the page, and the rest are appended with a full refresh; e.g. [A, B] plus
                    // page [B', C] gives [A, B with B' photos, C]. Otherwise the groups are
                    // appended and passed to loadMore.
                    if (photoList != null && photoList.size() > 0 && list.size() > 0) {
                        if (photoList.get(photoList.size()-1).getTitle().equals(list.get(0).getTitle())) {
                            photoList.get(photoList.size()-1).getPhotoList().addAll(list.get(0).getPhotoList());
                            list.remove(0);
                            photoList.addAll(list);
                            adapter.refresh(photoList);
                        } else {
                            photoList.addAll(list);
                            adapter.loadMore(list);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The header, footer and popup are closed here; the onError and onCancelled
                // handlers are empty.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                loadingPopup11.dismiss();
            }
        });
    }


    /**
     * Finds the draft and write views, sets the visibility of the add and edit buttons by album
     * type, wires the buttons, and shows the retry bar when a failed upload draft is stored.
     */
    public void initViews() {
        failedCircleLayout = findTypedView(R.id.failed_circle_lay);
        republishButton = findTypedView(R.id.republish_circle_btn);
        cancelButton = findTypedView(R.id.cancel_circle_btn);
        uploadProgressBar = findTypedView(R.id.progress_bar);
        writeButton = findTypedView(R.id.write);

        // For fun 301, visibility depends on isCunMIdValid, and for 302 on isSelfUuid; any other
        // value leaves the layout's own visibility.
        if (funId == 301) {
            if (isCunMIdValid()) {
                findTypedView(R.id.write).setVisibility(View.VISIBLE);
                findTypedView(R.id.alter_album).setVisibility(View.VISIBLE);
            } else {
                findTypedView(R.id.write).setVisibility(View.GONE);
                findTypedView(R.id.alter_album).setVisibility(View.GONE);
            }
        }
        if (funId == 302) {
            if (isSelfUuid()) {
                findTypedView(R.id.write).setVisibility(View.VISIBLE);
                findTypedView(R.id.alter_album).setVisibility(View.VISIBLE);
            } else {
                findTypedView(R.id.write).setVisibility(View.GONE);
                findTypedView(R.id.alter_album).setVisibility(View.GONE);
            }
        }

        writeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In test mode the add-photo screen is blocked with a toast.
                if (TrStatic.isTestMode()) {
                    TrStatic.showToastSafe("你的手机版本低于android5.0，不能使用该功能");
                    return;
                }
                // When checkLogin(true) returns false, nothing is started.
                if (TrStatic.checkLogin(true)) {
                    Intent intent = new Intent(getContext(), AddPhotoActivity.class);
                    Bundle bundle = getArguments();
                    // album comes from loadAlbumDetail; it is null until that request succeeds,
                    // and until then no name is passed on.
                    bundle.putString("name", album == null ? null : album.getName());
                    bundle.putString("queryCunMId", cunMId);
                    bundle.putString("queryUuid", uuid);
                    bundle.putString("mId", albumMId);
                    // bundle is getArguments() itself, so the extras passed on include the
                    // values just set.
                    intent.putExtras(getArguments());
                    // Started through the activity, so the result for REQUEST_CODE_PUBLISH goes to
                    // the activity's onActivityResult, not the fragment's.
                    getActivity().startActivityForResult(intent, Tconstant.REQUEST_CODE_PUBLISH);
                }
            }
        });

        republishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restoreDraft();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPublish();
            }
        });

        String jsonStr = MainApplication.storeManager.getData(TrStatic.getFailedCircleKey());
        // A non-empty stored value under the failed-circle key means an earlier upload failed: the
        // retry bar and progress bar are shown with the saved percent.
        if (jsonStr != null && !jsonStr.equals("")) {
            failedCircleLayout.setVisibility(View.VISIBLE);
            uploadProgressBar.setVisibility(View.VISIBLE);
            showUploadProgress(jsonStr);
        } else {
            failedCircleLayout.setVisibility(View.GONE);
            uploadProgressBar.setVisibility(View.GONE);
        }
    }




}
