/*
 * Binds one day group's photos as square, center-cropped image cells in a nested grid, loading
 * each from its URL. Each bind attaches a new PhotoClickListener. The parent, recentPhoto and
 * recyclerView fields exist so that listener and its helpers can reach the fragment, the day group
 * and this grid.
 */
package com.example.threelibrary.photo;

import android.widget.ImageView;

import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.Photo;
import com.example.threelibrary.model.RecentPhoto;
import com.example.threelibrary.zujian.WrapRecyclerView;

import java.util.Collection;
import java.util.List;

class PhotoGridAdapter extends BaseRecyclerAdapter<Photo> {
    final RecentPhotoAdapter parent;
    final RecentPhoto recentPhoto;
    final WrapRecyclerView recyclerView;
    PhotoGridAdapter(RecentPhotoAdapter parent, Collection collection, RecentPhoto recentPhoto, WrapRecyclerView recyclerView) {
        super(collection);
        this.parent = parent;
        this.recentPhoto = recentPhoto;
        this.recyclerView = recyclerView;
    }

    @Override
    protected int getLayoutId(Photo itemViewType) {
        return R.layout.fragment_square_imageview;
    }

    @Override
    protected void onBindItem(SmartViewHolder holder, List<Photo> list, Photo item, final int itemPosition, int viewType) {
        // Holders are kept out of recycling, so the holder stored in each click listener stays
        // tied to the cell it was bound for.
        holder.setIsRecyclable(false);
        holder.loadImageWithOptions(R.id.image,
                item.getImgUrl(),
                parent.fragment.getContext(),
                true)
                .setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.findView(R.id.image).setOnClickListener(new PhotoClickListener(this, holder, itemPosition));
    }
}
