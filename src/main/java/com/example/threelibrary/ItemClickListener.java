/*
 * Handles taps on publish grid cells and reads or changes the picking state kept on the adapter's
 * activity. While nothing is picked (pickMode -1) it builds a video/image action sheet wired to
 * PickerCallback and then asks for storage permission; the sheet is shown from the activity's
 * canDownLoadCallBack, not here. In image mode (3) only the trailing add cell below the limit
 * opens the picker.
 */
package com.example.threelibrary;

import android.view.View;

import actionsheet.ActionSheetDialog;

class ItemClickListener implements View.OnClickListener {
    final PublishCircleBaseActivity.GridAdapter adapter;
    final int position;

    ItemClickListener(PublishCircleBaseActivity.GridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        if (adapter.activity.pickMode == -1) {

            if(adapter.activity.isFinishing())
                return;
            int[] items = {R.string.publish_circle_video, R.string.publish_circle_image};

            adapter.activity.actionSheet = new ActionSheetDialog(adapter.activity.thisActivity, items, new PickerCallback(this));


            adapter.activity.canDownLoad("需要使用到磁盘读写权限");

        } else if (adapter.activity.pickMode == 1) {
            if (adapter.activity.selectedPaths.size() < adapter.activity.maxCount) {
            }
        } else if (adapter.activity.pickMode == 3) {
            if (adapter.activity.selectedPaths.size() < adapter.activity.maxCount) {
                if (position == adapter.activity.selectedPaths.size()) {
                    adapter.activity.openImagePicker();
                }
            }
        }
    }
}
