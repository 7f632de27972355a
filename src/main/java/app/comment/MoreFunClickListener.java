/*
 * Handles the more button, which SquareAdapter shows only on the current user's own squares. It
 * opens a bottom list with delete and cancel, and MoreMenuListener handles the choice.
 */
package app.comment;

import android.view.View;

import com.example.threelibrary.model.SquareBean;

import com.lxj.xpopup.XPopup;

class MoreFunClickListener implements View.OnClickListener {
    final SquareAdapter adapter;
    final SquareBean square;

    MoreFunClickListener(SquareAdapter adapter, SquareBean square) {
        this.adapter = adapter;
        this.square = square;
    }

    @Override
    public void onClick(View view) {
        // Touches outside do not close the sheet, so the user has to pick one of the two entries.
        new XPopup.Builder(adapter.presenter.activity).dismissOnTouchOutside(false).hasShadowBg(true)
                .asBottomList("请选择一项", new String[]{"删除","取消"}, new MoreMenuListener(MoreFunClickListener.this)).show();
    }
}
