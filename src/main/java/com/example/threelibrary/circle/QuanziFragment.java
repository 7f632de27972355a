/*
 * Shows one category's post feed, topped by a header that describes the category and holds a
 * follow toggle, plus a bar for retrying or discarding a failed post upload. On first visibility
 * it inflates the real layout, binds the header and upload-failure views, starts a banner of two
 * local images, and hands a /squareList request keyed by the category id (and an optional uuid
 * filter) to a SquarePresenter that fills the recycler view. Every lazy resume reloads the
 * category detail, which refills the header and rewires the follow button; follow and unfollow
 * both reload the detail when they get a status 2 reply. Failed-upload state is JSON kept in
 * MainApplication.storeManager under TrStatic.getFailedCircleKey(); it is either replayed into the
 * SquarePublisher singleton or overwritten with an empty string. Posts published elsewhere arrive
 * through the event bus and are inserted at the top of the presenter's list.
 */
package com.example.threelibrary.circle;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.SquareImage;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.youth.banner.Banner;

import app.cache.CacheEntry;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.comment.SquarePresenter;
import app.upload.SquarePublisher;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import com.example.threelibrary.model.Tconstant;

/**
 * 圈子页面的片段 - 用于显示特定分类下的社区动态/朋友圈内容
 * 对应服务器接口: /squareList - 获取广场/动态列表
 *                /getCategoryDetail - 获取分类详情
 *                /guanzhuCategory - 关注分类
 *                /delGuanzhuCategory - 取消关注分类
 * 对应页面: PublichCircleActivity - 用于在该分类下发布动态
 */
