/*
 * Shows one zoomable image inside the viewer pager. onCreateView reads the ImgBean its creator
 * stored under "imgBean", inflates the layout once, loads the bean's imgUrl into a PhotoView with
 * Glide and keeps the inflated view for reuse. A Handler counts messages with what == 1 in
 * tickCount.
 */
package com.example.threelibrary.img;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.example.threelibrary.R;
import com.example.threelibrary.model.ImgBean;

import logging.Logger;

public class BigImgFragement extends Fragment {
    boolean loaded = false;
    int tickCount = 1;
    boolean zoomEnabled = true;
    //当前画面
    private View rootView;
    //图片
    PhotoView photoView;
    public int scaleMode = 1;
    public boolean visibleFlag = true;
    LinearLayout topMenu;
    private Handler handler;
    public void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only what == 1 advances tickCount; every message still reaches the base handler
                // first.
                if (msg.what == 1) {
                    tickCount++;
                }
            }
        };
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        ImgBean imgBean = (ImgBean) getArguments().getSerializable("imgBean");
        // The view is built only on the first call; later calls skip loading and return the cached
        // rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_big_img, container,false);
            initHandler();
            photoView = (PhotoView) rootView.findViewById(R.id.img);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // FIT_CENTER scales the whole image into view, and enable() turns on PhotoView's
            // gesture zooming from there.
            photoView.enable();
            Glide.with(getContext()).load(imgBean.imgUrl).into(photoView);
            topMenu = (LinearLayout) rootView.findViewById(R.id.top_menu);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.debug("图片宽度" + photoView.getInfo());
                    Logger.debug("图片宽度1" + photoView.getScaleX());
                }
            });

        } else {
            // A view can have only one parent, so a cached rootView still attached to the previous
            // container is detached before it is returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }
}
