/*
 * Handles the admin delete button that SquarePresenter.bindAdminActions wires on a row. After a
 * toast, it either asks for confirmation in an XPopup dialog or deletes at once through the
 * presenter.
 */
package app.comment;

import android.view.Gravity;
import android.view.View;

import com.lxj.xpopup.XPopup;

import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.TrStatic;
import com.lxj.xpopup.impl.ConfirmPopupView;

class DeleteClickListener implements View.OnClickListener {
    final SquarePresenter presenter;
    final SquareBean square;

    DeleteClickListener(SquarePresenter presenter, SquareBean square) {
        this.presenter=presenter;
        this.square=square;
    }

    @Override
    public void onClick(View view) {
        TrStatic.toast("点击了");

        // When needsProfileCompletion() is true, the dialog names the poster's nickname and
        // summary, and the delete only happens once SquareDeleteConfirmListener receives the
        // confirm. Otherwise deleteSquare runs with no prompt.
        if (TrStatic.needsProfileCompletion()) {
            ConfirmPopupView confirmPopupView = new XPopup.Builder(presenter.activity)
                    .asConfirm("温馨提醒", "确定删除\"" + square.getNickname() + "\"发布内容为\"" + square.getSummary() + "\"的圈子", "取消", "确定",
                            new SquareDeleteConfirmListener(DeleteClickListener.this),
                            new DeleteCancelListener(DeleteClickListener.this), false);
            // The message can run long because it embeds the summary, so its text is aligned left.
            confirmPopupView.getContentTextView().setGravity(Gravity.LEFT);
            confirmPopupView.show();
        } else {
            //发送删除的请求
            presenter.deleteSquare(square);
        }
    }
}
