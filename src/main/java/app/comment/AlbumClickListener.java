/*
 * Opens the photo list frame for the album that a square refers to. It passes the album mId, the
 * album fun and the album Cun id from the bean.
 */
package app.comment;

import android.os.Bundle;
import android.view.View;

import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.model.Tconstant;

class AlbumClickListener implements View.OnClickListener {
    final SquareAdapter adapter;
    final SquareBean square;

    AlbumClickListener(SquareAdapter adapter, SquareBean square) {
        this.adapter = adapter;
        this.square = square;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // The Bundle keys are plain string literals, so the receiving frame has to use these exact
        // spellings.
        bundle.putString("albumMId", square.getAlbumMId());
        bundle.putInt("fun", square.getAlbumFun());
        bundle.putString("cunId", square.getAlbumCunId());
        IntentNavigator.openFrame(Tconstant.Frame_PhotosList, bundle);
    }
}
