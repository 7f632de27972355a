/*
 * Shows a full-screen pager of photo URLs with a "position/total" counter and, outside preview
 * mode, top and bottom menus that a tap toggles. setPhotos turns each Photo into an image URL in
 * dataList and gives that list to the base viewer, and setSrcView records the starting index that
 * onCreate reads for the counter. The more-functions button opens a PhotoFunPopup for the photo at
 * currentPosition. Its action removes the URL from dataList, sends a delete request and, on a
 * result, notifies UpdateBackViewListener and then refreshes the pager and counter after a short
 * delay. setJustPreview, setPhotos and setSrcView must be called before the popup is created,
 * because onCreate reads the fields they set.
 */
package com.example.threelibrary.XPopup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.threelibrary.R;
import com.example.threelibrary.model.Photo;
import com.example.threelibrary.photo.addPhoto.PhotoFunPopup;
import com.example.threelibrary.util.TrStatic;
import com.lxj.xpopup.core.ImageViewerPopupView;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import com.lxj.xpopup.XPopup;

public class CustomImageViewerPopup extends ImageViewerPopupView {

    /**
     * Told about a deleted photo from the delete request's onResult, which calls it without a null
     * check, so it must be set before a delete can succeed.
     */
    private UpdateBackViewListener updateBackViewListener;
    public TextView countText;
    /**
     * Holds this popup so the delayed runnable in showMoreMenu can pass it to
     * srcViewUpdateListener.
     */
    public CustomImageViewerPopup viewerPopup;
    public LinearLayout topMenu;
    public LinearLayout bottomMenu;
    public LinearLayout moreFunMenu;
    public LinearLayout backButton;
    /**
     * URLs shown by the pager, built from photoList in setPhotos; its size is the counter's total.
     */
    List<Object> dataList = new ArrayList<>();
    List<Photo> photoList = new ArrayList<>();
    /**
     * Zero-based index of the image set by setSrcView; the counter shows it plus one.
     */
    public int currentPosition = 0;
    public boolean justPreview = true;//只是用于预览，非大图编辑

    public CustomImageViewerPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        viewerPopup = this;
        countText = findViewById(R.id.count_total);
        topMenu = findViewById(R.id.top_menu);
        bottomMenu = findViewById(R.id.bottom_menu);
        moreFunMenu = findViewById(R.id.more_fun);
        backButton = findViewById(R.id.back);

        // In preview mode both menus start hidden; otherwise they keep the visibility set in the
        // layout.
        if (justPreview) {
            topMenu.setVisibility(View.GONE);
            bottomMenu.setVisibility(View.GONE);
        }

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        moreFunMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });

        // The addition runs before the string concatenation, so position 0 with 5 URLs shows
        // "1/5", not "01/5".
        this.countText.setText(currentPosition + 1 + "/" + dataList.size());
    }


    /**
     * In preview mode a tap closes the viewer as usual. In edit mode it toggles the menus: hiding
     * clears both, but showing brings back only topMenu.
     */
    @Override
    public void smartDismiss() {
        if (justPreview) {
            super.smartDismiss();
        } else {
            if (this.topMenu.getVisibility() == View.VISIBLE) {
                this.topMenu.setVisibility(View.GONE);
                this.bottomMenu.setVisibility(View.GONE);
            } else {
                this.topMenu.setVisibility(View.VISIBLE);

            }
        }
    }


    /**
     * Records the position so the counter and showMoreMenu use the tapped image.
     */
    @Override
    public ImageViewerPopupView setSrcView(ImageView srcView, int position) {
        Logger.log("position:--->", position);
        this.currentPosition = position;
        return super.setSrcView(srcView, position);
    }


    public void setJustPreview(boolean justPreview) {
        this.justPreview = justPreview;
    }


    /**
     * Appends one URL per photo to dataList without clearing it first; an empty list adds nothing.
     */
    public ImageViewerPopupView setPhotos(List<Photo> newPhotoList) {
        this.photoList = newPhotoList;

        for (Photo photo : newPhotoList
        ) {
            this.dataList.add(TrStatic.toImageUrl(photo.getImgUrl()));
        }

        this.setImageUrls(dataList);
        return this;
    }


    /**
     * Reads photoList at currentPosition, so that index must exist or get throws
     * IndexOutOfBoundsException.
     */
    public void showMoreMenu() {
        PhotoFunPopup popup = new PhotoFunPopup(getContext(), photoList.get(currentPosition), currentPosition);
        popup.setCommonListener(new PhotoFunPopup.CommonListener() {
            @Override
            public void onAction(Photo photo, int position) {
                // The URL is removed before the server answers, so the list is already shorter
                // even if the request fails.
                dataList.remove(position);
                // GET request to the delPhoto endpoint, keyed by the photo's mId.
                RequestParams params = TrStatic.buildRequest(TrStatic.apiUrl + "/delPhoto");
                params.addQueryStringParameter("photoMId", photo.getmId());
                // Only onResult acts; an error or cancel leaves the local removal in place and the
                // viewer unrefreshed.
                TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
                    @Override
                    public void onResult(String result, int statusCode) {
                        //刷新背景
                        updateBackViewListener.onPhotoRemoved(photo, position);
                        //刷新弹窗
                        x.task().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // After 200 ms the shortened list is reloaded and the counter is
                                // rebuilt from the pager's current item. For example, deleting one
                                // of 3 photos while on the second leaves a total of 2.
                                setImageUrls(dataList);
                                pager.getAdapter().notifyDataSetChanged();

                                int currentPosition = pager.getCurrentItem();
                                updateCountText(null, currentPosition);
                                srcViewUpdateListener.onSrcViewUpdate(viewerPopup, currentPosition);

                                //当删除了所有图片后，移除弹窗
                                if (dataList.size() == 0) {
                                    // Closes the viewer once no images remain.
                                    dismiss();
                                }
                            }
                        }, 200);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
                dismiss();
            }

            @Override
            public void onRefresh() {
                dismiss();
            }
        });
        // Shows the action menu without a dimmed background; back or a tap outside closes it.
        new XPopup.Builder(getContext())
                .hasShadowBg(false)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(popup)
                .show();
    }

    /**
     * The total comes from dataList, so after a delete it reflects the shortened list.
     */
    public void updateCountText(@NonNull ImageViewerPopupView popupView, int position) {
        countText.setText(position + 1 + "/" + dataList.size());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_image_viewer_popup;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    //图片更新后回调
    public interface UpdateBackViewListener {
        /**
         * Receives the deleted photo and the index it had, before the viewer itself is refreshed.
         */
        void onPhotoRemoved(Photo photo, int curentPosition);
    }

    //设置回调
    public void setOnUpdateBackViewListener(UpdateBackViewListener listener) {
        // Must be set before any delete completes; see onPhotoRemoved.
        this.updateBackViewListener = listener;
    }
}
