/*
 * Opens SuperDetailActivity for a top-comment row. It passes the comment's id, the post's itemId
 * as mId, the comment's mId as queryParentMId and detailType "504".
 */
package app.comment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.CommentBean;

/**
 * 点击评论时打开评论详情
 */
class ParentOpenClickListener
        implements View.OnClickListener {


    final TopCommentAdapter adapter;
    final CommentBean bean;



    public void onClick(View view)
    {
        Intent intent = new Intent();
        intent.setClass(adapter.panel.hostActivity, SuperDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", bean.getId());
        bundle.putString("mId", adapter.panel.itemId);
        bundle.putString("queryParentMId", bean.getmId());
        // funType 28 is sent to the detail screen as 25; any other value passes unchanged.
        if (28 == adapter.panel.funType)
            bundle.putInt("fun", 25);
        else
            bundle.putInt("fun", adapter.panel.funType);
        bundle.putString("detailType", "504");
        intent.putExtras(bundle);
        adapter.panel.hostActivity.startActivity(intent);
    }

    ParentOpenClickListener(TopCommentAdapter topcommentadapter, CommentBean commentbean)
    {
        adapter = topcommentadapter;
        bean = commentbean;
    }
}
