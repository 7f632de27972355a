package com.example.threelibrary.downList;

import com.example.threelibrary.util.TrStatic;

import callback.CancelListener;

/**
 * Only shows a toast; no data is changed.
 */
class DeleteCancelListener implements CancelListener {
    final DeleteLongClickListener listener;

    DeleteCancelListener(DeleteLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel() {
        TrStatic.toast("删除取消了");
    }
}
