package app.comment;

import android.view.View;

import com.example.threelibrary.model.CommentBean;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.TrStatic;

import actionsheet.ActionSheetDialog;

/**
 * A one-item action sheet that offers only "举报" (report) for any comment in the full list.
 * Built for a post (SquareAdapter), it opens the report dialog for this post with the fixed type
 * arguments 2 and 1001.
 */
class ReportClickListener
        implements View.OnClickListener {


    final CommentAdapter adapter;
    final CommentBean bean;
    final SquareAdapter squareAdapter;
    final SquareBean square;



    public void onClick(View view)
    {
        if (square != null) {
            TrStatic.showReportDialog(squareAdapter.presenter.activity, square.getmId(), 2, 1001, square.getUid());
            return;
        }
        String actionSheetItems[] = new String[1];
        actionSheetItems[0] = "举报";
        ActionSheetDialog dialog = new ActionSheetDialog(adapter.panel.context, actionSheetItems, new ReportMenuItemListener(this, actionSheetItems));
        dialog.show();
    }

    ReportClickListener(CommentAdapter commentadapter, CommentBean commentbean)
    {
        adapter = commentadapter;
        bean = commentbean;
        squareAdapter = null;
        square = null;
    }

    ReportClickListener(SquareAdapter adapter, SquareBean square) {
        this.adapter = null;
        this.bean = null;
        this.squareAdapter = adapter;
        this.square = square;
    }
}
