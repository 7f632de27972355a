/*
 * Builds the header of a square post detail screen, loads the post with one GET request and,
 * depending on its stype, shows either a video cover or a photo grid. initView inflates the detail
 * layout and a banner as header views of request, prepares a staggered photo grid with a
 * full-screen viewer on tap, then calls loadPhotoDetail. loadPhotoDetail sends type and memberId
 * as query parameters and fills in avatar, name, summary and relative time. For stype 3 or 4 it
 * also replaces photos with the post's photos and refreshes the adapter. rootView, recyclerView,
 * adapter and photos are shared by setup and the callback, so initView has to run before any
 * result arrives.
 */
package app.square.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.comment.CommentPanel;
import com.example.threelibrary.R;
import com.example.threelibrary.XPopup.CustomImageViewerPopup;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.Photo;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.CustomBase;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TimeAgoUtil;
import com.example.threelibrary.util.TimeFormatUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.video.BigVideoActivity;
import com.lxj.xpopup.core.ImageViewerPopupView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.XPopup;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class SquareDetailView extends BasePage {
    private final String tag = "VideoPlayActivity";
    private String title = null;
    private RelativeLayout rootLayout = null;
    RecyclerView recyclerView;
    private BaseRecyclerAdapter<Photo> adapter;
    /**
     * Starts empty and is replaced by the post's list once loading succeeds; the adapter and the
     * image viewer both read it.
     */
    List<Photo> photos = new ArrayList<>();
    public SquareDetailView(Activity context, CommentPanel panel){
        super( context,  panel);
    }
    /**
     * Stored by setMemberId3; loadPhotoDetail reads memberId, not this field.
     */
    public String memberId3;
    public void loadPhotoDetail() {
        RequestParams params0 = TrStatic.buildRequest(TrStatic.apiUrl + "/getPhotoDetail");
        // type becomes the id parameter and memberId the mId parameter; concatenation turns a null
        // value into the text "null".
        params0.addQueryStringParameter("id", type + "");
        params0.addQueryStringParameter("mId", memberId + "");
        // An empty memberId only triggers a toast; the request is still sent.
        if (StringUtils.isEmpty(memberId)) {
            TrStatic.toast("m 为空，请检查");
        }
        // Shown before sending; onFinished dismisses it.
        loadingPopup.show();
        TrStatic.sendGetRequest(params0, new TrStatic.RequestCallback() {
            @SuppressLint("InvalidWakeLockTag")
            @Override
            public void onResult(String json, int statusCode) {
                // A response without data returns here, and the views below stay unfilled.
                SquareBean squareBean1 = (SquareBean) ResultParser.parseResult(json, SquareBean.class).getData();
                if (squareBean1 == null) {
                    return;
                }
                // An empty avatar is swapped for a fixed default image URL before the header image
                // loads.
                if (StringUtils.isEmpty(squareBean1.getAvatar())) {
                    squareBean1.setAvatar("https://imgsa.baidu.com/forum/pic/item/58ebc8096b63f624f755730b8a44ebf81b4ca3a7.jpg");
                }
                // The summary block becomes visible and gets its text only when the summary is
                // non-empty.
                if (!StringUtils.isEmpty(squareBean1.getSummary())) {
                    rootView.findViewById(R.id.content_wrap).setVisibility(View.VISIBLE);
                    ((TextView)rootView. findViewById(R.id.content)).setText(squareBean1.getSummary());
                }
                TrStatic.loadImageWithPlaceholder((ImageView) rootView.findViewById(R.id.header),squareBean1.getAvatar());

                ((TextView)rootView. findViewById(R.id.name)).setText(squareBean1.getNickname());
                // createTime is formatted into a timestamp string, which TimeAgoUtil turns into
                // relative text; if parsing fails, the label keeps its text and the exception is
                // only printed.
                String timestamp = TimeFormatUtils.formatTimestamp(squareBean1.getCreateTime() + "");
                try {
                    String timeAgo = TimeAgoUtil.formatDateString(timestamp);
                    ((TextView)rootView. findViewById(R.id.time)).setText(timeAgo);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The field now points at the post's own list, and the tap handler reads this
                // field, so the viewer pages through these photos.
                photos=squareBean1.getPhotos();
                // stype 1 reveals the zuopin_wrap block with the cover image. Tapping it opens
                // BigVideoActivity with a title and the post's video URL in the extras.
                if (squareBean1.getStype()==1){
                    rootView. findViewById(R.id.zuopin_wrap).setVisibility(View.VISIBLE);
                    rootView. findViewById(R.id.zuopin_wrap).setVisibility(View.VISIBLE);
                    TrStatic.loadImageWithPlaceholder((ImageView) rootView.findViewById(R.id.video),squareBean1.getCover());
                    rootView. findViewById(R.id.zuopin_wrap).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "视频内容");
                            // The URL is read at tap time from the squareBean1 captured by this
                            // listener.
                            bundle.putString("videoUrl", squareBean1.getVideoUrl());
                            intent.putExtras(bundle);
                            intent.setClass(activity, BigVideoActivity.class);
                            activity.startActivity(intent);
                        }
                    });
                }else if(squareBean1.getStype()==3||squareBean1.getStype()==4){
                    // stype 3 or 4 shows the image block and rebuilds the grid for the photo
                    // count; any other stype leaves both blocks as laid out.
                    rootView. findViewById(R.id.img_wrap).setVisibility(View.VISIBLE);
                    // one column for a single photo, two for 2 or 4 photos, otherwise three
                    int cc=3;
                    if (photos.size()==1){
                        cc=1;
                    }else if (photos.size()==2||photos.size()==4){
                        cc=2;
                    }
                    // Worked cases: 1 photo gives one column, 4 photos give cc 2 and two rows of
                    // two, and 5 photos keep three columns.
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(cc, StaggeredGridLayoutManager.VERTICAL));
                    // The adapter was built around the initial empty list, so the new list is
                    // passed to it here.
                    adapter.refresh(photos);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Closes the loading popup opened before the request.
                loadingPopup.dismiss();
            }
        });
    }

    /**
     * rootView must be inflated and attached before loadPhotoDetail fills it and before the
     * adapter is refreshed, so loading is started last.
     */
    public void initView(){
        rootView = LayoutInflater.from(context).inflate(R.layout.item_square_detail, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        rootView.setLayoutParams(layoutParams);
        // The detail view and then the banner are both attached to request as header views.
        request.addHeaderView(rootView);

        View bannerView = LayoutInflater.from(context).inflate(R.layout.comment_item_banner, null);
        ViewGroup.LayoutParams bannerLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        bannerView.setLayoutParams(bannerLayoutParams);
        request.addHeaderView(bannerView);

        recyclerView= rootView. findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Three columns is only the starting span count; loadPhotoDetail replaces the layout
        // manager once the number of photos is known.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

        this.adapter = new BaseRecyclerAdapter<Photo>(photos) {
            @Override
            protected int getLayoutId(Photo model) {
                return R.layout.fragment_square_imageview;
            }

            @Override
            protected void onBindItem(final SmartViewHolder holder, List<Photo> model, Photo photo, final int position, int viewType) {
                // The click listener captures this holder and its position, and keeping the holder
                // unrecycled keeps them paired with this photo.
                holder.setIsRecyclable(false);
                holder.loadImage(R.id.image, photo.getImgUrl(), activity).setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.findView(R.id.image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap builds a fresh viewer over the current photos list, opened at
                        // this thumbnail's position with the indicator and save button hidden.
                        CustomImageViewerPopup popupView= new CustomImageViewerPopup(activity);
                        popupView.setPhotos(photos);
                        popupView.setSrcView((ImageView) holder.findView(R.id.image),position);
                        popupView.setXPopupImageLoader(new CustomBase());
                        popupView.isShowIndicator(false);
                        popupView.isShowSaveButton(false);
                        popupView.setOnUpdateBackViewListener(new CustomImageViewerPopup.UpdateBackViewListener() {
                            @Override
                            public void onPhotoRemoved(Photo photo, int position) {
                            }
                        });
                        popupView.setSrcViewUpdateListener(new OnSrcViewUpdateListener() {
                            @Override
                            public void onSrcViewUpdate(@NonNull ImageViewerPopupView popupView1, int position) {
                                // When the viewer pages, the thumbnail's parent list supplies the
                                // matching source view, falling back to recyclerView once the
                                // holder is detached.
                                RecyclerView recyclerView1 = (RecyclerView) holder.itemView.getParent();
                                if (recyclerView1 == null) {
                                    recyclerView1 = recyclerView;
                                }
                                // With no photos the source view is cleared. Otherwise the child
                                // at that index becomes the source and the count text is updated,
                                // provided the list has children.
                                if (photos.size() == 0) {
                                    popupView1.updateSrcView(null);
                                } else {
                                    if (recyclerView1 != null && recyclerView1.getChildCount() > 0) {
                                        popupView1.updateSrcView((ImageView) recyclerView1.getChildAt(position));
                                        popupView.updateCountText(popupView1, position);
                                    }
                                }
                            }
                        });
                        new XPopup.Builder(activity)
                                .asCustom(popupView)
                                .show();

                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        // Started after the adapter is attached, because a stype 3 or 4 result calls
        // adapter.refresh.
        loadPhotoDetail();
    }

    /**
     * Stores the value only; nothing in this class reads memberId3 afterwards.
     */
    public void setMemberId3(String memberId3) {
        this.memberId3 = memberId3;
    }


}
