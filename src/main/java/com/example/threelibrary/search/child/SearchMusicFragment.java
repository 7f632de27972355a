/*
 * Music search results tab. It reads the search arguments and builds a SongListLoader aimed at the
 * same searchContent endpoint path that loadPage uses in the other search fragments. The loader is
 * given the list and refresh views and then started; the fragment only reacts to the loader's
 * callbacks, to show or hide the no-content message.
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

import com.example.threelibrary.DActivity;
import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.model.BookInfo;
import com.example.threelibrary.model.CommenCallBackBean;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.comment.SongListLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchMusicFragment extends DLazyFragment {
	private TextView contentView;
	private ProgressBar progressBar;
	List<BookInfo> bookList = new ArrayList<>();
	public SongListLoader listHelper;
	private int page = 1;// 下次请求的页码

	private String searchContent;
	private String cType;
	private String cSecondType;

	private boolean noMoreData = false;//显示没有更多数据

	private String category = "wuqu";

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

		// getArguments() must be non-null; a missing cType or cSecondType becomes the text null in
		// the endpoint path.
		searchContent = getArguments().getString("searchContent", null);
		cType = getArguments().getString("cType", null);
		cSecondType = getArguments().getString("cSecondType", null);
		inflateLayout(R.layout.fragment_search_book);
		// The cast requires the hosting activity to be a DActivity, whose musicService the loader
		// receives; any other host throws ClassCastException at this point.
		listHelper = new SongListLoader(((DActivity) activityContext).musicService, getActivity(), category, 1201, "",
				TrStatic.apiUrl + "/searchContent/" + cType + "/" + cSecondType + "/" + Uri.encode(searchContent)) {
			@Override
			protected void onCallBack(CommenCallBackBean commenCallBackBean) {
				// Callback type 2004 shows the no-content message and makes a tap on it finish the
				// activity; type 2005 hides it; any other type leaves it as it is.
				if (commenCallBackBean.getCallBackType() == 2004) {
					findTypedView(R.id.no_content).setVisibility(View.VISIBLE);
					findTypedView(R.id.no_content).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							getActivity().finish();
						}
					});
					findTextView(R.id.no_content).setText("没有搜索到你要的内容吆,请换一个搜索词重新搜索。或者你可以反馈给客服吆。");
				}
				if (commenCallBackBean.getCallBackType() == 2005) {
					findTypedView(R.id.no_content).setVisibility(View.GONE);
				}
			}
		};
		// The recycler and refresh views from fragment_search_book are attached before load() is
		// called.
		listHelper.setRecyclerView((WrapRecyclerView) findTypedView(R.id.recyclerView));
		listHelper.setRefreshLayout((SmartRefreshLayout) findTypedView(R.id.refreshLayout));
		listHelper.load();
	}

	@Override
	protected void unregisterEvents() {
		super.unregisterEvents();
		handler.removeMessages(1);
	}

}
