/*
 * Click handler for the address area of a square row. It opens a detail screen that depends on the
 * square's app value, and it reads every id from the bound SquareBean at the moment of the click.
 */
package app.comment;

import android.os.Bundle;
import android.view.View;

import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.model.Tconstant;

class AddressClickListener implements View.OnClickListener {
    final SquareAdapter adapter;
    final SquareBean square;

    AddressClickListener(SquareAdapter adapter, SquareBean square) {
        this.adapter = adapter;
        this.square = square;
    }

    @Override
    public void onClick(View view) {
        // When getApp() returns 15, the frame activity opens, keyed by the second-level category
        // mId. Any other value opens the Cun detail frame, with the address Cun mId as queryCunMId
        // and the address text as title.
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
