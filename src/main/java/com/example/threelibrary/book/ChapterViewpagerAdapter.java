package com.example.threelibrary.book;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bm.library.PhotoView;
import com.example.threelibrary.R;
import com.example.threelibrary.util.DensityUtil;
import com.example.threelibrary.util.StringUtils;

import e1.a_2;
import e1.h_2;

import f1.g_2;
import f1.i_2;

import app.noop.b_2;

import java.util.LinkedList;
import java.util.List;

import o0.j_2;
import o0.q_2;

/**
 * Pages of a chapter as zoomable images, one PhotoView per page, reusing views queued in
 * recycledViews.
 */
public class ChapterViewpagerAdapter extends PagerAdapter{
    private Context context;
    private LinkedList<View> recycledViews;
    private List<String> pageUrls;
    private int order;
    public class PageViewHolder {
        public PhotoView photoView = null;
    }

    /**
     * The image is first decoded as a bitmap only to size the view. Then it is loaded again
     * straight into the view.
     */
    public void loadImage(final String url, final PhotoView photoView, boolean scroll2end){

        final j_2 strategy;
        // Urls of at least 9 characters whose characters 1 to 7 read "storage" get strategy b; all
        // others get d. For example "/storage/emulated/0/p1.jpg".substring(1,8) is "storage".
        if(!StringUtils.isBlank(url)&&url.length()>=9){
            String sub = url.substring(1,8);
            if(sub.equals("storage")){
                strategy = j_2.b;
            }else{
                strategy = j_2.d;
            }
        }else{
            strategy = j_2.d;
        }

        a_2<h_2> requestOptions = new h_2();
        requestOptions.f(strategy);

        com.bumptech.glide.Glide.u(context)
                .b()
                .G0(url)
                .a(requestOptions)
                .A0(new e1.g_2<Bitmap>() {
                    @Override
                    public boolean a(@Nullable q_2 e, Object model, i_2<Bitmap> target, boolean isFirstResource) {
                        // Results are applied only while the view's imageloader_uri tag still
                        // equals this url. This way a recycled view ignores a late load started
                        // for an earlier page.
                        if(photoView.getTag(R.id.imageloader_uri).equals(url)){
                            a_2<h_2> requestOptions = new h_2();
                            requestOptions.f(strategy);
                            com.bumptech.glide.Glide.u(context).k(R.drawable.backgroud_color).a(requestOptions).y0(photoView);
                        }
                        return false;
                    }
                    @Override
                    public boolean b(Bitmap resource, Object model, i_2<Bitmap> target, m0.a_2 dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).v0(new g_2<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable b_2<? super Bitmap> transition) {
                if (photoView.getTag(R.id.imageloader_uri).equals(url)) {
                    // The view is sized to screen width, keeping the image's aspect ratio. For
                    // example, an 800x1600 bitmap on a 1080 px wide screen gives 1080x2160.
                    float h = (float) resource.getHeight() / (float) resource.getWidth();
                    int w = DensityUtil.getScreenWidth(context);
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(w, (int)(h*w));
                    photoView.setLayoutParams(linearParams);

                    a_2<h_2> requestOptions = new h_2();
                    requestOptions.f(strategy);
                    com.bumptech.glide.Glide.u(context).m(url).a(requestOptions).y0(photoView);
                }
            }
        });

    }

    @Override
    public void destroyItem(ViewGroup container,int position,Object object){
        container.removeView((View)object);
    }
    @Override
    public int getCount(){
        // pageUrls must be non-null.
        return this.pageUrls.size();
    }
    @Override
    public boolean isViewFromObject(View view,Object object){
        return (view==object);
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        String purl = "";
        View recyclerView;
        PageViewHolder viewHolder;
        if (this.recycledViews.size() == 0) {
            viewHolder = new PageViewHolder();
            // context must be an Activity, since its inflater is used here.
            recyclerView = ((Activity) this.context).getLayoutInflater().inflate(R.layout.item_chapters, null);
            viewHolder.photoView = (PhotoView) recyclerView.findViewById(R.id.pv_comic);
            recyclerView.setTag(viewHolder);
        } else {
            recyclerView = (View) this.recycledViews.removeFirst();
            viewHolder = (PageViewHolder) recyclerView.getTag();
        }

        j_2 strategy;

        // With order 0, pages run in reverse. For 5 urls, position 0 shows index 4 and position 4
        // shows index 0.
        purl = this.pageUrls.get(this.pageUrls.size() - position - 1);


        // Every url must be at least 8 characters long, or this substring call throws before any
        // loading starts.
        if(purl.substring(1,8).equals("storage")){
            strategy = j_2.a;
        }else{
            strategy = j_2.a;
        }

        PhotoView ivPage = viewHolder.photoView;
        if(this.order == 0){
                this.loadImage(this.pageUrls.get(this.pageUrls.size() - position - 1), ivPage, true);
        }else{
            this.loadImage(this.pageUrls.get(position), ivPage, false);
        }

        container.addView(recyclerView);
        return recyclerView;
    }
}
