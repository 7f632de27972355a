/*
 * Handles the cancel button of the delete confirmation dialog built in DeleteLongClickListener by
 * showing a toast, leaving the file, the cached path list and the grid untouched.
 */
package com.example.threelibrary.downList;

import com.example.threelibrary.util.TrStatic;

import com.lxj.xpopup.interfaces.OnCancelListener;

class DeleteCancelListener implements OnCancelListener {
    final DeleteLongClickListener listener;

    DeleteCancelListener(DeleteLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel() {
        TrStatic.toast("删除取消了");
    }
}
