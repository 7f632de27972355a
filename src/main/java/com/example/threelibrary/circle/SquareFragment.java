/*
 * Shows the general square feed with a two-image banner, a write button, and the bar for a failed
 * post upload. On first visibility it sets an optional title, binds the views, and starts a
 * SquarePresenter; no request params are set on the presenter here. A failed upload is stored as
 * JSON under TrStatic.getFailedCircleKey(). The retry and cancel buttons either replay that record
 * into the SquarePublisher singleton or overwrite it with "". Public setters let other code change
 * the failure bar and progress bar; each one does nothing until bindViews has assigned the view.
 * New posts come in through the event bus and are inserted at the top of the presenter's list.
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

import org.greenrobot.eventbus.Subscribe;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.youth.banner.Banner;

import app.cache.CacheEntry;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.comment.SquarePresenter;
import app.upload.SquarePublisher;
import app.upload.ThreadManager;
import com.youth.banner.loader.ImageLoader;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import com.example.threelibrary.model.Tconstant;

/**
 * 广场页面的片段 - 社区广场的主要内容展示
 * 对应页面: PublichCircleActivity - 用于发布广场动态
 */
public class SquareFragment extends DLazyFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private TextView tipView;
    /**
     * Optional heading from the "title" argument. It is applied only when non-empty.
     */
    private String title = null;
    private ProgressBar tipProgress;
    public SquarePresenter adapter;
    /**
     * Shows the tip text and hides the tip spinner for any message it receives.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tipView.setVisibility(View.VISIBLE);
            tipProgress.setVisibility(View.GONE);
        }
    };
    private RelativeLayout failedLayout;
    private ProgressBar progressBar;
    public ImageView republishButton;
    public ImageView cancelButton;
    LinearLayout writeButton;
    public RefreshLayout refreshLayout;
    public WrapRecyclerView recyclerView;
    /**
     * Clears the failed post. The bars are hidden, the publisher's progress base and URL lists are
     * reset, and the stored record becomes "", which the write button reads as no failure.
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
     * Loads the stored failure JSON into the publisher and calls uploadNext. The lists are cleared
     * first so a retry starts from the saved record only.
     */
    private void republishCircle(){
        String failedContent = MainApplication.storeManager.getData(TrStatic.getFailedCircleKey());
        failedLayout.setVisibility(View.GONE);
        SquarePublisher.getInstance().getImagePaths().clear();
        SquarePublisher.getInstance().getUploadedUrls().clear();
        SquarePublisher.getInstance().getPendingUrls().clear();
        // Malformed text or a missing key ends in a logged JSONException, leaving the lists empty
        // and the failure bar hidden.
        try {
            JSONObject json = new JSONObject(failedContent);
            String uploadPicsUrl = json.getString("uploadPicsUrl");//本地路径
            if(uploadPicsUrl != null && !uploadPicsUrl.equals("")){
                // Splits comma-separated local paths, for example "a.jpg,b.jpg" into two image
                // paths.
                String[] uploads = uploadPicsUrl.split(",");
                for(String url : uploads){
                    SquarePublisher.getInstance().getImagePaths().add(url);
                }
            }
            String qiniuPicsUrl = json.getString("qiniuPicsUrl");
            if(qiniuPicsUrl == null || qiniuPicsUrl.equals("")){
            }else{
                // URLs from the earlier attempt are restored into uploadedUrls. An empty value
                // leaves that list empty.
                String uploadedUrl[] = qiniuPicsUrl.split(",");
                for(String url : uploadedUrl){
                    SquarePublisher.getInstance().getUploadedUrls().add(url);
                }
            }
            String content = json.getString("content");
            String selectTags = json.getString("selectTags");
            SquarePublisher.getInstance().setSummary(content);
            SquarePublisher.getInstance().setTitle(selectTags);
            SquarePublisher.getInstance().uploadNext();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Puts the saved percentage on the bar and uses it as the publisher's progress base. For
     * example, 25 sets both to 25.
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
     * 包括标题、轮播图、列表加载等
     * @param savedInstanceState
     */
    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        // Turns on event-bus delivery for onEvent before the base method runs.
        eventBusEnabled = true;
        super.onFirstVisible(savedInstanceState);

        inflateLayout(R.layout.fragment_square);
        if(getArguments() != null){
            title = getArguments().getString("title"); // 获取传递的参数
            // An empty or missing title leaves the layout's default heading in place.
            if(StringUtils.isNotEmpty(title)){
                findTextView(R.id.title).setText(title);
                TrStatic.trackTextView(findTextView(R.id.title));
            }
        }
        // uuid comes from the base class. When it is set, the write button is made INVISIBLE, so
        // it keeps its space in the layout.
        if(uuid != null){
            //隐藏发布按钮
            findTypedView(R.id.write).setVisibility(View.INVISIBLE);
        }

        // bindViews runs before the presenter setup, so the failure bar is already in its restored
        // state when the feed starts.
        bindViews();

        Banner banner = (Banner) findTypedView(R.id.banner);
        banner.setImageLoader(new SquareBannerLoader());
        banner.setImages(Arrays.asList(
                R.drawable.ic_launcher,
                R.drawable.ic_launcher));
        banner.start();
        recyclerView = (WrapRecyclerView) findTypedView(R.id.recyclerView);
        refreshLayout = (RefreshLayout) findTypedView(R.id.refreshLayout);
        // The presenter is started without setRequestParams, unlike the category feed.
        adapter = new SquarePresenter(getActivity(), this, recyclerView, refreshLayout);
        adapter.start();

          loadData();

    }

    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();
        handler.removeMessages(1);
    }
    public void loadData(){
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

    public void bindViews(){

        failedLayout = (RelativeLayout) findTypedView(R.id.failed_circle_lay);
        republishButton = (ImageView) findTypedView(R.id.republish_circle_btn);
        cancelButton = (ImageView) findTypedView(R.id.cancel_circle_btn);
        progressBar = (ProgressBar) findTypedView(R.id.progress_bar);
        //添加事件
        writeButton = (LinearLayout) findTypedView(R.id.write);
        // The click goes through TrStatic's tracked-click helper with the label "发布".
        TrStatic.setupTrackedClick(writeButton, "发布", new TrStatic.ClickCallback() {
            @Override
            public void onClick(View v) {

                // In test mode the action stops with a toast and nothing is published.
                if(TrStatic.isTestMode()){
                    TrStatic.showToastSafe("你的手机版本低于android5.0，不能使用该功能");
                    return;
                }

                // Busy publisher, then a stored failure, then login: each check can end the click
                // before a publish screen opens.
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
                    // Review channel "6" opens the publish screen through IntentNavigator. When a
                    // village is joined, it passes the first saved village id and name.
                    if(TrStatic.reviewChannel.equals("6")){
                        Intent it = new Intent();
                        Bundle bundle = new Bundle();
                        if(TrStatic.checkVillageJoined(false)){
                            bundle.putString("fromCunId", "" + TrStatic.getFirstMid());
                            bundle.putString("title", ((SuperBean) TrStatic.getSavedSuperBeans().get(0)).getName());

                        }
                        bundle.putBoolean("needSelectTag", true);
                        it.putExtras(bundle);
                        IntentNavigator.openPublicCircle(it);
                    }else{
                        // Other channels start PublichCircleActivity directly, with no extras. The
                        // result goes to the host activity under REQUEST_CODE_PUBLISH.
                        Intent it = new Intent(getContext(), PublichCircleActivity.class);
                        getActivity().startActivityForResult(it, Tconstant.REQUEST_CODE_PUBLISH);
                    }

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

        // On bind, a null or empty stored record hides both bars. Otherwise both are shown with
        // the saved percentage.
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
     * Does nothing until bindViews has assigned the failure bar.
     */
    public void setFailedLayoutVisibility(int vi) {
        if(failedLayout != null){
            failedLayout.setVisibility(vi);
        }
    }

    /**
     * Does nothing until bindViews has assigned the progress bar.
     */
    public void setProgressVisibility(int vi) {
        if(progressBar != null){
            progressBar.setVisibility(vi);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id to the same retry and cancel actions that bindViews attaches.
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
        // Only "publishCommentBean" messages are handled. A payload that is not a SquareBean is
        // caught and shown as a toast.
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
     * The banner images are drawable ids, so the path is cast to Integer and shown center-cropped.
     */
    private class SquareBannerLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource((Integer) path);
        }
    }
    /**
     * Sets the bar's progress directly. Before bindViews the call has no effect.
     */
    public void setUploadProgress(int progress){
        if(progressBar != null){
            progressBar.setProgress(progress);
        }
    }
    public void runBackgroundTask(int i){
        ThreadManager.runOnMain(new Runnable() {
            @Override
            public void run() {

            }
        });
    }
}
