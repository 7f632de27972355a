/*
 * Lists locally stored viewing history, read with a raw SQL query from MainApplication.historyDb
 * and paged by time rather than by offset. cutoffTime holds the upper time bound. Refresh and
 * every resume reset it to now and reload page 1; load more moves it to the oldest shown row and
 * appends the next batch of up to 100. Tapping an entry converts its History row into a RemenBean
 * and opens a detail screen chosen by the entry's detail type.
 */
package com.example.threelibrary.history;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.database.history.History;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.belsatra.baselibrary.model.RemenBean;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;

import itemlistener.OnItemClickListener;

public class VideoHistoryActivity extends DActivity {

	public RefreshLayout refreshLayout;
	private BaseRecyclerAdapter<History> historyAdapter;
	// 当前数据
	List<History> historyItems = new ArrayList<History>();
	private int pageNum = 1;
	private boolean noMoreData = false;
	/**
	 * This initial value only affects the load at the end of onCreate. onResume then resets the
	 * bound to the current time and reloads.
	 */
	long cutoffTime = 1642990058354L;

	@Override
	public void dobusiness(Context mContext, int pageIndex){

	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_using_nestedscroll_integral);
		Minit(this, false);


		//加载顶部导航栏
		final Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle("观看历史");
		toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.weixin));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});


	 WrapRecyclerView recyclerView = (WrapRecyclerView) findViewById(R.id.recyclerView);
	 recyclerView.setItemAnimator(new DefaultItemAnimator());
	 StaggeredGridLayoutManager layoutManager =
	 new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
	 recyclerView.setLayoutManager(layoutManager);
	 historyAdapter = new BaseRecyclerAdapter<History>(historyItems) {
	 @Override
	 protected int getLayoutId(History model) {
		 return R.layout.remen;
	 }

	 @Override
	 protected void onBindItem(SmartViewHolder holder, List<History> model, History bean, int position, int listItemType) {
		 holder.setText(R.id.remen_title, bean.getTitle());
		 if (bean.getCoverImg() != null) {
			 holder.loadImage(R.id.remen_img, bean.getCoverImg(), thisActivity);
		 }
	 }
	 }.setOnItemClickListener(new OnItemClickListener() {
		 @Override
		 public void onItemClick(Object view, int positon, int viewType) {
			 // Copies historyItems at click time and indexes the copy with the adapter position.
			 List<History> models = new ArrayList<History>(historyItems);
			 History item = models.get(positon);
			 RemenBean bean = new RemenBean();
				bean.setmId(item.getmId());
			// without a parent id the entry is its own parent
			if(StringUtils.isEmpty(item.getParentMId())) {
				bean.setParentMId(item.getmId());
			}else {
				bean.setParentMId(item.getParentMId());
			}
			 bean.setvIndex(item.getvIndex());
			 bean.setTitle(item.getTitle());
			 bean.setCoverImg(item.getCoverImg());
			 bean.setFrom(item.getFromWhere());
			 // The yuliu1 column is used as the detail type, which chooses the opening path below.
			 bean.setDetailType(item.getYuliu1());



			 // Entries typed haokan open through openHaokanDetail; any other type, including null,
			 // goes through openDetail.
			 if("haokan".equals(bean.getDetailType())) {
				 MainApplication.instance.fileHelper.openHaokanDetail(bean);
			 }else {
				 MainApplication.instance.fileHelper.openDetail(bean);
			 }


		 }
	 });
	 recyclerView.setAdapter(historyAdapter);

	 refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
	 refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
		 @Override
		 public void onRefresh(RefreshLayout layout) {

			 pageNum = 1;
			 // Refresh restarts from page 1 with a new upper bound of now, so newly watched
			 // entries appear.
			 cutoffTime = System.currentTimeMillis();
			loadHistory();
			 layout.finishRefresh(false);
		 }
		 @Override
		 public void onLoadMore(final RefreshLayout layout) {
		 // Posted with zero delay, so the work runs on a later pass of the layout's message loop
		 // rather than inside this callback.
		 layout.getLayout().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (noMoreData) {
						layout.finishLoadMoreWithNoMoreData();
					 }
					 pageNum ++ ;
					 // With no rows shown there is no older bound to move to, so nothing is
					 // loaded.
					 if (historyItems.size() > 0) {
						 History last = historyItems.get(historyItems.size() - 1);
						// The next page takes rows older than the last shown row.
						cutoffTime = last.getUpdated_at().intValue();
						loadHistory();
					 }
				}
		 }, 0);


		 }
	 });
	 loadHistory();
	}


	public void loadHistory() {
		List<History> list  = new ArrayList<History>();
		try {
			// Takes rows that belong to the current user or to uuid -1, have hType 1 and are older
			// than cutoffTime. It keeps one row per parentMId, chosen through max(updated_at)
			// under SQLite's bare-column rule, and returns up to 100 of these rows, newest first.
			String sql = "select * from (select *,max(updated_at) from history where (uuid = '"+TrStatic.getUserUuid()+"' or uuid = -1)   and hType = 1 and   updated_at < "+cutoffTime+" group by parentMId) as a order by a.updated_at DESC limit 100";

			// A DbException is printed and leaves list empty, so that page counts as the last one.
			Cursor cursor = MainApplication.historyDb.execQuery(sql);
			list = new History().getList(cursor);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// A short page means the end was reached. For example, 37 rows set noMoreData, while
		// exactly 100 leave it unchanged.
		if(list.size() <100){
			noMoreData =true;
		}
		// Page 1 replaces both historyItems and the adapter contents. Later pages append to both,
		// keeping them in the same order for click lookups.
		if (pageNum == 1){
			historyItems.clear();
			historyItems.addAll(list);
			historyAdapter.refresh(list);
			refreshLayout.finishLoadMore();


		}else {
			historyItems.addAll(list);

			historyAdapter.loadMore(list);
			refreshLayout.finishLoadMore();
		}
		// Ends the refresh indicator on every path, including load more.
		refreshLayout.finishRefresh();
	}

	@Override
	protected void onResume() {
		// Every resume reloads page 1 from the present moment.
		pageNum =1;
		cutoffTime = System.currentTimeMillis();
		loadHistory();
		super.onResume();
	}
}
