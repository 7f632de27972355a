/*
 * Runs the owner's delete. It reaches the square and presenter through the chain confirm listener,
 * then menu listener, then more-button listener.
 */
package app.comment;

class DeleteRunnable implements Runnable {
    final DeleteConfirmListener parent;

    DeleteRunnable(DeleteConfirmListener delegate) {
        parent = delegate;
    }

    @Override
    public void run() {
        parent.parent.parent.adapter.presenter.deleteSquare(parent.parent.parent.square);
    }
}
