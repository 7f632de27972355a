/*
 * Lazily loaded fragment that runs a paged content search and lists SuperBean entries that can be
 * opened or joined. Paging follows the same scheme as SearchBookFragment: the arguments build the
 * path, page 1 replaces the shared items list, and later pages append to it. Fewer than 20 items
 * marks the end, and a failed later page winds the counter back. loadingPopup covers the first
 * page load. Tapping a row opens a detail frame keyed by getmId(). Joining goes through a login
 * check, a confirm popup and then joinCun, which sends getId() and, on a type 2 reply, posts event
 * 10009.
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

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import com.allen.library.SuperTextView;
import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.TrStatic;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import logging.Logger;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.example.threelibrary.model.Tconstant;

public class SearchCunDetailFragment extends DLazyFragment {


    private TextView tipView;
    private ProgressBar loadingView;

    private String searchKeyword;
    private String contentType;
    private String secondType;

    private BaseRecyclerAdapter<SuperBean> adapter;
    public RefreshLayout refreshLayout;

    /**
     * The adapter is built over this same list, and loadPage changes it in place.
     */
    List<SuperBean> items = new ArrayList<SuperBean>();
    private int page = 1;
    /**
     * Becomes true once any page returns fewer than 20 items; nothing here sets it back to false.
     */
    private boolean noMoreData = false;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        // Placeholder view until the fragment is first visible; onFirstVisible then inflates the
        // list layout.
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
        // One span in a vertical staggered grid gives a single-column list.
        rv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        rv.setAdapter(adapter =new BaseRecyclerAdapter<SuperBean>(items) {
            @Override
            protected int getLayoutId(SuperBean photo) {
                return R.layout.item_detail_action;
            }

            @Override
            protected void onBindItem(final SmartViewHolder holder, List<SuperBean> models, final SuperBean item, final int position, int viewType) {
                holder.loadImage(R.id.title_img,item.getCoverImg(),activityContext);
                holder.setText(R.id.item_title,item.getName());
                holder.setText(R.id.intro,item.getContactName());
                SuperTextView joinCallBack= (SuperTextView) holder.findView(R.id.guanzhu);
                // The guanzhu view is hidden on every bind, which leaves in_cun as the only action
                // control on a row.
                joinCallBack.setVisibility(View.GONE);
                // The in_cun control shows only while TrStatic.checkVillageJoined(false) returns
                // false. The check runs again on each bind, so a row bound later reflects the
                // current answer.
                if(TrStatic.checkVillageJoined(false)){
                    holder.findView(R.id.in_cun).setVisibility(View.GONE);
                }else {
                    holder.findView(R.id.in_cun).setVisibility(View.VISIBLE);
                }
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle b=new Bundle();
                        // The detail frame gets getmId() as queryCunMId and the name as its title,
                        // whereas joinCun sends getId().
                        b.putString("queryCunMId",item.getmId());
                        b.putString("title",item.getName());
                        IntentNavigator.openFrame(Tconstant.Frame_Cun_Detail,b);
                    }
                });
                holder.findView(R.id.in_cun).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog opens only when checkLogin(true) returns true.
                        if(TrStatic.checkLogin(true)){
                            showJoinDialog(item);
                        }
                    }
                });
            }
        });

        refreshLayout = (RefreshLayout) this.findTypedView(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Zero-delay post, as in the book search. After noMoreData is set, the footer is
                // marked as finished, yet page still goes up and the next page is still requested.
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

    /**
     * Opens an XPopup confirm dialog whose message includes the entry's name. The first button
     * text is for cancel and the second for confirm. Confirming runs joinCun 200 ms after the tap
     * on the xUtils task runner; cancelling schedules an empty task.
     */
    public void showJoinDialog(final SuperBean cunBean) {
        new XPopup.Builder(activityContext).asConfirm( "入村提醒", "是否要加入"+cunBean.getName(), "暂不加入", "确定加入", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        joinCun(cunBean);
                    }
                },200);
            }
        }, new OnCancelListener() {
            @Override
            public void onCancel() {
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                },200);
            }
        },false) .show();
    }
    public void loadPage(int page) {
        // Only the first page covers the screen with loadingPopup; onFinished dismisses it for
        // every page.
        if(page==1){
            loadingPopup.show();
        }
        // The path is /searchContent/{cType}/{cSecondType}/{keyword}, with the keyword passed
        // through Uri.encode, so "red tea" is sent as "red%20tea". The page parameter hides the
        // field, so the callbacks use the page this request asked for.
        RequestParams rp = TrStatic.buildRequest(TrStatic.apiUrl + "/searchContent/"+contentType+"/"+secondType+"/" + Uri.encode(searchKeyword));
        rp.addQueryStringParameter("page", page + "");

        TrStatic.sendGetRequest(rp, new TrStatic.RequestCallback() {

            @Override
            public void onResult(String result, int type) {
                // For later pages a type 1 result is ignored; page 1 takes either type.
                if (page > 1 && type == 1) {
                    return;
                }
                ResultBean rb = ResultParser.parseEncryptedResultList(result, SuperBean.class);
                List<SuperBean> itemList = rb.getDataList();
                // A reply of 12 items sets noMoreData; a reply of exactly 20 does not.
                if(itemList.size()<20){
                    noMoreData=true;
                }
                if (page == 1) {
                    if (itemList.size() == 0) {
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
                    // A type 2 reply whose JSON matches the current items according to
                    // TrStatic.sameJson leaves both the list and the adapter untouched.
                    if (type == 2 && TrStatic.sameJson(items, itemList)) {
                        Logger.log("数据相同哦");
                    } else {
                        Logger.log("数据不同哦");
                        items.clear();
                        items.addAll(itemList);
                        adapter.refresh(items);
                    }
                } else {
                    items.addAll(itemList);
                    adapter.loadMore(itemList);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable ex, boolean arg1) {
                if (page > 1) {
                    // Winds the counter back to one below the failed page: a failure on page 4
                    // sets page to 3, so the next pull asks for 4 again.
                    SearchCunDetailFragment.this.page = page - 1;
                }
            }

            @Override
            public void onFinished() {
                loadingPopup.dismiss();
                // The refresh and load-more indicators stop one second after the request finishes.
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

    /**
     * Shows loadingPopup and requests /inCun with cunId from getId() and relationType 1. Only a
     * type 2 reply counts as joined: it shows a welcome toast with the name, then 200 ms later
     * posts event 10009 carrying the entry. SearchParentBaseActivity.doEvent finishes its screen
     * on that same code. The popup is dismissed in onResult and again in onFinished; onError and
     * onCancelled do nothing.
     */
    public void joinCun(final SuperBean cunBean) {
        loadingPopup.show();
        RequestParams rq=TrStatic.buildRequest("/inCun");
        rq.addQueryStringParameter("cunId", cunBean.getId() + "");
        rq.addQueryStringParameter("relationType", "" + 1);
        TrStatic.sendGetRequest(rq, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int type) {
                loadingPopup.dismiss();
                if(type==2){
                    TrStatic.showToastSafe("欢迎加入——"+cunBean.getName());
                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            postEvent(10009,cunBean);
                        }
                    },200);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable ex, boolean arg1) {

            }

            @Override
            public void onFinished() {
                loadingPopup.dismiss();
            }
        });
    }
}
