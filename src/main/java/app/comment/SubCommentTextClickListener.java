/*
 * In the top-comment layout, sub-comments are not answered in place. Every click on the list,
 * whether on text, a name or elsewhere, goes to onOtherClick, which opens SuperDetailActivity on
 * the parent comment's thread with detailType "504".
 */
package app.comment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.CommentBean;
import com.example.threelibrary.util.CommentListTextView;

import logging.Logger;

/**
 * 子评论列表项点击监听器 — 所有点击跳转到详情页
 */
class SubCommentTextClickListener
        implements CommentListTextView.ItemClickListener {


    final TopCommentAdapter adapter;
    final CommentBean bean;



    @Override
    public void onOtherClick(View view)
    {
        Logger.log("onOtherClick\r\n");
        Intent intent = new Intent();
        intent.setClass(adapter.panel.hostActivity, SuperDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", bean.getId());
        bundle.putString("mId", adapter.panel.itemId);
        bundle.putString("queryParentMId", bean.getmId());
        // Unlike ParentOpenClickListener, fun carries funType unchanged here, so funType 28
        // reaches the detail screen as 28.
        bundle.putInt("fun", adapter.panel.funType);
        bundle.putString("detailType", "504");
        intent.putExtras(bundle);
        adapter.panel.hostActivity.startActivity(intent);
    }

    @Override
    public void onToNickNameClick(int i, CommentListTextView.CommentInfo commentinfo)
    {
        // The null view does no harm, because onOtherClick reads only the stored bean and panel.
        onOtherClick(null);
    }

    @Override
    public void onNickNameClick(int i, CommentListTextView.CommentInfo commentinfo)
    {
        onOtherClick(null);
    }

    @Override
    public void onCommentItemClick(int i, CommentListTextView.CommentInfo commentinfo)
    {
        onOtherClick(null);
    }

    SubCommentTextClickListener(TopCommentAdapter topcommentadapter, CommentBean commentbean)
    {
        adapter = topcommentadapter;
        bean = commentbean;
    }
}
