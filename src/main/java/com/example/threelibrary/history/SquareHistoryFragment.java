/*
 * Lazily shows a history page for one category. A placeholder view is returned first; only on
 * first visibility is the real layout inflated, the three lists and titles set up and the history
 * list fetched. The history list is fetched from /getHistorySquareList at that point and again on
 * every lazy resume. Each fetch replaces the list's contents and toggles an empty-state text. The
 * category and join lists are two-column grids over their own item lists, while history items form
 * a single column whose rows open SuperDetailActivity. EventBus use is switched on through the
 * base class hooks.
 */
package com.example.threelibrary.history;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.title.TitlePrimary;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.belsatra.baselibrary.model.RemenBean;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SquareHistoryFragment extends DLazyFragment implements View.OnClickListener{
	private LinearLayout writeButton;

	private TitlePrimary haveInTitle;
	private TitlePrimary hotListTitle;

	private WrapRecyclerView categoryList;
	private WrapRecyclerView joinList;
	private WrapRecyclerView historyList;

	private BaseRecyclerAdapter<LunBoItemBean> categoryAdapter;
	private BaseRecyclerAdapter<LunBoItemBean> joinAdapter;
	private BaseRecyclerAdapter<SquareBean> historyAdapter;
	private ProgressBar loadingBar;
	private TextView tipView;

	List<RemenBean> remenBeans = new ArrayList<RemenBean>();
	List<LunBoItemBean> categoryItems = new ArrayList<LunBoItemBean>();
	List<LunBoItemBean> joinItems = new ArrayList<LunBoItemBean>();
	List<SquareBean> historyItems = new ArrayList<SquareBean>();
	private RefreshLayout refreshLayout;
	private int pageNum = 1;
	private boolean hasMore = false;
	private List<LunBoItemBean> cachedItems = new ArrayList<LunBoItemBean>();;
	@Override
	public void onMessageEvent(EventMessage msg){
		super.onMessageEvent(msg);

	}

	@Override
	public void registerEvents(){
		// Set before calling super.registerEvents(), so that call already sees EventBus use
		// enabled.
		eventBusEnabled = true;
		super.registerEvents();
	}


	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
		// Only a placeholder view; the real content is inflated in onFirstVisible.
		return inflater.inflate(R.layout.layout_preview, container, false);
	}



	@Override
	protected  void onFirstVisible(Bundle savedInstanceState){
		super.onFirstVisible( savedInstanceState);
		// Everything below needs views from the real layout, so inflating must come first. The
		// list init methods look up their RecyclerViews by id.
		inflateLayout(R.layout.fragment_square_history);


		writeButton = findTypedView(R.id.write);

		// The adapters are created here, before refreshData, because the fetch callback calls
		// historyAdapter.refresh and needs that adapter to exist.
		initCategoryList();
		initJoinList();
		initHistoryList();
		writeButton.setOnClickListener(this);
		haveInTitle = findTypedView(R.id.haveIn);
		// The title text depends on whether TrStatic reports a joined village.
		if (TrStatic.checkVillageJoined(false)) {
			haveInTitle.setTitle("我们村周边");
		} else {
			haveInTitle.setTitle("附近周边");
		}
		haveInTitle.setOnTitleClickListener(new TitlePrimary.TitleClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		hotListTitle = findTypedView(R.id.hotList);
		hotListTitle.setOnTitleClickListener(new TitlePrimary.TitleClickListener() {
			@Override
			public void onClick(View view) {
			}
		});


		refreshLayout = findTypedView(R.id.refreshLayout);
		// Pull-up loading is switched off, so pulling does not reach onLoadMore below while this
		// stays false.
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// A pull-down refresh restarts at page 1 and refetches. finishRefresh(2000) ends
				// the refresh indicator after a 2000 ms delay rather than waiting for the
				// response.
				pageNum = 1;
				refreshData();
				refreshLayout.finishRefresh(2000);
			}

			@Override
			public void onLoadMore(final RefreshLayout refreshLayout) {
				if (hasMore) {
					refreshLayout.finishLoadMoreWithNoMoreData();
				}
				pageNum++;
			}
		});
		refreshData();

	}



	@Override
	protected void unregisterEvents() {
		super.unregisterEvents();

		// Drops any queued message whose what is 1, so the handler does not touch views after
		// events are unregistered.
		uiHandler.removeMessages(1);
	}

	@Override
	protected void onLazyResume() {

		// Refetches on every lazy resume, so the list reflects history added while the page was
		// away.
		loadHistorySquare();

		super.onLazyResume();
	}


	public void refreshData() {
		loadHistorySquare();
	}
	public void loadHistorySquare() {

		String api = "/getHistorySquareList";
		TrStatic.sendGetRequest(TrStatic.buildRequest(TrStatic.apiUrl + api),
				new TrStatic.RequestCallback() {
					@Override
					public void onResult(String result, int statusCode) {
						// The decrypted list replaces historyItems entirely and is passed to the
						// adapter. An empty list shows the no_liulan text; a non-empty one hides
						// it.
						ResultBean<SquareBean> rb = ResultParser.parseEncryptedResultList(result,SquareBean.class);
						historyItems = rb.getDataList();
						historyAdapter.refresh(historyItems);
						if(historyItems.size() == 0){
							((TextView)findTypedView(R.id.no_liulan)).setVisibility(View.VISIBLE);
						}else {
							((TextView)findTypedView(R.id.no_liulan)).setVisibility(View.GONE);
						}

					}

					@Override
					public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {

					}

					@Override
					public void onFinished() {

					}
				});
	}
	public void initCategoryList() {
		categoryList = (WrapRecyclerView) findTypedView(R.id.categoryRecyclerView);
		categoryList.setItemAnimator(new DefaultItemAnimator());
		// Two columns with vertical scrolling; items are LunBoItemBean drawn with the
		// category_remen_horizontal layout.
		StaggeredGridLayoutManager layoutManager =
				new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		categoryList.setLayoutManager(layoutManager);
		categoryAdapter = new BaseRecyclerAdapter<LunBoItemBean>(categoryItems) {
			@Override
			protected int getLayoutId(LunBoItemBean remenBean) {
				return R.layout.category_remen_horizontal;
			}

			@Override
			protected void onBindItem(SmartViewHolder holder, List<LunBoItemBean> model, LunBoItemBean bean, int position, int listItemType) {
				holder.setText(R.id.remen_title, bean.getTitle());
				// The cover image is loaded only when one is present. TrStatic.bindBannerItem then
				// receives the holder and bean for any further binding.
				if (bean.getCoverImg() != null) {
					holder.loadImage(R.id.category_img, bean.getCoverImg(), getContext());
				}

				TrStatic.bindBannerItem(holder, bean);
			}
		};
		categoryList.setAdapter(categoryAdapter);
	}
	public void initJoinList() {
		joinList = (WrapRecyclerView) findTypedView(R.id.joinRecyclerView);
		joinList.setItemAnimator(new DefaultItemAnimator());
		StaggeredGridLayoutManager layoutManager =
				new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		joinList.setLayoutManager(layoutManager);
		// Same item layout and grid as the category list, but this binding also fills the summary
		// text.
		joinAdapter = new BaseRecyclerAdapter<LunBoItemBean>(joinItems) {
			@Override
			protected int getLayoutId(LunBoItemBean remenBean) {
				return R.layout.category_remen_horizontal;
			}

			@Override
			protected void onBindItem(SmartViewHolder holder, List<LunBoItemBean> model, LunBoItemBean bean, int position, int listItemType) {
				holder.setText(R.id.remen_title, bean.getTitle());
				holder.setText(R.id.remen_summary, bean.getSummary());
				if (bean.getCoverImg() != null) {
					holder.loadImage(R.id.category_img, bean.getCoverImg(), getContext());
				}

				TrStatic.bindBannerItem(holder, bean);
			}
		};
		joinList.setAdapter(joinAdapter);
	}
	public void initHistoryList() {
		historyList = (WrapRecyclerView) findTypedView(R.id.historyRecyclerView);
		historyList.setItemAnimator(new DefaultItemAnimator());
		StaggeredGridLayoutManager layoutManager =
				new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
		historyList.setLayoutManager(layoutManager);
		historyAdapter = new BaseRecyclerAdapter<SquareBean>(historyItems) {
			@Override
			protected int getLayoutId(SquareBean remenBean) {
				return R.layout.item_textview_grey;
			}

			@Override
			protected void onBindItem(SmartViewHolder holder, List<SquareBean> model, SquareBean bean, int position, int listItemType) {
				holder.setText(R.id.simple_title, bean.getSummary());

				// The listener is set again on every bind, so a recycled row always opens the bean
				// it currently shows. It passes that bean's id and mId, with fun set to 2.
				holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(getContext(), SuperDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("id", bean.getId());
						bundle.putString("mId", bean.getmId());
						bundle.putInt("fun", 2);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			}
		};
		historyList.setAdapter(historyAdapter);

	}
	@Override
	public void onClick(View v) {
		int id = v.getId();      // 获取正在点击的是哪个View

		Intent intent = new Intent();
	}




	@SuppressLint("HandlerLeak")
	private Handler uiHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			tipView.setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.GONE);
		}
	};
}
