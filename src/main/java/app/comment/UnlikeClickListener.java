package app.comment;

import android.view.View;

import com.example.threelibrary.R;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.TrStatic;

/**
 * Tapped while the item shows as not liked: the UI switches to liked optimistically and sends like
 * 1.
 */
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
        if (TrStatic.checkLogin(true)) {
            holder.findView(R.id.unLike).setVisibility(View.GONE);
            holder.findView(R.id.liked).setVisibility(View.VISIBLE);
            adapter.presenter.postLike(square.getmId(), 1);
            // The count shown is the bound total plus one. The bean itself is not updated.
            holder.setNumber(R.id.likes_total, square.getLikes_total() + 1);
        }
    }
}
