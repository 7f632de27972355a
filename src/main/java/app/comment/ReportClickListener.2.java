package app.comment;

import android.view.View;

import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.TrStatic;

/**
 * Opens the report dialog for this post with the fixed type arguments 2 and 1001.
 */
class ReportClickListener implements View.OnClickListener {
    final SquareAdapter adapter;
    final SquareBean square;

    ReportClickListener(SquareAdapter adapter, SquareBean square) {
        this.adapter = adapter;
        this.square = square;
    }

    @Override
    public void onClick(View v) {
        TrStatic.showReportDialog(adapter.presenter.activity, square.getmId(), 2, 1001, square.getUid());
    }
}
