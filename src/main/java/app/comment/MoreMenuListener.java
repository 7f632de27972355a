package app.comment;

import actionsheet.PopupDialogs;

import callback.ActionSheetItemListener;

import com.lxj.xpopup.impl.ConfirmPopupView;

/**
 * Handles the owner's bottom menu. Only the "删除" entry does anything, and it asks for confirmation
 * first.
 */
class MoreMenuListener implements ActionSheetItemListener {
    final MoreFunClickListener parent;

    MoreMenuListener(MoreFunClickListener delegate) {
        parent = delegate;
    }

    @Override
    public void onItemClick(int position, String text) {
        if ("删除".equals(text)) {
            ConfirmPopupView confirmPopupView = new PopupDialogs.PopupBuilder(parent.adapter.presenter.context)
                    .asConfirm("提示", "是否要删除这条圈子", "取消", "删除",
                            new DeleteConfirmListener(MoreMenuListener.this), null, false);
            confirmPopupView.G();
        }
    }
}
