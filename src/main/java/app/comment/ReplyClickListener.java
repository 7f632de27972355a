/*
 * Handles the reply button on a top-comment row. It stores the comment's mId as replyToId and its
 * list index as replyPosition, sets a plain reply hint, focuses the input and toggles the
 * keyboard. toId and toUuid are not changed here.
 */
package app.comment;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.example.threelibrary.model.CommentBean;

/**
 * "回复" 点击监听器 — 点击后将焦点设置为该评论并弹出键盘
 */
class ReplyClickListener
        implements View.OnClickListener {


    final TopCommentAdapter adapter;
    final CommentBean bean;
    final int position;



    public void onClick(View view)
    {
        adapter.panel.replyToId = bean.getmId();
        adapter.panel.msgEditText.setHint("回复");
        adapter.panel.replyPosition = position;
        adapter.panel.msgEditText.requestFocus();
        InputMethodManager inputmethodmanager = (InputMethodManager)adapter.panel.msgEditText.getContext().getSystemService("input_method");
        inputmethodmanager.toggleSoftInput(0, 2);
    }

    ReplyClickListener(TopCommentAdapter topcommentadapter, CommentBean commentbean, int i)
    {
        adapter = topcommentadapter;
        bean = commentbean;
        position = i;
    }
}
