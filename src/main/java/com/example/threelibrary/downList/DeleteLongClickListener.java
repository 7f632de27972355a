/*
 * Attached to each row by ImgListAdapter, it remembers the adapter and the row position. On a long
 * press it opens a confirm dialog whose buttons go to DeleteConfirmListener and
 * DeleteCancelListener.
 */
package com.example.threelibrary.downList;

import android.view.View;

import com.lxj.xpopup.XPopup;

import com.example.threelibrary.util.TrStatic;

class DeleteLongClickListener implements View.OnLongClickListener {
    final ImgListAdapter adapter;
    final int position;

    DeleteLongClickListener(ImgListAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        TrStatic.toast("删除图片");
        //自定义提示框
        XPopup.Builder builder = new XPopup.Builder(adapter.fragment.activityContext);
        builder.asConfirm("提示", "是否要删除改下载的图片",
                "取消", "确定", new DeleteConfirmListener(this), new DeleteCancelListener(this), false).show();

        // Returning true consumes the long press, so the row's ordinary click listener does not
        // also fire.
        return true;
    }
}
