/*
 * Handles the one-item report sheet of the full comment list. Choosing the report entry opens the
 * report dialog for the comment's mId and author uuid, with type arguments 2 and 1002.
 */
package app.comment;

import com.example.threelibrary.util.TrStatic;

import actionsheet.ActionSheetDialog;

/**
 * 举报菜单选择监听器
 */
class ReportMenuItemListener
        implements ActionSheetDialog.ActionSheetListener
{

    final ReportClickListener listener;
    final String actionSheetItems[];

    @Override
    public void onSelect(int i)
    {
        if ("举报".equals(actionSheetItems[i]))
        {
            TrStatic.showReportDialog(listener.adapter.panel.activity, listener.bean.getmId(), 2, 1002, listener.bean.getUuid());
        }
    }

    ReportMenuItemListener(ReportClickListener reportclicklistener, String items[])
    {
        listener = reportclicklistener;
        actionSheetItems = items;
    }
}
