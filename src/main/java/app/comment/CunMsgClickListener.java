/*
 * Opens the Cun detail frame for the Cun message that a square row shows.
 */
package app.comment;

import android.os.Bundle;
import android.view.View;

import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.model.Tconstant;

class CunMsgClickListener implements View.OnClickListener {
    final SquareAdapter adapter;
    final SquareBean square;

    CunMsgClickListener(SquareAdapter adapter, SquareBean square) {
        this.adapter = adapter;
        this.square = square;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // Uses the square's own Cun mId and message text, under the same queryCunMId and title
        // keys that the address listeners send to this frame.
        bundle.putString("queryCunMId", square.getCunMId());
        bundle.putString("title", square.getCunMsg());
        IntentNavigator.openFrame(Tconstant.Frame_Cun_Detail, bundle);
    }
}
