/*
 * Loads songs into a WrapRecyclerView that belongs to a host activity and plays a song when it is
 * tapped. load() must run first: it creates the adapter that showPage and setPlayingPosition use,
 * wires refresh and load-more to loadPage, and requests page 1. loadPage reads either the local
 * history table all at once or pages from listUrl, and both paths end in showPage. The songs list
 * is shared state: the adapter displays it, play() saves it as the playlist, and showPage changes
 * it in place.
 */
package app.comment;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.database.history.History;
import com.example.threelibrary.model.CommenCallBackBean;
import com.example.threelibrary.model.XimaMp3;
import com.example.threelibrary.service.BaseMusicService;
import com.example.threelibrary.util.CacheKeys;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

/**
 * A song list inside a host screen (song sheet, listening history, music search): loads it page
 * by page, or from the local history when the type is "hostory", and plays a tapped song through
 * the music service with the whole list as the playlist. The host hears 2004 (nothing found) and
 * 2005 (songs shown) through onCallBack.
 */
public abstract class SongListLoader extends BaseActivityPanel {
    public BaseMusicService musicService;
    public String category;
    public int fun;
    public String type;
    public String listUrl;
    /**
     * The same list object is given to the adapter and saved as the playlist, so showPage clears
     * and refills it rather than replacing it.
     */
    public List<XimaMp3> songs = new ArrayList<>();
    /**
     * The page last requested. Refresh resets it to 1 and load-more raises it before requesting;
     * it is also passed to the music service in play().
     */
    private int page = 1;
    /**
     * Set once a page brings back fewer than 20 songs, and always after a history load; only a
     * refresh clears it again.
     */
    private boolean noMoreData = false;
    private WrapRecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private BaseRecyclerAdapter<XimaMp3> adapter;

    /**
     * Called only after page 1 has replaced the list, never for later pages.
     */
    protected abstract void onCallBack(CommenCallBackBean commenCallBackBean);

    public SongListLoader(BaseMusicService musicService, Activity activity, String category, int fun, String type, String listUrl) {
        super(activity);
        this.musicService = musicService;
        this.category = category;
        this.fun = fun;
        this.type = type;
        this.listUrl = listUrl;
        // The host's own layout gives the list and its refresh layout unless set otherwise.
        View list = findViewById(R.id.recyclerView);
        // If the host has no WrapRecyclerView with this id, the field stays null, and
        // setRecyclerView must be called before load() or load() throws NullPointerException.
        if (list instanceof WrapRecyclerView) {
            this.recyclerView = (WrapRecyclerView) list;
        }
        View refresh = findViewById(R.id.refreshLayout);
        // The refresh layout is optional; every use below checks for null.
        if (refresh instanceof RefreshLayout) {
            this.refreshLayout = (RefreshLayout) refresh;
        }
    }

