package app.comment;

import android.view.View;

import com.example.threelibrary.R;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.TrStatic;

/**
 * Tapped while the item shows as liked: the UI switches to unliked at once and sends like 0
 * without waiting for the server.
 */
class LikeClickListener implements View.OnClickListener {
    final SquareAdapter adapter;
    final SmartViewHolder holder;
    final SquareBean square;

    LikeClickListener(SquareAdapter adapter, SmartViewHolder holder, SquareBean square) {
        this.adapter = adapter;
        this.holder = holder;
        this.square = square;
    }

    @Override
    public void onClick(View v) {
        if (TrStatic.checkLogin(true)) {
            holder.findView(R.id.liked).setVisibility(View.GONE);
            holder.findView(R.id.unLike).setVisibility(View.VISIBLE);
            adapter.presenter.postLike(square.getmId(), 0);
            // The bound total counts the user's like only when islike was set; the bean itself is
            // not updated. The count shown here is never negative.
            int likes = square.getIslike() == 0 ? square.getLikes_total() : square.getLikes_total() - 1;
            holder.setNumber(R.id.likes_total, likes > 0 ? likes : 0);
        }
    }
}
