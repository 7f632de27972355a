package com.example.threelibrary.search.child;

import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.TrStatic;

import org.xutils.common.Callback;
import org.xutils.x;

 /**
  * Result of the join request. Only callback type 2 counts as joined; error closes the popup and shows a toast, cancel does nothing.
  */
 class InCunCallback implements TrStatic.RequestCallback {
SearchJiaohuiDetailFragment fragment;
SuperBean bean;

    InCunCallback(SearchJiaohuiDetailFragment searchJiaohuiDetailFragment, SuperBean item) {
        this.fragment = searchJiaohuiDetailFragment;
        this.bean = item;
    }

    @Override
    public void onResult(String result, int callbackType) {


        // The popup closes on every result type, and also on error.
        fragment.loadingPopup.dismiss();
        if (callbackType == 2) {
            TrStatic.showToastSafe("欢迎加入——" + bean.getName());
            // Event is delayed 200 ms after the toast.
            x.task().postDelayed(new InCunRunnable(this), 200);
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        fragment.loadingPopup.dismiss();
        TrStatic.showToastSafe("加入失败");
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

}
