/*
 * Fragment that shows a list of recent photo posts, with a banner, an "add photo" header and a bar
 * for retrying or dropping a post that failed to publish. onFirstVisible inflates the real layout,
 * reads the "listByuuid" and "fun" arguments, builds one query and hands it to a SquarePresenter
 * that fills the recycler view. The state of a failed post is kept as a JSON string under
 * TrStatic.getFailedCircleKey() in MainApplication.storeManager. The write button, the retry bar
 * and cancelPublish all read or reset that entry together with the shared SquarePublisher
 * instance.
 */
package com.example.threelibrary.photo;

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

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.circle.PublichCircleActivity;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.photo.addPhoto.AddPhotoActivity;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.youth.banner.Banner;

import app.upload.SquarePublisher;

import app.cache.CacheEntry;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.comment.SquarePresenter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import com.example.threelibrary.model.Tconstant;

public class RecentPhotosFragment extends DLazyFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    RefreshLayout refreshLayout;
    /**
     * Presenter that owns loading and showing the list; it is created only in onFirstVisible, so
     * it stays null until the fragment is first visible.
     */
    public SquarePresenter photoListController;
    private TextView emptyText;
    private ProgressBar loadingBar;
    private RelativeLayout failedCircleLayout;
    public ImageView republishButton;
    public ImageView cancelButton;
    private ProgressBar progressBar;
    LinearLayout writeButton;
    private LoadingPopupView loadingPopup12;
    List<SquareBean> recentSquares = new ArrayList<>();

    /**
     * Sent as the "page" query value; the query is built once here, so the first request always
     * asks for page 1.
     */
    private int page = 1;
    private boolean pending = false;
    /**
     * Sent unchanged as the "lastCreateTime" query value.
     */
    long lastCreateTime = 1642990058354L;
    /**
     * Stays null when the fragment has no arguments; when set, the title bar is hidden and the
     * value is added to the query.
     */
    private String listUuid = null;

    /**
     * Any message it handles shows the empty text and hides the loading bar; unregisterEvents
     * removes pending messages with what 1 so none of them run after the events are torn down.
     */
    @SuppressLint({"HandlerLeak"})
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            RecentPhotosFragment.this.emptyText.setVisibility(View.VISIBLE);
            RecentPhotosFragment.this.loadingBar.setVisibility(View.GONE);
        }
    };

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        // Only a placeholder view; the photo layout is inflated lazily in onFirstVisible.
        return inflater.inflate(R.layout.layout_preview, container, false);
    }

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        super.onFirstVisible(savedInstanceState);
        // Must come before every findTypedView call below, since those views live in this layout.
        inflateLayout(R.layout.fragment_recent_photos);
        // A "fun" of 0, or no arguments at all, only shows a toast; setup still goes on with that
        // value.
        if (getArguments() != null) {
            listUuid = getArguments().getString("listByuuid");
            funId = getArguments().getInt("fun");
            if (funId == 0) {
                TrStatic.showToastSafe("接口错误，没有返回相册类型");
            }
        } else {
            TrStatic.showToastSafe("接口错误，没有返回相册类型");
        }

        if (listUuid != null) {
            findTypedView(R.id.title_layout).setVisibility(View.GONE);
        }
        this.loadingPopup12 = TrStatic.showLoadingPopup(getActivity());

        initPublishViews();

        Banner banner = findTypedView(R.id.banner);
        banner.setImageLoader(new BannerImageLoader());
        // The banner items are drawable resource ids, which BannerImageLoader casts back to
        // Integer.
        banner.setImages(Arrays.asList(R.drawable.ic_launcher, R.drawable.ic_launcher));
        //banner设置方法全部调用完毕时最后调用
        banner.start();

        WrapRecyclerView recyclerView = findTypedView(R.id.recyclerView);
        refreshLayout = (RefreshLayout) findTypedView(R.id.refreshLayout);
        photoListController = new SquarePresenter(getActivity(), this, recyclerView,refreshLayout);
        photoListController.setFun(funId);

        // With listUuid blank and page 1, the request carries cunId, fun, lastCreateTime and
        // page=1, and no listByuuid.
        RequestParams params = createRequestParams(TrStatic.apiUrl + "/recentPhotos");
        params.addQueryStringParameter("cunId", "" + TrStatic.getFirstMid());
        params.addQueryStringParameter("fun", "" + funId);
        params.addQueryStringParameter("lastCreateTime", "" + lastCreateTime);
        params.addQueryStringParameter("page", "" + page);
        // The list filter is added only when listUuid is not blank.
        if (!StringUtils.isBlank(listUuid)) {
            params.addQueryStringParameter("listByuuid", "" + listUuid);
        }

        photoListController.setRequestParams(params);
        photoListController.start();

        // The header opens AddPhotoActivity with the album type and the query ids; it is started
        // through the activity, so the result goes to the activity's onActivityResult, not to this
        // fragment.
        recyclerView.addHeader("添加照片").setHeaderClickListener(new WrapRecyclerView.ClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(getContext(), AddPhotoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("fun", getArguments().getInt("fun"));
                bundle.putString("queryCunMId", cunMId);
                bundle.putString("queryUuid", uuid);

                intent.putExtras(bundle);
                getActivity().startActivityForResult(intent, Tconstant.REQUEST_CODE_PUBLISH);
            }
        });
        recyclerView.setEmptyText("没有最近更新");
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // One column, so the staggered grid lays items out as a single vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
    }

    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();
        messageHandler.removeMessages(1);

    }

    /**
     * Finds the publish views and wires their clicks; it then shows the retry bar only if a failed
     * post is stored.
     */
    public void initPublishViews() {
        this.failedCircleLayout = (RelativeLayout) findTypedView(R.id.failed_circle_lay);
        this.republishButton = (ImageView) findTypedView(R.id.republish_circle_btn);
        this.cancelButton = (ImageView) findTypedView(R.id.cancel_circle_btn);
        this.progressBar = (ProgressBar) findTypedView(R.id.progress_bar);
        this.writeButton = (LinearLayout) findTypedView(R.id.write);

        // Checks run in order, each stopping with a toast: test mode, a publish already running,
        // then a stored failed post. Only a logged-in user reaches PublichCircleActivity.
        writeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TrStatic.isTestMode()) {
                    TrStatic.showToastSafe("你的手机版本低于android5.0，不能使用该功能");
                    return;
                }
                if (SquarePublisher.getInstance().isBusy()) {
                    TrStatic.showToast(getContext(), "家园发布中，请稍后再试");
                    return;
                }
                String failed = MainApplication.storeManager.getData(TrStatic.getFailedCircleKey());
                // An empty string means no failed post; cancelPublish writes exactly that value.
                if (failed != null && !failed.equals("")) {
                    TrStatic.showToast(getContext(), "有家园发布失败，请重试或取消");
                    return;
                }
                if (TrStatic.checkLogin(true)) {
                    Intent intent = new Intent(getContext(), PublichCircleActivity.class);
                    getActivity().startActivityForResult(intent, Tconstant.REQUEST_CODE_PUBLISH);
                }
            }
        });

        // These listeners call the same methods that onClick(View) routes to by view id.
        this.republishButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
                republishCircle();
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
                cancelPublish();
            }
        });
        // A stored failed post shows the retry bar with its last progress
        String failed = MainApplication.storeManager.getData(TrStatic.getFailedCircleKey());
        // Null or "" hides both the retry bar and the progress bar.
        if (failed == null || failed.equals("")) {
            this.failedCircleLayout.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.GONE);
        } else {
            this.failedCircleLayout.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
            // Restores the bar to the percent saved in the failed post.
            updateProgress(failed);
        }
    }

    /**
     * Expects each banner item to be an Integer resource id; any other type makes the cast throw
     * ClassCastException.
     */
    private class BannerImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource((Integer) path);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.republish_circle_btn) {
            republishCircle();
        } else if (id == R.id.cancel_circle_btn) {
            cancelPublish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Undoes a failed post. It hides the bar, sets both the shown and the publisher progress to 0
     * and empties the three publisher lists. Storing "" under the failed key makes the write
     * button and the next initPublishViews treat it as no failed post.
     */
    private void cancelPublish() {
        this.failedCircleLayout.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.GONE);
        this.progressBar.setProgress(0);
        SquarePublisher.getInstance().setProgressBase(0);
        SquarePublisher.getInstance().getImagePaths().clear();
        SquarePublisher.getInstance().getUploadedUrls().clear();
        SquarePublisher.getInstance().getPendingUrls().clear();
        MainApplication.storeManager.save(new CacheEntry(TrStatic.getFailedCircleKey(), ""));
    }

    // Restores the stored failed post and uploads it again
    private void republishCircle() {
        String failed = MainApplication.storeManager.getData(TrStatic.getFailedCircleKey());
        this.failedCircleLayout.setVisibility(View.GONE);
        // The lists are emptied first so the restored entries do not mix with earlier ones; on a
        // JSONException they stay empty.
        SquarePublisher.getInstance().getImagePaths().clear();
        SquarePublisher.getInstance().getUploadedUrls().clear();
        SquarePublisher.getInstance().getPendingUrls().clear();
        try {
            // Expects the keys uploadPicsUrl, qiniuPicsUrl, content and selectTags. getString
            // throws JSONException when one is missing, which skips the rest. The bar then stays
            // hidden and no upload starts.
            JSONObject jSONObject = new JSONObject(failed);
            String uploadPicsUrl = jSONObject.getString("uploadPicsUrl");
            String qiniuPicsUrl = null;
            if (uploadPicsUrl != null && !uploadPicsUrl.equals("")) {
                // Comma-separated: "a.jpg,b.jpg" gives two entries, and "a.jpg,,b.jpg" gives an
                // empty middle entry that is still added.
                String[] images = uploadPicsUrl.split(",");
                String[] array = images;
                for (String image : array) {
                    SquarePublisher.getInstance().getImagePaths().add(image);
                }
            }
            qiniuPicsUrl = jSONObject.getString("qiniuPicsUrl");
            //判断字符串是否为空，并且是空字符串
            if (qiniuPicsUrl != null && !qiniuPicsUrl.equals("")) {
                String[] images = qiniuPicsUrl.split(",");
                String[] array = images;
                for (String image : array) {
                    SquarePublisher.getInstance().getUploadedUrls().add(image);
                }
            }
            String title = jSONObject.getString("content");
            String summary = jSONObject.getString("selectTags");
            SquarePublisher.getInstance().setSummary(title);
            SquarePublisher.getInstance().setTitle(summary);
            // Reached only after both lists and both texts are restored from the stored JSON.
            SquarePublisher.getInstance().uploadNext();
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
    }

    /**
     * Reads the int "percent" and applies it to the bar and to the publisher's progress base;
     * {"percent":40} sets both to 40. A missing or non-numeric percent is caught and leaves both
     * unchanged.
     */
    private void updateProgress(String paramString) {
        try {
            JSONObject jSONObject = new JSONObject(paramString);
            int i = jSONObject.getInt("percent");
            this.progressBar.setProgress(i);
            SquarePublisher.getInstance().setProgressBase(i);
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
    }


}
