/*
 * Video search results tab, shown as a two-column staggered grid; tapping a cover opens the item
 * through the application's fileHelper. onFirstVisible reads the search arguments, sets up the
 * adapter and load-more listener, then loads page 1. loadPage requests one page per call: it
 * replaces the list on page 1, unless a type-2 reply matches the list already shown, and appends
 * on later pages. The page field and noMoreData flag are shared by the load-more listener and the
 * request callback.
 */
package com.example.threelibrary.search.child;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.TrStatic;
import com.belsatra.baselibrary.model.RemenBean;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchVideoFragment extends DLazyFragment {
	private TextView contentView;
	private ProgressBar progressBar;

	private BaseRecyclerAdapter<RemenBean> adapter;
	/**
	 * Backing list shared with the adapter; page 1 replaces its contents and later pages append to
	 * it.
	 */
	List<RemenBean> videoList = new ArrayList<>();
	public RefreshLayout refreshLayout;
	/**
	 * Holds the most recently requested page; load-more increments it first, and a failed request
	 * for page 2 or above rolls it back.
	 */
	private int page = 1;// 下次请求的页码

	private String searchContent;
	private String cType;
	private String cSecondType;

	/**
	 * Set when any page returns fewer than 20 items; nothing in this class clears it.
	 */
	private boolean noMoreData = false;//显示没有更多数据

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			contentView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);

		}
	};

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {

		return inflater.inflate(R.layout.layout_preview, container, false);
	}

	@Override
	protected void onFirstVisible(Bundle savedInstanceState) {
		super.onFirstVisible(savedInstanceState);

		// getArguments() must be non-null; missing keys give null, which the request path then
		// contains as the text null.
		searchContent = getArguments().getString("searchContent", null);
		cType = getArguments().getString("cType", null);
		cSecondType = getArguments().getString("cSecondType", null);
		inflateLayout(R.layout.fragment_search_book);
		RecyclerView mRecyclerView = (RecyclerView) findTypedView(R.id.recyclerView);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		// With two spans, the results fill a two-column grid.
		StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
		mRecyclerView.setAdapter(adapter = new BaseRecyclerAdapter<RemenBean>(videoList) {

			@Override
			protected int getLayoutId(RemenBean model) {
				return R.layout.remen;
			}

			@Override
			protected void onBindItem(final SmartViewHolder holder, List<RemenBean> model, final RemenBean item, final int position, int viewType) {
				holder.setText(R.id.remen_title, item.getTitle());
				// No image load is issued when coverImg is null.
				if (item.getCoverImg() != null) {
					holder.loadImage(R.id.remen_img, item.getCoverImg(), getContext());
				}
				holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Opening is delegated entirely to MainApplication.instance.fileHelper,
						// which gets the whole item.
						MainApplication.instance.fileHelper.openItem(item);
					}
				});

			}
		});
		refreshLayout = (RefreshLayout) findTypedView(R.id.refreshLayout);
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
				// A zero delay still defers the page change to a later pass of the message queue.
				refreshLayout.getLayout().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (noMoreData) {
							refreshLayout.finishLoadMoreWithNoMoreData(); //将不会再 加载
						}
						page++;
						loadPage(page);
					}
				}, 0);
			}
		});

		// Initial request with page 1, which shows the loading popup.
		loadPage(page);
	}

	@Override
	protected void unregisterEvents() {
		super.unregisterEvents();
		handler.removeMessages(1);
	}


	/**
	 * 按页加载搜索结果
	 */
	public void loadPage(final int page) {
		// Only the first page shows the loading popup.
		if (page == 1) {
			loadingPopup.show();
		}
		RequestParams params = TrStatic.buildRequest(TrStatic.apiUrl + "/searchContent/" + cType + "/" + cSecondType + "/" + Uri.encode(searchContent));
		params.addQueryStringParameter("page", "" + page);
		TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Winds the field back so the next load-more retries: if page 4 fails, the field
				// becomes 3 and the next load-more requests 4 again. Page 1 is never rolled back.
				if (page > 1) {
					SearchVideoFragment.this.page = page - 1;
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
				// Dismissed for every page; the load-more and refresh spinners are stopped one
				// second later on the xUtils task queue.
				loadingPopup.dismiss();
				x.task().postDelayed(new Runnable() {
					public void run() {
						refreshLayout.finishLoadMore();
						refreshLayout.finishRefresh();
					}
				}, 1000);

			}


			@Override
			public void onResult(String result, int callbackType) {
				// For pages after the first, a type-1 result is ignored; page 1 accepts both
				// types.
				if (page > 1 && callbackType == 1) return;
				Collection<RemenBean> list = ResultParser.parseEncryptedResultList(result, RemenBean.class).getDataList();
				// For example, a page of 12 results sets noMoreData, so the next load-more also
				// calls finishLoadMoreWithNoMoreData.
				if (list.size() < 20) {
					noMoreData = true;
				}
				// Page 1 decides whether the no-content message is shown; an empty result makes a
				// tap on the message finish the activity.
				if (page == 1) {
					if (list.size() == 0) {
						findTypedView(R.id.no_content).setVisibility(View.VISIBLE);
						findTypedView(R.id.no_content).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								getActivity().finish();
							}
						});
						findTextView(R.id.no_content).setText("没有搜索到你要的内容吆,请换一个搜索词重新搜索。或者你可以反馈给客服吆。");
					} else {
						findTypedView(R.id.no_content).setVisibility(View.GONE);
					}

					// A matching type-2 reply only skips the replacement, leaving the shown list
					// as it is; otherwise the list is cleared, refilled and passed to
					// adapter.refresh.
					if (callbackType == 2 && TrStatic.sameJson(videoList, list)) {
						com.orhanobut.logger.Logger.d("数据相同哦");
					} else {
						com.orhanobut.logger.Logger.d("数据不同哦");
						videoList.clear();
						videoList.addAll(list);
						adapter.refresh(videoList);
					}
				} else {
					// Later pages are appended to the backing list and handed to adapter.loadMore.
					videoList.addAll(list);
					adapter.loadMore(list);
				}
			}
		});
	}
}
