/*
 * Shows the signed-in user's collected square posts and manages one saved, failed post draft.
 * onFirstVisible inflates the layout, wires the header through initViews, then builds a
 * SquarePresenter with a collectSquareList request and starts it. The draft is a JSON string
 * stored under TrStatic.getFailedCircleKey(), and an empty string means there is no draft. The
 * republish and cancel buttons either load that draft into the SquarePublisher singleton and call
 * uploadNext, or clear the singleton and blank the draft. A "publishCommentBean" event puts the
 * new post at the top of the list.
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

import org.greenrobot.eventbus.Subscribe;

import com.example.threelibrary.ActivityStack;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.TrStatic;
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
import org.xutils.http.RequestParams;
import com.example.threelibrary.model.Tconstant;

/**
 * Lazy fragment that acts as the click listener for the republish and cancel buttons, and receives
 * events through onEvent.
 */
public class GcwDamaCollectQuanziFragment extends DLazyFragment  implements AdapterView.OnItemClickListener, View.OnClickListener {


    private WrapRecyclerView recyclerView;

    public SquarePresenter adapter;

    public View headerView;

    RefreshLayout refreshLayout;

    LinearLayout writeButton;

    private RelativeLayout failedCircleLayout; //上次发表家园失败对应的布局

    private ProgressBar loadingProgress;

    private TextView emptyView;

    private ProgressBar uploadProgressBar; //上次发表家园的进度条

    public ImageView republishButton;

    public ImageView cancelButton;

    private LoadingPopupView loadingPopup2;
    private SuperBean circleBean;

    private boolean isLoading = false;

    List<SquareBean> squareList =new ArrayList<SquareBean>();

    LinearLayout backButton;

    /**
     * Resets the failure bar and the publisher, then stores an empty draft, so that initViews and
     * the write button both see no pending failure afterwards.
     */
    private void cancelPublish() {
        failedCircleLayout.setVisibility(View.GONE);
        uploadProgressBar.setVisibility(View.GONE);
        uploadProgressBar.setProgress(0);

        // Sets the publisher's progress back to zero, matching the bar that was just reset.
        SquarePublisher.getInstance().setProgressBase(0);

        SquarePublisher.getInstance().getImagePaths().clear();
        SquarePublisher.getInstance().getUploadedUrls().clear();
        SquarePublisher.getInstance().getPendingUrls().clear();
        // 清空保存的失败草稿
        MainApplication.storeManager.save(new CacheEntry(TrStatic.getFailedCircleKey(), ""));
    }

