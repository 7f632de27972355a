/*
 * Handles taps on the address text view itself, which SquareAdapter wires next to
 * AddressClickListener on the surrounding wrap. Both listeners route the same way, so a tap on the
 * text or on the wrap opens the same screen.
 */
package app.comment;

import android.os.Bundle;
import android.view.View;

import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.model.Tconstant;

class AddressTextClickListener implements View.OnClickListener {
    final SquareAdapter adapter;
    final SquareBean square;

    AddressTextClickListener(SquareAdapter adapter, SquareBean square) {
        this.adapter = adapter;
        this.square = square;
    }

    @Override
    public void onClick(View view) {
        // App value 15 goes to the frame activity by second-level category mId. Any other value
        // opens Cun detail under the keys queryCunMId and title, which must match
        // AddressClickListener.
        if (square.getApp() == 15) {
            SuperBean superBean1 = new SuperBean();
            //需要有二级分类才能进入详情哦
            superBean1.setmId(square.getSecondCategoryMId());
            TrStatic.openFrameActivity(superBean1);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("queryCunMId", square.getAddressCunMId());
            bundle.putString("title", square.getAddress());
            IntentNavigator.openFrame(Tconstant.Frame_Cun_Detail, bundle);
        }
    }
}
