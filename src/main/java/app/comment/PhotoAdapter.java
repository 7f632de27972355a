/*
 * Nested adapter for the image grid inside one square row. Each cell loads its photo URL
 * center-cropped, using the presenter's activity. A tap opens the image viewer over the row's full
 * photo list at that cell's position.
 */
package app.comment;

import android.widget.ImageView;

import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.Photo;
import com.example.threelibrary.zujian.WrapRecyclerView;

import java.util.Collection;
import java.util.List;

class PhotoAdapter extends BaseRecyclerAdapter<Photo> {
    final SquareAdapter adapter;
    final int spanCount;
    final WrapRecyclerView recyclerView;

    /**
     * spanCount is stored as passed in. recyclerView is the nested list, which goes on to
     * PhotoClickListener and the image viewer.
     */
    PhotoAdapter(SquareAdapter adapter, Collection collection, int spanCount, WrapRecyclerView recyclerView) {
        super(collection);
        this.adapter = adapter;
        this.spanCount = spanCount;
        this.recyclerView = recyclerView;
    }

    @Override
    protected int getLayoutId(Photo item) {
        return R.layout.fragment_square_imageview;
    }

    @Override
    protected void onBindItem(final SmartViewHolder holder, final List<Photo> allData,
                             Photo data, final int position, int viewType) {
        holder.loadImage(R.id.image, data.getImgUrl(), adapter.presenter.activity).setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A new listener is set on every bind, so a recycled cell always reports its current
        // position and photo list.
        holder.findView(R.id.image).setOnClickListener(new PhotoClickListener(PhotoAdapter.this, allData, position, holder));
    }
}
