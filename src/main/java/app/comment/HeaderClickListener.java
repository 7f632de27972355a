/*
 * Opens the poster's personal center when the row's avatar header is tapped. Only the poster uid
 * is copied, into the uuid of a new SuperBean.
 */
package app.comment;

import android.view.View;

import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.IntentNavigator;

class HeaderClickListener implements View.OnClickListener {
    final SquareAdapter adapter;
    final SquareBean square;

    HeaderClickListener(SquareAdapter adapter, SquareBean square) {
        this.adapter = adapter;
        this.square = square;
    }

    @Override
    public void onClick(View view) {
        SuperBean superBean1 = new SuperBean();
        superBean1.setUuid(square.getUid());
        IntentNavigator.openPersonalCenter(superBean1);
    }
}
