/*
 * Builds a photo feed the first time the fragment becomes visible. It reads the album type and an
 * optional uuid filter from the arguments, builds a GET request for /allRecentPhotos, and hands
 * it, the recycler view and the refresh layout to a SquarePresenter, which then drives the list.
 * It also tracks a failed post stored as JSON in MainApplication.storeManager under
 * TrStatic.getFailedCircleKey(), and shares that state with the SquarePublisher singleton. A
 * non-empty stored value shows the retry bar and blocks new posts. Retrying refills the publisher
 * from the JSON and calls uploadNext, while cancelling empties the publisher and overwrites the
 * stored value with an empty string.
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
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.comment.SquarePresenter;
import app.upload.SquarePublisher;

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

import app.cache.CacheEntry;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import com.example.threelibrary.model.Tconstant;

/**
 * Serves as click listener for the retry and cancel buttons of the draft bar; its item-click
 * callback does nothing.
 */
public class AllPhotosFragment extends com.example.threelibrary.DLazyFragment implements
        AdapterView.OnItemClickListener,
        View.OnClickListener
{

	RefreshLayout refreshLayout;
	List<SquareBean> squareList = new ArrayList<SquareBean>();
	/**
	 * Sent as the page query parameter; nothing in this class changes it from 1.
	 */
	private int page = 1;
	private boolean isLoading = false;
	/**
	 * Sent unchanged as the lastCreateTime query parameter.
	 */
	long lastCreateTime = 1642990058354l;
	/**
	 * Holds the listByuuid argument: when it is non-null the title bar is hidden, and when it is
	 * non-empty it is also added to the request.
	 */
	private String uuidFilter = null;


	public SquarePresenter photoListController;

	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler()
	{

		// Any message swaps the loading spinner for the loaded text; unregisterEvents drops
		// pending messages with what 1.
		@Override
		public void handleMessage(Message msg)
		{
			loadedView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
		}
	};

	LinearLayout writeButton;

	@Override
	protected void onFirstVisible(Bundle savedInstanceState) {
		super.onFirstVisible(savedInstanceState);
		// Inflated before any findTypedView call so the lookups below have the photo layout to
		// search.
		inflateLayout(R.layout.fragment_recent_photos);

		if(getArguments() != null){
			uuidFilter = getArguments().getString("listByuuid");
			// Bundle.getInt returns 0 when fun is absent, so 0 counts as "type not supplied"; only
			// a toast is shown, and loading still goes ahead with fun=0.
			funId = getArguments().getInt("fun");
			if(funId==0){
				TrStatic.showToastSafe("接口错误，没有返回相册类型");
			}
		}else{
			TrStatic.showToastSafe("接口错误，没有返回相册类型");
		}

		// Tests for null, not for emptiness, so an empty listByuuid hides the title but is not
		// added to the query below.
		if(uuidFilter != null){
			findTypedView(R.id.title_layout).setVisibility(View.GONE);
		}


		loadingPopup9 = TrStatic.showLoadingPopup(this.getActivity());


		// Wires the write button and the draft bar, and shows the bar at once if a failed post is
		// stored.
		initDraftViews();

		// 轮播图
		Banner banner = (Banner) findTypedView(R.id.banner);
		// The loader casts each item to Integer, so banner images must be drawable resource ids,
		// like the two given here.
		banner.setImageLoader(new BannerImageLoader());
		//设置轮播需要展示的数据集合。
		banner.setImages(Arrays.asList(R.drawable.ic_launcher, R.drawable.ic_launcher));
		//开始调用的方法，启动轮播图。
		banner.start();

		WrapRecyclerView recyclerView = (WrapRecyclerView) findTypedView(R.id.recyclerView);
		WrapRecyclerView mRecyclerView = (WrapRecyclerView) findTypedView(R.id.recyclerView);


		refreshLayout = (RefreshLayout) findTypedView(R.id.refreshLayout);

		// The calls run in the order setFun, setRequestParams, start, so the presenter has the
		// album type and the query before start() runs.
		photoListController = new SquarePresenter(getActivity(), this, mRecyclerView, refreshLayout);
		photoListController.setFun(funId);

		//设置请求参数
		RequestParams requestParams = createRequestParams(TrStatic.apiUrl + "/allRecentPhotos");
		// All values are concatenated into strings, so for example funId 3 and page 1 are sent as
		// "3" and "1"; cunId comes from TrStatic.getFirstMid().
		requestParams.addQueryStringParameter("cunId", "" + TrStatic.getFirstMid());
		requestParams.addQueryStringParameter("fun", "" + funId);
		requestParams.addQueryStringParameter("lastCreateTime", "" + lastCreateTime);
		requestParams.addQueryStringParameter("page", "" + page);
		if(!StringUtils.isEmpty(uuidFilter)){
			requestParams.addQueryStringParameter("listByuuid", "" + uuidFilter);
		}

		photoListController.setRequestParams(requestParams);
		photoListController.start();



		// 添加列表头部
		mRecyclerView.addHeader("添加照片").setHeaderClickListener(new WrapRecyclerView.ClickListener() {
			@Override
			public void onClick() {
				// The header action forwards the fun argument and the cunMId and uuid fields to
				// AddPhotoActivity. Because the host activity starts it, the REQUEST_CODE_PUBLISH
				// result arrives in that activity.
				Intent intent = new Intent(AllPhotosFragment.this.getContext(), AddPhotoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("fun", getArguments().getInt("fun"));
				bundle.putString("queryCunMId", cunMId);
				bundle.putString("queryUuid", uuid);
				intent.putExtras(bundle);
				AllPhotosFragment.this.getActivity().startActivityForResult(intent, Tconstant.REQUEST_CODE_PUBLISH);
			}
		});

		//添加无列表更新。
		mRecyclerView.setEmptyText("没有最近更新");
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		// A staggered grid with one vertical span lays items out as a plain single-column list.
		mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, OrientationHelper.VERTICAL));


	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
		// Supplies layout_preview as the content view; the photo layout itself is inflated
		// separately in onFirstVisible.
		return inflater.inflate(R.layout.layout_preview, container, false);
	}


	private RelativeLayout failedCircleLayout;
	public ImageView republishButton;
	public ImageView cancelButton;
	private ProgressBar uploadProgressBar;


	//圈子发表失败
	public void initDraftViews() {
		// Looks up the draft bar views and wires all three buttons. The bar and its stored percent
		// are shown only when a failed post is saved.
		failedCircleLayout = (RelativeLayout) findTypedView(R.id.failed_circle_lay);
		republishButton = (ImageView) findTypedView(R.id.republish_circle_btn);
		cancelButton = (ImageView) findTypedView(R.id.cancel_circle_btn);
		uploadProgressBar = (ProgressBar) findTypedView(R.id.progress_bar);

		writeButton = (LinearLayout) findTypedView(R.id.write);
		writeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The checks run in order: test mode, a publish already in progress, then a stored
				// failed post. Each one shows a toast and stops, so the publish screen opens only
				// when none apply and checkLogin(true) passes.
				if (TrStatic.isTestMode()) {
					TrStatic.showToastSafe("你的手机版本低于android5.0，不能使用该功能");
					return;
				}

				if (SquarePublisher.getInstance().isBusy()) {
					TrStatic.showToast(getContext(), "家园发布中，请稍后再试");
					return;
				}
				String json = MainApplication.storeManager.getData(TrStatic.getFailedCircleKey());
				if (json != null && !json.equals("")) {
					TrStatic.showToast(getContext(), "有家园发布失败，请重试或取消");
					return;
				} else {
					if (TrStatic.checkLogin(true)) {
						Intent publishIntent = new Intent(getContext(), PublichCircleActivity.class);
						getActivity().startActivityForResult(publishIntent, Tconstant.REQUEST_CODE_PUBLISH);
					}
				}
			}
		});


		republishButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		String json = MainApplication.storeManager.getData(TrStatic.getFailedCircleKey());
		// Null and empty both mean no failed post; discardDraft relies on this by saving an empty
		// string.
		if (json != null && !json.equals("")) {
			failedCircleLayout.setVisibility(View.VISIBLE);
			uploadProgressBar.setVisibility(View.VISIBLE);
			updateUploadProgress(json);
		} else {
			failedCircleLayout.setVisibility(View.GONE);
			uploadProgressBar.setVisibility(View.GONE);
		}
	}


	/**
	 * Resets the bar and the publisher's progress base to 0 and empties all three publisher lists.
	 * The stored empty string then reads as "no draft" to every check here.
	 */
	private void discardDraft() {
		failedCircleLayout.setVisibility(View.GONE);
		uploadProgressBar.setVisibility(View.GONE);
		uploadProgressBar.setProgress(0);

		SquarePublisher.getInstance().setProgressBase(0);
		SquarePublisher.getInstance().getImagePaths().clear();
		SquarePublisher.getInstance().getUploadedUrls().clear();
		SquarePublisher.getInstance().getPendingUrls().clear();

		MainApplication.storeManager.save(new CacheEntry(TrStatic.getFailedCircleKey(), ""));
	}


	private void restoreDraft() {
		// The lists are cleared before parsing so a second retry does not add the same entries
		// twice. getString throws on a missing key, so a JSONException leaves only what was added
		// before it and skips uploadNext.
		String json = MainApplication.storeManager.getData(TrStatic.getFailedCircleKey());
		failedCircleLayout.setVisibility(View.GONE);
		SquarePublisher.getInstance().getImagePaths().clear();
		SquarePublisher.getInstance().getUploadedUrls().clear();
		SquarePublisher.getInstance().getPendingUrls().clear();

		try {
			JSONObject draft = new JSONObject(json);
			String uploadPicsUrl = draft.getString("uploadPicsUrl");
			if (uploadPicsUrl != null && !uploadPicsUrl.equals("")) {
				// The value is comma-separated, so "a.jpg,b.jpg" adds two local paths; split drops
				// trailing empty pieces.
				String[] upload = uploadPicsUrl.split(",");
				for (String url : upload) {
					SquarePublisher.getInstance().getImagePaths().add(url);
				}
			}

			String qiniuPicsUrl = draft.getString("qiniuPicsUrl");
			if (qiniuPicsUrl != null && !qiniuPicsUrl.equals("")) {
				// Uses the same comma format, but these already-uploaded URLs go to
				// getUploadedUrls instead of getImagePaths.
				String[] qiniu = qiniuPicsUrl.split(",");
				for (String url : qiniu) {
					SquarePublisher.getInstance().getUploadedUrls().add(url);
				}
			}
			String summary = draft.getString("content");
			// The stored selectTags value becomes the publisher's title, and content becomes its
			// summary.
			String title = draft.getString("selectTags");

			SquarePublisher.getInstance().setSummary(summary);
			SquarePublisher.getInstance().setTitle(title);

			// Called last, once the lists, summary and title are all in place.
			SquarePublisher.getInstance().uploadNext();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void updateUploadProgress(String json) {
		try {
			JSONObject draft = new JSONObject(json);
			// The same value sets the bar and the publisher's progress base, so a stored 40 shows
			// 40 on both. A missing percent key leaves both unchanged.
			int percent = draft.getInt("percent");
			uploadProgressBar.setProgress(percent);
			SquarePublisher.getInstance().setProgressBase(percent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Routes the two draft-bar buttons; clicks from any other view are ignored.
		if (id == R.id.republish_circle_btn) {
			restoreDraft();
		} else if (id == R.id.cancel_circle_btn) {
			discardDraft();
		}
	}

	@Override
	protected void unregisterEvents() {
		super.unregisterEvents();
		messageHandler.removeMessages(1);
	}

	// 轮播图
	private class BannerImageLoader extends ImageLoader {
		@Override
		public void displayImage(Context context, Object path, ImageView imageView) {
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// A non-Integer item throws ClassCastException here.
			imageView.setImageResource((Integer)path);
		}
	}

	private LoadingPopupView loadingPopup9;
	private TextView loadedView;
	private ProgressBar loadingView;



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
}
