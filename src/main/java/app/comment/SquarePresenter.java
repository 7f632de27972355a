/*
 * Drives the square feed screen. start() creates the loading popup, builds the RecyclerView with a
 * SquareAdapter over squareList and fires the first load. loadSquares() requests a page using a
 * lastCreateTime cursor. Its callback replaces squareList on page 1 and appends on later pages,
 * and it can chain more loads after short results. The refresh layout's listeners reset or advance
 * the page and cursor before each call. Delete and admin avatar-change requests edit the same list
 * and refresh the same adapter.
 */
package app.comment;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lxj.xpopup.XPopup;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.XPopup.ZhihuCommentPopup;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.CommonResult;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.lxj.xpopup.impl.LoadingPopupView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import logging.Logger;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SquarePresenter extends BaseActivityPanel {

    /**
     * Created in start(). loadSquares and its callbacks use it, so start() has to run before any
     * load.
     */
    public LoadingPopupView loadingPopup;

    /**
     * The single backing list of the feed. SquareAdapter is built over it, and the callbacks edit
     * it before calling refresh or loadMore.
     */
    public List<SquareBean> squareList = new ArrayList<>();

    /**
     * Cursor sent as lastCreateTime. onRefresh sets it to the current time, onLoadMore to the last
     * item's create time, and the short-result follow-up to the response's create time.
     */
    public long lastCreateTime = 1642990058354L;
    //第一页 page=1
    public int page = 1;
    /**
     * Set once a load returns typeCode -1. onLoadMore then marks the layout as having no more
     * data, and onRefresh clears the flag.
     */
    public boolean noMore = false;
    /**
     * Custom toast for an empty first page; when it is null or empty, the built-in text is shown
     * instead.
     */
    public String emptyTip = null;

    public RecyclerView recyclerView;
    public RefreshLayout refreshLayout;

    /**
     * Built from the fragment on the first load unless setRequestParams ran earlier. The object is
     * reused, so page and lastCreateTime are removed before being added again.
     */
    public RequestParams requestParams;
    public int fun=2;
    public DLazyFragment fragment;
    public BaseRecyclerAdapter<SquareBean> adapter;


    public SquarePresenter(Activity context, DLazyFragment fragment, RecyclerView recyclerView, RefreshLayout refreshLayout) {
        super(context);
        this.recyclerView=recyclerView;
        this.refreshLayout=refreshLayout;
        this.fragment=fragment;
    }

    /**
     * Counts chained follow-up loads. Each refresh and each load-more resets it to 0, and the
     * check ++retryCount<=5 allows five follow-ups after a reset.
     */
    public int retryCount=0;
    public int maxRetryCount=5;

    public void loadSquares() {
        if (requestParams==null){
             requestParams=fragment.createRequestParams(TrStatic.apiUrl+"/squareList");
        }
        // Removing first keeps the reused request from carrying page or cursor values from an
        // earlier call.
        requestParams.removeParameter("lastCreateTime");
        requestParams.removeParameter("page");

        requestParams.addQueryStringParameter("lastCreateTime",""+lastCreateTime+"");
        requestParams.addQueryStringParameter("page",""+page+"");

        // Only page 1 shows the blocking loading popup.
        if (page==1){
            loadingPopup.show();
        }

        // The page is captured now because page can change before the callback runs, through a
        // chained follow-up or another load-more.
        int requestPage= page;
        TrStatic.sendGetRequest(requestParams, new TrStatic.RequestCallback() {
            @Override public void onResult(String result,int searchFun) {
                ResultBean bean = ResultParser.parseEncryptedResultList(result, SquareBean.class);
                List dataList = bean.getDataList();
                // Results for a later page that come back with searchFun 1 are dropped before any
                // list or layout update.
                if (requestPage>1 && searchFun==1){
                    return;
                }
                if (requestPage==1){
                    loadingPopup.dismiss();
                }
                // typeCode -1 means there is no more data. On page 1 the list is emptied and the
                // layout finished, and on every page load-more stays off until the next refresh.
                if (bean.getTypeCode() == -1) {//没有数据了
                    if (requestPage ==1) {
                        squareList.clear();
                        adapter.refresh(squareList);
                        loadingPopup.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // The empty-feed toast needs searchFun 2 and an empty data list; emptyTip
                        // replaces the default text.
                        if (searchFun==2&&dataList.size()==0){
                            if (StringUtils.isNotEmpty(emptyTip)){
                                TrStatic.showToastSafe(emptyTip);
                            }else{
                                TrStatic.showToastSafe("还没有任何动态");
                            }
                        }
                    }
                    noMore=true;
                    refreshLayout.setNoMoreData(true);
                } else {
                    // Any other typeCode re-enables load-more and then handles the data.
                    refreshLayout.setEnableLoadMore(true);
                    //如果数量少于10
                    if (searchFun==2&&dataList.size()<10&&bean.getTypeCode() != -1){
                        // A searchFun 2 result with fewer than 10 items schedules a load of the
                        // next page 200 ms later, using the response's create time. The rest of
                        // this callback still handles the current data.
                        x.task().postDelayed(new Runnable() {
                            @Override public void run() {
                                if (++retryCount<=5){
                                    page++;
                                    lastCreateTime=bean.getCreateTime();
                                    loadSquares();
                                }
                            }
                        },200);
                    }

                    // With more than 10 items the popup and layout are finished here; the page
                    // branches below finish them again.
                    if (dataList.size()>10){
                        loadingPopup.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                    if (requestPage == 1) {
                        if (searchFun==2&&dataList.size()==0){
                            if (StringUtils.isNotEmpty(emptyTip)){
                                TrStatic.showToastSafe(emptyTip);
                            }else{
                                TrStatic.showToastSafe("还没有任何动态");
                            }
                        }
                        // On page 1, a searchFun 2 result that serializes like the current list
                        // only refreshes the adapter. Otherwise squareList is cleared and refilled
                        // in place, keeping the same object that deleteSquare and the avatar
                        // change also edit.
                        if (searchFun==2&& TrStatic.sameJson(squareList,dataList)){
                            Logger.log("数据相同哦");
                            adapter.refresh(squareList);
                            loadingPopup.dismiss();
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }else{
                            Logger.log("数据不同哦");
                            squareList.clear();
                            squareList.addAll(dataList);
                            adapter.refresh(squareList);
                            loadingPopup.dismiss();
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }

                    } else {
                        // Later pages are appended to squareList and passed to the adapter's
                        // loadMore, which keeps the two in step.
                        squareList.addAll(dataList);
                        adapter.loadMore(dataList);
                        loadingPopup.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                }
            }

            // Cancel and error only end the loading indicators; the list and page counter are left
            // as they are.
            @Override public void onCancelled(Callback.CancelledException cex) {
                loadingPopup.dismiss();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override public void onError(Throwable ex, boolean isOnCallback) {
                loadingPopup.dismiss();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override public void onFinished() {

            }
        });
    }

    /**
     * The popup and adapter must exist before loadSquares runs, so they are created first.
     */
    public void start() {
        loadingPopup =TrStatic.showLoadingPopup(activity);
        initRecycler();
        loadSquares();
    }

    /**
     * Sets a one-column staggered layout and a row pool of up to 100 item_square views. It creates
     * a separate pool of photo cells that SquareAdapter shares across every nested grid, then
     * wires pull-to-refresh and load-more.
     */
    public void initRecycler() {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        //增加缓存 设置缓存到100个
        pool.setMaxRecycledViews(R.layout.item_square, 100);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setRecycledViewPool(pool);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        RecyclerView.RecycledViewPool imagesPool = new RecyclerView.RecycledViewPool();
        imagesPool.setMaxRecycledViews(R.layout.fragment_square_imageview, 100);
        adapter = new SquareAdapter(this, squareList, imagesPool);
        recyclerView.setAdapter(adapter);
        adapter.setAnimationEnabled(false);
        refreshLayout.setOnRefreshLoadMoreListener(
                new OnRefreshLoadMoreListener() {
                    @Override
                    public void onRefresh(RefreshLayout refresh) {
                        //下拉刷新的时候。需要从新把page重置为1的哦
                        lastCreateTime= System.currentTimeMillis();
                        // A refresh restarts at page 1 with the current time as cursor and clears
                        // the retry count and the no-more state. It then marks the refresh
                        // finished with success false while the request is still running.
                        page=1;
                        retryCount=0;
                        noMore=false;
                        refresh.setNoMoreData(false);
                        loadSquares();
                        refresh.finishRefresh(false);
                    }

                    @Override
                    public void onLoadMore(RefreshLayout refresh) {
                        // Load-more is posted to the layout's message queue. It resets retries,
                        // advances page, and takes the cursor from the last item's create time, or
                        // the current time if the list is empty. Example: with 20 items loaded,
                        // the call asks for page 2 with item 20's createTime.
                        refresh.getLayout().postDelayed(new Runnable() {
                            @Override public void run() {
                                retryCount=0;
                                if (noMore){
                                    refresh.setNoMoreData(true);
                                }
                                page++;
                                if (squareList!=null&&squareList.size()>0){
                                    lastCreateTime =squareList.get(squareList.size()-1).getCreateTime();
                                }else{
                                    lastCreateTime= System.currentTimeMillis();
                                }
                                loadSquares();
                            }
                        }, 0);
                    }
                });
    }

    public void setFun(int fun) {
        this.fun=fun;
    }

    public void setRequestParams(RequestParams requestParams) {
            this.requestParams=requestParams;
    }

    //发送点赞
    public void postLike(String mId, int like) {
        // Sends mId, the like flag (0 from LikeClickListener, 1 from UnlikeClickListener), a fixed
        // fun of 2 and discussType 1001. The caller has already updated the row's views before
        // this runs.
        String discussType = "1001";
        RequestParams req = TrStatic.buildRequest(TrStatic.apiUrl+"/squarePostLike");
        req.addQueryStringParameter("mId", "" + mId);
        req.addQueryStringParameter("fun", "2");
        req.addQueryStringParameter("setlike", "" + like);
        req.addQueryStringParameter("discussType", discussType);
        // The callbacks do nothing with the response, so the list and the rows are not changed
        // afterwards.
        TrStatic.sendGetRequest(req, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result,int searchFun) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Deletes one square. needsProfileCompletion(), the same flag that shows the admin delete
     * button, switches the endpoint to the super-admin route. The presenter's fun goes along with
     * the request.
     */
    public void deleteSquare(SquareBean currSquare) {
        String mId = currSquare.getmId();
        RequestParams req = TrStatic.buildRequest(TrStatic.apiUrl+"/delSquare");
        if (TrStatic.needsProfileCompletion()) {
            req = TrStatic.buildRequest(TrStatic.apiUrl+"/delSquareBySuperAdmin");
        }
        req.addQueryStringParameter("mId", "" + mId);
        req.addQueryStringParameter("fun", fun + "");
        TrStatic.sendGetRequest(req, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result,int searchFun) {
                ResultBean bean = ResultParser.parseEncryptedResultList(result, CommonResult.class);
                // Any typeCode other than 1 shows the server message and leaves the list
                // untouched.
                if (bean.getTypeCode() != 1) {
                    TrStatic.showToastSafe(bean.getMsg());
                    return;
                }
                TrStatic.showToastSafe("删除成功");
                // Removes the first element equal to currSquare, then refreshes the adapter with
                // the shorter list.
                squareList.remove(currSquare);
                adapter.refresh(squareList);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 管理员替换朋友圈用户头像
     *
     * @param holder    ViewHolder
     * @param currSquare  SquareBean
     */
    public void bindAdminActions(final SmartViewHolder holder, final SquareBean currSquare) {
        // Change-user fetches candidate avatars and shows them in a ZhihuCommentPopup. When one is
        // picked, the server is asked to change this poster's avatar.
        holder.findView(R.id.changeUser).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                TrStatic.toast("点击了");
                String url = TrStatic.apiUrl + "/randomAvatar";
                RequestParams params = TrStatic.buildRequest(url);
                TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
                    @Override
                    public void onResult(String result,int searchFun) {
                        // The avatar popup opens only when the result arrives with searchFun 2.
                        if (searchFun==2) {
                            ResultBean bean = ResultParser.parseEncryptedResultList(result, SuperBean.class);
                            List dataList = bean.getDataList();

                            ZhihuCommentPopup comment = new ZhihuCommentPopup(context);
                            comment.setCommonListener(new ZhihuCommentPopup.OnCommentClickListener() {
                                @Override public void onCommentClick(SuperBean superBean, int position) {
                                    //看中了这个头像
                                    String title = superBean.getName();
                                    RequestParams req = TrStatic.buildRequest(TrStatic.apiUrl + "/changeAvatar");
                                    req.addQueryStringParameter("queryUuid", currSquare.getUid());//用户的uuid
                                    req.addQueryStringParameter("queryApp", TrStatic.appCode);
                                    // The pick is sent as tdId, the id of the chosen SuperBean.
                                    // The poster is identified by uid together with the current
                                    // app code.
                                    req.addQueryStringParameter("tdId", "" + superBean.getId() + "");

                                    TrStatic.sendGetRequest(req, new TrStatic.RequestCallback() {
                                        @Override
                                        public void onResult(String result,int searchFun) {
                                            ResultBean<UserInfo> resultBean = ResultParser.parseResult(result, UserInfo.class);
                                            if (resultBean.getTypeCode() != 1) {
                                                TrStatic.toast(resultBean.getMsg());
                                                return;
                                            }
                                            TrStatic.toast("更换成功");
                                            UserInfo userInfo = resultBean.getData();
                                            // Every square whose uid equals the returned uuid gets
                                            // the new avatar and nickname, so all of that user's
                                            // rows change, and the adapter is refreshed once per
                                            // matching row.
                                            for (int i = 0; i < squareList.size(); i++) {
                                                if (squareList.get(i).getUid().equals(userInfo.getUuid())) {
                                                    squareList.get(i).setAvatar(userInfo.getAvatar());
                                                    squareList.get(i).setNickname(userInfo.getNickname());
                                                    adapter.refresh(squareList);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onCancelled(Callback.CancelledException cex) {

                                        }

                                        @Override
                                        public void onError(Throwable ex, boolean isOnCallback) {

                                        }

                                        @Override
                                        public void onFinished() {

                                        }
                                    });
                                }
                            });
                            comment.setSuperBeanList(dataList);
                            comment.setTitle("请选择要更换的头像");

                            new XPopup.Builder(context)
                                    .asCustom(comment).show();
                        }

                    }

                    @Override public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override public void onFinished() {

                    }
                });
            }
        });

        // Delete goes through DeleteClickListener, which asks for confirmation while the admin
        // flag is set.
        holder.findView(R.id.delSquare).setOnClickListener(new DeleteClickListener(this, currSquare));
    }

}
