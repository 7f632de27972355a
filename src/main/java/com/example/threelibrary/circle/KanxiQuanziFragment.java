/*
 * Shows a feed of square posts for one category under a header with the category's cover, name,
 * summary and a follow toggle, plus a bar for resuming or discarding a failed post. onFirstVisible
 * reads the arguments and calls initViews to inflate the header and wire the buttons. It then
 * gives a list request to SquarePresenter, which loads and shows the feed, and each lazy resume
 * calls loadDetail to refill the header. Publishing state is shared through the SquarePublisher
 * singleton and a JSON draft stored under TrStatic.getFailedCircleKey(), where a null or empty
 * value counts as no failed draft.
 */
package com.example.threelibrary.circle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.Subscribe;

import app.upload.SquarePublisher;
import app.comment.SquarePresenter;

import com.allen.library.SuperButton;
import com.example.threelibrary.ActivityStack;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.model.Category;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.SquareImage;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.lxj.xpopup.impl.LoadingPopupView;

import app.cache.CacheEntry;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import com.example.threelibrary.model.Tconstant;

/**
 * 用户看吸界面
 */
public class KanxiQuanziFragment extends DLazyFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private TextView emptyText;//空
    private ProgressBar loadingBar;//正在加载下方的圆圈

    /**
     * Header data from the latest loadDetail response, null until one parses; follow and unfollow
     * read its mId, and the write button reads its name.
     */
    private SuperBean detailBean;

    RefreshLayout refreshLayout;

    LinearLayout writeButton;
    LinearLayout backButton;

    /**
     * Upload progress and the failed-post bar are found in initViews and shown only while a failed
     * draft is stored.
     */
    private ProgressBar uploadProgress;
    private RelativeLayout failedLayout;
    public ImageView republishButton, cancelButton;


    /**
     * Shown in onFirstVisible and dismissed in loadDetail's onFinished, whether the request
     * succeeds or fails.
     */
    private LoadingPopupView loadingPopup4;

    /**
     * Owns the feed list (squareList) and its inner adapter; prependSquare edits both directly.
     */
    public SquarePresenter adapter;
    private WrapRecyclerView recyclerView;

    /**
     * Inflated in initViews and attached to the list only after the presenter has started.
     */
    public View headerView;//头部视图
    public SuperButton followButton;


    List<SquareBean> squares = new ArrayList<>();//圈子列表

    private int pageIndex = 1;//页码
    private boolean loaded = false;//加载

    /**
     * Sent as lastCreateTime in both the list and the detail request; nothing in this class
     * changes it.
     */
    long lastCreateTime = 1642990058354l;//最后一项时间

    /**
     * When the "listByuuid" argument is present, the title bar is hidden.
     */
    private String listUuid = null;//列表uuid

    private DActivity activity = null;//宿主activity

    /**
     * Bundle.getString returns null for a missing key, so an absent argument replaces "" with null
     * and the query then carries the text "null".
     */
    public String mId="";//圈子id
    public String detailType="";//进入种类


    /**
     * Ignores msg.what: any message shows the empty hint and hides the spinner; unregisterEvents
     * drops pending messages with what 1.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {//显示空提示并隐藏加载圈
        public void handleMessage(android.os.Message msg) {
            emptyText.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
        }
    };

    /**
     * 删除发表失败或者成功状态
     */
    private void cancelCirclePublish() {
        failedLayout.setVisibility(View.GONE);
        uploadProgress.setVisibility(View.GONE);
        uploadProgress.setProgress(0);
        // Resets the publisher's progress base so a later post starts its bar from 0.
        SquarePublisher.getInstance().setProgressBase(0);
        SquarePublisher.getInstance().getImagePaths().clear();
        SquarePublisher.getInstance().getUploadedUrls().clear();
        SquarePublisher.getInstance().getPendingUrls().clear();
        // Storing an empty string clears the failed-draft marker that initViews and the write
        // button check.
        MainApplication.storeManager.save(new CacheEntry(TrStatic.getFailedCircleKey(), ""));
    }

    /**
     * 重新发表圈子
     */
    private void republishDraft() {
        // Read before the lists are cleared; the stored draft itself stays until
        // cancelCirclePublish overwrites it.
        String json = MainApplication.storeManager.getData(TrStatic.getFailedCircleKey());
        failedLayout.setVisibility(View.GONE);
        // Cleared first so entries from an earlier attempt are not doubled by the adds below.
        SquarePublisher.getInstance().getImagePaths().clear();
        SquarePublisher.getInstance().getUploadedUrls().clear();
        SquarePublisher.getInstance().getPendingUrls().clear();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString throws JSONException on a missing key, which stops the restore after the
            // bar is already hidden and before uploadNext runs.
            String uploadPicsUrl = jsonObject.getString("uploadPicsUrl");
            if (uploadPicsUrl == null || uploadPicsUrl.equals("")) {

            } else {
                // "a.jpg,b.jpg" gives two local paths; the empty check avoids adding the single ""
                // that splitting an empty string would give.
                for (String path : uploadPicsUrl.split(",")) {
                    SquarePublisher.getInstance().getImagePaths().add(path);
                }
            }
            String qiniuPicsUrl = jsonObject.getString("qiniuPicsUrl");
            if (qiniuPicsUrl == null || qiniuPicsUrl.equals("")) {
            } else {
                // Already uploaded URLs go to a separate list from the local paths above.
                for (String qiniuPic : qiniuPicsUrl.split(",")) {
                    SquarePublisher.getInstance().getUploadedUrls().add(qiniuPic);
                }
            }
            String uploadPublicUuid = jsonObject.getString("content");
            String uploadRegisterPhone = jsonObject.getString("selectTags");
            // The draft's content becomes the publisher's summary, and its selectTags becomes the
            // title.
            SquarePublisher.getInstance().setSummary(uploadPublicUuid);
            SquarePublisher.getInstance().setTitle(uploadRegisterPhone);
            // Starts publishing again from the restored state; it is reached only if every read
            // above succeeded.
            SquarePublisher.getInstance().uploadNext();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 将百分比填加到圈子发布进度中
     */
    private void updateProgress(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // For {"percent":40} the bar shows 40 and the publisher records 40 as its base; a
            // missing key leaves both unchanged.
            int percent = jsonObject.getInt("percent");
            uploadProgress.setProgress(percent);
            SquarePublisher.getInstance().setProgressBase(percent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent) {
        // Placeholder content; the real layout is inflated by onFirstVisible through
        // inflateLayout.
        return inflater.inflate(R.layout.layout_preview, parent, false);
    }

    /**
     * 首次可见界面执行
     */
    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        super.onFirstVisible(savedInstanceState);
        inflateLayout(R.layout.fragment_square_for_zhoubian);
        activity = (DActivity) getActivity();

        // Arguments are read before initViews and the request below so that mId and detailType are
        // set in time.
        if(getArguments()!=null){//如果有传值
            listUuid = getArguments().getString("listByuuid");//列表uuid
            mId = getArguments().getString("mId");//圈子id
            detailType = getArguments().getString("detailType");//进入种类
        }
        if(listUuid!=null){
            findTypedView(R.id.title_layout).setVisibility(View.GONE);
        }
        loadingPopup4 = TrStatic.showLoadingPopup(getActivity());
        // Must run before the presenter setup, because it creates headerView, which is added to
        // the list below.
        initViews();
        recyclerView = findTypedView(R.id.recyclerView);//设置列表
        recyclerView = findTypedView(R.id.recyclerView);//设置列表

        refreshLayout = findTypedView(R.id.refreshLayout);//页面刷新
        adapter = new SquarePresenter(getActivity(), this, recyclerView, refreshLayout);
        // The list request is built from the full apiUrl, while loadDetail passes only a path.
        RequestParams params = createRequestParams(TrStatic.apiUrl + "/kanxiSquareList");
        params.addQueryStringParameter("lastCreateTime", "" + lastCreateTime);
        params.addQueryStringParameter("secondCategoryMId", ""+mId);
        params.addQueryStringParameter("detailType", ""+detailType);
        adapter.setRequestParams(params);
        // Starts the first load; the header is attached afterwards.
        adapter.start();

        recyclerView.addHeaderView(headerView);
    }

    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();
        // Drops pending handler messages so they do not run after the events are unregistered.
        handler.removeMessages(1);
    }

    @Override
    protected void onLazyResume() {
        super.onLazyResume();
        // Reloads the header on every resume, so a follow change made on another screen shows up
        // here.
        loadDetail();
    }


    /**
     * 在列表顶部插入一条圈子
     */
    public void prependSquare(SquareBean data) {
        if (data != null) {
            // Inserts at index 0 and redraws the whole list; a null post is ignored.
            adapter.squareList.add(0, data);
            adapter.adapter.refresh(adapter.squareList);
        }
    }

    /**
     * 更新关注按钮
     */
    public void updateFollowButton(int hasGuanzhu) {
        // Returns without effect before initViews has created the header.
        if (headerView == null) return;
        followButton = headerView.findViewById(R.id.guanzhu);
        // 1 means followed and any other value gets the unfollowed style; the tag keeps the same
        // int for the click listener set in loadDetail.
        if (hasGuanzhu == 1) {
            followButton.setTextColor(ContextCompat.getColor(getContext(), R.color.darkgrey));
            followButton.setShapeSolidColor(getResources().getColor(R.color.white));
            followButton.setShapeSelectorNormalColor(getResources().getColor(R.color.white));
            followButton.setShapeSelectorPressedColor(getResources().getColor(R.color.white));
            followButton.setShapeStrokeColor(getResources().getColor(R.color.darkgrey));
            followButton.setText("已关注");
            followButton.setUseShape();
            followButton.setTag(hasGuanzhu);
        } else {
            followButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            followButton.setShapeSolidColor(getResources().getColor(R.color.light_red));
            followButton.setShapeSelectorNormalColor(getResources().getColor(R.color.light_red));
            followButton.setShapeSelectorPressedColor(getResources().getColor(R.color.light_red));
            followButton.setShapeStrokeColor(getResources().getColor(R.color.light_red));
            followButton.setText("关注");
            followButton.setUseShape();
            followButton.setTag(hasGuanzhu);
        }
    }

    /**
     * 取消关注圈子
     */
    public void unfollowCategory() {
        // "..." marks the request in flight until a result arrives.
        followButton.setText("...");
        RequestParams params = TrStatic.buildRequest("/delGuanzhuCategory");
        params.addQueryStringParameter("friendUuid", detailBean.getmId());
        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int identity) {
                // Only identity 2 is handled; any other identity leaves "..." on the button.
                if (identity != 2) return;
                ResultBean parsed = ResultParser.parseResult(result, Category.class);
                // typeCode 1 means success; otherwise only the text reverts, and colors and tag
                // stay as they were.
                if(parsed.getTypeCode()==1){
                    TrStatic.toast("已取消关注");
                    updateFollowButton(0);
                }else {
                    followButton.setText("已关注");
                }
                // Event 10001 is sent and the detail reloaded whether or not the call succeeded,
                // so the header ends up matching the server.
                activity.sendEvent(10001);
                loadDetail();
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Same actions as the listeners that initViews sets on these two buttons.
        if (id == R.id.republish_circle_btn) {
            republishDraft();
        } else if (id == R.id.cancel_circle_btn) {
            cancelCirclePublish();
        }
    }

    @Override
    @Subscribe
    public void onEvent(EventMessage eventMessage) {
        eventMessage.getMessage();
        // Only "publishCommentBean" is handled; a failed cast of the data to SquareBean shows the
        // error toast instead.
        if ("publishCommentBean".equals(eventMessage.getMessage())) {
            try {
                prependSquare((SquareBean) eventMessage.getData());
            } catch (Exception e) {
                TrStatic.toast("发生了什么错误，记得告诉客服哦。");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }



    public void loadDetail() {
        // Takes only a path, unlike the full URL built for the list in onFirstVisible.
        RequestParams params = createRequestParams("/getKanxiDetail");
        params.addQueryStringParameter("lastCreateTime", "" + lastCreateTime);
        params.addQueryStringParameter("mId", "" + mId);
        params.addQueryStringParameter("detailType", "" + detailType);

        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int identity) {
                // detailBean is replaced even when the header cannot be updated below.
                ResultBean<SuperBean> parsed = ResultParser.parseResult(result, SuperBean.class);
                detailBean = parsed.getData();
                // Skips the UI work when the fragment has no context (detached), there is no
                // header yet, or the data is missing.
                if(headerView==null || detailBean==null || getContext()==null) return;
                SquareImage titleImg = headerView.findViewById(R.id.title_img);
                TextView titleName = headerView.findViewById(R.id.item_title);
                TextView titleIntro = headerView.findViewById(R.id.intro);
                followButton = headerView.findViewById(R.id.guanzhu);

                TrStatic.loadImageIntoView(titleImg, detailBean.getCoverImg(), getContext());
                TrStatic.setTextSafe(titleName, detailBean.getName());
                TrStatic.setTextSafe(titleIntro, detailBean.getSummary());
                updateFollowButton(detailBean.getHasGuanzhu());
                // The button is styled and then hidden, so the header shows no follow button,
                // though the listener below is still attached.
                followButton.setVisibility(View.GONE);

                // Each reload sets a new listener that replaces the previous one.
                followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag set by updateFollowButton picks the action: 1 unfollows, and any
                        // other value follows.
                        int statusTag = (int) followButton.getTag();
                        if (statusTag == 1) {
                            unfollowCategory();
                        } else {
                            followCategory();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs on success and failure alike, ending any pull-to-refresh or load-more
                // state.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                loadingPopup4.dismiss();
            }
        });
    }

    //关注圈子
    public void followCategory() {
        followButton.setText("...");
        RequestParams params = TrStatic.buildRequest("/guanzhuCategory");
        params.addQueryStringParameter("friendUuid", detailBean.getmId());
        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int identity) {
                // Only identity 2 is handled, as in unfollowCategory.
                if (identity != 2) return;
                ResultBean parsed = ResultParser.parseResult(result, Category.class);
                // On failure only the text changes; the tag stays 0, so the next click tries to
                // follow again.
                if(parsed.getTypeCode()==1){
                    TrStatic.toast("关注成功");
                    updateFollowButton(1);
                }else {
                    followButton.setText("未关注");
                }
                // Sent and reloaded whatever the outcome, as in unfollowCategory.
                activity.sendEvent(10001);
                loadDetail();
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Ends refresh states only; the loading popup is left to loadDetail.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }


    /**
     * 初始化
     */
    public void initViews() {
        // Inflated with no parent and attached later through addHeaderView.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.quanzi_header_view, null);

        failedLayout = findTypedView(R.id.failed_circle_lay);
        republishButton = findTypedView(R.id.republish_circle_btn);
        cancelButton = findTypedView(R.id.cancel_circle_btn);
        uploadProgress = findTypedView(R.id.progress_bar);


        writeButton = findTypedView(R.id.write);
        backButton = findTypedView(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes whichever activity ActivityStack reports as current.
                ActivityStack.getInstance().currentActivity().finish();
            }
        });
        writeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing is blocked while an upload is in progress or a failed draft waits to
                // be retried or cancelled, and then needs a login.
                if(SquarePublisher.getInstance().isBusy()) {
                    TrStatic.showToast(getContext(), "家园发布中，请稍后再试");
                    return;
                }
                String json = MainApplication.storeManager.getData(TrStatic.getFailedCircleKey());
                if(json!=null&&!json.equals("")){
                    TrStatic.showToast(getContext(), "有家园发布失败，请重试或取消");
                    return;
                }
                if(TrStatic.checkLogin(true)){
                    Intent intent = new Intent(getContext(), PublichCircleActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("mId",mId);
                    // Uses the name from the loaded detail, or null while loadDetail has not
                    // succeeded yet.
                    bundle.putString("title",detailBean != null ? detailBean.getName() : null);
                    // Asks the publish screen to have the user pick a tag.
                    bundle.putBoolean("needSelectTag",true);
                    intent.putExtras(bundle);
                    // Started from the host activity, so the result reaches the activity's
                    // onActivityResult with REQUEST_CODE_PUBLISH.
                    getActivity().startActivityForResult(intent, Tconstant.REQUEST_CODE_PUBLISH);
                }
            }
        });
        republishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                republishDraft();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelCirclePublish();
            }
        });
        // At setup, a stored draft shows the failed bar and the saved progress; with none, both
        // views stay hidden.
        final String json = MainApplication.storeManager.getData(TrStatic.getFailedCircleKey());
        if (json == null || json.equals("")) {
            failedLayout.setVisibility(View.GONE);
            uploadProgress.setVisibility(View.GONE);
        } else {
            failedLayout.setVisibility(View.VISIBLE);
            uploadProgress.setVisibility(View.VISIBLE);
            updateProgress(json);
        }

    }
}
