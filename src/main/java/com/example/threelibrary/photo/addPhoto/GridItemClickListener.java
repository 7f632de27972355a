/*
 * Handles taps on grid cells. While no media type is chosen, it builds an action sheet offering
 * video or images and requests permission through canDownLoad, whose callback shows the sheet. In
 * image mode only the add tile opens the image picker; in video mode no picker opens.
 */
package com.example.threelibrary.photo.addPhoto;

import android.view.View;

import com.example.threelibrary.R;

import actionsheet.ActionSheetDialog;

class GridItemClickListener implements View.OnClickListener {
    final AddPhotoActivity.PhotoGridAdapter adapter;
    final int position;

    GridItemClickListener(AddPhotoActivity.PhotoGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.activity.publishMode == -1) {
            //让用户选择类型
            if (adapter.activity.isFinishing()) {
                return;
            }
            int resIds[] = {R.string.publish_circle_video, R.string.publish_circle_image};
            adapter.activity.actionSheet = new ActionSheetDialog(adapter.activity.thisActivity, resIds, new MediaTypeSelectListener(this));
            adapter.activity.canDownLoad("需要权限确认");

        } else if (adapter.activity.publishMode == 1) {//视频
            int count = adapter.activity.selectedPaths.size();
        } else if (adapter.activity.publishMode == 3) {//图片
            int count = adapter.activity.selectedPaths.size();
            if (count < adapter.activity.maxPhotoCount && position == count)
                adapter.activity.pickImages();
        }
    }
}
