/*
 * Bottom sheet offering actions on one photo: download, delete, collect or uncollect, shown as a
 * four-column grid of icons with titles. onCreate builds the entries from the photo's flags and
 * binds them to the recycler. A tap runs the matching action and dismisses the sheet. Delete and
 * uncollect call the CommonListener given through setCommonListener, so the host must set it
 * before those entries can be tapped. Downloads ask for storage permission first and add each
 * saved result to the cached list "mydonwImgList".
 */
package com.example.threelibrary.photo.addPhoto;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.CollectBean;
import com.example.threelibrary.model.Photo;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.belsatra.baselibrary.model.RemenBean;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPermission;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

import com.example.threelibrary.util.CustomBase;
import imagesaver.ImageSaver;
import com.example.threelibrary.util.ScreenUtils;

public class PhotoFunPopup extends BottomPopupView {
    WrapRecyclerView recyclerView;
    public Context context;
    //数据
    private ArrayList<String> sampleTexts;
    //adapter
    private BaseRecyclerAdapter<RemenBean> adapter;
    /**
     * Menu entries in display order. Each entry's id holds its icon drawable, and its title
     * selects the action on tap.
     */
    List<RemenBean> menuItems = new ArrayList<>();
    private CommonListener commonListener;
    /**
     * The photo the actions apply to. Together with position, it is handed back to the host's
     * onAction on delete.
     */
    public Photo photo;
    public int position;

    public PhotoFunPopup(@NonNull Context context, Photo photo, int position) {
        super(context);
        this.context = context;
        this.photo = photo;
        this.position = position;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_photo_fun;
    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at 90% of the screen height; for example, a 1920 px screen gives 1728.
        return (int) (ScreenUtils.getScreenHeight(getContext()) * 0.9f);
    }

    //创建时初始化菜单和列表
    @Override
    protected void onCreate() {
        super.onCreate();
        sampleTexts = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            sampleTexts.add("这是一个自定义Bottom类型的弹窗！你可以在里面添加任何滚动的View，我已经智能处理好嵌套滚动，你只需编写UI和逻辑即可！");
        }
        //下载
        if (!photo.isDisableDown()) {
            RemenBean shareBean = new RemenBean();
            shareBean.setId(R.drawable.ic_down);
            shareBean.setTitle("下载");
            menuItems.add(shareBean);
        }
        //是否可以删除
        if (photo.isCanDel()) {
            RemenBean shareBean = new RemenBean();
            shareBean.setId(R.drawable.ic_del);
            shareBean.setTitle("删除");
            menuItems.add(shareBean);
        }
        //是否可以收藏
        if (photo.isCanCollect()) {
            RemenBean shareBean = new RemenBean();
            shareBean.setId(R.drawable.ic_collect);
            shareBean.setTitle("收藏");
            menuItems.add(shareBean);
        }
        // Collect and uncollect are checked separately, so both appear when both flags are set.
        if (photo.isCanUnCollect()) {
            RemenBean shareBean = new RemenBean();
            shareBean.setId(R.drawable.ic_uncollect);
            shareBean.setTitle("取消收藏");
            menuItems.add(shareBean);
        }


        //init views
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Four columns laid out vertically, so four entries fill a single row.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter = new BaseRecyclerAdapter<RemenBean>(menuItems) {
            @Override
            protected int getLayoutId(RemenBean viewType) {
                return R.layout.item_share;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<RemenBean> datas, final RemenBean item, int position, int viewType) {
                holder.setText(R.id.remen_title, item.getTitle());
                ImageView image = (ImageView) holder.findView(R.id.remen_img);
                // item.id is the drawable resource set when the entry was built in onCreate.
                image.setImageResource(item.id);
                holder.findView(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The title set in onCreate decides which action runs, and each matching
                        // action dismisses the sheet.
                        if (item.getTitle() == "下载") {
                            downloadImage(photo.getImgUrl());
                            PhotoFunPopup.this.dismiss();
                        }
                        if (item.getTitle() == "删除") {
                            deletePhoto(photo);
                            PhotoFunPopup.this.dismiss();
                            // Asks the host to refresh its list after deletion, which needs
                            // commonListener to be set.
                            commonListener.onRefresh();
                        }
                        if (item.getTitle() == "收藏") {
                            addToCollection(photo);
                            PhotoFunPopup.this.dismiss();
                        }
                        if (item.getTitle() == "取消收藏") {
                            removeFromCollection(photo);
                            PhotoFunPopup.this.dismiss();
                            commonListener.onRefresh();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
        Log.e("tag", "知乎评论 onShow");
    }

    @Override
    protected void onDismiss() {
        Log.e("tag", "知乎评论 onDismiss");
    }

    //收藏
    private void addToCollection(Photo photo) {

        // Collect type 26, with the photo's mId as both collect id and parent id. Status 1 marks
        // an add.
        CollectBean collectBean = new CollectBean();
        collectBean.setCollectType(26);
        collectBean.setCollectId(photo.getmId());
        collectBean.setParentMId(photo.getmId());

        collectBean.setCoverImg(photo.getImgUrl());
        collectBean.setSummary(photo.getSummary());
        //更新状态
        collectBean.setStatus(1);
        collectBean.setDetailType("1");
        collectBean.setTitle(photo.getSummary());
        collectBean.setToastMsg("收藏成功");
        TrStatic.submitCollect(collectBean);
    }

    //取消收藏
    private void removeFromCollection(Photo photo) {
        CollectBean collectBean = new CollectBean();
        collectBean.setCollectId(photo.getmId());
        collectBean.setParentMId(photo.getmId());
        // Status 2 marks a removal. Event 10023 carrying the photo is posted before the request is
        // submitted.
        collectBean.setStatus(2);
        collectBean.setToastMsg("取消收藏成功");
        TrStatic.postEvent(10023, photo);
        TrStatic.submitCollect(collectBean);
    }

    private void deletePhoto(Photo photo) {
        // Deletion is left to the host, which receives the photo and its list position.
        commonListener.onAction(this.photo, this.position);
        dismiss();
    }

    /**
     * 保存图片
     *
     * @param imgUrl
     */
    protected void downloadImage(String imgUrl) {
        // Saving runs only after storage permission is granted. A denial shows a toast and saves
        // nothing.
        XPermission.create(getContext(), "STORAGE").callback(new XPermission.SimpleCallback() {
            @Override
            public void onDenied() {
                Toast.makeText(getContext(), "没有保存权限，保存功能无法使用！", Toast.LENGTH_SHORT).show();

            }


            @Override
            public void onGranted() {
                ImageSaver.saveImage(getContext(), new CustomBase(), imgUrl, new ImageSaver.SaveCallback() {
                    @Override
                    public void callback(Object obj) {
                        // Appends the saver's result to the cached list. A missing or empty cache
                        // starts a new list.
                        String value = obj.toString();
                        List<String> photoList = TrStatic.getCachedList("mydonwImgList", String.class);
                        if (photoList == null || photoList.size() == 0) {
                            photoList = new ArrayList<>();
                        }
                        photoList.add(value);
                        TrStatic.saveObjectCache("mydonwImgList", photoList);
                        Logger.debug("相册内容长度为" + TrStatic.getCachedList("mydonwImgList", String.class).size());
                    }
                });
            }
        }).request();
    }


    public void setCommonListener(CommonListener listener) {
        this.commonListener = listener;
    }

    /**
     * Implemented by the host. onAction receives the photo to delete and its position, and
     * onRefresh follows delete and uncollect.
     */
    public interface CommonListener {
        public void onAction(Photo photo, int position);

        public void onRefresh();
    }


}
