/*
 * Opens SuperDetailActivity for a whole square row, with the square's numeric id, its mId and the
 * presenter's fun as extras. SquareAdapter passes it to TrStatic.setupTrackedClick for the row's
 * parent view.
 */
package app.comment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.TrStatic;

class SquareItemClickListener implements TrStatic.ClickCallback {
    final SquareAdapter adapter;
    final SquareBean square;

    SquareItemClickListener(SquareAdapter adapter, SquareBean square) {
        this.adapter = adapter;
        this.square = square;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.presenter.activity, SuperDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", square.getId());
        bundle.putString("mId", square.getmId());
        // The presenter's fun starts at 2, and setFun can change it before rows are tapped.
        bundle.putInt("fun", adapter.presenter.fun);
        intent.putExtras(bundle);
        adapter.presenter.activity.startActivity(intent);
    }
}
