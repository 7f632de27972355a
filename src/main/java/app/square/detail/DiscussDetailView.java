/*
 * Builds the header of a discussion detail screen and fills it from one GET request. initView
 * inflates the detail layout and a banner and adds both to request as header views. It then sets
 * up a three-column staggered photo grid whose thumbnails open a full-screen image viewer, and
 * finally calls loadDiscussDetail. loadDiscussDetail sends type and memberId2 as query parameters,
 * shows loadingPopup while the request runs, and writes avatar, name, content and relative time
 * into rootView. rootView, recyclerView and photos are shared by setup, the network callback and
 * the click handlers, so setMemberId2 and initView must run before any result arrives.
 */
package app.square.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.example.threelibrary.model.CommentBean;
import com.example.threelibrary.model.Photo;
import com.example.threelibrary.util.CustomBase;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TimeAgoUtil;
import com.example.threelibrary.util.TimeFormatUtils;
import com.example.threelibrary.util.TrStatic;
import com.lxj.xpopup.core.ImageViewerPopupView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.XPopup;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class DiscussDetailView extends BasePage {
    private final String tag = "VideoPlayActivity";
    private String title = null;
    private RelativeLayout rootLayout = null;
    RecyclerView recyclerView;
    private BaseRecyclerAdapter<Photo> adapter;
    /**
     * Backing list given to the adapter; the image viewer reads the same field, so both walk the
     * same entries.
     */
    List<Photo> photos = new ArrayList<>();
    public DiscussDetailView(Activity context, CommentPanel panel){
        super( context,  panel);
    }
    /**
     * Sent as the mId query parameter; set it through setMemberId2 before initView, because
     * initView starts the request.
     */
    public String memberId2;
    public void loadDiscussDetail() {
        RequestParams params0 = TrStatic.buildRequest(TrStatic.apiUrl + "/discussDetail");
        // type becomes the id parameter and memberId2 the mId parameter; string concatenation
        // turns a null value into the text "null" instead of dropping the parameter.
        params0.addQueryStringParameter("id", type + "");
        params0.addQueryStringParameter("mId", memberId2 + "");
        // An empty memberId only triggers a toast; the request below is still sent.
        if (StringUtils.isEmpty(memberId)) {
            TrStatic.toast("m 为空，请检查");
        }
        // Shown before sending; onFinished dismisses it.
        loadingPopup.show();
        TrStatic.sendGetRequest(params0, new TrStatic.RequestCallback() {
            @SuppressLint("InvalidWakeLockTag")
            @Override
            public void onResult(String json, int statusCode) {
                // The JSON is parsed as a CommentBean result and its data taken as the detail
                // record.
                CommentBean commentBean1 = (CommentBean) ResultParser.parseResult(json, CommentBean.class).getData();
                // An empty avatar is swapped for a fixed default image URL, so the header image
                // load always receives a URL.
                if (StringUtils.isEmpty(commentBean1.getAvatar())) {
                    commentBean1.setAvatar("https://imgsa.baidu.com/forum/pic/item/58ebc8096b63f624f755730b8a44ebf81b4ca3a7.jpg");
                }
                // The content block becomes visible and gets its text only when content is
                // non-empty; otherwise it keeps its layout state.
                if (!StringUtils.isEmpty(commentBean1.getContent())) {
                    rootView.findViewById(R.id.content_wrap).setVisibility(View.VISIBLE);
                    ((TextView)rootView. findViewById(R.id.content)).setText(commentBean1.getContent());
                }
                TrStatic.loadImageWithPlaceholder((ImageView) rootView.findViewById(R.id.header),commentBean1.getAvatar());

                ((TextView)rootView. findViewById(R.id.name)).setText(commentBean1.getNickname());
                // createTime is first turned into a formatted timestamp string, which TimeAgoUtil
                // then converts into relative text.
                String timestamp = TimeFormatUtils.formatTimestamp(commentBean1.getCreateTime() + "");
                try {
                    String timeAgo = TimeAgoUtil.formatDateString(timestamp);
                    ((TextView)rootView. findViewById(R.id.time)).setText(timeAgo);
                } catch (ParseException e) {
                    // If parsing fails, the time label keeps its previous text and the exception
                    // is only printed.
                    e.printStackTrace();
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
     * Order matters here: rootView must exist before it is added as a header and before
     * loadDiscussDetail writes into it, so the request is started last.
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
        // Thumbnails are laid out in three vertical staggered columns.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

        this.adapter = new BaseRecyclerAdapter<Photo>(photos) {
            @Override
            protected int getLayoutId(Photo model) {
                return R.layout.fragment_square_imageview;
            }

            @Override
            protected void onBindItem(final SmartViewHolder holder, List<Photo> model, Photo photo, final int position, int viewType) {
                // The click listener below captures this holder and its position, and keeping the
                // holder out of recycling keeps them paired with this photo.
                holder.setIsRecyclable(false);
                holder.loadImage(R.id.image, photo.getImgUrl(), activity).setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.findView(R.id.image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap builds a fresh viewer over the whole photos list, opened at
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
                                // When the viewer pages, it asks for a matching source view. The
                                // thumbnail's parent list is used, with recyclerView as the
                                // fallback once the holder is detached.
                                RecyclerView recyclerView1 = (RecyclerView) holder.itemView.getParent();
                                if (recyclerView1 == null) {
                                    recyclerView1 = recyclerView;
                                }
                                // With no photos the source view is cleared. Otherwise the child
                                // at that index becomes the source and the count text is updated,
                                // but only if the list currently has children.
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
        // Started after the adapter is attached, so the response finds every view already in
        // place.
        loadDiscussDetail();
    }

    /**
     * Must be called before initView for the value to reach the mId parameter.
     */
    public void setMemberId2(String memberId2) {
        this.memberId2 = memberId2;
    }


}
