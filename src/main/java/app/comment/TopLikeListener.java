/*
 * Handles the like button on a row of TopCommentAdapter, the same as LikeListener does for the
 * full list. After a login check it sends setlike 1 without waiting for the reply. It then marks
 * the commentList entry at position as liked and adds one like.
 */
package app.comment;

import android.view.View;

import com.example.threelibrary.model.CommentBean;
import com.example.threelibrary.util.TrStatic;

/**
 * "点赞" 点击监听器 — 点赞该评论
 */
class TopLikeListener
        implements View.OnClickListener {


    final TopCommentAdapter adapter;
    final CommentBean bean;
    final int position;
    final int adapterPosition;



    public void onClick(View view)
    {
        if (TrStatic.checkLogin(true))
        {
            adapter.panel.postLike(1, bean.getmId());
            adapter.panel.commentList.get(position).setIslike(1);
            adapter.panel.commentList.get(position).setLikes(adapter.panel.commentList.get(position).getLikes() + 1);
            // updateItem redraws row adapterPosition; e.g. 3 likes show 4.
            adapter.panel.commentAdapter.updateItem(adapter.panel.commentList, adapterPosition);
        }
    }

    TopLikeListener(TopCommentAdapter topcommentadapter, CommentBean commentbean, int i, int j)
    {
        adapter = topcommentadapter;
        bean = commentbean;
        position = i;
        adapterPosition = j;
    }
}
