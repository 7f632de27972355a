/*
 * Handles a tap on the unLike view of a square row. After the login check it switches to the liked
 * view, posts like value 1 through the presenter and shows an updated count on this holder.
 */
package app.comment;

import android.view.View;

import com.example.threelibrary.R;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.TrStatic;

class UnlikeClickListener implements View.OnClickListener {
    final SquareAdapter adapter;
    final SmartViewHolder holder;
    final SquareBean square;

    UnlikeClickListener(SquareAdapter adapter, SmartViewHolder holder, SquareBean square) {
        this.adapter = adapter;
        this.holder = holder;
        this.square = square;
    }

    @Override
    public void onClick(View view) {
        // checkLogin(true) gates all of it, so a tap while logged out changes nothing here.
        if (TrStatic.checkLogin(true)) {
            holder.findView(R.id.unLike).setVisibility(View.GONE);
            holder.findView(R.id.liked).setVisibility(View.VISIBLE);
            adapter.presenter.postLike(square.getmId(), 1);
            // The bound total counts the user's like only when islike was set; the bean itself is
            // not updated.
            int likes = square.getIslike() == 0 ? square.getLikes_total() + 1 : square.getLikes_total();
            // Example: likes_total 7 with islike 0 shows 8; with islike 1 it shows 7, since that
            // total already includes the user's like.
            holder.setNumber(R.id.likes_total, likes);
        }
    }
}
