/*
 * Shows one square post as header views above a comment panel. initView comes first: it inflates
 * the detail layout, adds it and a banner to the panel, builds the photo grid adapter, and then
 * calls loadDetail. loadDetail fetches the post and fills in the avatar, name, relative time and
 * summary. It then shows either a video cover that opens BigVideoActivity or an image grid whose
 * column count follows the photo count. Tapping a grid image opens a full-screen viewer over the
 * same photo list. The type and member id are read when initView calls loadDetail, so they must be
 * set before it.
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

import com.lxj.xpopup.XPopup;
import app.comment.CommentPanel;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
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

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class SquareDetailPage extends BasePage {
    /**
     * The adapter and the viewer popup both read this list. loadDetail may swap in a new list
     * object, and the popup reads the field only when an image is tapped, so it sees the current
     * photos.
     */
    List<Photo> photos = new ArrayList<Photo>();
    RecyclerView recyclerView;

    private BaseRecyclerAdapter<Photo> adapter;
    private final String tag = "VideoPlayActivity";
    private String extra = null;
    private RelativeLayout wrapper = null;

    public SquareDetailPage(Activity activity, CommentPanel request) {
        super(activity, request);
    }

    public void loadDetail() {
        // The "id" parameter carries this page's type value and "mId" the member id. String
        // concatenation sends a null member id as the text "null".
        RequestParams params = TrStatic.buildRequest(TrStatic.apiUrl + "/squareDetail");
        params.addQueryStringParameter("id", ""+type);
        params.addQueryStringParameter("mId",  ""+memberId);

        // An empty member id only raises a toast, and the request is still sent.
        if(StringUtils.isEmpty(memberId)){
            TrStatic.toast("m 为空，请检查");
        }
        // The popup is closed in onFinished, which xUtils calls after a result, an error or a
        // cancellation alike.
        loadingPopup.show();

        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @SuppressLint("InvalidWakeLockTag")
            @Override
            public void onResult(String result, int code) {
                // Takes only the first item; an empty list leaves the page unfilled.
                final List<?> dataList = ResultParser.parseEncryptedResultList(result, SquareBean.class).getDataList();
                if (dataList.isEmpty()) {
                    return;
                }
                // Only the first record is used, even when the result list holds several.
                final SquareBean square = (SquareBean) dataList.get(0);
                // A missing avatar is replaced by a fixed image URL before it is loaded into the
                // header.
                if (StringUtils.isEmpty(square.getAvatar())) {
                    square.setAvatar("https://imgsa.baidu.com/forum/pic/item/58ebc8096b63f624f755730b8a44ebf81b4ca3a7.jpg");
                }

                // The summary block becomes visible only when there is a summary; otherwise it
                // keeps the visibility it was inflated with.
                if(!StringUtils.isEmpty(square.getSummary())){
                    rootView.findViewById(R.id.content_wrap).setVisibility(View.VISIBLE);
                    ((TextView)rootView.findViewById(R.id.content)).setText(square.getSummary());
                }


                TrStatic.loadImageWithPlaceholder((ImageView) rootView.findViewById(R.id.header), square.getAvatar());
                ((TextView) rootView.findViewById(R.id.name)).setText(square.getNickname());

                String form = null;
                String email = "" + square.getCreateTime();

                // The creation time is first turned into a timestamp string and then into relative
                // text. If parsing throws, the stack trace is printed and the time view keeps its
                // old text.
                form = TimeFormatUtils.formatTimestamp(email);
                try {
                    form = TimeAgoUtil.formatDateString(form);
                    ((TextView) rootView.findViewById(R.id.time)).setText(form);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Clearing the list also empties it for the adapter when it still holds the list
                // it was built with. sImages take priority: with 3 entries, 3 Photo objects are
                // built through toImageUrl and getPhotos is ignored.
                photos.clear();
                if(square.getSImages()!=null&&square.getSImages().size()>0){
                    photos = new ArrayList<Photo>();
                    for(int i=0;i<square.getSImages().size();i++){
                        Photo photo = new Photo();
                        photo.setImgUrl(TrStatic.toImageUrl(square.getSImages().get(i)));
                        photos.add(photo);
                    }
                }
                // The post's own photo list is used only when no sImages produced any photos.
                if(photos.size() ==0 &&square.getPhotos() != null && square.getPhotos().size()>0){
                    photos = square.getPhotos();
                }

                // Stype 1 shows the video cover, and 3 or 4 show the image grid. Any other value
                // leaves both blocks as inflated.
                if (square.getStype() == 1) {
                    rootView.findViewById(R.id.zuopin_wrap).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.zuopin_wrap).setVisibility(View.VISIBLE);
                    TrStatic.loadImageWithPlaceholder((ImageView) rootView.findViewById(R.id.video), square.getCover());
                    rootView.findViewById(R.id.zuopin_wrap).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            Bundle arguments = new Bundle();
                            arguments.putString("title", "视频内容");
                            arguments.putString("videoUrl", square.getVideoUrl());
                            intent.putExtras(arguments);
                            intent.setClass(activity, BigVideoActivity.class);
                            activity.startActivity(intent);
                        }
                    });
                } else if (square.getStype() == 3 || square.getStype() == 4) {
                    rootView.findViewById(R.id.img_wrap).setVisibility(View.VISIBLE);
                    // The column count follows the photo count. 1 photo gives 1 column, 2 or 4
                    // photos give 2, and 0, 3, 5 or more give 3.
                    int span = 3;
                    if(photos.size() == 1){
                        span = 1;
                    }else if(photos.size() == 2 || photos.size() == 4){
                        span = 2;
                    }

                    // A new layout manager is set on each load so the grid uses the span just
                    // chosen instead of the 3 set in initView.
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(span, StaggeredGridLayoutManager.VERTICAL));
                    adapter.refresh(photos);
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
                loadingPopup.dismiss();
            }
        });
    }

    public void initView() {

        // The view is inflated with no parent, so it gets no layout params from a container. Full
        // width and wrap-content height are set before it goes into the panel.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_square_detail, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        rootView.setLayoutParams(layoutParams);
        // The detail view is added before the banner, so it sits above it in the panel's header.
        request.addHeaderView(rootView);


        View adview = LayoutInflater.from(context).inflate(com.example.threelibrary.R.layout.comment_item_banner, null);
        LinearLayout.LayoutParams layoutdParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        adview.setLayoutParams(layoutdParams);
        request.addHeaderView(adview);

        //创建瀑布流对象
        recyclerView = rootView.findViewById(R.id.recyclerView);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);                         //rv设置item动画
        StaggeredGridLayoutManager slm1 = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(slm1);

        // The adapter starts from the still-empty photos list; loadDetail fills it through
        // refresh.
        adapter = new BaseRecyclerAdapter<Photo>(photos) {
            @Override
            protected int getLayoutId(Photo item) {
                return R.layout.fragment_square_imageview;
            }

            @Override
            protected void onBindItem(final SmartViewHolder holder, final List<Photo> m, final Photo item, final int position, int viewType) {
                // Holders are marked non-recyclable, so the holder and position captured by the
                // click listener below stay tied to this item.
                holder.setIsRecyclable(false);
                ImageView imageView = holder.loadImage(R.id.image, item.getImgUrl(), activity);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.findView(R.id.image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {  //查看大图片
                        // The viewer receives the whole photo list plus the tapped image as its
                        // source view at that position, with no indicator and no save button.
                        final CustomImageViewerPopup popup = new CustomImageViewerPopup(activity);
                        popup.setPhotos(photos);
                        popup.setSrcView((ImageView) holder.findView(R.id.image), position);
                        popup.setXPopupImageLoader(new CustomBase());
                        popup.isShowIndicator(false);
                        popup.isShowSaveButton(false);

                        // The removal callback does nothing, so the grid does not change while the
                        // viewer is open.
                        popup.setOnUpdateBackViewListener(new CustomImageViewerPopup.UpdateBackViewListener() {
                            @Override
                            public void onPhotoRemoved(Photo photo, int position) {
                            }
                        });
                        // When the viewer moves to another position, the grid child at that index
                        // becomes the view it animates back to. With no photos it gets a null
                        // source view, and with no attached children nothing is updated.
                        popup.setSrcViewUpdateListener(new OnSrcViewUpdateListener() {
                            @Override
                            public void onSrcViewUpdate(@NonNull ImageViewerPopupView invoker, final int position) {
                                // The holder's parent is null once the item is detached, and the
                                // page's grid is used in that case.
                                ViewGroup parent = (RecyclerView) holder.itemView.getParent();
                                if (parent == null) {
                                    parent = recyclerView;
                                }

                                if (photos.size() == 0) {
                                    invoker.updateSrcView(null);
                                } else {
                                    if (parent == null || parent.getChildCount() <= 0)
                                        return;
                                    // ViewGroup.getChildAt returns null when the position is past
                                    // the number of attached children.
                                    invoker.updateSrcView((ImageView) parent.getChildAt((position)));
                                    popup.updateCountText(invoker, position);
                                }

                            }
                        });

                        new XPopup.Builder(activity)
                                .asCustom(popup)
                                .show();
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        // Loading starts last because the response handler needs rootView, recyclerView and
        // adapter, which are all assigned above.
        loadDetail();
    }


}
