package app.comment;

import android.view.View;

import com.example.threelibrary.model.CommentBean;

import actionsheet.ActionSheetDialog;

/**
 * A one-item action sheet that offers only "举报" (report) for any comment in the full list.
 */
class ReportClickListener
        implements View.OnClickListener {


    final CommentAdapter adapter;
    final CommentBean bean;



    public void onClick(View view)
    {
        String actionSheetItems[] = new String[1];
        actionSheetItems[0] = "举报";
        ActionSheetDialog dialog = new ActionSheetDialog(adapter.panel.context, actionSheetItems, new ReportMenuItemListener(this, actionSheetItems));
        dialog.show();
    }

    ReportClickListener(CommentAdapter commentadapter, CommentBean commentbean)
    {
        adapter = commentadapter;
        bean = commentbean;
    }
}
