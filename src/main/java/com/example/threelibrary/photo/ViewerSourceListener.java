/*
 * Tells the image viewer which thumbnail matches the photo now on screen, so its closing animation
 * returns to that cell.
 */
package com.example.threelibrary.photo;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.XPopup.CustomImageViewerPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;

import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;

class ViewerSourceListener implements OnSrcViewUpdateListener {
    final PhotoClickListener clickListener;
    final CustomImageViewerPopup it;
    ViewerSourceListener(PhotoClickListener clickListener, CustomImageViewerPopup it) {
        this.clickListener = clickListener;
        this.it = it;
    }
    @Override
    public void onSrcViewUpdate(@NonNull ImageViewerPopupView view, int position) {
        // 切图片的时候也要骑上作用
        RecyclerView parentView_ = clickListener.holder.itemView.getParent() == null ? clickListener.gridAdapter.recyclerView : (RecyclerView) clickListener.holder.itemView.getParent();
        // Once deletions have emptied the day group there is no cell left, so the viewer gets a
        // null source view.
        if (clickListener.gridAdapter.recentPhoto.getPhotoList().size() == 0) {
            view.updateSrcView(null);
        } else if (parentView_ != null && parentView_.getChildCount() > 0) {
            // The position is used directly as the child index, and the counter text follows the
            // same position.
            view.updateSrcView((ImageView) parentView_.getChildAt(position));

            it.updateCountText(view, position);
        }
    }
}
