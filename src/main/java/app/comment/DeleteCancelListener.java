/*
 * Cancel callback for the admin delete confirm dialog built by DeleteClickListener. On cancel it
 * posts a DeleteCancelRunnable through the xUtils task controller.
 */
package app.comment;

import org.xutils.x;

import com.lxj.xpopup.interfaces.OnCancelListener;

class DeleteCancelListener implements OnCancelListener {
    final DeleteClickListener parent;

    DeleteCancelListener(DeleteClickListener delegate) {
        parent = delegate;
    }

    @Override
    public void onCancel() {
        // 弹框取消时延迟200毫秒执行一个空任务
        x.task().postDelayed(new DeleteCancelRunnable(DeleteCancelListener.this), 200);
    }
}
