/*
 * Opens an action sheet for a row of TopCommentAdapter offering report and, when the comment's
 * isCanDel is true, delete. The item list goes to MoreMenuItemListener, which matches the chosen
 * name. position stays with this listener so that delete removes the right commentList entry.
 */
package app.comment;

import android.view.View;

import com.example.threelibrary.model.CommentBean;
import com.example.threelibrary.model.SelectBean;

import actionsheet.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

class MoreMenuClickListener
        implements View.OnClickListener {


    final TopCommentAdapter adapter;
    final CommentBean bean;
    final int position;



    public void onClick(View view)
    {
        List actionSheetItems = new ArrayList();
        actionSheetItems.add((new SelectBean()).setName("举报"));

        if (bean.isCanDel()) {
            actionSheetItems.add((new SelectBean()).setName("删除"));
        }
        ActionSheetDialog dialog = new ActionSheetDialog(adapter.panel.context, actionSheetItems, new MoreMenuItemListener(this, actionSheetItems));
        dialog.show();
    }

    MoreMenuClickListener(TopCommentAdapter topcommentadapter, CommentBean commentbean, int i)
    {
        adapter = topcommentadapter;
        bean = commentbean;
        position = i;
    }
}
