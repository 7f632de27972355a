/*
 * Builds a list dialog with a 取消 button and reports the tapped row to a listener. The three public
 * constructors turn plain strings, SelectBean names or string resource ids into display texts, and
 * all hand off to the private constructor. Only the resource-id path keeps its id array, so that
 * listener receives the chosen resource id rather than the row index. The dialog is built once and
 * appears only when show() is called.
 */
package actionsheet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.example.threelibrary.model.SelectBean;

import java.util.List;

/**
 * 底部选项列表。按文字建的回调选中的序号，按字符串资源建的回调选中的资源 id。
 */
public class ActionSheetDialog {

    public interface ActionSheetListener {
        void onSelect(int which);
    }

    /**
     * Created once in the constructor; show() only displays it, so the rows never change after
     * construction.
     */
    private final AlertDialog dialog;

    public ActionSheetDialog(Context context, String[] items, ActionSheetListener listener) {
        this(context, items, null, listener);
    }

    public ActionSheetDialog(Context context, List<SelectBean> items, ActionSheetListener listener) {
        // names() copies the names into a new array, so later changes to the list do not alter the
        // dialog's rows.
        this(context, names(items), null, listener);
    }

    public ActionSheetDialog(Context context, int[] stringResIds, ActionSheetListener listener) {
        this(context, texts(context, stringResIds), stringResIds, listener);
    }

    private ActionSheetDialog(Context context, String[] items, final int[] ids, final ActionSheetListener listener) {
        dialog = new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            // ids[which] lines up because texts() builds one string per id in the
                            // same order; with ids {A, B}, tapping row 1 reports B, while a dialog
                            // built from strings reports 1.
                            listener.onSelect(ids != null ? ids[which] : which);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    private static String[] names(List<SelectBean> items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getName();
        }
        return names;
    }

    private static String[] texts(Context context, int[] ids) {
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = context.getString(ids[i]);
        }
        return texts;
    }

    public void show() {
        dialog.show();
    }
}
