/*
 * Applies the media type chosen in the action sheet. Video opens the video picker and caps the
 * grid at one entry. Images open the image picker when the tapped cell is the add tile, and cap
 * the grid at nine.
 */
package com.example.threelibrary.photo.addPhoto;

import com.example.threelibrary.R;

import actionsheet.ActionSheetDialog;

class MediaTypeSelectListener implements ActionSheetDialog.ActionSheetListener {
    final GridItemClickListener clickListener;

    MediaTypeSelectListener(GridItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSelect(int typeResId) {
        if (typeResId == R.string.publish_circle_video) {
            // pickVideo runs before the limit changes, so its allowSelect is computed from the
            // earlier maxPhotoCount.
            clickListener.adapter.activity.pickVideo();
            clickListener.adapter.activity.publishMode = 1;
            clickListener.adapter.activity.maxPhotoCount = 1;//视频只能选一个
        } else if (typeResId == R.string.publish_circle_image) {
            int count = clickListener.adapter.activity.selectedPaths.size();
            if (count < clickListener.adapter.activity.maxPhotoCount && clickListener.position == count)
                clickListener.adapter.activity.pickImages();
            clickListener.adapter.activity.publishMode = 3;
            clickListener.adapter.activity.maxPhotoCount = 9;
        }
    }
}
