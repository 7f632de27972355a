/*
 * Confirm handler for the join dialog. On confirm it waits 200 ms on the xUtils task queue, then
 * runs a ConfirmRunnable. That runnable calls the stored fragment's joinCun with the stored item.
 */
package com.example.threelibrary.search.child;

import com.example.threelibrary.model.SuperBean;

import org.xutils.x;

import com.lxj.xpopup.interfaces.OnConfirmListener;

class ConfirmListener implements OnConfirmListener {
   SearchJiaohuiDetailFragment fragment;
    SuperBean bean;

    public ConfirmListener(SearchJiaohuiDetailFragment searchJiaohuiDetailFragment, SuperBean item) {
        this.fragment = searchJiaohuiDetailFragment;
        this.bean = item;
    }

    @Override
    public void onConfirm() {
        x.task().postDelayed(new ConfirmRunnable(this), 200);
    }
}
