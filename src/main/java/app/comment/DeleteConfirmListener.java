/*
 * Confirm callback for the owner's delete dialog opened by MoreMenuListener. It posts a
 * DeleteRunnable through the xUtils task controller 200 ms later.
 */
package app.comment;

import com.lxj.xpopup.interfaces.OnConfirmListener;

import org.xutils.x;

class DeleteConfirmListener implements OnConfirmListener {
    final MoreMenuListener parent;

    DeleteConfirmListener(MoreMenuListener delegate) {
        parent = delegate;
    }

    @Override
    public void onConfirm() {
        x.task().postDelayed(new DeleteRunnable(DeleteConfirmListener.this), 200);
    }
}