    public void setRecyclerView(WrapRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Must be called before load(), because load() attaches the refresh and load-more listener
     * only to the layout it finds at that moment.
     */
    public void setRefreshLayout(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public void load() {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        adapter = new BaseRecyclerAdapter<XimaMp3>(songs) {
            @Override
            protected int getLayoutId(XimaMp3 item) {
                return R.layout.listitem_shouyinji;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<XimaMp3> list, final XimaMp3 item, final int position, int viewType) {
                holder.loadImage(R.id.title_img, item.getCoverMiddle(), activity);
                // Both branches set a colour because holders are reused; otherwise a recycled row
                // could keep the highlight of the song that was shown in it before.
                if (item.isSelected()) {
                    holder.setText(R.id.shouyiji_title, item.getTitle()).setTextColor(activity.getResources().getColor(R.color.ximalaya));
                } else {
                    holder.setText(R.id.shouyiji_title, item.getTitle()).setTextColor(activity.getResources().getColor(R.color.black));
                }
                TrStatic.setupTrackedClick(holder.findView(R.id.parent), item.getTitle(), new TrStatic.ClickCallback() {
                    @Override
                    public void onClick(View view) {
                        // The bound position is an index into songs, which play() checks against
                        // the current size.
                        play(position);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onRefresh(RefreshLayout layout) {
                    // Resetting the page and the flag before the request lets the page-1 result
                    // clear the list and allows load-more again.
                    page = 1;
                    noMoreData = false;
                    loadPage(page);
                }

                @Override
                public void onLoadMore(RefreshLayout layout) {
                    // No request is sent once the end is reached; the footer just switches to its
                    // no-more-data state.
                    if (noMoreData) {
                        layout.finishLoadMoreWithNoMoreData();
                        return;
                    }
                    // Raised before the request; onError lowers it again so that the next
                    // load-more asks for the same page.
                    page++;
                    loadPage(page);
                }
            });
        }
        loadPage(page);
    }

    public void loadPage(final int pageNo) {
        // The type value is compared exactly as written here; any other type loads from listUrl.
        if ("hostory".equals(type)) {
            List<XimaMp3> list = new ArrayList<>();
            try {
                // Takes history rows with hType 4, newest first (in xUtils, true means descending
                // order). All rows are loaded at once, whatever the page number.
                List<History> histories = MainApplication.historyDb.selector(History.class)
                        .where("hType", "=", 4).orderBy("updated_at", true).findAll();
                if (histories != null) {
                    for (History history : histories) {
                        XimaMp3 ximaMp3 = new XimaMp3();
                        ximaMp3.setmId(history.getmId());
                        ximaMp3.setTitle(history.getTitle());
                        ximaMp3.setName(history.getTitle());
                        ximaMp3.setCoverLarge(history.getCoverImg());
                        ximaMp3.setCoverMiddle(history.getCoverImg());
                        ximaMp3.setPlayUrl64(history.getUrl());
                        ximaMp3.setDetailType(history.getYuliu1());
                        ximaMp3.setFromWhere(history.getFromWhere());
                        // Every history song is given fun 4, whatever this loader's own fun field
                        // holds.
                        ximaMp3.setFun(4);
                        list.add(ximaMp3);
                    }
                }
            } catch (DbException e) {
                Logger.log(e);
            }
            // History is a single page, so load-more stops at once after it.
            noMoreData = true;
            showPage(pageNo, list);
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
            return;
        }
        RequestParams params = TrStatic.buildRequest(listUrl);
        // The page number is sent as a string query parameter, together with the category.
        params.addQueryStringParameter("page", pageNo + "");
        params.addQueryStringParameter("category", category);
        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int mode) {
                // Later pages take only the fresh answer, so a page is not appended twice.
                if (pageNo > 1 && mode == 1) return;
                showPage(pageNo, ResultParser.parseEncryptedResultList(result, XimaMp3.class).getDataList());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.log(ex);
                // The page is rolled back only when the failed request is still the latest one. If
                // page 3 fails while page is 3, page becomes 2 and the next load-more asks for 3
                // again; a late failure for page 2 after page 3 was requested changes nothing.
                if (pageNo > 1 && page == pageNo) {
                    page--;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // The spinners are stopped here rather than in onResult or onError, so they stop
                // on both paths.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    public void showPage(int pageNo, List<XimaMp3> list) {
        // A page of exactly 20 songs still allows another load-more; if that page comes back
        // empty, its size of 0 ends paging.
        if (list.size() < 20) {
            noMoreData = true;
        }
        if (pageNo == 1) {
            songs.clear();
            songs.addAll(list);
            adapter.refresh(songs);
            CommenCallBackBean commenCallBackBean = new CommenCallBackBean();
            // The code is chosen from the list after replacement: 0 songs gives 2004, 1 or more
            // gives 2005.
            commenCallBackBean.setCallBackType(songs.size() == 0 ? 2004 : 2005);
            onCallBack(commenCallBackBean);
        } else {
            songs.addAll(list);
            // songs receives the new items and the adapter receives only the same new items, so
            // the two stay in step.
            adapter.loadMore(list);
        }
    }

    /**
     * Saves the whole list as the playlist and starts the music service at the tapped song, then
     * opens the player.
     */
    public void play(int position) {
        // A position from a list that has since shrunk does nothing.
        if (songs.size() <= position) {
            return;
        }
        setPlayingPosition(position);
        // The full list is saved as the playlist before the service starts, so the service can use
        // it when it begins playing.
        TrStatic.saveObjectCache(CacheKeys.playList, songs);
        TrStatic.savePlayPosition(position);
        ((DActivity) activity).startService(category, page, "ximaMp3", "", listUrl, position);
        IntentNavigator.openMp3Player();
    }

    /**
     * Marks the song the service is playing; an index outside the list clears the mark.
     */
    public void setPlayingPosition(int position) {
        // Before load() there is no adapter and nothing is marked.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < songs.size(); i++) {
            boolean selected = i == position;
            // Only rows whose state changes are redrawn: usually the old song and the new one.
            if (songs.get(i).isSelected() != selected) {
                songs.get(i).setSelected(selected);
                adapter.updateItem(songs, i);
            }
        }
    }
}
