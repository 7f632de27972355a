/*
 * Shows a paged, single-column list of albums for the funId, cunMId and uuid context inherited
 * from DLazyFragment, and builds it only when the fragment first becomes visible. onFirstVisible
 * wires the adapter, the optional create header and pull-to-refresh with load-more. loadAlbums
 * fetches the page held in page, then either replaces the list (page 1) or appends to it. Refresh,
 * load-more and matching event-bus messages all go through page and loadAlbums, and a failed later
 * page winds page back so that it can be retried.
 */
package com.example.threelibrary.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.AlbumBean;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import com.example.threelibrary.model.Tconstant;

/**
 * "相册" tab of PhotoCategoryWrapFragment: the albums of the village (fun 301) or person (fun
 * 302), paged; a tap opens the album's photos (frame 2010), the header creates a new album.
 */
public class AlbumItemFragment extends DLazyFragment {

    private BaseRecyclerAdapter<AlbumBean> adapter;
    /**
     * The list handed to the adapter; loadAlbums clears it and refills it for page 1, and appends
     * to it for later pages.
     */
    List<AlbumBean> albums = new ArrayList<>();
    private RefreshLayout refreshLayout;
    /**
     * 1-based number of the page to request next; it is reset to 1 on refresh and by events, and
     * incremented on load-more.
     */
    private int page = 1;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_preview, container, false);
    }

    @Override
    public void onMessageEvent(EventMessage msg) {
        // An album made, edited or deleted (AddFolderLoadingActivity, AddAlbumActivity) or new
        // photos (a new cover) reload the first page.
        if ("hasAlter".equals(msg.getMessage()) || "addPhotoList".equals(msg.getMessage()) || msg.getCode() == 10010) {
            page = 1;
            loadAlbums();
        }
        super.onMessageEvent(msg);
    }

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        eventBusEnabled = true;
        super.onFirstVisible(savedInstanceState);
        inflateLayout(R.layout.fragment_album_item);
        WrapRecyclerView recyclerView = findTypedView(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A staggered grid with a single span lays the albums out as a vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, RecyclerView.VERTICAL));
        recyclerView.setAdapter(adapter = new BaseRecyclerAdapter<AlbumBean>(albums) {
            @Override
            protected int getLayoutId(AlbumBean item) {
                return R.layout.list_item_sheet;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<AlbumBean> datas, final AlbumBean item, int position, int viewType) {
                holder.setText(R.id.pref_title, item.getName());
                // With no cover URL, no image load is started for the item.
                if (item.getCoverImg() != null) {
                    holder.loadImage(R.id.pref_head_img, item.getCoverImg(), getContext());
                }
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("albumMId", item.getMId());
                        // The photo list gets the same fun and owner context, so it queries the
                        // photos of this very album's owner.
                        bundle.putInt("fun", funId);
                        bundle.putString("queryCunMId", cunMId);
                        bundle.putString("queryUuid", uuid);
                        IntentNavigator.openFrame(Tconstant.Frame_PhotosList, bundle);
                    }
                });
            }
        });
        recyclerView.setEmptyText("还没有相册");
        // Creating an album is offered where writing photos is (PhotoCategoryWrapFragment's
        // write button): the village's page for 301, one's own page for 302.
        if ((funId == 301 && isCunMIdValid()) || (funId == 302 && isSelfUuid())) {
            recyclerView.addHeader("新建相册").setHeaderClickListener(new WrapRecyclerView.ClickListener() {
                @Override
                public void onClick() {
                    // Only a user whom TrStatic.checkLogin reports as logged in reaches
                    // AddAlbumActivity.
                    if (TrStatic.checkLogin(true)) {
                        Intent intent = new Intent(getContext(), AddAlbumActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("fun", funId);
                        bundle.putString("queryCunMId", cunMId);
                        bundle.putString("queryUuid", uuid);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
        }

        refreshLayout = findTypedView(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                page = 1;
                loadAlbums();
            }

            @Override
            public void onLoadMore(RefreshLayout refresh) {
                // page is advanced before the request; onError undoes this if the page fails.
                page += 1;
                loadAlbums();
            }
        });
        loadAlbums();
    }

    public void loadAlbums() {
        RequestParams params = createRequestParams(TrStatic.apiUrl + "/getAlbumLists");
        params.addQueryStringParameter("fun", "" + funId);
        params.addQueryStringParameter("queryCunMId", "" + cunMId);
        params.addQueryStringParameter("queryUuid", "" + uuid);
        params.addQueryStringParameter("page", "" + page);
        // Captured because page may change before the answer arrives. For example, a refresh
        // during load-more resets page to 1, so the callback must judge the page it actually asked
        // for.
        final int requestPage = page;
        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int mode) {
                // A later page takes only the network answer, so it is not appended twice.
                if (requestPage > 1 && mode == 1) return;
                ResultBean<AlbumBean> resultBean = ResultParser.parseEncryptedResultList(result, AlbumBean.class);
                List<AlbumBean> results = resultBean.getDataList();
                // A page shorter than 20 items is taken as the last one; for example, 13 albums on
                // page 2 stop further load-more.
                refreshLayout.setNoMoreData(results.size() < 20);
                if (requestPage == 1) {
                    // A first page in mode 2 whose JSON matches what is already shown is dropped,
                    // so the list is not redrawn needlessly.
                    if (mode == 2 && TrStatic.sameJson(albums, results)) {
                        Logger.log("数据相同哦");
                        return;
                    }
                    albums.clear();
                    albums.addAll(results);
                    adapter.refresh(albums);
                } else {
                    // Later pages are appended both to albums and to the adapter through loadMore.
                    albums.addAll(results);
                    adapter.loadMore(results);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Winds back only if page still equals the failed page. For example, a failed page
                // 3 sets page to 2, so the next load-more asks for 3 again, while a refresh that
                // already reset page to 1 is left alone.
                if (requestPage > 1 && page == requestPage) {
                    page = requestPage - 1;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Both indicators are stopped, since the same request serves refresh and
                // load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }
}
