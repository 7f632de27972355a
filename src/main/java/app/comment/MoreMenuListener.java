/*
 * Acts on the bottom-list choice for an owned square. Only the delete entry opens a confirm
 * dialog; its confirm goes to DeleteConfirmListener, and its cancel has no listener.
 */
package app.comment;

import com.lxj.xpopup.XPopup;

import com.lxj.xpopup.interfaces.OnSelectListener;

import com.lxj.xpopup.impl.ConfirmPopupView;

class MoreMenuListener implements OnSelectListener {
    final MoreFunClickListener parent;

    MoreMenuListener(MoreFunClickListener delegate) {
        parent = delegate;
    }

    @Override
    public void onSelect(int position, String text) {
        // The entry is matched by text, not position, so renaming it in MoreFunClickListener means
        // changing this literal as well.
        if ("删除".equals(text)) {
            ConfirmPopupView confirmPopupView = new XPopup.Builder(parent.adapter.presenter.context)
                    .asConfirm("提示", "是否要删除这条圈子", "取消", "删除",
                            new DeleteConfirmListener(MoreMenuListener.this), null, false);
            confirmPopupView.show();
        }
    }
}
