/*
 * Shows one circle's header and post list. When the fragment first becomes visible, it reads its
 * arguments, inflates its layout and adds a draggable floating write button. It then builds the
 * header views and gives a SquarePresenter the list request. Every lazy resume calls loadDetail,
 * which fills the header with cover, name, summary and follow state; follow and cancelFollow send
 * their request and then call loadDetail again. A failed publish is kept in the store under the
 * failed-circle key, and that record decides whether the retry bar shows. Republish rebuilds
 * SquarePublisher's lists from that record, and cancel wipes it.
 */
package com.example.threelibrary.circle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lzf.easyfloat.enums.SidePattern;

import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import com.lzf.easyfloat.EasyFloat;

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

import app.upload.SquarePublisher;
import app.comment.SquarePresenter;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import com.example.threelibrary.model.Tconstant;

/**
 * 大妈圈子
 */

public class GcwDamaQuanziFragment extends DLazyFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Read only by messageHandler, which makes the tip visible and hides the spinner.
     */
    private TextView tipText;
    private ProgressBar loadingBar;
    /**
     * Filled from each loadDetail response; follow and cancelFollow read its mId, so they depend
     * on a detail response having arrived.
     */
    private SuperBean circleInfo;
    /**
     * Shows the upload percent of a failed publish; the same percent is also written into
     * SquarePublisher as its progress base.
     */
    private ProgressBar headerProgressBar;
    RefreshLayout refreshLayout;
    LinearLayout writeLayout;
    LinearLayout backLayout;
    private RelativeLayout failedLayout;
    /**
     * Created in onFirstVisible and dismissed in loadDetail's onFinished, whatever the request's
     * outcome.
     */
    private LoadingPopupView loadingPopup3;

    public ImageView republishButton;
    public ImageView cancelButton;
    private WrapRecyclerView recyclerView;

    @Override
    public void onMessageEvent(EventMessage event) {
        // Event 10016 carries a page position, and only the page whose position matches shows the
        // floater with this tag. For example, with position 2, data 2 shows it and data 0 hides
        // it.
        if(event.getCode() == 10016) {
            if((int)event.getData() == position) {
                EasyFloat.show("GcwDamaQuanziFragment");
            } else {
                EasyFloat.hide("GcwDamaQuanziFragment");
            }
        }
        // The cast and the prepend sit inside the try, so a payload of the wrong type ends in a
        // toast rather than a crash.
        if("publishCommentBean".equals(event.getMessage())) {
            try {
                addPublishedBean((SquareBean)event.getData());
            } catch (Exception e) {
               TrStatic.toast("发生了什么错误，记得告诉客服哦。");
            }

        }
        // The base class still receives every event after this class has handled it.
        super.onMessageEvent(event);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_preview, container, false);
    }

    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();
        // Removes any queued message 1 so handleMessage cannot touch the views after events are
        // unregistered.
        messageHandler.removeMessages(1);
    }



    @Override
    protected void onLazyPause() {
        super.onLazyPause();
    }

    @Override
    protected void onLazyResume() {
        super.onLazyResume();
        // Reloads the header each time the fragment is shown again, so the follow state stays in
        // line with the server.
        loadDetail();
    }

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        // Set before super.onFirstVisible so the flag is already true while the base class runs.
        eventBusEnabled = true;
        super.onFirstVisible(savedInstanceState);
        inflateLayout(R.layout.fragment_square_for_gcw);
        activity = (DActivity) getActivity();
        // Created before the arguments are read; its tag is the one that onMessageEvent shows and
        // hides.
        showWritePopup();
        if(getArguments() != null) {
            listByUuid = getArguments().getString("listByuuid");
            mId = getArguments().getString("mId");
            // With no arguments, position stays -1. If arguments exist but lack the key,
            // Bundle.getInt gives 0.
            position = getArguments().getInt("position");
            detailType = getArguments().getString("detailType");
        }

        // When a listByuuid argument is given, the title bar is removed.
        if(listByUuid != null) {
            findTypedView(R.id.title_layout).setVisibility(View.GONE);
        }

        loadingPopup3 = TrStatic.showLoadingPopup(getActivity());
        // Must run after inflateLayout, because it looks up views inside that layout through
        // findTypedView.
        initHeaderViews();
        recyclerView = findTypedView(R.id.recyclerView);
        recyclerView = findTypedView(R.id.recyclerView);
        refreshLayout = findTypedView(R.id.refreshLayout);
        adapter = new SquarePresenter(getActivity(), this, recyclerView, refreshLayout);
        // Values are joined with "" +, so a null mId or detailType is sent as the text "null".
        RequestParams params = createRequestParams(TrStatic.apiUrl + "/kanxiSquareList");
        params.addQueryStringParameter("lastCreateTime", ""+lastCreateTime);
        params.addQueryStringParameter("secondCategoryMId", ""+mId);
        params.addQueryStringParameter("detailType", ""+detailType);
        adapter.setRequestParams(params);
        // Started only after the request params are set, so the first page uses them.
        adapter.start();

    }

    private void showWritePopup() {
        // The floating window can be dragged and docks by the horizontal side pattern. It is
        // placed at bottom-end with offsets -20 and -100, wraps its content and has no animator.
        // All its callbacks are empty.
        EasyFloat.with(activityContext)
                .setLayout(R.layout.write_circle, new OnInvokeView(){
                    @Override
                    public void invoke(View view) {
                        // A tap goes through openPublishCircle, which runs the busy, failed-record
                        // and login checks.
                        view.findViewById(R.id.tvOpenMain).setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View view) {
                                openPublishCircle();
                            }
                        });
                    }
                })
                .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                .setTag("GcwDamaQuanziFragment")
                .setDragEnable(true)
                .hasEditText(false)
                .setGravity(Gravity.END | Gravity.BOTTOM, -20, -100)
                .setMatchParent(false, false)
                .setAnimator(null)
                .registerCallbacks(new OnFloatCallbacks() {
                    @Override
                    public void touchEvent(View view, MotionEvent motionEvent) {

                    }

                    @Override
                    public void drag(View view, MotionEvent motionEvent) {

                    }

                    @Override
                    public void createdResult(boolean priority, @Nullable String viewKey, @Nullable View nextView) {

                    }

                    @Override
                    public void dismiss() {

                    }

                    @Override
                    public void hide(View view) {

                    }

                    @Override
                    public void dragEnd(View view) {

                    }

                    @Override
                    public void show(View view) {

                    }
                }).show();
    }

    /**
     * Resets the progress to 0, empties all three publisher lists and saves "" under the failed
     * key. initHeaderViews and openPublishCircle both read "" as meaning no failure.
     */
    private void clearPublishState() {
        failedLayout.setVisibility(View.GONE);
        headerProgressBar.setVisibility(View.GONE);
        headerProgressBar.setProgress(0);
        SquarePublisher.getInstance().setProgressBase(0);
        SquarePublisher.getInstance().getImagePaths().clear();
        SquarePublisher.getInstance().getUploadedUrls().clear();
        SquarePublisher.getInstance().getPendingUrls().clear();
        MainApplication.storeManager.save(new CacheEntry(TrStatic.getFailedCircleKey(), ""));

    }

    /**
     * Expects JSON with the keys uploadPicsUrl, qiniuPicsUrl, content and selectTags, where both
     * url fields are comma-separated. For example, "a.jpg,b.jpg" adds two image paths.
     */
    private void republishCircle() {
        String failedData = MainApplication.storeManager.getData(TrStatic.getFailedCircleKey());
        // The layout is hidden and the lists are cleared before parsing. If a key is missing, the
        // exception is only logged, the lists stay empty and uploadNext is not called.
        failedLayout.setVisibility(View.GONE);
        SquarePublisher.getInstance().getImagePaths().clear();
        SquarePublisher.getInstance().getUploadedUrls().clear();
        SquarePublisher.getInstance().getPendingUrls().clear();

        try {
            JSONObject jsonObject = new JSONObject(failedData);
            String uploadPicsUrl = jsonObject.getString("uploadPicsUrl");
            if(uploadPicsUrl != null && !uploadPicsUrl.equals("")) {
                String[] strings = uploadPicsUrl.split(",");
                for (String str : strings) {
                    SquarePublisher.getInstance().getImagePaths().add(str);
                }
            }

            String qiniuPicsUrl = jsonObject.getString("qiniuPicsUrl");
            if(qiniuPicsUrl != null && !qiniuPicsUrl.equals("")) {
                for (String str : qiniuPicsUrl.split(",")) {
                    SquarePublisher.getInstance().getUploadedUrls().add(str);
                }
            }

            // The content becomes the publisher's summary and selectTags becomes its title.
            String content = jsonObject.getString("content");
            String selectTags = jsonObject.getString("selectTags");

            SquarePublisher.getInstance().setSummary(content);
            SquarePublisher.getInstance().setTitle(selectTags);

            // Restarts the upload with the rebuilt local paths and the already uploaded urls in
            // place.
            SquarePublisher.getInstance().uploadNext();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads "percent" from the stored record: {"percent":40} sets both the bar and the progress
     * base to 40. If the key is missing, only the exception is logged and the bar keeps its value.
     */
    private void updateProgress(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            int percent = jsonObject.getInt("percent");
            headerProgressBar.setProgress(percent);
            SquarePublisher.getInstance().setProgressBase(percent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * addPublishedBean writes straight into this presenter's squareList and its inner adapter.
     */
    public SquarePresenter adapter;
    List<SquareBean> squares = new ArrayList<>();
    private int page = 1;
    private boolean loading = false;

    /**
     * Sent unchanged as lastCreateTime with both the list request and the detail request.
     */
    long lastCreateTime = 1642990058354L;

    private String listByUuid = null;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    private DActivity activity = null;
    public String mId = "";
    public String detailType = "";
    public int position = -1;

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            tipText.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
        }
    };


    public View headerView;

    /**
     * A null bean is ignored. Otherwise the bean goes to index 0, so the new post appears first,
     * and the whole list is refreshed.
     */
    public void addPublishedBean(SquareBean squareBean) {
        if(squareBean != null) {
            adapter.squareList.add(0, squareBean);
            adapter.adapter.refresh(adapter.squareList);
        }
    }

    public SuperButton followButton;

    /**
     * A value of 1 gives the followed style, and any other value the unfollowed style. The value
     * is stored as the button's tag, which the click listener in loadDetail casts back: tag 1
     * calls cancelFollow, and anything else calls follow.
     */
    public void updateFollowButton(int hasGuanzhu) {
        if(headerView == null || getContext() == null) {
            return;
        }
        // Looked up again on each call, so this works even before loadDetail has assigned
        // followButton.
        followButton = headerView.findViewById(R.id.guanzhu);

        if(hasGuanzhu == 1) {
            // getContext returns null once detached, so a late callback returns early above.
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

    @Override
    public void onClick(View v) {
        // Both ids lead to the same actions as the listeners set in initHeaderViews.
        int id = v.getId();
        if (id == R.id.republish_circle_btn) {
            republishCircle();
        }else if(id == R.id.cancel_circle_btn){
            clearPublishState();
        }
    }

    /**
     * Shows "..." while the request runs. Only resultCode 2 is handled: typeCode 1 restyles the
     * button as unfollowed, and any other typeCode restores the "已关注" label.
     */
    public void cancelFollow() {
        followButton.setText("...");
        RequestParams params = TrStatic.buildRequest("/delGuanzhuCategory");
        // Needs circleInfo, which only a loadDetail response sets.
        params.addQueryStringParameter("friendUuid", circleInfo.getmId());

        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {

            @Override
            public void onResult(String content, int resultCode) {
                if(resultCode == 2){
                    ResultBean resultBean = ResultParser.parseResult(content, Category.class);
                    if(resultBean.getTypeCode() == 1) {
                        TrStatic.toast("已取消关注");
                        updateFollowButton(0);
                    } else {
                        followButton.setText("已关注");
                    }
                    // Event 10001 is sent and the detail reloaded whether or not the server
                    // accepted the change, so the header ends up showing the server's state.
                    activity.sendEvent(10001);
                    loadDetail();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Sends mId, detailType and the fixed lastCreateTime. This is the only place where circleInfo
     * is assigned.
     */
    public void loadDetail() {
        RequestParams params = createRequestParams("/getGCWzhongleiDetail");
        params.addQueryStringParameter("lastCreateTime", ""+lastCreateTime);
        params.addQueryStringParameter("mId", ""+mId);
        params.addQueryStringParameter("detailType", ""+detailType);
            TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String content, int resultCode) {
                ResultBean resultBean = ResultParser.parseResult(content, SuperBean.class);
                // circleInfo is assigned even when the response has no data, and the null check
                // that follows then stops before any header update.
                circleInfo = (SuperBean) resultBean.getData();

                if(headerView == null || circleInfo == null || getContext() == null) {
                    return;
                }

                SquareImage titleImg = GcwDamaQuanziFragment.this.headerView.findViewById(R.id.title_img);
                TextView titleView = GcwDamaQuanziFragment.this.headerView.findViewById(R.id.item_title);
                TextView introView = GcwDamaQuanziFragment.this.headerView.findViewById(R.id.intro);
                // These views come from headerView, which was inflated with no parent in
                // initHeaderViews.
                followButton = GcwDamaQuanziFragment.this.headerView.findViewById(R.id.guanzhu);

                TrStatic.loadImageIntoView(titleImg, circleInfo.getCoverImg(), getContext());
                TrStatic.setTextSafe(titleView, circleInfo.getName());

                TrStatic.setTextSafe(introView, circleInfo.getSummary());

                updateFollowButton(circleInfo.getHasGuanzhu());
                // The button is styled first and then hidden.
                followButton.setVisibility(View.GONE);

                // A new listener is set on every load and replaces the one from the previous load.
                followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if((int)followButton.getTag() == 1) {
                            cancelFollow();
                        } else {
                            follow();
                        }

                    }
                });
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success and failure alike, ending the pull-to-refresh and load-more
                // states and closing the loading popup.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                loadingPopup3.dismiss();
            }
        });
    }

    /**
     * Works like cancelFollow against /guanzhuCategory. When the server answers with another
     * typeCode, the label becomes "未关注".
     */
    public void follow() {
        followButton.setText("...");
        RequestParams params = TrStatic.buildRequest("/guanzhuCategory");
        params.addQueryStringParameter("friendUuid", circleInfo.getmId());


        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {

            @Override
            public void onResult(String content, int resultCode) {
                if(resultCode == 2){
                    ResultBean resultBean = ResultParser.parseResult(content, Category.class);
                    if(resultBean.getTypeCode() == 1) {
                        TrStatic.toast("关注成功");

                        updateFollowButton(1);

                    } else {
                        followButton.setText("未关注");
                    }
                    activity.sendEvent(10001);
                    loadDetail();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            // Unlike loadDetail, this does not dismiss the loading popup; the reload it starts
            // does that.
            @Override
            public void onFinished() {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * headerView is inflated with no parent and only updateFollowButton and loadDetail read it.
     * Every other view here comes from the fragment's own layout.
     */
    public void initHeaderViews() {
        // 创建一个头部视图
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.quanzi_header_view, null);
        failedLayout = findTypedView(R.id.failed_circle_lay);
        republishButton = findTypedView(R.id.republish_circle_btn);
        cancelButton = findTypedView(R.id.cancel_circle_btn);
        headerProgressBar = findTypedView(R.id.progress_bar);
        writeLayout = findTypedView(R.id.write);
        backLayout = findTypedView(R.id.back);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes whatever activity is currently on top of ActivityStack, not necessarily
                // the host.
                ActivityStack.getInstance().currentActivity().finish();
            }
        });

        writeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        this.republishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                republishCircle();
            }
        });

        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPublishState();
            }
        });

        // A null or empty record hides both views. A non-empty record shows the retry bar along
        // with the stored percent.
        String failedData = MainApplication.storeManager.getData(TrStatic.getFailedCircleKey());
        if(failedData == null || failedData.equals("")) {
            failedLayout.setVisibility(View.GONE);
            headerProgressBar.setVisibility(View.GONE);
        } else {
            failedLayout.setVisibility(View.VISIBLE);
            headerProgressBar.setVisibility(View.VISIBLE);
            updateProgress(failedData);
        }
    }

    public void openPublishCircle() {
        // Three checks run in order: a publish in progress, then a failed record awaiting retry or
        // cancel, then login. Only when all three pass does the publish screen open.
        if(SquarePublisher.getInstance().isBusy()) {
            TrStatic.showToast(this.getContext(), "家园发布中，请稍后再试");
            return;
        }

        String failedData = MainApplication.storeManager.getData(TrStatic.getFailedCircleKey());
        if(failedData == null || failedData.equals("")) {

        } else {
            TrStatic.showToast(this.getContext(), "有家园发布失败，请重试或取消");
            return;
        }

        if (TrStatic.checkLogin(true)) {
            Intent intent = new Intent(getContext(), PublichCircleActivity.class);

            Bundle bundle = new Bundle();
            bundle.putString("mId", mId);
            // circleInfo is null until loadDetail has answered, so the title is null before that.
            bundle.putString("title", circleInfo != null ? circleInfo.getName() : null);
            bundle.putBoolean("needSelectTag", true);
            intent.putExtras(bundle);
            // Started from the host activity, so the result for REQUEST_CODE_PUBLISH comes back to
            // that activity.
            getActivity().startActivityForResult(intent, Tconstant.REQUEST_CODE_PUBLISH);
        }
    }





    }
