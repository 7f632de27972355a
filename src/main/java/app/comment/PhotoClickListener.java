/*
 * Opens the image viewer for one cell of a square's photo grid. It passes the whole photo list,
 * the tapped index, the cell's ImageView and the adapter's nested RecyclerView.
 */
package app.comment;

import android.view.View;
import android.widget.ImageView;

import com.example.threelibrary.R;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.util.TrStatic;

import java.util.List;

class PhotoClickListener implements View.OnClickListener {
    final PhotoAdapter photoAdapter;
    final List photos;
    final int index;
    final SmartViewHolder holder;

    PhotoClickListener(PhotoAdapter photoAdapter, List photos, int index, SmartViewHolder holder) {
        this.photoAdapter = photoAdapter;
        this.photos = photos;
        this.index = index;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The cast requires R.id.image in fragment_square_imageview to be an ImageView.
        TrStatic.showImageViewer(photos, index, (ImageView) holder.findView(R.id.image), photoAdapter.recyclerView);
    }
}
