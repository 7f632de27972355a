/*
 * Shows search results as a one-column list; tapping a row opens a detail frame, and a join button
 * starts the join flow. onFirstVisible reads the search arguments, builds the adapter and the
 * load-more listener, then fetches page 1. loadPage fetches one page per call and keeps the page
 * field and the noMoreData flag in step with the replies. Joining runs showJoinDialog, then
 * ConfirmListener, ConfirmRunnable, joinCun and InCunCallback. There is a 200 ms delay after
 * confirming and another after a type-2 result, before event 10009 is posted.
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

import com.allen.library.SuperTextView;
import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.util.TrStatic;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.example.threelibrary.model.Tconstant;

public class SearchJiaohuiDetailFragment extends DLazyFragment {
	private TextView contentView;
	private ProgressBar progressBar;

	private BaseRecyclerAdapter<SuperBean> adapter;
	/**
	 * Backing list shared with the adapter; loadPage replaces its contents on page 1 and appends
	 * to it on later pages.
	 */
	List<SuperBean> dataList = new ArrayList<>();
	public RefreshLayout refreshLayout;
	/**
	 * Holds the most recently requested page: load-more increments it before each request, and a
	 * failed request for page 2 or above rolls it back.
	 */
	private int page = 1;// 下次请求的页码

	private String searchContent;
	private String cType;
	private String cSecondType;

	/**
	 * Set when a page returns fewer than 20 items; nothing in this class sets it back to false.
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

		// getArguments() must be non-null here; a missing cType or cSecondType is concatenated
		// into the request path as the text null.
		searchContent = getArguments().getString("searchContent", null);
		cType = getArguments().getString("cType", null);
		cSecondType = getArguments().getString("cSecondType", null);

		inflateLayout(R.layout.fragment_search_book);

		RecyclerView mRecyclerView = (RecyclerView) findTypedView(R.id.recyclerView);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		// With one span, the staggered grid lays items out as a plain vertical list.
		StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
		mRecyclerView.setAdapter(adapter = new BaseRecyclerAdapter<SuperBean>(dataList) {

			@Override
			protected int getLayoutId(SuperBean model) {
				return R.layout.item_detail_action;
			}

			@Override
			protected void onBindItem(final SmartViewHolder holder, List<SuperBean> model, final SuperBean item, final int position, int viewType) {
				holder.loadImage(R.id.title_img, item.getCoverImg(), activityContext);
				holder.setText(R.id.item_title, item.getName());
				holder.setText(R.id.intro, item.getAddress());

				SuperTextView guanzhu = (SuperTextView) holder.findView(R.id.guanzhu);
				guanzhu.setVisibility(View.GONE);

				// Every bind repeats the check, so the join button is hidden on each row while
				// TrStatic.checkVillageJoined(false) returns true.
				if (TrStatic.checkVillageJoined(false)) {
					holder.findView(R.id.in_cun).setVisibility(View.GONE);
				} else {
					holder.findView(R.id.in_cun).setVisibility(View.VISIBLE);
				}
				// A row tap opens the detail frame with the item's mId as queryCunMId and its name
				// as the title.
				holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Bundle bundle = new Bundle();
						bundle.putString("queryCunMId", item.getmId());
						bundle.putString("title", item.getName());
						IntentNavigator.openFrame(Tconstant.Frame_Cun_Detail, bundle);
					}
				});
				holder.findView(R.id.in_cun).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The confirm dialog appears only when checkLogin(true) returns true;
						// otherwise the tap does nothing more here.
						if (TrStatic.checkLogin(true)) {
							showJoinDialog(item);
						}
					}
				});
			}
		});
		refreshLayout = (RefreshLayout) findTypedView(R.id.refreshLayout);
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
				// Posted with zero delay, so the page change runs on a later pass of the message
				// queue rather than inside the load-more callback.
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

		// Initial request while page is still 1, so the loading popup is shown.
		loadPage(page);
	}

	@Override
	protected void unregisterEvents() {
		super.unregisterEvents();
		handler.removeMessages(1);
	}

	public void showJoinDialog(final SuperBean item) {
		// The confirm button hands off to ConfirmListener, which joins after a 200 ms delay; the
		// cancel branch only schedules an empty task.
		new com.lxj.xpopup.XPopup.Builder(activityContext).asConfirm("入村提醒", "是否要加入" + item.getName(), "暂不加入", "确定加入", new ConfirmListener(this, item),
				new OnCancelListener() {

					@Override
					public void onCancel() {
						x.task().postDelayed(new Runnable() {
							public void run() {
							}
						}, 200);
					}
				}, false).show();
	}

	/**
	 * 按页加载搜索结果
	 */
	public void loadPage(final int page) {
		// Only page 1 shows the loading popup; later pages show none.
		if (page == 1) {
			loadingPopup.show();
		}
		// The keyword is encoded into the path; cType and cSecondType go in as they are.
		RequestParams params = TrStatic.buildRequest(TrStatic.apiUrl + "/searchContent/" + cType + "/" + cSecondType + "/" + Uri.encode(searchContent));
		// The page number is sent as a query parameter, for example page=3 on the third request.
		params.addQueryStringParameter("page", "" + page);
		TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Rolls the field back so the next load-more asks for the same page again: if page
				// 3 fails, the field becomes 2, and the next load-more requests 3. A failed page 1
				// leaves the field unchanged.
				if (page > 1) {
					SearchJiaohuiDetailFragment.this.page = page - 1;
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
				// Dismissed for every page, even though only page 1 showed it. The footer and
				// header spinners are stopped one second later on the xUtils task queue.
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
				// For pages after the first, a type-1 result is dropped, so only other types reach
				// the list; page 1 processes both.
				if (page > 1 && callbackType == 1) return;
				Collection<SuperBean> list = ResultParser.parseEncryptedResultList(result, SuperBean.class).getDataList();
				// A short page marks the end: 15 results sets noMoreData, so the next load-more
				// also calls finishLoadMoreWithNoMoreData.
				if (list.size() < 20) {
					noMoreData = true;
				}
				if (page == 1) {
					// An empty first page shows the no-content message, and tapping that message
					// finishes the activity.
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

					// A type-2 reply that sameJson finds equal to the current list returns early
					// and leaves the adapter untouched; any other reply replaces the list and
					// refreshes the adapter.
					if (callbackType == 2 && TrStatic.sameJson(dataList, list)) {
						com.orhanobut.logger.Logger.d("数据相同哦");
						return;
					} else {
						com.orhanobut.logger.Logger.d("数据不同哦");
					}
					dataList.clear();
					dataList.addAll(list);
					adapter.refresh(dataList);
				} else {
					// Later pages are appended both to the backing list and to the adapter.
					dataList.addAll(list);
					adapter.loadMore(list);
				}
			}
		});
	}

	/**
	 * Shows the loading popup, which InCunCallback dismisses on result or error. Then it sends a
	 * GET to /inCun with the item's id as cunId and relationType 1.
	 */
	public void joinCun(final SuperBean item) {
		loadingPopup.show();
		RequestParams params = TrStatic.buildRequest("/inCun");
		params.addQueryStringParameter("cunId", item.getId() + "");
		params.addQueryStringParameter("relationType", "1");
		TrStatic.sendGetRequest(params, new InCunCallback(SearchJiaohuiDetailFragment.this, item));
	}
}
