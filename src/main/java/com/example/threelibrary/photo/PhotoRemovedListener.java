/*
 * Applies a deletion made in the image viewer to the fragment's data. It removes the photo by
 * position from its day group and drops the group from the fragment's list once the group is
 * empty. It then refreshes the outer adapter so every group rebinds.
 */
package com.example.threelibrary.photo;

import com.example.threelibrary.XPopup.CustomImageViewerPopup;
import com.example.threelibrary.model.Photo;

class PhotoRemovedListener implements CustomImageViewerPopup.UpdateBackViewListener {
    final PhotoClickListener clickListener;
    PhotoRemovedListener(PhotoClickListener clickListener) {
        this.clickListener = clickListener;
    }
    @Override
    public void onPhotoRemoved(Photo photo, int position) {
        clickListener.gridAdapter.recentPhoto.getPhotoList().remove(position);
        if (clickListener.gridAdapter.recentPhoto.getPhotoList().size() == 0) {
            clickListener.gridAdapter.parent.fragment.photoList.remove(clickListener.gridAdapter.recentPhoto);
        }
        clickListener.gridAdapter.parent.fragment.adapter.refresh(clickListener.gridAdapter.parent.fragment.photoList);
    }
}
