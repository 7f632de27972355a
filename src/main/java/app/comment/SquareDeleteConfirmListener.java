/*
 * Confirm callback for the admin delete dialog. It calls deleteSquare on the presenter at once for
 * the square held by its DeleteClickListener.
 */
package app.comment;

import com.lxj.xpopup.interfaces.OnConfirmListener;

class SquareDeleteConfirmListener implements OnConfirmListener {
    final DeleteClickListener parent;

    SquareDeleteConfirmListener(DeleteClickListener delegate) {
        parent = delegate;
    }

    @Override
    public void onConfirm() {
        parent.presenter.deleteSquare(parent.square);
    }
}