    /**
     * Loads the stored draft back into SquarePublisher and restarts the upload; the draft must
     * hold the keys uploadPicsUrl, qiniuPicsUrl, content and selectTags.
     */
    private void republishDraft() {
        String circleJson = MainApplication.storeManager.getData(TrStatic.getFailedCircleKey());
        failedCircleLayout.setVisibility(View.GONE);

        // The three lists are cleared before loading, so entries left from an earlier attempt are
        // not sent twice.
        SquarePublisher.getInstance().getImagePaths().clear();
        SquarePublisher.getInstance().getUploadedUrls().clear();
        SquarePublisher.getInstance().getPendingUrls().clear();
        // If any key is missing, getString throws and nothing after it runs, so uploadNext is not
        // called; the lists stay empty and the layout stays hidden.
        try {
            JSONObject json = new JSONObject(circleJson);

            String uploadPics = json.getString("uploadPicsUrl");
            // The empty check matters because "".split(",") gives one empty element, which would
            // add a blank path. "a.jpg,b.jpg" adds two paths.
            if (uploadPics != null && !uploadPics.equals("")) {
                String[] picsList = uploadPics.split(",");
                for (String uploadPic : picsList) {
                    SquarePublisher.getInstance().getImagePaths().add(uploadPic);
                }
            }
            String qiniuPics = json.getString("qiniuPicsUrl");
            if (qiniuPics != null && !qiniuPics.equals("")) {
                String[] qiniuPicsList = qiniuPics.split(",");
                for (String qiniuPic : qiniuPicsList) {
                    SquarePublisher.getInstance().getUploadedUrls().add(qiniuPic);
                }
            }

            // The draft text becomes the publisher's summary and the selected tags become its
            // title.
            String draftHanzi = json.getString("content");
            String selectTags = json.getString("selectTags");
            SquarePublisher.getInstance().setSummary(draftHanzi);
            SquarePublisher.getInstance().setTitle(selectTags);
            SquarePublisher.getInstance().uploadNext();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the integer "percent" from the same draft JSON, for example {"percent":40}, and sets
     * both the bar and the publisher's progress base to 40.
     */
    private void updateProgress(String param) {
        try {
            JSONObject json = new JSONObject(param);
            int progress = json.getInt("percent");
            uploadProgressBar.setProgress(progress);
            SquarePublisher.getInstance().setProgressBase(progress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private int pageIndex = 1;



    /**
     * Sent as the lastCreateTime query parameter of the list request.
     */
    long lastCreateTime=1642990058354L;

    /**
     * Set from the "listByuuid" argument; when it is present, the title bar is hidden.
     */
    private String listUuid = null;

    private DActivity activity = null;
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        // Returns the first content view; onFirstVisible later adds the real layout through
        // inflateLayout.
        return inflater.inflate(R.layout.layout_preview, container, false);
    }

    /**
     * These default to "", but a Bundle with no "mId" or "detailType" key overwrites them with
     * null, and ""+null then sends the text "null".
     */
    public String categoryId="";
    public String detailType="";
    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        super.onFirstVisible(savedInstanceState);
        inflateLayout(R.layout.fragment_square_for_zhoubian);// 添加视图到当前元素中


        activity = (DActivity) getActivity();

        // The title is fixed to "my collections" and the write button is hidden, so its handler is
        // wired but not visible on this screen.
        findTextView(R.id.title).setText("我的收藏");
        findView(R.id.write).setVisibility(View.INVISIBLE);
        if (getArguments() != null) {
            listUuid = getArguments().getString("listByuuid");
            categoryId = getArguments().getString("mId");
            detailType = getArguments().getString("detailType");
        }
        if (listUuid!=null){
            findTypedView(R.id.title_layout).setVisibility(View.GONE);
        }
        loadingPopup2= TrStatic.showLoadingPopup(getActivity());
        initViews();
        recyclerView = findTypedView(R.id.recyclerView);
        recyclerView = this.findTypedView(R.id.recyclerView);


        refreshLayout = this.findTypedView(R.id.refreshLayout);
        adapter = new SquarePresenter(getActivity(),this, recyclerView,refreshLayout);
        adapter.emptyTip="你还没有收藏任何广场动态";

        // The presenter reuses these request parameters for its loads; start() begins the first
        // request.
        RequestParams params = createRequestParams(TrStatic.apiUrl+"/collectSquareList");
        params.addQueryStringParameter("lastCreateTime",""+lastCreateTime);
        params.addQueryStringParameter("secondCategoryMId",""+categoryId);
        params.addQueryStringParameter("detailType",""+detailType);

        adapter.setRequestParams(params); //设置下广场的参数
        adapter.start();

    }

    /**
     * Drops any pending what=1 message so uiHandler does not run after events are unregistered.
     */
    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();
        uiHandler.removeMessages(1);
    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            emptyView.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onLazyResume() {
        super.onLazyResume();

    }

    /**
     * A null bean is ignored. A new post goes in at index 0, so it shows first, and then the inner
     * adapter is refreshed with the whole list.
     */
    public void addSquare(SquareBean squareBean) {

        if (squareBean != null) {
            adapter.squareList.add(0, squareBean);
            adapter.adapter.refresh(adapter.squareList);
        }

    }

    /**
     * Dispatches by view id between the two draft buttons set up in initViews.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.republish_circle_btn){
            republishDraft();
        }else if(id == R.id.cancel_circle_btn){
            cancelPublish();
        }
    }


    /**
     * Only "publishCommentBean" messages are handled; if the payload cannot be cast to SquareBean,
     * the error is caught and a toast is shown.
     */
    @Override
    @Subscribe
    public void onEvent(EventMessage msg) {
        msg.getMessage();
        if ("publishCommentBean".equals(msg.getMessage())) {
            try {
                SquareBean squareBean = (SquareBean) msg.getData();

                addSquare(squareBean);

            } catch (Exception e) {
                TrStatic.toast("发生了什么错误，记得告诉客服哦。");
            }
        }

    }

    /**
     * Must run after the layout is inflated. The header is inflated with a null parent, so it is
     * not attached here.
     */
    public void initViews() {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.quanzi_header_view, null);
        failedCircleLayout = findTypedView(R.id.failed_circle_lay);
        republishButton = findTypedView(R.id.republish_circle_btn);
        cancelButton = findTypedView(R.id.cancel_circle_btn);
        uploadProgressBar = findTypedView(R.id.progress_bar);

        writeButton = findTypedView(R.id.write);
        backButton = findTypedView(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the top activity in ActivityStack, which may be a different activity
                // from getActivity().
                ActivityStack.getInstance().currentActivity().finish();
            }
        });
        writeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Publishing is blocked while an upload is running or while a non-empty failed
                // draft exists; otherwise a login check comes before the publish screen opens.
                if (SquarePublisher.getInstance().isBusy()) {
                    TrStatic.showToast(getContext(), "家园发布中，请稍后再试");
                } else {
                    String json_type = MainApplication.storeManager.getData(TrStatic.getFailedCircleKey());
                    if (json_type != null && !json_type.equals("")) {
                        TrStatic.showToast(getContext(), "有家园发布失败，请重试或取消");
                    } else {

                        if (TrStatic.checkLogin(true)) {

                            Intent writeIntent = new Intent(getContext(), PublichCircleActivity.class);

                            Bundle bundle = new Bundle();//创建Bundle对象
                            bundle.putString("mId", categoryId);
                            bundle.putString("title", circleBean.getName());
                            bundle.putBoolean("needSelectTag", true);
                            writeIntent.putExtras(bundle);
                            // Started from the host activity, so the REQUEST_CODE_PUBLISH result
                            // is delivered to that activity and not to this fragment.
                            getActivity().startActivityForResult(writeIntent, Tconstant.REQUEST_CODE_PUBLISH);

                        }

                    }
                }
            }
        });

        republishButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);



        // If a draft exists, the failure bar is shown and the stored percent restores the bar's
        // progress; otherwise both are hidden.
        String json = MainApplication.storeManager.getData(TrStatic.getFailedCircleKey());
        if(json != null && !json.equals("")){
            failedCircleLayout.setVisibility(View.VISIBLE);
            uploadProgressBar.setVisibility(View.VISIBLE);
            updateProgress(json);
        }else {
            failedCircleLayout.setVisibility(View.GONE);
            uploadProgressBar.setVisibility(View.GONE);
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
