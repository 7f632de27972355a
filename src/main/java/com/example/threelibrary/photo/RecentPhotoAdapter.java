/*
 * Outer adapter for the fragment's list. Each RecentPhoto is a day group, shown as a title above a
 * nested three-column grid of its photos. Every nested grid gets the one view pool handed in by
 * the fragment, so image cells can be reused between groups. The inner adapters and listeners use
 * the fragment field to reach its context, list and adapter.
 */
package com.example.threelibrary.photo;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.RecentPhoto;
import com.example.threelibrary.zujian.WrapRecyclerView;

import java.util.Collection;
import java.util.List;

class RecentPhotoAdapter extends BaseRecyclerAdapter<RecentPhoto> {
    final RecyclerView.RecycledViewPool pool;
    final PhotosListFragment fragment;
    RecentPhotoAdapter(PhotosListFragment fragment, Collection collection, RecyclerView.RecycledViewPool pool) {
        super(collection);
        this.fragment = fragment;
        this.pool = pool;
    }

    @Override
    protected int getLayoutId(RecentPhoto itemViewType) {
        return R.layout.item_recent_photo;
    }

    @Override
    protected void onBindItem(SmartViewHolder holder, final List<RecentPhoto> recentPhotos, RecentPhoto recentPhoto, final int position, int viewType) {
        WrapRecyclerView itemRecyclerView = holder.findView(R.id.itemRecyclerView);

        // Nested scrolling is turned off so the outer list alone handles scrolling.
        itemRecyclerView.setNestedScrollingEnabled(false);

        itemRecyclerView.setRecycledViewPool(pool);
        // 核心代码，设置子RecyclerView的Item 缓存池

        itemRecyclerView.setItemViewCacheSize(100);

        itemRecyclerView.setItemAnimator(new DefaultItemAnimator());


        // Groups with no photos return here, after the pool and cache are set but before the
        // title, layout manager and adapter are set.
        if (recentPhoto.getPhotoList() == null || recentPhoto.getPhotoList().size() <= 0) {
            return;
        }
        if (recentPhoto.getPhotoList().size() == 1 || recentPhoto.getPhotoList().size() == 2) {
        } else if (recentPhoto.getPhotoList().size() > 2) {
        }

        holder.setText(R.id.photo_date, recentPhoto.getTitle());

        itemRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

        BaseRecyclerAdapter mAdapter2 = holder.adapter ;

        // A holder without an adapter gets a new PhotoGridAdapter bound to this group, its photo
        // list and this grid. Otherwise the existing adapter is refreshed with this group's
        // photos.
        if (mAdapter2 == null) {
            itemRecyclerView.setAdapter(new PhotoGridAdapter(this, recentPhoto.getPhotoList(), recentPhoto, itemRecyclerView).setAnimationEnabled(false).build());
        } else {
            mAdapter2.refresh(recentPhoto.getPhotoList());
        }
    }
}
