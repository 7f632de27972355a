/*
 * Receives the media type chosen in the chooser, where index is the string resource id of the
 * selected item. Video opens the video picker, then sets publishMode to 1 and maxCount to 1.
 * Images open the image picker only if the tapped cell was the add cell, then set publishMode to 3
 * and maxCount to 9.
 */
package com.example.threelibrary.photo;

import com.example.threelibrary.R;

import actionsheet.ActionSheetDialog;

class PickerCallback implements ActionSheetDialog.ActionSheetListener {
    final GridItemClickListener listener;

    PickerCallback(GridItemClickListener listener){
        this.listener = listener;
    }
    @Override
    public void onSelect(int index) {
        if (index == R.string.publish_circle_video) {
            listener.adapter.activity.openVideoPicker();
            // The mode and cap change after the picker is opened, so the picker's selection limit
            // was computed from the previous maxCount.
            listener.adapter.activity.publishMode = 1;
            listener.adapter.activity.maxCount = 1;
        } else if (index == R.string.publish_circle_image) {
            int picNum = listener.adapter.activity.photoPaths.size();
            if (picNum < listener.adapter.activity.maxCount) {
                if (picNum == listener.position) {
                    listener.adapter.activity.openImagePicker();
                }
            }

            listener.adapter.activity.publishMode = 3;
            listener.adapter.activity.maxCount = 9;
        }
    }
}
