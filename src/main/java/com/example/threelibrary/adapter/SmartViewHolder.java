/*
 * Wraps a row view for BaseRecyclerAdapter and offers lookups by id plus helpers that put text,
 * numbers and images on child views. The image helpers resolve the URL with TrStatic.toFullUrl,
 * record it in the view's imageloader_uri tag and load it with Glide. The callbacks in
 * loadImageWithWidth act only while the tag still matches, so a recycled row that was given a
 * newer URL ignores an older result. loadImageWithWidth sizes the ImageView from the loaded
 * bitmap's aspect ratio. Clicking the row reports its adapter position to an optional AdapterView
 * listener.
 */
package com.example.threelibrary.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.util.CommentListTextView;
import com.example.threelibrary.util.ScreenUtils;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;


public class SmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Natural size used only when loadImageWithWidth fails to load. If either value is 0, a 100 by
     * 150 shape is assumed instead.
     */
    public int imageWidth=0, imageHeight=0;//需要在 外界赋值
    public BaseRecyclerAdapter adapter;
    public BaseRecyclerAdapter childAdapter;
    public int displayMode, columnCount;
    private final AdapterView.OnItemClickListener onItemClickListener;


    public SmartViewHolder(View itemView, AdapterView.OnItemClickListener onItemClickListener) {
        super(itemView);
        this.onItemClickListener = onItemClickListener;
        // The whole row is the click target; onClick passes the click on.
        itemView.setOnClickListener(this);

        /* 防止itemView的background为没有点击效果的background*/
        if (itemView.getBackground() == null) {
            // A row with no background gets the theme's selectableItemBackground, so a press shows
            // feedback.
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = itemView.getContext().getTheme();
            int top = itemView.getPaddingTop();
            int bottom = itemView.getPaddingBottom();
            int left = itemView.getPaddingLeft();
            int right = itemView.getPaddingRight();
            if (theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)) {
                itemView.setBackgroundResource(typedValue.resourceId);
            }
            // The padding read above is put back, because setting a background resource can
            // replace the view's padding with the drawable's.
            itemView.setPadding(left, top, right, bottom);
        }
    }

    /**
     * 通过Id找到相应的View，id为0时返回itemView
     * 做一层代理
     *
     * @param id 需要寻找的View的Id
     * @return 找到的View
     */
    private View findViewById(int id) {
        // Id 0 means the row view itself.
        return (id == 0) ? itemView : itemView.findViewById(id);
    }

    public CommentListTextView getCommentListView(int viewId) {
        View view = findViewById(viewId);
        if (view instanceof TextView) {
        }
        // The view is cast without a type check, so the id must name a CommentListTextView.
        return (CommentListTextView) view;
    }

    /**
     * 为ImageView设置图片资源
     * <p>
     * setImageResource(int,int)
     * <p>
     * 根据id设置资源
     *
     * @param viewId 要设置资源的控件的ID
     * @param resId  需要设置的资源ID
     * @return 更改完资源后的控件
     */
    public ImageView setImageResource(int viewId, @DrawableRes int resId) {
        // The id must name an ImageView; an id that is not found yields null and no image is set.
        ImageView view = (ImageView) findViewById(viewId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
        return view;
    }

    /**
     * 为ImageView设置图片资源
     * <p>
     * 根据id设置资源
     *
     * @param viewId 要设置资源的控件的ID
     * @param resId  需要设置的资源ID
     * @return 更改完资源后的控件
     */
    public View loadImageResource(int viewId, @DrawableRes int resId, Context context) {
        ImageView view = (ImageView) findViewById(viewId);
        //使用Glide 加载图片
        Glide.with(context).load(resId).into(view);
        return view;
    }

    public ImageView loadImage(int viewId, String url, Context context) {
        // Default load keeps disk caching on, so noCache is false.
        return loadImageWithOptions(viewId, url, context, false);
    }

    public ImageView loadImageWithOptions(int viewId, String url, Context context, boolean noCache) {
        // The resolved URL serves as both the tag key and the Glide source.
        final String url_n = TrStatic.toFullUrl(url);
        ImageView view = (ImageView) findViewById(viewId);

        //设置控件Tag ，防止懒加载 使相同图片 重复加载的bug
        String old = String.valueOf(view.getTag(R.id.imageloader_uri));
        // The tag always holds the latest URL asked for on this view.
        view.setTag(R.id.imageloader_uri, url_n);


        //指定缓存策略
        DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.RESOURCE;
        // The length guard keeps substring(1, 8) in range. For "/storage/emulated/0/a.jpg",
        // characters 1 to 7 are "storage", so the DiskCacheStrategy.NONE strategy is chosen.
        if (!StringUtils.isBlank(url_n) && url_n.length() >= 9) {//不然以下代码会崩溃
            //处理 扫描本地图片  手机相册
            if (url_n.substring(1, 8).equals("storage")) {
                diskCacheStrategy = DiskCacheStrategy.NONE;
            } else {
                diskCacheStrategy = DiskCacheStrategy.RESOURCE;
            }
        }

        if (view.getTag(R.id.imageloader_uri).equals(url_n)) {
            BaseRequestOptions<RequestOptions> options =
                    new RequestOptions()
                            .diskCacheStrategy(diskCacheStrategy);
            if (noCache) options.override(Integer.MIN_VALUE).centerCrop();

            // The background-color drawable shows while the request runs.
            options.placeholder(R.drawable.backgroud_color);
            //使用Glide 加载图片
            Glide.with(context).load(url_n)
                    .apply(options)
                    .into(view);
        }
        return view;
    }


    public ImageView loadImageWithWidth(int viewId, String url, Context context, int preferredWidth) {
        final String url_n = TrStatic.toFullUrl(url);
        ImageView view = (ImageView) findViewById(viewId);
        // The placeholder drawable is shown at once, so a recycled row does not keep its previous
        // bitmap while this load runs.
        view.setImageDrawable(MainApplication.instance.getResources().getDrawable(R.drawable.backgroud_color));
        //设置控件Tag ，防止懒加载 使相同图片 重复加载的bug
        String old = String.valueOf(view.getTag(R.id.imageloader_uri));
        view.setTag(R.id.imageloader_uri, url_n);


        //指定缓存策略
        DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.RESOURCE;
        // Same rule as in loadImageWithOptions: storage paths skip the disk cache, and everything
        // else caches the decoded resource.
        if (!StringUtils.isBlank(url_n) && url_n.length() >= 9) {//不然以下代码会崩溃
            //处理 扫描本地图片  手机相册
            if (url_n.substring(1, 8).equals("storage")) {
                diskCacheStrategy = DiskCacheStrategy.NONE;
            } else {
                diskCacheStrategy = DiskCacheStrategy.RESOURCE;
            }
        }
        // FIT_XY stretches the image to the width and height set from the aspect ratio below.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        // A final copy is needed so the anonymous callbacks can read the chosen strategy.
        final DiskCacheStrategy finalDiskCacheStrategy = diskCacheStrategy;
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        options.placeholder(R.drawable.weixin);

        options.diskCacheStrategy(finalDiskCacheStrategy);

        //使用Glide 加载图片
        Glide.with(context).asBitmap()
                .load(url_n)
                .apply(options)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Acts only if the view still wants this URL; otherwise a recycled row's
                        // newer request would have its size and image overwritten.
                        if (view.getTag(R.id.imageloader_uri).equals(url_n)) {//加载失败 并且 处于当前加载过程 重新 加载 默认图
                            view.setTag(R.id.imageloader_success, false);
                            //缩放图片
                            int height = ((imageHeight != 0 && imageWidth != 0) ? imageHeight : 150);
                            int width = (imageHeight != 0 && imageWidth != 0) ? imageWidth : 100;

                            // With imageWidth 400 and imageHeight 300 the ratio is 0.75; if either
                            // is 0, it is 150 / 100 = 1.5.
                            float ratio = (float) height / width;//假定宽度

                            int w = preferredWidth != 0 ? preferredWidth : ScreenUtils.getScreenWidth(context);
                            // With preferredWidth 0, a 1080-pixel screen and a ratio of 1.5, the
                            // view becomes 1080 by 1620 pixels.
                            ViewGroup.LayoutParams ps = new LinearLayout.LayoutParams(w, (int) (ratio * w));
                            view.setLayoutParams(ps);
                            //使用Glide 加载默认图
                            BaseRequestOptions<RequestOptions> options = new RequestOptions();
                            options.diskCacheStrategy(finalDiskCacheStrategy);
                            Glide.with(context).load(R.drawable.backgroud_color)
                                    .apply(options)
                                    .into(view);
                        }
                        // Returning false lets Glide go on to notify the target as usual.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull final Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // Success is recorded before the URL check, so it is set even when the
                        // result belongs to an older request.
                        view.setTag(R.id.imageloader_success, true);
                        if (view.getTag(R.id.imageloader_uri).equals(url_n)) {
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            // An 800 by 600 bitmap gives a ratio of 0.75; at a width of 1080 the
                            // view becomes 810 pixels high.
                            float ratio = (float) height / width;
                            int w = preferredWidth != 0 ? preferredWidth : ScreenUtils.getScreenWidth(context);
                            ViewGroup.LayoutParams ps = new LinearLayout.LayoutParams(w, (int) (ratio * w));
                            view.setLayoutParams(ps);
                            //使用Glide 加载图片
                            BaseRequestOptions<RequestOptions> options1 = new RequestOptions();
                            options1.diskCacheStrategy(finalDiskCacheStrategy);
                            // The bitmap is used only to measure the size; the shown image comes
                            // from a second Glide load of the same URL into the view.
                            Glide.with(context).load(url_n)
                                    .apply(options1)
                                    .into(view);
                        }
                    }


                });
        return view;
    }


    /**
     * 为TextView设置文字资源
     *
     * @param viewId 要设置资源的控件的ID
     * @param number 需要设置的资源数字
     * @return 更改完资源后的控件
     */
    public TextView setNumber(int viewId, int number) {
        // The number is shown as its decimal text, so 42 becomes "42".
        return setText(viewId, number + "");
    }

    /**
     * 为TextView设置文字资源，有区别与 setText
     * <p>
     * setText2(int,CharSequence)
     * <p>
     * 根据id设置字符串
     *
     * @param viewId 要设置资源的控件的ID
     * @param text   需要设置的CharSequence
     * @return 更改完文字后的控件
     */
    public TextView setText(int viewId, CharSequence text) {
        View view = findViewById(viewId);
        // A view that is not a TextView gets no text.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        // The returned cast still requires the id to name a TextView, or it throws
        // ClassCastException.
        return (TextView) view;
    }

    public <V extends View> V findView(int viewId) {
        // Unchecked cast: a wrong V surfaces as a ClassCastException where the caller assigns the
        // result.
        return (V) findViewById(viewId);
    }

    @Override
    public void onClick(View view) {
        if (onItemClickListener != null) {
            final int position = getAdapterPosition();
            // getAdapterPosition is negative when the row is being removed or not yet laid out, so
            // such clicks are dropped.
            if (position >= 0) {
                // No AdapterView parent exists, so null is passed, along with the holder's item
                // id.
                onItemClickListener.onItemClick(null, view, position, getItemId());
            }
        }
    }
}
