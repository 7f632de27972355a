/*
 * Acts on the choice made in the top-comment action sheet by reading the chosen item's name.
 * Report opens the report dialog with type arguments 2 and 1002 and the author's uuid. Delete
 * calls deleteComment with the stored list position.
 */
package app.comment;

import com.example.threelibrary.model.SelectBean;
import com.example.threelibrary.util.TrStatic;

import actionsheet.ActionSheetDialog;

import java.util.List;

class MoreMenuItemListener
        implements ActionSheetDialog.ActionSheetListener
{

    final MoreMenuClickListener listener;
    final List actionSheetItems;

    @Override
    public void onSelect(int i)
    {
        String name = ((SelectBean)actionSheetItems.get(i)).getName();
        if ("举报".equals(name))
        {
            TrStatic.showReportDialog(listener.adapter.panel.activity, listener.bean.getmId(), 2, 1002, listener.bean.getUuid());
        }
        if ("删除".equals(name))
        {
            listener.adapter.panel.deleteComment(listener.bean, listener.position);
        }
    }

    MoreMenuItemListener(MoreMenuClickListener moremenuclicklistener, List list)
    {
        listener = moremenuclicklistener;
        actionSheetItems = list;
    }
}
