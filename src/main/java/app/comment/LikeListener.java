/*
 * Handles the like button on a row of CommentAdapter. After a passing login check it sends setlike
 * 1 and, without waiting, marks the entry at position in the panel's commentList as liked with one
 * more like.
 */
package app.comment;

import android.view.View;

import com.example.threelibrary.model.CommentBean;
import com.example.threelibrary.util.TrStatic;

/**
 * "点赞" 点击监听器 — 点赞该评论
 */
class LikeListener
        implements View.OnClickListener {


    final CommentAdapter adapter;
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
            // updateItem redraws row adapterPosition, so the like button swaps to the un-like one;
            // e.g. 5 likes show 6.
            adapter.panel.commentAdapter.updateItem(adapter.panel.commentList, adapterPosition);
        }
    }

    LikeListener(CommentAdapter commentadapter, CommentBean commentbean, int i, int j)
    {
        adapter = commentadapter;
        bean = commentbean;
        position = i;
        adapterPosition = j;
    }
}
