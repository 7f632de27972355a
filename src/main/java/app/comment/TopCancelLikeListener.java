/*
 * Handles the un-like button on a row of TopCommentAdapter, with the same steps as the full-list
 * version. After a login check it sends setlike 0 without waiting. The entry at position then
 * loses its like flag and one like.
 */
package app.comment;

import android.view.View;

import com.example.threelibrary.model.CommentBean;
import com.example.threelibrary.util.TrStatic;

/**
 * "取消点赞" 点击监听器 — 取消该评论点赞
 */
class TopCancelLikeListener
        implements View.OnClickListener {


    final TopCommentAdapter adapter;
    final CommentBean bean;
    final int position;
    final int adapterPosition;



    public void onClick(View view)
    {
        if (TrStatic.checkLogin(true))
        {
            adapter.panel.postLike(0, bean.getmId());
            adapter.panel.commentList.get(position).setIslike(0);
            adapter.panel.commentList.get(position).setLikes(adapter.panel.commentList.get(position).getLikes() - 1);
            // updateItem redraws row adapterPosition; e.g. 3 likes show 2.
            adapter.panel.commentAdapter.updateItem(adapter.panel.commentList, adapterPosition);
        }
    }

    TopCancelLikeListener(TopCommentAdapter topcommentadapter, CommentBean commentbean, int i, int j)
    {
        adapter = topcommentadapter;
        bean = commentbean;
        position = i;
        adapterPosition = j;
    }
}
