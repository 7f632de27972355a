/*
 * Pages a chapter's page images, each shown in a PhotoView that spans the screen width and keeps
 * the image's aspect ratio. instantiateItem reuses a view from recycledViews or inflates a new
 * one, chooses the url for the position (in reverse when order is 0) and calls loadImage.
 * loadImage first decodes the bitmap only to learn its size. If the view is still tagged with that
 * url, it sets the view's height and then loads the url into the view. If decoding fails, a
 * placeholder drawable is loaded into the view instead.
 */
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
import com.example.threelibrary.util.ScreenUtils;
import com.example.threelibrary.util.StringUtils;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.request.transition.Transition;

import java.util.LinkedList;
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.DataSource;

public class ChapterViewpagerAdapter extends PagerAdapter{
    private Context context;
    private LinkedList<View> recycledViews;
    private List<String> pageUrls;
    /**
     * 0 shows the url list from last to first; any other value shows it in list order.
     */
    private int order;
    public class PageViewHolder {
        public PhotoView photoView = null;
    }

    public ChapterViewpagerAdapter(Context context, List<String> pageUrls, int order) {
        this.context = context;
        this.recycledViews = new LinkedList<>();
        this.pageUrls = pageUrls;
        this.order = order;
    }

    public void loadImage(final String url, final PhotoView photoView, boolean scroll2end){

        final DiskCacheStrategy strategy;
        // Urls of at least 9 characters whose characters 1 to 7 read "storage" get strategy NONE; all
        // others get RESOURCE. For example "/storage/emulated/0/p1.jpg".substring(1,8) is "storage".
        if(!StringUtils.isBlank(url)&&url.length()>=9){
            String sub = url.substring(1,8);
            if(sub.equals("storage")){
                strategy = DiskCacheStrategy.NONE;
            }else{
                strategy = DiskCacheStrategy.RESOURCE;
            }
        }else{
            strategy = DiskCacheStrategy.RESOURCE;
        }

        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(strategy);

        // This first load goes into a SimpleTarget rather than the view, only to read the bitmap's
        // dimensions before the view is sized.
        com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(requestOptions)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // The placeholder is loaded only if the view is still tagged with this
                        // url, so a view that was reused for another page is not overwritten.
                        if(photoView.getTag(R.id.imageloader_uri).equals(url)){
                            BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
                            requestOptions.diskCacheStrategy(strategy);
                            com.bumptech.glide.Glide.with(context).load(R.drawable.backgroud_color).apply(requestOptions).into(photoView);
                        }
                        // Returning false lets Glide go on with its normal failure handling.
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (photoView.getTag(R.id.imageloader_uri).equals(url)) {
                    // The height is the screen width times the height-to-width ratio; for example,
                    // an 800×1200 image on a 1080-pixel-wide screen gives 1.5 × 1080 = 1620.
                    float h = (float) resource.getHeight() / (float) resource.getWidth();
                    int w = ScreenUtils.getScreenWidth(context);
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(w, (int)(h*w));
                    photoView.setLayoutParams(linearParams);

                    BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
                    requestOptions.diskCacheStrategy(strategy);
                    // The url is loaded again, this time into the PhotoView itself, with the same
                    // cache strategy as the first load.
                    com.bumptech.glide.Glide.with(context).load(url).apply(requestOptions).into(photoView);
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
        // Reuses the first recycled view and its holder when there is one; otherwise it inflates
        // the layout, which requires the context to be an Activity.
        if (this.recycledViews.size() == 0) {
            viewHolder = new PageViewHolder();
            recyclerView = ((Activity) this.context).getLayoutInflater().inflate(R.layout.item_chapters, null);
            viewHolder.photoView = (PhotoView) recyclerView.findViewById(R.id.pv_comic);
            recyclerView.setTag(viewHolder);
        } else {
            recyclerView = (View) this.recycledViews.removeFirst();
            viewHolder = (PageViewHolder) recyclerView.getTag();
        }

        DiskCacheStrategy strategy;

        // The reversed index maps, for 10 urls, position 0 to index 9 and position 9 to index 0.
        purl = this.pageUrls.get(this.pageUrls.size() - position - 1);


        if(purl.substring(1,8).equals("storage")){
            strategy = DiskCacheStrategy.ALL;
        }else{
            strategy = DiskCacheStrategy.ALL;
        }

        PhotoView ivPage = viewHolder.photoView;
        // With order 0 the last url is shown first; any other order maps each position straight to
        // its url.
        if(this.order == 0){
                this.loadImage(this.pageUrls.get(this.pageUrls.size() - position - 1), ivPage, true);
        }else{
            this.loadImage(this.pageUrls.get(position), ivPage, false);
        }

        // The added view is also the key object returned to the pager, which isViewFromObject
        // compares by identity.
        container.addView(recyclerView);
        return recyclerView;
    }
}
