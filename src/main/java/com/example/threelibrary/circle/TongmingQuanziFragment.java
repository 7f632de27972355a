/*
 * Shows one category's post list with a header card (image, name, intro, follow button) and a
 * banner for a post that failed to publish. onFirstVisible reads the arguments, builds the header
 * through initHeader and starts a SquarePresenter on the list endpoint. Each lazy resume calls
 * loadDetail, which fills the header and stores the category that follow and cancelFollow need.
 * The failed post is a JSON draft in MainApplication.storeManager under
 * TrStatic.getFailedCircleKey(). republishCircle loads it into the SquarePublisher singleton and
 * resumes the upload, and cancelCircle clears both the singleton and the draft.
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

import com.allen.library.SuperButton;
import com.example.threelibrary.ActivityStack;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.model.Category;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SquareBean;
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

/**
 * Acts as its own click listener for the republish and cancel buttons. The same two actions are
 * also wired with anonymous listeners in initHeader.
 */
public class TongmingQuanziFragment extends DLazyFragment
        implements AdapterView.OnItemClickListener, View.OnClickListener {

    RefreshLayout refreshLayout;
    private ProgressBar loadingView;
    private TextView emptyView;
    private  LoadingPopupView loadingPopup6;
    private WrapRecyclerView recyclerView;
    public SquarePresenter circleAdapter;
    List<SquareBean> squares = new ArrayList<>();
    private int page = 1;
    private boolean loaded = false;
    /**
     * Sent unchanged as lastCreateTime with both the list request and the detail request.
     */
    long lastCreateTime = 1642990058354L;
    /**
     * Read from the "listByuuid" argument, and a non-null value hides the title bar.
     */
    private String listByUuid = null;
    private DActivity activity = null;

    /**
     * Filled from the "mId" argument. It is sent as secondCategoryMId and passed to the publish
     * screen, and it stays empty when the fragment has no arguments.
     */
    public String categoryId = "";
    public String detailType = "";
    private ProgressBar progressBar;
    private RelativeLayout failedLayout;
    public ImageView republishButton;
    public ImageView cancelButton;

    LinearLayout writeButton;
    LinearLayout backButton;

    /**
     * Discards the failed post by hiding the banner, zeroing the bar and the publisher's progress
     * base, and emptying the publisher's three URL lists.
     */
    private void cancelCircle() {
        failedLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        progressBar.setProgress(0);
        SquarePublisher.getInstance().setProgressBase(0);
        SquarePublisher.getInstance().getImagePaths().clear();
        SquarePublisher.getInstance().getUploadedUrls().clear();
        SquarePublisher.getInstance().getPendingUrls().clear();
        // Storing an empty string counts as "no draft", because initHeader and the write button
        // both treat null and "" alike.
        MainApplication.storeManager.save(
                new CacheEntry(TrStatic.getFailedCircleKey(), ""));
    }

    /**
     * Rebuilds the publisher's state from the stored draft and restarts the upload. The lists are
     * cleared first so a retry doesn't add URLs twice. If a key is missing, org.json's getString
     * throws, so the banner stays hidden, the lists stay empty and uploadNext is never called.
     */
    private void republishCircle() {
        String s = MainApplication.storeManager.getData(
                TrStatic.getFailedCircleKey());
        failedLayout.setVisibility(View.GONE);
        SquarePublisher.getInstance().getImagePaths().clear();
        SquarePublisher.getInstance().getUploadedUrls().clear();
        SquarePublisher.getInstance().getPendingUrls().clear();
        try {
            JSONObject uploadObject = new JSONObject(s);
            String uploadPicsUrl = uploadObject.getString("uploadPicsUrl");
            // The empty check matters because "".split(",") gives one empty element, which would
            // add a blank path. For "a.jpg,b.jpg" this adds two entries.
            if (uploadPicsUrl != null && !uploadPicsUrl.equals("")) {
                String[] uploadUrls = uploadPicsUrl.split(",");
                for (String url : uploadUrls) {
                    SquarePublisher.getInstance().getImagePaths().add(url);
                }
            }

            // These URLs go into getUploadedUrls, separate from the getImagePaths entries added
            // above.
            String qiniuPicsUrl = uploadObject.getString("qiniuPicsUrl");
            if (qiniuPicsUrl != null && !qiniuPicsUrl.equals("")) {
                for (String url : qiniuPicsUrl.split(",")) {
                    SquarePublisher.getInstance().getUploadedUrls().add(url);
                }
            }
            // The draft's "content" becomes the summary and "selectTags" becomes the title.
            String content = uploadObject.getString("content");
            String tags = uploadObject.getString("selectTags");
            SquarePublisher.getInstance().setSummary(content);
            SquarePublisher.getInstance().setTitle(tags);
            // Runs only after every list and field has been restored, so the upload starts from
            // the full draft.
            SquarePublisher.getInstance().uploadNext();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the draft's integer "percent" and sets it on both the bar and the publisher's progress
     * base, so 40 shows as 40. If the key is missing, JSONException is caught and the bar is left
     * unchanged.
     */
    private void updateUploadProgress(String json) {
        try {
            JSONObject uploadObject = new JSONObject(json);
            int percent = uploadObject.getInt("percent");
            progressBar.setProgress(percent);
            SquarePublisher.getInstance().setProgressBase(percent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        // Only a placeholder view. onFirstVisible later inflates fragment_square_for_zhoubian
        // through inflateLayout.
        return inflater.inflate(R.layout.layout_preview, container, false);
    }
    /**
     * Built in initHeader and added to the list as a header. loadDetail and updateFollowButton do
     * nothing while it is null.
     */
    public View headerView;

    /**
     * Any message shows the empty view and hides the loading view. unregisterEvents removes
     * pending messages with what 1.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            emptyView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        super.onFirstVisible(savedInstanceState);

        inflateLayout(R.layout.fragment_square_for_zhoubian);
        activity = (DActivity) getActivity();
        if (getArguments() != null) {
            listByUuid = getArguments().getString("listByuuid");
            categoryId = getArguments().getString("mId");
            detailType = getArguments().getString("detailType");
        }
        if (listByUuid != null) {
            findTypedView(R.id.title_layout).setVisibility(View.GONE);
        }

        // This popup is dismissed in loadDetail's onFinished.
        loadingPopup6 = TrStatic.showLoadingPopup(this.getActivity());

        //组件创建加载
        initHeader();
        recyclerView = (WrapRecyclerView) findTypedView(R.id.recyclerView);
        refreshLayout = (RefreshLayout) findTypedView(R.id.refreshLayout);
        // setRequestParams is called before start, so the presenter's first load uses the list
        // endpoint and category filter.
        circleAdapter = new SquarePresenter(getActivity(),this,recyclerView,refreshLayout);

        RequestParams params = createRequestParams(TrStatic.apiUrl + "/tongmingSquareList");
        params.addQueryStringParameter("lastCreateTime", "" + lastCreateTime);
        params.addQueryStringParameter("secondCategoryMId", "" + categoryId);
        circleAdapter.setRequestParams(params);
        circleAdapter.start();

        recyclerView.addHeaderView(headerView);
    }

    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();
        // Drops queued what-1 messages so the handler doesn't update views after events are
        // unregistered.
        messageHandler.removeMessages(1);
    }

    @Override
    protected void onLazyResume() {
        super.onLazyResume();
        // Refetches the detail on every lazy resume, so the header and follow state stay current.
        loadDetail();
    }


    public SuperButton followButton;

    /**
     * A value of 1 gives the grey-on-white "已关注" (followed) style, and any other value gives the
     * red "关注" (follow) style. The value is also stored as the tag. loadDetail's click listener
     * reads that tag: tag 1 calls cancelFollow, and 0 calls follow.
     */
    public void updateFollowButton(int hasGuanzhu) {
        if (headerView == null) return;
        followButton = headerView.findViewById(R.id.guanzhu);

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
     * Set only by loadDetail when the response has data. follow and cancelFollow read its mId, and
     * the write button checks it for null.
     */
    private Category category;

    /**
     * Shows "..." while the request is pending, and only resultCode 2 is acted on. When typeCode
     * is 1, the button switches to the unfollowed style. Otherwise the followed text is put back.
     * Either way, event 10001 is sent and the detail is reloaded so the header matches the server.
     */
    public void cancelFollow() {
        followButton.setText("...");
        RequestParams params = TrStatic.buildRequest("/delGuanzhuCategory");
        params.addQueryStringParameter("friendUuid", category.getmId());

        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onResult(String result, int resultCode) {
                if (resultCode == 2) {
                    ResultBean resultBean = ResultParser.parseResult(result, Category.class);
                    if (resultBean.getTypeCode() == 1) {
                        TrStatic.toast("已取消关注");
                        updateFollowButton(0);
                    } else {
                        followButton.setText("已关注");
                    }
                    activity.sendEvent(10001);
                    loadDetail();
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Uses the same query values as the list request. On data, it stores the category, fills the
     * header, applies the follow state and sets a new click listener on each call, replacing the
     * old one. onFinished ends refresh and load-more and dismisses the popup from onFirstVisible.
     */
    public void loadDetail() {
        RequestParams params = createRequestParams(TrStatic.apiUrl + "/tongmingSquareDetail");
        params.addQueryStringParameter("lastCreateTime", "" + lastCreateTime);
        params.addQueryStringParameter("secondCategoryMId", "" + categoryId);

        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onResult(String result, int resultCode) {
                ResultBean resultBean = ResultParser.parseResult(result, Category.class);
                // With no data, the previous category is kept and the header is left alone.
                if (resultBean.getData() == null) return;
                category = (Category) resultBean.getData();
                // The category is stored before this check, so follow actions still have it even
                // when the view isn't ready.
                if (headerView == null || getContext() == null) return;
                SquareImage thumbnail = headerView.findViewById(R.id.title_img);
                TextView title = headerView.findViewById(R.id.item_title);
                TextView abstracts = headerView.findViewById(R.id.intro);
                followButton = headerView.findViewById(R.id.guanzhu);

                TrStatic.loadImageIntoView(thumbnail, category.getImgUrl(), getContext());
                TrStatic.setTextSafe(title, category.getName());
                TrStatic.setTextSafe(abstracts, category.getDiscription());
                updateFollowButton(category.getHasGuanzhu());
                followButton.setVisibility(View.GONE);
                followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag always holds an Integer here, because updateFollowButton sets it
                        // just above.
                        if ((int) followButton.getTag() == 1) {
                            cancelFollow();
                        } else {
                            follow();
                        }
                    }
                });

            }

            @Override
            public void onFinished() {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                loadingPopup6.dismiss();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View v) {
        // Handles the same two buttons that initHeader wires with their own listeners.
        int viewId = v.getId();
        if (viewId == R.id.republish_circle_btn) {
            republishCircle();
        } else if (viewId == R.id.cancel_circle_btn) {
            cancelCircle();
        }
    }

    /**
     * Works like cancelFollow with the result reversed. Success applies style 1, and a non-1
     * typeCode sets the text "未关注". Its onFinished ends refresh and load-more but does not touch
     * the popup.
     */
    public void follow() {
        followButton.setText("...");
        RequestParams params = TrStatic.buildRequest("/guanzhuCategory");
        params.addQueryStringParameter("friendUuid", category.getmId());

        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onResult(String result, int resultCode) {
                if (resultCode == 2) {
                    ResultBean resultBean = ResultParser.parseResult(result, Category.class);
                    if (resultBean.getTypeCode() == 1) {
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
            public void onFinished() {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }


    /**
     * Inflates the header without a parent, while the banner, bar and buttons come from the
     * fragment's own layout through findTypedView. After wiring the listeners, it shows the banner
     * and bar only if a non-empty draft is stored, and sets the bar from its percent.
     */
    public void initHeader() {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.quanzi_header_view, null);
        failedLayout = (RelativeLayout) findTypedView(R.id.failed_circle_lay);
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
                // The publish screen opens only if three checks pass in order: the publisher isn't
                // busy, no failed draft is stored, and checkLogin(true) passes.
                if (SquarePublisher.getInstance().isBusy()) {
                    TrStatic.showToast(getContext(), "家园发布中，请稍后再试");
                    return;
                }
                String value = MainApplication.storeManager.getData(
                        TrStatic.getFailedCircleKey());
                if (value != null && !value.equals("")) {
                    TrStatic.showToast(getContext(), "有家园发布失败，请重试或取消");
                    return;
                }

                if (TrStatic.checkLogin(true)) {
                    Intent intent = new Intent(getContext(), PublichCircleActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("mId", categoryId);
                    // category comes from loadDetail's response, so the title is null until the
                    // detail request has returned.
                    bundle.putString("title", category != null ? category.getName() : null);
                    bundle.putBoolean("needSelectTag", true);
                    intent.putExtras(bundle);
                    // Launched from the host activity with REQUEST_CODE_PUBLISH, so the result
                    // goes to the activity rather than to this fragment.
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
                cancelCircle();
            }
        });
        // Runs once when the header is built, so a draft saved later isn't shown until the next
        // initHeader.
        String circleDraft = MainApplication.storeManager.getData(
                TrStatic.getFailedCircleKey());
        if (circleDraft != null && !circleDraft.equals("")) {
            failedLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            updateUploadProgress(circleDraft);
        } else {
            failedLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

}
