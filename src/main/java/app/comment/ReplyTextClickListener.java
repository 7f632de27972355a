/*
 * Handles a tap on the body of a row in the full comment list. It makes the tapped comment the
 * reply target and stores its list index in replyPosition for sendComment. The hint becomes "回复"
 * followed by the author's nickname.
 */
package app.comment;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.example.threelibrary.model.CommentBean;

/**
 * 评论内容区域点击监听器 — 点击后设置回复目标并弹出键盘
 */
class ReplyTextClickListener
        implements View.OnClickListener {


    final CommentAdapter adapter;
    final CommentBean bean;
    final int position;



    public void onClick(View view)
    {
        adapter.panel.replyToId = bean.getmId();
        adapter.panel.msgEditText.setHint((new StringBuilder()).append("回复").append(bean.getNickname()).toString());
        adapter.panel.replyPosition = position;
        adapter.panel.msgEditText.requestFocus();
        // The service named "input_method" is the same one as Context.INPUT_METHOD_SERVICE.
        // toggleSoftInput shows the keyboard when it is hidden.
        InputMethodManager inputmethodmanager = (InputMethodManager)adapter.panel.msgEditText.getContext().getSystemService("input_method");
        inputmethodmanager.toggleSoftInput(0, 2);
    }

    ReplyTextClickListener(CommentAdapter commentadapter, CommentBean commentbean, int i)
    {
        adapter = commentadapter;
        bean = commentbean;
        position = i;
    }
}