public class QuanziFragment extends DLazyFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Host activity, cast in onFirstVisible; follow and unfollow use it to send event code 10001
     * after a status 2 reply.
     */
    private DActivity activity = null;
    public SquarePresenter adapter;
    /**
     * Category id from the "mId" argument. It is sent as secondCategoryMId on the list request and
     * as mId on the detail request, and stays "" when no arguments were passed.
     */
    public String categoryMId = "";
    private ProgressBar tipProgress;
    private TextView tipView;
    /**
     * Shows the tip text and hides the tip spinner for any message it receives, whatever its what
     * code.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tipView.setVisibility(View.VISIBLE);
            tipProgress.setVisibility(View.GONE);
        }
    };
    private int page = 1;
    private RelativeLayout failedLayout;
    private ProgressBar progressBar;
    /**
     * Header inflated in bindViews and added to the recycler view. updateFollowButton and the
     * detail callback return early while it is null.
     */
    public View headerView;

    private LoadingPopupView loadingPopup5;
    /**
     * Fetched again from headerView on each header update. Its tag holds the last hasGuanzhu
     * value, which the click listener reads to choose between follow and unfollow.
     */
    public SuperButton followButton;
    RefreshLayout refreshLayout;
    LinearLayout writeButton;
    LinearLayout backButton;
    private boolean isLoading = false;
    private WrapRecyclerView recyclerView;
    List<SquareBean>squareBeans = new ArrayList();
    /**
     * Fixed starting value sent as lastCreateTime on the first list request.
     */
    long lastCreateTime = 1642990058354L;
    /**
     * Read from the "listByuuid" argument. A non-null value hides the title bar, and a non-empty
     * value is also added to the list query.
     */
    private String listByUuid = null;
    public ImageView republishButton;
    public ImageView cancelButton;
    /**
     * Null until the first detail load returns data. followCategory and unfollowCategory read its
     * mId.
     */
    private Category category;
    /**
     * Discards a failed post. It hides the failure bar and progress bar, resets the publisher's
     * progress base and its three URL lists, and overwrites the stored record with "". bindViews
     * and the write button treat "" as meaning no failure.
     */
    private void cancelPublish(){
        failedLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        progressBar.setProgress(0);

        SquarePublisher.getInstance().setProgressBase(0);
        SquarePublisher.getInstance().getImagePaths().clear();
        SquarePublisher.getInstance().getUploadedUrls().clear();
        SquarePublisher.getInstance().getPendingUrls().clear();
        MainApplication.storeManager.save(new CacheEntry(TrStatic.getFailedCircleKey(),""));
    }

    /**
     * Rebuilds publisher state from the stored failure JSON, then restarts the upload with
     * uploadNext.
     */
    private void republishCircle(){
        String failedContent = MainApplication.storeManager.getData(TrStatic.getFailedCircleKey());
        failedLayout.setVisibility(View.GONE);
        // The lists are cleared first so a retry does not add its paths to leftovers from an
        // earlier attempt.
        SquarePublisher.getInstance().getImagePaths().clear();
        SquarePublisher.getInstance().getUploadedUrls().clear();
        SquarePublisher.getInstance().getPendingUrls().clear();
        // Malformed text or a missing key throws JSONException, which is only logged. The three
        // lists then stay empty and the failure bar stays hidden.
        try {
            JSONObject json = new JSONObject(failedContent);
            String uploadPicsUrl = json.getString("uploadPicsUrl");//本地路径
            if(uploadPicsUrl != null && !uploadPicsUrl.equals("")){
                // Comma-separated local paths, for example "a.jpg,b.jpg", become two entries in
                // imagePaths.
                String[] uploads = uploadPicsUrl.split(",");
                for(String url : uploads){
                    SquarePublisher.getInstance().getImagePaths().add(url);
                }
            }
            // URLs that the earlier attempt had already uploaded go into uploadedUrls. An empty
            // value leaves that list empty.
            String qiniuPicsUrl = json.getString("qiniuPicsUrl");
            if(qiniuPicsUrl == null || qiniuPicsUrl.equals("")){
            }else{
                String uploadedUrl[] = qiniuPicsUrl.split(",");
                for(String url : uploadedUrl){
                    SquarePublisher.getInstance().getUploadedUrls().add(url);
                }
            }
            String content = json.getString("content");
            String selectTags = json.getString("selectTags");
            // The saved content becomes the publisher's summary, and the saved tags become its
            // title.
            SquarePublisher.getInstance().setSummary(content);
            SquarePublisher.getInstance().setTitle(selectTags);
            SquarePublisher.getInstance().uploadNext();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Restores the saved upload percentage. For example, "percent": 40 puts the bar at 40 and sets
     * the publisher's progress base to 40.
     */
    private void showUploadProgress(String failedContent){
        try {
            JSONObject json = new JSONObject(failedContent);
            int percent = json.getInt("percent");
            progressBar.setProgress(percent);

            SquarePublisher.getInstance().setProgressBase(percent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_preview, container, false);
    }

    /**
     * 页面首次可见时的初始化操作
     * 包括头部布局、图片轮播、列表加载等
     * @param savedInstanceState
     */
    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        // Turns on event-bus delivery for onEvent. It is set before the base method runs.
        eventBusEnabled = true;
        super.onFirstVisible(savedInstanceState);

        // Content layout for this page; onCreateContentView only supplies the preview layout.
        inflateLayout(R.layout.fragment_square_for_quanzi);

        activity = (DActivity) getActivity();

        // Without arguments, categoryMId stays "" and listByUuid stays null.
        if(getArguments() != null){
            listByUuid = getArguments().getString("listByuuid"); // 获取传递的参数
            categoryMId = getArguments().getString("mId"); // 获取传递的参数

        }

        if(listByUuid != null){
            //隐藏标题栏
            findTypedView(R.id.title_layout).setVisibility(View.GONE);
        }

        // Dismissed in onFinished of the detail request.
        loadingPopup5 = TrStatic.showLoadingPopup(getActivity());

        // Must run before the presenter setup, because it creates headerView, which is added to
        // the list below.
        bindViews();

        // The banner shows two drawable resources. QuanziBannerLoader casts each path back to a
        // resource id.
        Banner banner = (Banner) findTypedView(R.id.banner);
        banner.setImageLoader(new QuanziBannerLoader());
        banner.setImages(Arrays.asList(
                R.drawable.ic_launcher,
                R.drawable.ic_launcher));
        banner.start();

        recyclerView = (WrapRecyclerView) findTypedView(R.id.recyclerView);
        recyclerView = (WrapRecyclerView) findTypedView(R.id.recyclerView);
        refreshLayout = (RefreshLayout) findTypedView(R.id.refreshLayout);
        adapter = new SquarePresenter(getActivity(), this, recyclerView, refreshLayout);
        // The request carries the start time and the category, plus the uuid filter when one was
        // given. The presenter runs it once start is called.
        RequestParams requestParams = TrStatic.buildRequest(TrStatic.apiUrl + "/squareList");
        requestParams.addQueryStringParameter("lastCreateTime", "" + lastCreateTime);
        requestParams.addQueryStringParameter("secondCategoryMId", "" + categoryMId);
        if(!StringUtils.isEmpty(listByUuid)){
            requestParams.addQueryStringParameter("listByuuid", "" + listByUuid);
        }
        adapter.setRequestParams(requestParams);
        adapter.start();

        // The header is added to the recycler view after the presenter has started.
        recyclerView.addHeaderView(headerView);

    }

    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();
        // Removes pending what==1 messages so the handler does not change views after events are
        // unregistered.
        handler.removeMessages(1);
    }

    @Override
    protected void onLazyResume() {
        super.onLazyResume();
        // Reloading on every lazy resume lets the header and follow state pick up changes made on
        // other screens.
        loadCategoryDetail();
    }

    /**
     * Inserts the post at index 0 of the presenter's list and refreshes the inner adapter with the
     * whole list. A null post is ignored.
     */
    public void prependBean(SquareBean squareBean){
        if(squareBean != null){
            adapter.squareList.add(0, squareBean);
            adapter.adapter.refresh(adapter.squareList);
        }
    }

    /**
     * 更新关注按钮的显示状态
     * 根据关注状态(hasGuanzhu)更新按钮的颜色、文本和标记
     */
    public void updateFollowButton(int hasGuanzhu){
        // Returns early while the header has not been inflated.
        if(headerView == null) return;
        followButton = headerView.findViewById(R.id.guanzhu);
        // Only 1 shows the followed style. Any other value, such as 0, shows the red "关注" style.
        if(hasGuanzhu == 1){
            followButton.setTextColor(ContextCompat.getColor(getContext(), R.color.darkgrey));
            followButton.setShapeSolidColor(getResources().getColor(R.color.white));
            followButton.setShapeSelectorNormalColor(getResources().getColor(R.color.white));
            followButton.setShapeSelectorPressedColor(getResources().getColor(R.color.white));
            followButton.setShapeStrokeColor(getResources().getColor(R.color.darkgrey));
            followButton.setText("已关注");
            followButton.setUseShape();
            // The click listener set in loadCategoryDetail reads this tag.
            followButton.setTag(hasGuanzhu);
        }else{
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
     * 取消关注分类
     * 对应服务器接口: /delGuanzhuCategory - 取消关注一个分类/朋友圈
     * 功能描述: 取消关注当前显示的分类
     */
    public void unfollowCategory(){
        // "..." shows while the request is in flight. It needs category to be loaded, because its
        // mId is the request parameter.
        followButton.setText("...");
        RequestParams requestParams = TrStatic.buildRequest("/delGuanzhuCategory");
        requestParams.addQueryStringParameter("friendUuid", category.getmId());
        TrStatic.sendGetRequest(requestParams, new TrStatic.RequestCallback() {

            @Override
            public void onResult(String data, int status) {

                // Only status 2 is handled. For any other status the button keeps "...".
                if(status == 2){
                    ResultBean result = ResultParser.parseResult(data, Category.class);
                    // typeCode 1 means the unfollow succeeded. Otherwise the previous "已关注" text
                    // is put back, and the tag stays 1.
                    if(result.getTypeCode() == 1){
                        TrStatic.toast("已取消关注");
                        updateFollowButton(0);
                    }else{
                        followButton.setText("已关注");
                    }
                    // Both branches notify with code 10001 and reload the detail. The header and
                    // tag then follow the server's hasGuanzhu.
                    activity.sendEvent(10001);
                    loadCategoryDetail();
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
    public void onClick(View view) {
        // Dispatches on the view id to the same actions that bindViews attaches to the two
        // buttons.
        int id = view.getId();
        if (id == R.id.republish_circle_btn) {
            republishCircle();
        }else if(id == R.id.cancel_circle_btn){
            cancelPublish();
        }
    }

    /**
     * 处理事件消息
     * 接收发布朋友圈成功的消息后，将新动态插入列表顶部
     * @param messageEvent 事件消息
     */
    @Override
    @Subscribe
    public void onEvent(EventMessage messageEvent) {
        String code = messageEvent.getMessage();
        // Only "publishCommentBean" messages are handled. A payload that is not a SquareBean
        // throws ClassCastException, which the catch turns into a toast.
        if ("publishCommentBean".equals(messageEvent.getMessage())) {
            try{
                prependBean((SquareBean) messageEvent.getData());
            }catch (Exception ex){
                TrStatic.toast("发生了什么错误，记得告诉客服哦。");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 加载分类详情
     * 对应服务器接口: /getCategoryDetail - 获取分类/朋友圈的详细信息
     * 功能描述: 根据当前categoryMId加载分类详情，更新头部视图并刷新关注按钮状态
     */
    public void loadCategoryDetail() {
        // Asks for the detail of the current categoryMId. The response fills category and the
        // header and wires the follow toggle.
        RequestParams requestParams = TrStatic.buildRequest("/getCategoryDetail");
        requestParams.addQueryStringParameter("mId", "" + categoryMId);
        TrStatic.sendGetRequest(requestParams, new TrStatic.RequestCallback() {

            @Override
            public void onResult(String data, int status) {
                ResultBean result = ResultParser.parseResult(data, Category.class);
                Category loaded = (Category) result.getData();
                // When the response has no data, the method returns and the previous category is
                // kept.
                if (loaded == null) return;
                category = loaded;
                // The fragment may have lost its context by the time the reply arrives. category
                // is still stored for follow and unfollow.
                if (headerView == null || getContext() == null) return;
                SquareImage titleImg = headerView.findViewById(R.id.title_img);
                TextView title = headerView.findViewById(R.id.item_title);
                TextView intro = headerView.findViewById(R.id.intro);
                followButton = headerView.findViewById(R.id.guanzhu);
                TrStatic.loadImageIntoView(titleImg, category.getImgUrl(),getContext());
                TrStatic.setTextSafe(title,category.getName());
                TrStatic.setTextSafe(intro, category.getDiscription());
                updateFollowButton(category.getHasGuanzhu());
                // The listener is replaced on every load. The int cast relies on the tag that
                // updateFollowButton set just above.
                followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View oldView) {
                        if((int)followButton.getTag() == 1){
                            unfollowCategory();
                        }else{
                            followCategory();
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
                // Stops the pull-to-refresh and load-more indicators and dismisses the loading
                // popup opened in onFirstVisible.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                loadingPopup5.dismiss();
            }
        });
    }

    /**
     * 关注分类
     * 对应服务器接口: /guanzhuCategory - 关注一个分类/朋友圈
     * 功能描述: 关注当前显示的分类，将该分类添加到用户的关注列表中
     */
    public void followCategory(){
        // Mirror of unfollowCategory. It sets "..." and sends the category's mId as friendUuid.
        followButton.setText("...");
        RequestParams requestParams = TrStatic.buildRequest("/guanzhuCategory");
        requestParams.addQueryStringParameter("friendUuid", category.getmId());
        TrStatic.sendGetRequest(requestParams, new TrStatic.RequestCallback() {

            @Override
            public void onResult(String data, int status) {

                if(status == 2){
                    ResultBean result = ResultParser.parseResult(data, Category.class);
                    // typeCode 1 switches to the followed style. Otherwise the text becomes "未关注"
                    // and the tag stays 0.
                    if(result.getTypeCode() == 1){
                        TrStatic.toast("关注成功");
                        updateFollowButton(1);
                    }else{
                        followButton.setText("未关注");
                    }
                    // Both branches notify with 10001 and reload the detail, so the header ends up
                    // in the server's state.
                    activity.sendEvent(10001);
                    loadCategoryDetail();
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
                // Ends refresh and load-more. This callback does not touch the loading popup.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    public void bindViews(){
        // Inflated without a parent. It is attached later through addHeaderView.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.quanzi_header_view,null);
        failedLayout = (RelativeLayout) findTypedView(R.id.failed_circle_lay);
        republishButton = (ImageView) findTypedView(R.id.republish_circle_btn);
        cancelButton = (ImageView) findTypedView(R.id.cancel_circle_btn);
        progressBar = (ProgressBar) findTypedView(R.id.progress_bar);
        //添加事件
        writeButton = (LinearLayout) findTypedView(R.id.write);
        backButton = (LinearLayout) findTypedView(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes whichever activity ActivityStack reports as current.
                ActivityStack.getInstance().currentActivity().finish();
            }
        });
        writeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The write action is blocked while the publisher is busy, or while a failed post
                // is stored. After that it needs a login.
                if(SquarePublisher.getInstance().isBusy()){
                    TrStatic.showToast(getContext(),"家园发布中，请稍后再试");
                    return;
                }
                String failedContent = MainApplication.storeManager.getData(TrStatic.getFailedCircleKey());

                if(failedContent != null && !failedContent.equals("")){
                    TrStatic.showToast(getContext(),"有家园发布失败，请重试或取消");
                    return;
                }

                if(TrStatic.checkLogin(true)){
                    Intent it = new Intent(getContext(), PublichCircleActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("mId",categoryMId);
                    // The title is null until the first detail load has filled category.
                    bundle.putString("title",category != null ? category.getName() : null);
                    // needSelectTag true, with the category id and name, tells the publish screen
                    // which category the post belongs to.
                    bundle.putBoolean("needSelectTag",true);
                    it.putExtras(bundle);
                    // Started from the host activity, so the result with REQUEST_CODE_PUBLISH goes
                    // to that activity.
                    getActivity().startActivityForResult(it, Tconstant.REQUEST_CODE_PUBLISH);
                }
            }
        });

        republishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                republishCircle();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelPublish();
            }
        });

        // On bind, a null or empty stored record hides both bars. Any other value shows them and
        // restores the saved percentage.
        String failedContent = MainApplication.storeManager.getData(TrStatic.getFailedCircleKey());
        if(failedContent == null || failedContent.equals("")){
            failedLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }else{
            failedLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            showUploadProgress(failedContent);
        }


    }

    /**
     * The banner images are drawable ids, so the path is cast to Integer and shown center-cropped.
     */
    private class QuanziBannerLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource((Integer) path);
        }
    }
}
