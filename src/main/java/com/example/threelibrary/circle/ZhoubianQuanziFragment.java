/*
 * Shows a list of square posts for one category under a header that describes the category, and
 * lets the user follow it, write a new post, or retry or drop a post whose publishing failed. On
 * first visibility the fragment reads its arguments, builds its views and hands a list request to
 * SquarePresenter, which owns the list, the adapter and the paging. Each lazy resume then fetches
 * the category detail again to fill the header. A failed post is kept as JSON under one store key,
 * and its data is shared with the lists of the SquarePublisher singleton. Follow and unfollow both
 * end by reloading the detail.
 */
package com.example.threelibrary.circle;

import android.annotation.SuppressLint;
import android.content.Intent;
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

import com.allen.library.SuperButton;
import com.example.threelibrary.ActivityStack;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.model.Category;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.SquareImage;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.lxj.xpopup.impl.LoadingPopupView;

import app.comment.SquarePresenter;
import app.upload.SquarePublisher;

import app.cache.CacheEntry;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import com.example.threelibrary.model.Tconstant;

public class ZhoubianQuanziFragment extends DLazyFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Refresh container handed to SquarePresenter; the detail and follow callbacks also end its
     * refresh and load-more states here.
     */
    RefreshLayout refreshLayout;

    /**
     * Set by loadDetail; follow and cancelFollow read its mId, so they need a detail request to
     * have completed first.
     */
    private Category category;
    private WrapRecyclerView recyclerView;
    private DActivity activity = null;
    /**
     * Inflated in initViews with no parent, attached as the recycler's header in onFirstVisible,
     * and filled by loadDetail; the header updates check for null before touching it.
     */
    public View headerView;

    /**
     * Created in onFirstVisible; prependSquareBean writes straight into its list and adapter.
     */
    public SquarePresenter squareListHelper;
    List<SquareBean> squareList = new ArrayList<SquareBean>();
    private int page = 1;
    private boolean loading = false;
    /**
     * Sent unchanged as the lastCreateTime query value by both the list request and the detail
     * request; nothing in this class changes it.
     */
    long lastCreateTime = 1642990058354L;
    /**
     * Taken from the "listByuuid" argument; when it is present the title bar is hidden.
     */
    private String listUuid = null;

    private TextView emptyHintView;
    private ProgressBar loadingBar;
    LinearLayout backButton;
    LinearLayout writeButton;
    private ProgressBar progressBar;

    private RelativeLayout failedCircleLayout;
    public ImageView republishButton;
    public ImageView cancelButton;

    /**
     * Shown when the fragment first becomes visible and dismissed when a detail request finishes.
     */
    private LoadingPopupView loadingPopup7;
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_preview, container, false);
    }

    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();
        // Drops pending messages with what 1, so the empty-state handler cannot touch views after
        // events are unregistered.
        uiHandler.removeMessages(1);
    }

    @Override
    protected void onLazyResume() {
        super.onLazyResume();

        // The detail is fetched again on every lazy resume, so the header and the follow state
        // come from the server each time.
        loadDetail();
    }

    /**
     * 隐藏发布失败的圈子，清除待发布的数据
     */
    private void cancelPublish() {
        failedCircleLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        progressBar.setProgress(0);
        // Setting the base to 0 and clearing the three publisher lists leaves no state from the
        // dropped post for the next publish to pick up.
        SquarePublisher.getInstance().setProgressBase(0);
        SquarePublisher.getInstance().getImagePaths().clear();
        SquarePublisher.getInstance().getUploadedUrls().clear();
        SquarePublisher.getInstance().getPendingUrls().clear();
        // Saving an empty string is enough to clear the record, because initViews and the write
        // button both treat a null or empty record as having no failed post, so this unblocks
        // writing a new post.
        MainApplication.storeManager.save(new CacheEntry(TrStatic.getFailedCircleKey(), ""));
    }

    /**
     * 重新发布未成功的家圈
     */
    private void republishCircle() {
        // If the record is not valid JSON or lacks one of the four keys, the constructor or
        // getString throws JSONException; the catch only logs it, so the layout stays hidden and
        // the lists stay cleared without a publish starting.
        String failedStr = MainApplication.storeManager.getData(TrStatic.getFailedCircleKey());
        // 设置UI
        failedCircleLayout.setVisibility(View.GONE);
        // 这里发布之前需要清除之前的数据信息
        SquarePublisher.getInstance().getImagePaths().clear();
        SquarePublisher.getInstance().getUploadedUrls().clear();
        SquarePublisher.getInstance().getPendingUrls().clear();
        try {
            JSONObject jsonObject = new JSONObject(failedStr);
            String uploadPicsUrl = jsonObject.getString("uploadPicsUrl");
            if (uploadPicsUrl != null && !uploadPicsUrl.equals("")) {
                // The value is comma-separated, so "a.jpg,b.jpg" adds two entries to the image
                // paths in that order; an empty value adds nothing.
                String[] picUrls = uploadPicsUrl.split(",");
                for (String url : picUrls) {
                    SquarePublisher.getInstance().getImagePaths().add(url);
                }
            }
            // URLs that were already uploaded are restored into their own list, separate from the
            // local image paths.
            String qiniuPicsUrl = jsonObject.getString("qiniuPicsUrl");
            if (qiniuPicsUrl != null && !qiniuPicsUrl.equals("")) {
                String[] picUrls = qiniuPicsUrl.split(",");
                for (String url : picUrls) {
                    SquarePublisher.getInstance().getUploadedUrls().add(url);
                }
            }
            String content = jsonObject.getString("content");
            String selectTags = jsonObject.getString("selectTags");
            // The saved content becomes the summary and selectTags becomes the title before
            // uploadNext starts publishing from the restored lists.
            SquarePublisher.getInstance().setSummary(content);
            SquarePublisher.getInstance().setTitle(selectTags);
            // 发布家圈
            SquarePublisher.getInstance().uploadNext();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 更新上传进度
     */
    private void updateUploadProgress(String failedStr) {
        try {
            JSONObject jsonObject = new JSONObject(failedStr);
            // The stored percent drives both the visible bar and the publisher's progress base, so
            // a percent of 40 sets both to 40; a record without it throws and leaves the bar
            // unchanged.
            int percent = jsonObject.getInt("percent");
            progressBar.setProgress(percent);
            SquarePublisher.getInstance().setProgressBase(percent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void prependSquareBean(SquareBean bean) {
        // A null bean is ignored; otherwise the bean goes to index 0 of the presenter's own list,
        // and the adapter then redraws, so the newest post appears first.
        if (bean != null) {
            squareListHelper.squareList.add(0, bean);
            squareListHelper.adapter.refresh(squareListHelper.squareList);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            emptyHintView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
        }
    };

    /**
     * Styles the follow button from hasGuanzhu. A value of 1 gives a white fill with dark grey
     * text and border reading "已关注"; any other value gives a light red fill with white text
     * reading "关注". The value is stored as the button's tag, which the click listener set in
     * loadDetail reads to choose between cancelFollow and follow.
     */
    public void updateFollowButton(int hasGuanzhu) {
        if (headerView == null) {
            return;
        }
        // Looked up again on each call, so this works even before loadDetail has assigned
        // followButton.
        followButton = (SuperButton) headerView.findViewById(R.id.guanzhu);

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
     * Sends the unfollow request for the current category and shows "..." until the reply comes.
     * It needs category to be set, which holds when it runs from the listener that loadDetail
     * installs only after assigning category.
     */
    public void cancelFollow() {
        this.followButton.setText("...");
        RequestParams params = TrStatic.buildRequest("/delGuanzhuCategory");
        params.addQueryStringParameter("friendUuid", this.category.getmId());
        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onResult(String result, int flag) {
                // Only flag 2 is handled; for any other flag nothing happens, so the button keeps
                // showing "...".
                switch (flag) {
                    case 2:
                        ResultBean bean = ResultParser.parse(result, Category.class);
                        // A typeCode of 1 switches the button to the unfollowed style and tag; any
                        // other value puts back the "已关注" text and leaves the tag at 1.
                        if (bean.getTypeCode() == 1) {
                            TrStatic.toast("已取消关注");
                            updateFollowButton(0);
                        } else {
                            followButton.setText("已关注");
                        }

                        // In both cases event 10001 goes out through the activity and the detail
                        // is reloaded, so the header is redrawn from the server's state.
                        activity.sendEvent(10001);
                        loadDetail();
                        break;
                }
            }

        });
    }

    /**
     * Taken from the header view; its tag holds the last hasGuanzhu value passed to
     * updateFollowButton.
     */
    public SuperButton followButton;

    @Override
    public void onClick(View v) {
        // Handles the same two ids as the listeners set in initViews and sends them to the same
        // methods.
        int id = v.getId();
        if (id == R.id.republish_circle_btn) {
            republishCircle();
        } else if (id == R.id.cancel_circle_btn) {
            cancelPublish();
        }
    }

    @Override
    @Subscribe
    public void onEvent(EventMessage msg) {
        String action = msg.getMessage();
        // Only the "publishCommentBean" message is handled. Its data must be a SquareBean; a
        // failed cast is caught and reported with a toast instead of crashing.
        if ("publishCommentBean".equals(msg.getMessage())) {
            try {
                SquareBean bean = (SquareBean) msg.getData();
                prependSquareBean(bean);
            } catch (Exception e) {
                TrStatic.toast("发生了什么错误，记得告诉客服哦。");
            }
        }
    }

    /**
     * Both start empty but are overwritten from the arguments. Bundle.getString returns null for a
     * missing key, so a missing "mId" reaches the requests as the text "null" through mId + "".
     */
    public String mId = "";
    public String detailType = "";

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
    }

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        super.onFirstVisible(savedInstanceState);
        // Order matters here: the layout must be inflated before initViews and the findTypedView
        // lookups run, and initViews must create headerView before it is added to the recycler at
        // the end.
        inflateLayout(R.layout.fragment_square_for_zhoubian);

        activity = (DActivity) getActivity();

        if (getArguments() != null) {
            listUuid = getArguments().getString("listByuuid");
            this.mId = this.getArguments().getString("mId");
            this.detailType = this.getArguments().getString("detailType");
        }
        if (listUuid != null) {
            findTypedView(R.id.title_layout).setVisibility(View.GONE);
        }

        loadingPopup7 = TrStatic.showLoadingPopup(getActivity());

        initViews();
        recyclerView = (WrapRecyclerView) findTypedView(R.id.recyclerView);

        refreshLayout = (RefreshLayout) findTypedView(R.id.refreshLayout);

        squareListHelper = new SquarePresenter(this.getActivity(), this, recyclerView, refreshLayout);

        // mId is sent both as typeId and as secondCategoryMId; from this point the presenter owns
        // the request, and start() begins loading the list.
        RequestParams paramsRequest = createRequestParams(TrStatic.apiUrl + "/zhoubianSquareList");
        paramsRequest.addQueryStringParameter("lastCreateTime", "" + lastCreateTime);
        paramsRequest.addQueryStringParameter("typeId", mId + "");
        paramsRequest.addQueryStringParameter("detailType", detailType + "");
        paramsRequest.addQueryStringParameter("secondCategoryMId", mId + "");

        squareListHelper.setRequestParams(paramsRequest);
        squareListHelper.start();

        this.recyclerView.addHeaderView(headerView);
    }

    /**
     * Fetches the category detail and fills the header with its image, name, description and
     * follow state. The result is parsed as a Category whatever the flag is. When the request
     * finishes, onFinished ends the refresh and load-more states and dismisses the loading popup.
     */
    public void loadDetail() {
        RequestParams paramsRequest = createRequestParams(TrStatic.apiUrl + "/zhoubianSquareDetail");
        paramsRequest.addQueryStringParameter("lastCreateTime", "" + lastCreateTime);
        paramsRequest.addQueryStringParameter("typeId", mId + "");
        paramsRequest.addQueryStringParameter("detailType", detailType + "");
        TrStatic.sendGetRequest(paramsRequest, new TrStatic.RequestCallback() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                loadingPopup7.dismiss();
            }

            @Override
            public void onResult(String result, int flag) {
                ResultBean resultBean = ResultParser.parse(result, Category.class);
                // If there is no data, category and the header stay as they were. Category is
                // stored before the view check, so follow and the write button can use it even
                // when the header or context is gone.
                if (resultBean.getData() == null) {
                    return;
                }
                category = (Category) resultBean.getData();
                if (headerView == null || getContext() == null) {
                    return;
                }
                SquareImage title_img = (SquareImage) headerView.findViewById(R.id.title_img);
                TextView item_title = (TextView) headerView.findViewById(R.id.item_title);
                TextView intro = (TextView) headerView.findViewById(R.id.intro);

                followButton = (SuperButton) headerView.findViewById(R.id.guanzhu);
                TrStatic.loadImageIntoView(title_img, category.getImgUrl(), getContext());
                TrStatic.setTextSafe(item_title, category.getName());
                TrStatic.setTextSafe(intro, category.getDiscription());
                updateFollowButton(category.getHasGuanzhu());
                // The follow button is filled and wired, but it stays hidden.
                followButton.setVisibility(View.GONE);
                // The listener is replaced on each load. It reads the tag set by
                // updateFollowButton, so a tag of 1 unfollows and any other value follows.
                followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tag = (int) followButton.getTag();
                        if (tag == 1) {
                            cancelFollow();
                        } else {
                            follow();
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the follow request for the current category, with the same precondition and flag
     * handling as cancelFollow. A typeCode of 1 switches the button to the followed style, and any
     * other value shows "未关注". Unlike cancelFollow, its onFinished also ends the refresh and
     * load-more states.
     */
    public void follow() {
        this.followButton.setText("...");
        RequestParams params = TrStatic.buildRequest("/guanzhuCategory");
        params.addQueryStringParameter("friendUuid", this.category.getmId());
        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onResult(String result, int flag) {
                switch (flag) {
                    case 2:
                        ResultBean bean = ResultParser.parse(result, Category.class);
                        if (bean.getTypeCode() == 1) {
                            TrStatic.toast("关注成功");
                            updateFollowButton(1);
                        } else {
                            followButton.setText("未关注");
                        }

                        activity.sendEvent(10001);
                        loadDetail();
                        break;
                }
            }

        });
    }

    /**
     * 初始化一些视图
     */
    public void initViews() {
        // Inflated with no parent so it can be handed to the recycler as a header; the other views
        // here come from the fragment's own layout.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.quanzi_header_view, null);

        failedCircleLayout = (RelativeLayout) findTypedView(R.id.failed_circle_lay);
        republishButton = (ImageView) findTypedView(R.id.republish_circle_btn);
        cancelButton = (ImageView) findTypedView(R.id.cancel_circle_btn);
        progressBar = (ProgressBar) findTypedView(R.id.progress_bar);
        writeButton = (LinearLayout) findTypedView(R.id.write);
        backButton = (LinearLayout) findTypedView(R.id.back);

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

                // Three checks run in order: a publish already in progress, a stored failed post,
                // then login. A failure at any step stops before the publish screen opens.
                if (SquarePublisher.getInstance().isBusy()) {
                    TrStatic.showToast(getContext(), "家园发布中，请稍后再试");
                    return;
                }

                String failedStr = MainApplication.storeManager.getData(TrStatic.getFailedCircleKey());
                if (failedStr != null && !failedStr.equals("")) {
                    TrStatic.showToast(getContext(), "有家园发布失败，请重试或取消");
                    return;
                }

                if (TrStatic.checkLogin(true)) {
                    Intent intent = new Intent(getContext(), PublichCircleActivity.class);
                    Bundle bundle = new Bundle();

                    bundle.putString("mId", mId);
                    // The title is null until the detail request has filled category.
                    bundle.putString("title", category != null ? category.getName() : null);
                    bundle.putBoolean("needSelectTag", true);
                    bundle.putBoolean("canSelectTag", false);

                    intent.putExtras(bundle);
                    // Started from the host activity, so the result goes to that activity's
                    // onActivityResult rather than to this fragment.
                    getActivity().startActivityForResult(intent, Tconstant.REQUEST_CODE_PUBLISH);
                }
            }
        });

        republishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                republishCircle();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPublish();
            }
        });

        // The stored failed post sets the starting state: a non-empty record shows the retry bar
        // with its saved progress, and otherwise both the layout and the bar are hidden.
        String failedStr = MainApplication.storeManager.getData(TrStatic.getFailedCircleKey());
        if (failedStr != null && !failedStr.equals("")) {
            failedCircleLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            updateUploadProgress(failedStr);
        } else {
            failedCircleLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

}
