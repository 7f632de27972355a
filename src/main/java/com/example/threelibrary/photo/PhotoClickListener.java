/*
 * Opens a full-screen image viewer when a photo cell is tapped, loaded with that day's whole photo
 * list. Removal and page-change callbacks go to PhotoRemovedListener and ViewerSourceListener.
 * Both read this listener's adapter, holder and position fields to change the fragment's data and
 * to find the thumbnail.
 */
package com.example.threelibrary.photo;

import android.view.View;
import android.widget.ImageView;

import com.example.threelibrary.R;
import com.example.threelibrary.XPopup.CustomImageViewerPopup;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.util.CustomBase;

import com.lxj.xpopup.XPopup;

class PhotoClickListener implements View.OnClickListener {
    final PhotoGridAdapter gridAdapter;
    final SmartViewHolder holder;
    final int position;
    PhotoClickListener(PhotoGridAdapter gridAdapter, SmartViewHolder holder, int position) {
        this.gridAdapter = gridAdapter;
        this.holder = holder;
        this.position = position;
    }
    @Override
    public void onClick(View view) {
        CustomImageViewerPopup it = new CustomImageViewerPopup(gridAdapter.parent.fragment.getContext());

        it.setJustPreview(false);
        it.setPhotos(gridAdapter.recentPhoto.getPhotoList());
        // The position indexes the list set just above, so the viewer opens on the tapped photo
        // and animates from its cell.
        it.setSrcView((ImageView) holder.findView(R.id.image), position);
        it.setXPopupImageLoader(new CustomBase());
        it.isShowIndicator(false);

        it.isShowSaveButton(false);

        it.setOnUpdateBackViewListener(new PhotoRemovedListener(this));
        it.setSrcViewUpdateListener(new ViewerSourceListener(this, it));

        new XPopup.Builder(gridAdapter.parent.fragment.getContext()).asCustom(it).show();

    }
}
