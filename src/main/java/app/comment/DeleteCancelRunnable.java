/*
 * Runnable posted by DeleteCancelListener, which it keeps as its parent.
 */
package app.comment;

class DeleteCancelRunnable implements Runnable {
    final DeleteCancelListener parent;

    DeleteCancelRunnable(DeleteCancelListener delegate) {
        parent = delegate;
    }

    @Override
    public void run() {
        // 不执行任何操作
    }
}
