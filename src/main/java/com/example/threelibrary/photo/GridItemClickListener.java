/*
 * Handles taps on a photo grid cell according to the activity's publishMode. While no media type
 * is chosen, it builds a video/image chooser that reports back through PickerCallback and asks
 * canDownLoad before the chooser is shown. In image mode only the add cell, whose position equals
 * the path count, opens the image picker.
 */
package com.example.threelibrary.photo;

import android.view.View;

import com.example.threelibrary.R;

import actionsheet.ActionSheetDialog;

class GridItemClickListener implements View.OnClickListener {
    /**
     * Reaches the owning activity through the adapter's activity field; position is the cell index
     * captured when the cell was bound.
     */
    final AddAlbumActivity.PhotoGridAdapter adapter;
    final int position;

    GridItemClickListener(AddAlbumActivity.PhotoGridAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {

        if (adapter.activity.publishMode == -1) {
            // No chooser is built for an activity that is already closing.
            if (adapter.activity.isFinishing()) {
                return;
            }

            int[] items;
            // The chooser items are string resource ids, and PickerCallback compares the selected
            // index against these same ids.
            items = new int[]{R.string.publish_circle_video, R.string.publish_circle_image};
            adapter.activity.mediaChooser = new ActionSheetDialog(adapter.activity.thisActivity, items, new PickerCallback(GridItemClickListener.this));
            adapter.activity.canDownLoad("需要特定权限");

        } else {
            if (adapter.activity.publishMode == 1) {
                int picNum = adapter.activity.photoPaths.size();


                if(picNum >= adapter.activity.maxCount){


                }

            } else if (adapter.activity.publishMode == 3) {
                int picNum = adapter.activity.photoPaths.size();
                if(picNum < adapter.activity.maxCount) {
                    // With 3 images and a cap of 9, only a tap on position 3, the add cell, opens
                    // the picker; taps on the images themselves do nothing.
                    if(picNum == position){
                        adapter.activity.openImagePicker();
                    }
                }
            }

        }
    }


}
