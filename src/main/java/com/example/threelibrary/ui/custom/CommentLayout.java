/*
 * Loads a paged list of comments for one target from the commentList endpoint and keeps it in an
 * in-memory list that feeds a recycler adapter. getComment sends the current page, lastId, target
 * id and function type. Its success callback either replaces the list (page 1) or appends the new
 * rows, then hands off to limitTopComments, which trims the list in "top" mode and shows the more
 * or empty layout. The adapter, refresher, moreLayout and emptyLayout are all used by these paths,
 * so they must be set before a response arrives.
 */
package com.example.threelibrary.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.model.CommentBean;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.ResultParser;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CommentLayout extends LinearLayout {

    // 相关数据
    public Context context;
    private BaseRecyclerAdapter<CommentBean> adapter;
    RefreshLayout refresher;
    int targetId, funType;

    List<CommentBean> comments = new ArrayList<>();

    int position = 0;
    String selectedId = null;
    int selectedIndex = -1;

    int sortMode = 0;

    //筛选与搜索
    String filter = "";
    String keyword = "";

    //载入过程相关参数
    int page = 1;
    /**
     * Sent unchanged as the lastId query parameter on every request.
     */
    int lastId = 999999999;
    private boolean noMoreData = false;
    private boolean loading = false;

    // more模式相关参数
    public String type = "all";// all | top
    public LinearLayout emptyLayout;
    public LinearLayout moreLayout;

    // 回调
    public void setOnCommentListener(OnCommentListener onCommentListener) {}

    private boolean enabled = false;

    /**
     * This path chains through the two- and three-argument constructors, and only this path
     * assigns the public context field.
     */
    public CommentLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    public CommentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }



    public CommentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    public void limitTopComments() {
        if(this.type.equals("top")) {
            // In "top" mode trims the list to its first three items; moreLayout must be set
            // before this runs.
            while(comments.size() > 3) {
                comments.remove(3);
                // 显示查看全部
                moreLayout.setVisibility(View.VISIBLE);
            }
            // Only reached in "top" mode; emptyLayout must be non-null here when the response had
            // no rows.
            if(comments.size() == 0) {
                // 显示空数据
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void getComment() {
        RequestParams params = TrStatic.buildRequest(TrStatic.apiUrl+"/commentList");
        params.addQueryStringParameter("page", page+"");
        params.addQueryStringParameter("lastId", lastId+"");
        params.addQueryStringParameter("id", targetId+"");
        params.addQueryStringParameter("fun", funType+"");

        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                List<CommentBean> list = ResultParser.parseEncryptedResultList(result, CommentBean.class).getDataList();
                // Twenty or more rows means another page may exist. For example, a response with
                // 12 rows sets noMoreData.
                if(list.size() < 20) {
                    noMoreData = true;
                }

                // Page 1 rebuilds the list and refreshes the adapter. Later pages append only the
                // new rows to both the list and the adapter.
                if (page == 1) {
                    comments.clear();
                    comments.addAll(list);
                    adapter.refresh(comments);
                } else {
                    comments.addAll(list);
                    adapter.loadMore(list);
                }
                // 评论的最终处理
                limitTopComments();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so both the pull-to-refresh and load-more
                // indicators stop whatever the outcome.
                refresher.finishRefresh();
                refresher.finishLoadMore();
            }

            @Override
            public boolean onCache(String result) {
                // Returning false tells xUtils not to use a cached response instead of the network
                // result.
                return false;
            }
        });
    }

    public interface OnCommentListener {

    }
}
