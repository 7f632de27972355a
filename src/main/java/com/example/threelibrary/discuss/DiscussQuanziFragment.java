/*
 * Shows one discussion circle: a header with its cover, name, intro and follow button above a feed
 * of posts, plus a bar for recovering a post whose upload failed. onFirstVisible inflates the
 * layout and reads the arguments. initViews then builds the header and the failed-upload bar from
 * JSON cached under TrStatic.getFailedCircleKey(), and the feed is handed to SquarePresenter with
 * /kanxiSquareList parameters. onLazyResume calls loadCircleDetail, which fills the header and
 * sets circleBean; follow, unfollow and the write button depend on that field. Publishing state is
 * shared through the SquarePublisher singleton and the cached failure entry; an empty entry means
 * there is no failure.
 */
package com.example.threelibrary.discuss;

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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.greenrobot.eventbus.Subscribe;

import com.allen.library.SuperButton;
import com.example.threelibrary.ActivityStack;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.circle.PublichCircleActivity;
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

import app.comment.SquarePresenter;

import app.upload.SquarePublisher;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import com.example.threelibrary.model.Tconstant;

/**
 * onItemClick is empty. onClick serves only the republish and cancel buttons, which initViews
 * registers with this fragment as listener.
 */
public class DiscussQuanziFragment extends DLazyFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    RefreshLayout refreshLayout;
    public View headerView;
    public SuperButton guanzhuButton;
    LinearLayout writeLayout;
    LinearLayout backLayout;
    private ProgressBar uploadProgressBar;
    private RelativeLayout failedCircleLayout;
    public  ImageView republishButton;
    public  ImageView cancelButton;
    /**
     * Null until the first loadCircleDetail response with non-null data. follow and unfollow read
     * its mId without a null check, so they depend on that response having arrived.
     */
    private SuperBean circleBean;
    /**
     * Created in onFirstVisible and dismissed only in loadCircleDetail's onFinished, so the first
     * lazy resume is what closes it.
     */
    private LoadingPopupView loadingPopup8;


    private WrapRecyclerView recyclerView;
    public SquarePresenter adapter;
    List<SquareBean> squareList = new ArrayList<SquareBean>();
    private int page = 1;
    private boolean loaded = false;
    long timestamp = 1642990058354L;
    /**
     * When the "listByuuid" argument is present, onFirstVisible hides the title bar.
     */
    private String listByUuid = null;
    private DActivity activity = null;
    /**
     * Sent as query parameters by both requests. If the arguments lack "mId" or "detailType",
     * Bundle.getString returns null and the concatenation sends the text "null".
     */
    public String circleId = "";
    public String detailType = "";

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hintText.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
        }
    };
    private TextView hintText;
    private ProgressBar loadingBar;


    /**
     * 取消发布失败的家园
     */
    private void cancelPublish() {
        // Abandons the failed post. It resets the shared SquarePublisher progress and lists, then
        // stores an empty string under the failure key; the write button and initViews read an
        // empty entry as no failure, so new posts are allowed again.
        failedCircleLayout.setVisibility(View.GONE);
        uploadProgressBar.setVisibility(View.GONE);
        uploadProgressBar.setProgress(0);

        SquarePublisher.getInstance().setProgressBase(0);
        SquarePublisher.getInstance().getImagePaths().clear();
        SquarePublisher.getInstance().getUploadedUrls().clear();
        SquarePublisher.getInstance().getPendingUrls().clear();

        // 清空缓存中保存的失败数据
        MainApplication.storeManager.save(new CacheEntry(TrStatic.getFailedCircleKey(), ""));
    }

    /**
     * 重新发布家园
     */
    private void republishCircle() {
        // 从缓存中恢复上传数据
        String savedJson = MainApplication.storeManager.getData(TrStatic.getFailedCircleKey());

        // 隐藏失败提示
        failedCircleLayout.setVisibility(View.GONE);

        // 重置上传状态
        SquarePublisher.getInstance().getImagePaths().clear();
        // The lists are cleared before the cached values are added, so a repeated republish does
        // not duplicate entries.
        SquarePublisher.getInstance().getUploadedUrls().clear();
        SquarePublisher.getInstance().getPendingUrls().clear();

        // Expects string fields uploadPicsUrl and qiniuPicsUrl (comma-separated), content and
        // selectTags. getString throws on a missing key, which skips uploadNext and leaves the
        // publisher partly filled while the failure bar is already hidden.
        try {
            JSONObject json = new JSONObject(savedJson);

            // 解析并还原上传地址
            String uploadPicsUrl = json.getString("uploadPicsUrl");
            if (uploadPicsUrl != null && !uploadPicsUrl.equals("")) {
                // String.split drops trailing empty entries: "a.jpg,b.jpg," yields two paths, and
                // an empty field adds none.
                for (String img : uploadPicsUrl.split(",")) {
                    SquarePublisher.getInstance().getImagePaths().add(img);
                }
            }

            // 解析并还原已上传的图片列表
            String qiniuPicsUrl = json.getString("qiniuPicsUrl");
            if (qiniuPicsUrl != null && !qiniuPicsUrl.equals("")) {
                // Already-uploaded URLs are restored in their saved order, alongside the local
                // paths.
                for (String uploaded : qiniuPicsUrl.split(",")) {
                    SquarePublisher.getInstance().getUploadedUrls().add(uploaded);
                }
            }

            // 还原文本字段
            String content = json.getString("content");
            String selectTags = json.getString("selectTags");
            // The cached content becomes the publisher's summary, and selectTags becomes its
            // title.
            SquarePublisher.getInstance().setSummary(content);
            SquarePublisher.getInstance().setTitle(selectTags);

            // 开始上传下一个
            SquarePublisher.getInstance().uploadNext();

        } catch (JSONException e) {
            // A parse failure is only printed, and the failure bar stays hidden.
            e.printStackTrace();
        }
    }

    /**
     * 更新上传进度条
     */
    private void updateProgress(String json) {
        // Reads the int "percent" from the cached failure JSON and applies it to both the bar and
        // the publisher's base. For example, percent 40 sets the bar to 40 and the base to 40. On
        // a JSON error both stay unchanged.
        try {
            JSONObject jsonObject = new JSONObject(json);
            int progress = jsonObject.getInt("percent");
            uploadProgressBar.setProgress(progress);
            SquarePublisher.getInstance().setProgressBase(progress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        // Only a placeholder view. The real layout is inflated in onFirstVisible.
        return inflater.inflate(R.layout.layout_preview, container, false);
    }

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        super.onFirstVisible(savedInstanceState);
        // initViews and the recycler lookups below use findTypedView, so they must run after this
        // inflate.
        inflateLayout(R.layout.fragment_square_for_zhoubian);
        activity = (DActivity) getActivity();
        if (getArguments() != null) {
            listByUuid = getArguments().getString("listByuuid");
            circleId = getArguments().getString("mId");
            detailType = getArguments().getString("detailType");
        }
        if (listByUuid != null) {
            findTypedView(R.id.title_layout).setVisibility(View.GONE);
        }
        // Shown before any loading starts. It closes when the loadCircleDetail request triggered
        // by onLazyResume finishes.
        loadingPopup8 = TrStatic.showLoadingPopup(getActivity());
        initViews();
        recyclerView = (WrapRecyclerView) findTypedView(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A staggered grid with one span behaves as a plain vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        // Keeps up to 100 off-screen item views attached instead of rebinding them when scrolling
        // back.
        recyclerView.setItemViewCacheSize(100); // 设置缓存区的大小为100
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool(); // 创建缓存池
        // The cap applies to the view type whose value equals this layout id.
        pool.setMaxRecycledViews(R.layout.fragment_square_imageview, 100); // 设置缓存池中每种类型的最大缓存数为100
        recyclerView.setRecycledViewPool(pool);// 设置将缓存池应用于RecyclerView

        RecyclerView.RecycledViewPool secondPool = new RecyclerView.RecycledViewPool();
        secondPool.setMaxRecycledViews(R.layout.fragment_square_imageview, 100);
        refreshLayout = (RefreshLayout) findTypedView(R.id.refreshLayout);
        // SquarePresenter receives the recycler and the refresh layout and owns the list. Its
        // request parameters must be set before start().
        adapter = new SquarePresenter(getActivity(), this, recyclerView, refreshLayout);
        RequestParams params = createRequestParams(TrStatic.apiUrl + "/kanxiSquareList");
        params.addQueryStringParameter("secondCategoryMId", "" + circleId);
        params.addQueryStringParameter("detailType", "" + detailType);

        adapter.setRequestParams(params);

        adapter.start();
        // The header comes from initViews; loadCircleDetail fills it later.
        recyclerView.addHeaderView(headerView);
        adapter.adapter.setAnimationEnabled(false);

    }

    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();
        // Drops queued messages with what 1, so handleMessage cannot touch views after events are
        // unregistered.
        messageHandler.removeMessages(1);
    }

    @Override
    protected void onLazyResume() {
        super.onLazyResume();
        // Reloads the header on every lazy resume, so follow state changed elsewhere is picked up.
        loadCircleDetail();
    }

    /**
     * New posts go to index 0 of the presenter's own list, and the whole list is refreshed. A null
     * bean is ignored.
     */
    public void addSquare(SquareBean squareBean) {
        if (squareBean != null) {
            adapter.squareList.add(0, squareBean);
            adapter.adapter.refresh(adapter.squareList);
        }
    }

    /**
     * A value of 1 gives the followed style (grey on white, "已关注"); any other value gives the red
     * "关注" style. The value is stored as the button tag, which the click listener reads: with tag
     * 2, for example, a click calls follow.
     */
    public void updateFollowButton(int hasGuanzhu) {
        if (headerView == null) {
            return;
        }
        guanzhuButton = (SuperButton) headerView.findViewById(R.id.guanzhu);
        if (hasGuanzhu == 1) {
            guanzhuButton.setTextColor(ContextCompat.getColor(getContext(), R.color.darkgrey));
            guanzhuButton.setShapeSolidColor(getResources().getColor(R.color.white));
            guanzhuButton.setShapeSelectorNormalColor(getResources().getColor(R.color.white));
            guanzhuButton.setShapeSelectorPressedColor(getResources().getColor(R.color.white));
            guanzhuButton.setShapeStrokeColor(getResources().getColor(R.color.darkgrey));
            guanzhuButton.setText("已关注");
            guanzhuButton.setUseShape();
            guanzhuButton.setTag(hasGuanzhu);
        } else {
            guanzhuButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            guanzhuButton.setShapeSolidColor(getResources().getColor(R.color.light_red));
            guanzhuButton.setShapeSelectorNormalColor(getResources().getColor(R.color.light_red));
            guanzhuButton.setShapeSelectorPressedColor(getResources().getColor(R.color.light_red));
            guanzhuButton.setShapeStrokeColor(getResources().getColor(R.color.light_red));
            guanzhuButton.setText("关注");
            guanzhuButton.setUseShape();
            guanzhuButton.setTag(hasGuanzhu);
        }

    }

    public void unfollow() {
        // "..." shows that the request is pending. It is replaced only when status is 2 or when a
        // later loadCircleDetail restyles the button; other statuses and errors leave it.
        guanzhuButton.setText("...");
        RequestParams params = TrStatic.buildRequest("/delGuanzhuCategory");
        params.addQueryStringParameter("friendUuid", circleBean.getmId());
        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int status) {
                // Only status 2 is handled as a delivered response, and typeCode 1 marks success.
                // On any other code the text reverts to "已关注".
                if (status == 2) {
                    ResultBean resultBean = ResultParser.parseResult(result, Category.class);
                    int typeCode = resultBean.getTypeCode();
                    if (typeCode == 1) {
                        TrStatic.toast("已取消关注");
                        updateFollowButton(0);
                    } else {
                        guanzhuButton.setText("已关注");
                    }
                    // Whatever the outcome, event 10001 is broadcast and the header is reloaded,
                    // so the button ends up reflecting server state.
                    activity.sendEvent(10001);
                    loadCircleDetail();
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

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Both ids belong to the failure bar's buttons, which initViews registers.
        if (vId == R.id.republish_circle_btn) { // 重新发布家园
            republishCircle();
        } else if (vId == R.id.cancel_circle_btn) { // 取消发布失败的家园
            cancelPublish();
        }
    }

    @Override
    @Subscribe
    public void onEvent(EventMessage event) {
        event.getMessage();

        // Only "publishCommentBean" is handled, and it must carry a SquareBean. A wrong payload
        // type is caught and shown as a toast instead of crashing.
        if ("publishCommentBean".equals(event.getMessage())) {
            try {
                SquareBean squareBean = (SquareBean) event.getData();
                addSquare(squareBean);
            } catch (Exception e) {
                TrStatic.toast("发生了什么错误，记得告诉客服哦。");
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public void loadCircleDetail() {
        // Loads the circle's detail for the header.
        RequestParams params = createRequestParams(TrStatic.apiUrl + "/getDiscussQuanzi");
        params.addQueryStringParameter("mId", "" + circleId);
        params.addQueryStringParameter("detailType", "" + detailType);
        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int status) {
                ResultBean resultBean = ResultParser.parseResult(result, SuperBean.class);
                // When data is null, nothing is stored and the header is untouched. onFinished
                // still stops refreshing and closes the popup.
                if (resultBean.getData() == null) {
                    return;
                }
                // circleBean is set before the view check, so follow and unfollow have it even
                // when the header is gone.
                circleBean = (SuperBean) resultBean.getData();
                if (headerView == null || getContext() == null) {
                    return;
                }
                SquareImage title_img = (SquareImage) headerView.findViewById(R.id.title_img);
                TextView item_title = (TextView) headerView.findViewById(R.id.item_title);
                TextView item_intro = (TextView) headerView.findViewById(R.id.intro);
                guanzhuButton = (SuperButton) headerView.findViewById(R.id.guanzhu);
                TrStatic.loadImageIntoView(title_img, circleBean.getCoverImg(), getContext());
                TrStatic.setTextSafe(item_title, circleBean.getName());
                TrStatic.setTextSafe(item_intro, circleBean.getSummary());
                updateFollowButton(circleBean.getHasGuanzhu());
                // The button is styled and then hidden. Its listener is still attached in case it
                // is shown later.
                guanzhuButton.setVisibility(View.GONE); // 隐藏关注按钮
                guanzhuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is the Integer set by updateFollowButton, and 1 means already
                        // following.
                        if ((Integer) guanzhuButton.getTag() == 1) {
                            unfollow();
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
                // Ends both refresh and load-more indicators after success, error or cancel, and
                // closes the first-load popup.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                loadingPopup8.dismiss();
            }
        });
    }

    public void follow() {
        // Same flow as unfollow, but it calls /guanzhuCategory and switches to the followed style
        // on success.
        guanzhuButton.setText("...");
        RequestParams params = TrStatic.buildRequest("/guanzhuCategory");
        params.addQueryStringParameter("friendUuid", circleBean.getmId());
        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int status) {
                if (status == 2) {
                    ResultBean resultBean = ResultParser.parseResult(result, Category.class);
                    int typeCode = resultBean.getTypeCode();
                    if (typeCode == 1) {
                        TrStatic.toast("关注成功");
                        updateFollowButton(1);
                    } else {
                        // On failure the text reads "未关注", not the "关注" of the unfollowed style.
                        guanzhuButton.setText("未关注");
                    }
                    activity.sendEvent(10001);
                    loadCircleDetail();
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
                // Unlike loadCircleDetail, it does not dismiss the loading popup.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    public void initViews() {
        // Inflated without a parent; onFirstVisible adds it to the recycler as a header.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.quanzi_header_view, null);


        failedCircleLayout = (RelativeLayout) findTypedView(R.id.failed_circle_lay);
        republishButton = (ImageView) findTypedView(R.id.republish_circle_btn);
        cancelButton = (ImageView) findTypedView(R.id.cancel_circle_btn);
        uploadProgressBar = (ProgressBar) findTypedView(R.id.progress_bar);
        writeLayout = (LinearLayout) findTypedView(R.id.write);
        backLayout = (LinearLayout) findTypedView(R.id.back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes whichever activity ActivityStack reports as current.
                ActivityStack.getInstance().currentActivity().finish();
            }
        });
        // 跳转至编辑文本页面
        writeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 阻止重复发布
                if (SquarePublisher.getInstance().isBusy()) {
                    TrStatic.showToast(DiscussQuanziFragment.this.getContext(), "家园发布中，请稍后再试");
                    return;
                }

                // 检查有无旧上传失败数据需要处理
                String saved = MainApplication.storeManager.getData(TrStatic.getFailedCircleKey());
                // Any non-empty failure entry blocks new posts until the user taps republish or
                // cancel.
                if (saved != null && !saved.equals("")) {
                    TrStatic.showToast(DiscussQuanziFragment.this.getContext(), "有家园发布失败，请重试或取消");
                    return;
                }

                // 检查登录状态
                if (TrStatic.checkLogin(true)) {
                    Intent intent = new Intent(DiscussQuanziFragment.this.getContext(), PublichCircleActivity.class);
                    Bundle bundle = new Bundle();

                    bundle.putString("mId", circleId);
                    // Needs the circle name from loadCircleDetail. Without it no activity starts,
                    // and the extras are attached only in this branch.
                    if (circleBean != null && circleBean.getName() != null) {
                        bundle.putString("title", circleBean.getName());
                        bundle.putBoolean("needSelectTag", true);
                        intent.putExtras(bundle);
                        // Started from the host activity, so the Tconstant.REQUEST_CODE_PUBLISH
                        // result goes to that activity rather than to this fragment.
                        DiscussQuanziFragment.this.getActivity().startActivityForResult(intent, Tconstant.REQUEST_CODE_PUBLISH);
                    } else {
                        TrStatic.toast("缺少name");
                    }
                }
            }
        });

        republishButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // 初始化进度UI
        String savedJson = MainApplication.storeManager.getData(TrStatic.getFailedCircleKey());
        // Restores the failure state on each initViews. With a cached entry, the bar and retry
        // buttons stay visible and the progress comes from its "percent".
        if (savedJson == null || savedJson.equals("")) {
            failedCircleLayout.setVisibility(View.GONE);
            uploadProgressBar.setVisibility(View.GONE);
        } else {
            failedCircleLayout.setVisibility(View.VISIBLE);
            uploadProgressBar.setVisibility(View.VISIBLE);
            updateProgress(savedJson);
        }
    }

}
