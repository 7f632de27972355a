/*
 * Opens a full preview of one row's image. On click it wraps the cover path in a Photo marked as
 * preview-only and not collectable, then passes it to TrStatic.previewPhoto together with the
 * row's image view.
 */
package com.example.threelibrary.downList;

import android.view.View;

import com.example.threelibrary.R;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.Photo;
import com.example.threelibrary.util.TrStatic;
import com.belsatra.baselibrary.model.RemenBean;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

class PreviewClickListener implements View.OnClickListener {
    final ImgListAdapter adapter;
    final RemenBean bean;
    final SmartViewHolder holder;

    PreviewClickListener(ImgListAdapter adapter, RemenBean bean, SmartViewHolder holder) {

        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;

    }

    @Override
    public void onClick(View v) {
        final Photo obj = new Photo();
        obj.setImgUrl(bean.getCoverImg());
        obj.setmId("model.getmId()");
        obj.setCanCollect(false);
        obj.setJustPreview(true);

        // The remen_img view is cast to QMUIRadiusImageView, so the remen layout must use that
        // type for it.
        TrStatic.previewPhoto(obj, (QMUIRadiusImageView) holder.findView(R.id.remen_img));
    }
}
