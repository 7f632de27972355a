/*
 * Lazily loaded fragment that runs one paged content search and shows the results as a
 * single-column list of BookInfo rows. On first visibility it reads the searchContent, cType and
 * cSecondType arguments, builds the list, and loads page 1. After that, each refresh gesture asks
 * for the next page. A page-1 result replaces the books list that backs the adapter, and a later
 * page adds to it. A page that fails after page 1 winds the counter back, so the same page is
 * asked for again.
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

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.BookInfo;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.TrStatic;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import logging.Logger;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchBookFragment extends DLazyFragment {


    private TextView tipView;
    private ProgressBar loadingView;

    private String searchKeyword;
    private String contentType;
    private String secondType;

    private BaseRecyclerAdapter<BookInfo> adapter;
    public RefreshLayout refreshLayout;

    /**
     * The adapter is built over this list, and loadPage changes it in place both when replacing
     * and when appending.
     */
    List<BookInfo> books = new ArrayList<BookInfo>();
    private int page = 1;
    /**
     * Set once any page returns fewer than 20 items; nothing in this class sets it back to false.
     */
    private boolean noMoreData = false;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        // Placeholder view used until the fragment first becomes visible; onFirstVisible then
        // inflates the real list layout.
        return inflater.inflate(R.layout.layout_preview, container, false);
    }

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        super.onFirstVisible(savedInstanceState);
        searchKeyword = getArguments().getString("searchContent",null);
        contentType=getArguments().getString("cType",null);
        secondType=getArguments().getString("cSecondType",null);

        inflateLayout(R.layout.fragment_search_book);
        RecyclerView rv = (RecyclerView) this.findTypedView(R.id.recyclerView);
        rv.setItemAnimator(new DefaultItemAnimator());
        // A staggered grid with one span lays rows out as a plain vertical list.
        rv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        rv.setAdapter(adapter =new BaseRecyclerAdapter<BookInfo>(books) {
            @Override
            protected int getLayoutId(BookInfo photo) {
                return R.layout.list_item_book;
            }

            @Override
            protected void onBindItem(final SmartViewHolder holder, List<BookInfo> models, final BookInfo book, final int position, int viewType) {
                holder.setText(R.id.tv_title, book.getTitle());
                holder.setText(R.id.tv_describe, book.getContent());
                if(book.getCoverImg()!=null){
                    holder.loadImage(R.id.iv_cover,book.getCoverImg(),SearchBookFragment.this.getContext());
                }
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the book by its mId together with its fromWhere value.
                        IntentNavigator.openBookInfo(book.getmId(), book.getFromWhere());
                    }
                });
            }
        });

        refreshLayout = (RefreshLayout) this.findTypedView(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The zero-delay post runs the work on a later pass of the layout's message queue.
                // Once noMoreData is set, the footer is marked as finished, but the page counter
                // still goes up and the next page is still requested.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(noMoreData){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        page++;
                        loadPage(page);
                    }
                }, 0);
            }
        });
        loadPage(page);
    }

    @SuppressLint("HandlerLeak")
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tipView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    };

    @Override
    protected void unregisterEvents() {
        super.unregisterEvents();

        hideHandler.removeMessages(1);
    }

    public void loadPage(int page) {
        // Builds the path /searchContent/{cType}/{cSecondType}/{keyword}, with the keyword passed
        // through Uri.encode. A query such as "red tea" becomes "red%20tea", and a slash in the
        // query cannot split the path. The page parameter hides the field, so the callbacks see
        // the page this request was made for.
        RequestParams rp = TrStatic.buildRequest(TrStatic.apiUrl + "/searchContent/"+contentType+"/"+secondType+"/" + Uri.encode(searchKeyword));
        rp.addQueryStringParameter("page", page + "");

        TrStatic.sendGetRequest(rp, new TrStatic.RequestCallback() {

            @Override
            public void onResult(String result, int type) {
                // For pages after the first, a type 1 result is dropped; page 1 accepts either
                // type.
                if (page > 1 && type == 1) {
                    return;
                }
                ResultBean rb = ResultParser.parseEncryptedResultList(result, BookInfo.class);
                List<BookInfo> bookList = rb.getDataList();
                // Fewer than 20 items ends paging: a page of 12 sets noMoreData, while a page of
                // exactly 20 leaves it false.
                if(bookList.size()<20){
                    noMoreData=true;
                }
                if (page == 1) {
                    if (bookList.size() == 0) {
                        findTypedView(R.id.no_content).setVisibility(View.VISIBLE);
                        findTypedView(R.id.no_content).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the empty-result message finishes the host activity.
                                getActivity().finish();
                            }
                        });
                        findTextView(R.id.no_content).setText("没有搜索到你要的内容吆,请换一个搜索词重新搜索。或者你可以反馈给客服吆。");
                    } else {
                        findTypedView(R.id.no_content).setVisibility(View.GONE);
                    }
                    // When a type 2 reply has the same JSON as the current list according to
                    // TrStatic.sameJson, the list and adapter are left alone and no redraw
                    // happens.
                    if (type == 2 && TrStatic.sameJson(books, bookList)) {
                        Logger.log("数据相同哦");
                    } else {
                        Logger.log("数据不同哦");
                        books.clear();
                        books.addAll(bookList);
                        adapter.refresh(books);
                    }
                } else {
                    books.addAll(bookList);
                    adapter.loadMore(bookList);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable ex, boolean arg1) {
                if (page > 1) {
                    // Sets the field to one below the failed page. If page 3 fails, page becomes 2
                    // and the next pull asks for 3 again.
                    SearchBookFragment.this.page = page - 1;
                }
            }

            @Override
            public void onFinished() {
                // The refresh and load-more indicators are stopped one second after the request
                // finishes.
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                }, 1000);
            }

        });

    }
}
