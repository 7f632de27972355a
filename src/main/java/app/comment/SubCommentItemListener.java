/*
 * Handles clicks on the sub-comment list under a row of the full comment list. Only a tap on a
 * sub-comment's text acts. It makes the top-level comment parentMId the reply target, with toId
 * and toUuid naming the tapped sub-comment, and focuses the input with a hint naming its author.
 * Clicks on names are only logged, and other clicks are ignored.
 */
package app.comment;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.example.threelibrary.util.CommentListTextView;

import logging.Logger;

/**
 * 子评论列表点击监听器 — 点击子评论时设置回复目标并弹出键盘
 */
class SubCommentItemListener
        implements CommentListTextView.ItemClickListener {


    final CommentAdapter adapter;
    final String parentMId;
    final int position;



    @Override
    public void onOtherClick(View view)
    {
    }

    @Override
    public void onToNickNameClick(int i, CommentListTextView.CommentInfo commentinfo)
    {
        // A tap on a name is only logged and does not change the reply target.
        Logger.log((new StringBuilder()).append("onToNickNameClick  position = [").append(i).append("], mInfo = [").append(commentinfo).append("]\r\n").toString());
    }

    @Override
    public void onNickNameClick(int i, CommentListTextView.CommentInfo commentinfo)
    {
        Logger.log((new StringBuilder()).append("onNickNameClick  position = [").append(i).append("], mInfo = [").append(commentinfo).append("]\r\n").toString());
    }

    @Override
    public void onCommentItemClick(int i, CommentListTextView.CommentInfo commentinfo)
    {
        Logger.log((new StringBuilder()).append("onCommentItemClick  position = [").append(i).append("], mInfo = [").append(commentinfo).append("]\r\n").toString());
        // A reply to a sub-comment still posts under the top-level parent. toId and toUuid name
        // the sub-comment and its author so the server can address the reply, and resetInput
        // clears them afterwards.
        adapter.panel.replyToId = parentMId;
        adapter.panel.toId = commentinfo.getId();
        // replyPosition is the index of the top-level row, so the sub-comment branch of
        // sendComment appends the new reply to that row's list.
        adapter.panel.replyPosition = position;
        adapter.panel.toUuid = commentinfo.getUuid();
        adapter.panel.msgEditText.setHint((new StringBuilder()).append("回复").append(commentinfo.getNickname()).toString());
        adapter.panel.msgEditText.requestFocus();
        InputMethodManager inputmethodmanager = (InputMethodManager)adapter.panel.msgEditText.getContext().getSystemService("input_method");
        inputmethodmanager.toggleSoftInput(0, 2);
    }

    SubCommentItemListener(CommentAdapter commentadapter, String s, int i)
    {
        adapter = commentadapter;
        parentMId = s;
        position = i;
    }
}
