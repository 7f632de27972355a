package app.comment;

import callback.ConfirmListener;

/**
 * Deletes right away on confirm, with no delay.
 */
class SquareDeleteConfirmListener implements ConfirmListener {
    final DeleteClickListener parent;

    SquareDeleteConfirmListener(DeleteClickListener delegate) {
        parent = delegate;
    }

    @Override
    public void onConfirm() {
        parent.presenter.deleteSquare(parent.square);
    }
}
