/*
 * Handles the un-like button on a row of CommentAdapter. After a passing login check it sends
 * setlike 0 to the server. Without waiting for the reply, it marks the comment as not liked and
 * lowers its count in the panel's list.
 */
package app.comment;

import android.view.View;

import com.example.threelibrary.model.CommentBean;
import com.example.threelibrary.util.TrStatic;

/**
 * "取消点赞" 点击监听器 — 取消该评论点赞
 */
class CancelLikeListener
        implements View.OnClickListener {


    final CommentAdapter adapter;
    final CommentBean bean;
    final int position;
    final int adapterPosition;



    public void onClick(View view)
    {
        if (TrStatic.checkLogin(true))
        {
            adapter.panel.postLike(0, bean.getmId());
            adapter.panel.commentList.get(position).setIslike(0);
            // Example: a count of 5 becomes 4, and the row shows it once updateItem redraws entry
            // adapterPosition.
            adapter.panel.commentList.get(position).setLikes(adapter.panel.commentList.get(position).getLikes() - 1);
            adapter.panel.commentAdapter.updateItem(adapter.panel.commentList, adapterPosition);
        }
    }

    CancelLikeListener(CommentAdapter commentadapter, CommentBean commentbean, int i, int j)
    {
        adapter = commentadapter;
        bean = commentbean;
        position = i;
        adapterPosition = j;
    }
}
