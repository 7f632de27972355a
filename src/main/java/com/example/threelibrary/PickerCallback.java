/*
 * Receives the choice made on the action sheet that ItemClickListener builds, and moves the
 * activity into video or image picking. Video opens the video picker, then sets pickMode 1 with a
 * single slot. Image opens the image picker only when the tapped cell is the add cell and the grid
 * is below the limit, then sets pickMode 3 with nine slots.
 */
package com.example.threelibrary;

import actionsheet.ActionSheetDialog;

class PickerCallback implements ActionSheetDialog.ActionSheetListener {
    final ItemClickListener listener;

    PickerCallback(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSelect(int which1) {
        if (which1 == R.string.publish_circle_video) {
            listener.adapter.activity.openVideoPicker();
            listener.adapter.activity.pickMode = 1;
            listener.adapter.activity.maxCount = 1;
        } else if (which1 == R.string.publish_circle_image) {
            if (listener.adapter.activity.selectedPaths.size() < listener.adapter.activity.maxCount) {
                if (listener.position == listener.adapter.activity.selectedPaths.size()) {
                    listener.adapter.activity.openImagePicker();
                }
            }
            listener.adapter.activity.pickMode = 3;
            listener.adapter.activity.maxCount = 9;
        }
    }
}
