/*
 * Binds each RemenBean row to the remen layout: the title text, the cover image at a fixed 180 dp
 * height, a click that opens a preview, and a long press that offers deletion. It keeps the owning
 * DownImgListFragment so the listeners can reach its context, path list and loadData.
 */
package com.example.threelibrary.downList;

import android.view.View;
import android.view.ViewGroup;

import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.util.TrStatic;
import com.belsatra.baselibrary.model.RemenBean;

import java.util.Collection;
import java.util.List;

class ImgListAdapter extends BaseRecyclerAdapter<RemenBean> {
    final DownImgListFragment fragment;

    ImgListAdapter(DownImgListFragment fragment, Collection mDatas) {
        super(mDatas);
        this.fragment = fragment;
    }

    @Override
    protected int getLayoutId(RemenBean item) {
        return R.layout.remen;
    }



    @Override
    protected void onBindItem(SmartViewHolder holder, List<RemenBean> mItems, final RemenBean model, final int position, int id) {
        holder.setText(R.id.remen_title, model.getTitle());
        // Image loading and the height override are skipped when the cover path is null.
        if (model.getCoverImg() != null) {
            View imageView = holder.loadImage(R.id.remen_img, model.getCoverImg(),fragment.getContext());
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = TrStatic.dpToPx(180f);
            imageView.setLayoutParams(params);
        }
        holder.findView(R.id.parent).setOnClickListener(new PreviewClickListener(this, model, holder));

        // The captured position must match the index of the same path in fragment.imagePaths;
        // loadData builds rows and paths in the same order.
        holder.findView(R.id.parent).setOnLongClickListener(new DeleteLongClickListener(this, position));

    }




}
