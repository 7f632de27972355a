/*
 * Creates or edits an album from a name, a summary, an optional circle and either several images
 * or one video, which are collected into photoPaths and shown by PhotoGridAdapter. When an
 * albumMId is passed in, the album detail is fetched to prefill the fields, and the album can be
 * deleted through /delAlbum. Publish mode starts at -1, and the first tap on the grid opens a
 * chooser that switches to mode 1 (video, one cell) or mode 3 (images, nine cells). Submitting
 * checks the name, joins paths and tag ids into comma strings, fills the shared GrowPhotoManager
 * list or builds the video cover, and passes everything to AddFolderLoadingActivity under request
 * code 2003. The activity closes when that result reports success, and videos above a size
 * threshold are re-encoded with RxFFmpeg before use.
 */
package com.example.threelibrary.add;



import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import actionsheet.ActionSheetDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.model.AlbumBean;
import com.example.threelibrary.model.CircleTagListEntity;
import com.example.threelibrary.model.GrowPhotoBean;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.model.Photo;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.FileImageUtils;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.SquareImage;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.impl.LoadingPopupView;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import app.upload.GrowPhotoManager;

public class AddFolderActivity extends DActivity {
    private TextView tagTextView;
    private GridView photoGrid;
    /**
     * Local file paths in grid order; adapter positions index straight into this list, and in
     * video mode it holds the saved cover image path instead of photos.
     */
    List<String> photoPaths;
    private PhotoGridAdapter photoAdapter;
    /**
     * Caps the number of grid cells; ChooserResultListener sets it to 1 for video and 9 for
     * images, and showPhotoLimitTip uses it to work out how many more images the picker may
     * return.
     */
    int maxPhotoCount = 9;
    /**
     * Read from the "fun" extra, where 0 means the caller gave none; it is forwarded unchanged to
     * the loading activity.
     */
    public int funType = 0;
    /**
     * Forwarded as publish_circle_to_growthphoto, and reset to false once the last photo is
     * deleted from the grid.
     */
    private boolean publishToGrowthPhoto = false;

    //当前发布模式：-1 未选择，1 视频，3 图片
    int publishMode = -1;
    private LinearLayout syncAlbumLayout;
    private ImageView syncAlbumImage;
    private TextView syncTypeTitle;
    /**
     * Video thumbnails; largeThumb is saved to videoCoverPath, and both are recycled and nulled
     * when the video cell is deleted.
     */
    private Bitmap largeThumb;
    private Bitmap smallThumb;
    private String videoCoverPath = "";
    private String smallCoverPath = "";
    private EditText nameEdit;
    private EditText summaryEdit;
    private String sourceTag;
    private RelativeLayout tagClickLayout;
    private RelativeLayout tagContainer;
    //选择的标签的列表
    private ArrayList<CircleTagListEntity> selectedTags = new ArrayList();
    public Boolean needSelectTag = false;
    public String albumMId = null;
    /**
     * Blocks a second submit while the loading activity runs; publishAlbum clears it and any
     * result for request 2003 sets it again.
     */
    private boolean canSubmit = true;
    /**
     * Set from the launch extras or from event 10008; refreshSelectedCircle copies its mId into
     * mId, so the circle chosen last is the one sent.
     */
    public LunBoItemBean selectedCircle = null;
    private AlbumBean album;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_album);
        hasEvenBus = true;
        Minit(this, false);

        sourceTag = "fadfasdfa";
        tagTextView = (TextView) $(R.id.publish_tag_tv);
        photoPaths = new ArrayList<>();
        photoGrid = (GridView) $(R.id.publish_circle_grid);
        photoAdapter = new PhotoGridAdapter();
        photoGrid.setAdapter(photoAdapter);

        tagContainer = (RelativeLayout) $(R.id.publish_tag_layout);
        syncAlbumLayout = (LinearLayout) $(R.id.publish_sync_album_layout);
        syncAlbumImage = (ImageView) $(R.id.publish_sync_album);
        syncTypeTitle = (TextView) $(R.id.sync_type_title);
        nameEdit = (EditText) $(R.id.publish_circle_edit);
        summaryEdit = (EditText) $(R.id.summary);



        // paramBundle holds the launch extras; without it funType stays 0, needSelectTag stays
        // false and the activity runs in create mode.
        if (paramBundle != null) {
            mId = paramBundle.getString("mId");
            funType = paramBundle.getInt("fun");
            if (funType == 0) {
                TrStatic.showToastSafe("接口错误，没有返回相册类型");
            }
            String title = paramBundle.getString("title");
            // A circle is preselected only when an mId was passed, but refreshSelectedCircle runs
            // either way, so the labels show either the title or the prompt to choose one.
            if (mId != null) {
                LunBoItemBean item = new LunBoItemBean();
                item.setmId(mId);
                item.setTitle(title);
                selectedCircle = item;
            }
            refreshSelectedCircle();
            needSelectTag = paramBundle.getBoolean("needSelectTag");
        } else {
            TrStatic.showToastSafe("接口错误，没有返回相册类型");
        }

        // When no circle is needed the tag row is hidden, and both submit handlers skip their
        // circle check because needSelectTag is false.
        if (needSelectTag) {
            // Same view id as tagContainer, so both fields refer to the tag row.
            tagClickLayout = (RelativeLayout) $(R.id.publish_tag_layout);
            tagClickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openSearchCategory();
                }
            });
        } else {
            $(R.id.publish_tag_layout).setVisibility(View.GONE);
        }

        if (paramBundle != null) {
            albumMId = paramBundle.getString("albumMId");
        }

        // A non-empty albumMId switches to edit mode: the title changes, a loading view shows
        // until onFinished, and the detail fetch fills album.
        if (!StringUtils.isEmpty(albumMId)) {
            findTextView(R.id.title).setText("编辑相册");
            loading.show();

            RequestParams params = getDParams(TrStatic.apiUrl + "/alubumMIdDetail");
            params.addQueryStringParameter("albumMId", albumMId);
            TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
                @Override
                public void onResult(String result, int typeCode) {
                    // album is kept for the isCanSave and isCanDel checks; until this response
                    // arrives it is null, so those checks let every action through.
                    ResultBean<AlbumBean> resultBeanUserMsg = ResultParser.parseResult(result, AlbumBean.class);
                    album = resultBeanUserMsg.getData();
                    if (album != null) {
                        if (album.getName() != null) {
                            nameEdit.setText(album.getName());
                        }

                        if (album.getSummary() != null) {
                            summaryEdit.setText(album.getSummary());
                        }
                    }
                }

                @Override
                public void onFinished() {
                    loading.dismiss();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }
            });
        } else {
            findTextView(R.id.title).setText("创建相册");
        }


        $(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a circle required but none chosen, the user is sent to the category search
                // instead of publishing.
                if (selectedCircle == null && needSelectTag) {
                    TrStatic.showToastSafe("请选择要发布的圈子");
                    IntentNavigator.openSearchCategory();
                    return;
                }

                if (canSubmit) {
                    publishAlbum();
                }
            }
        });

        $(R.id.submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the handler above, this button also refuses albums whose isCanSave is
                // false.
                if (album != null && !album.isCanSave()) {
                    TrStatic.showToastSafe("默认相册不能修改");
                    return;
                }

                if (selectedCircle == null && needSelectTag) {
                    TrStatic.showToastSafe("请选择要发布的圈子");
                    IntentNavigator.openSearchCategory();
                    return;
                }

                if (canSubmit) {
                    publishAlbum();
                }
            }
        });

        $(R.id.del_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Albums that report isCanDel false are refused before any dialog is built.
                if (album != null && !album.isCanDel()) {
                    TrStatic.showToastSafe("默认相册不能删除");
                    return;
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(thisActivity, SweetAlertDialog.WARNING_TYPE);
                // album is null in create mode or before the detail request returns, so the name
                // is left out then.
                sweetAlertDialog.setTitleText("确定要删除" + (album != null ? album.getName() : ""))
                        .setContentText("一旦删除无法恢复")
                        .setConfirmText("删除")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                loading.show();
                                RequestParams params = getDParams(TrStatic.apiUrl + "/delAlbum");
                                params.addQueryStringParameter("albumMId", albumMId);
                                TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
                                    @Override
                                    public void onResult(String result, int typeCode) {
                                        ResultBean<Photo> resultBeanUserMsg = ResultParser.parseResult(result, Photo.class);
                                        int typeCode2 = resultBeanUserMsg.getTypeCode();
                                        // Only typeCode 1 counts as success: it sends event 10010,
                                        // closes the dialog and finishes; any other code leaves
                                        // the dialog open, and onFinished still hides the loading
                                        // view.
                                        if (typeCode2 == 1) {
                                            sendEvent(10010);
                                            sDialog.dismissWithAnimation();
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onFinished() {
                                        loading.dismiss();
                                    }

                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {
                                    }

                                    @Override
                                    public void onCancelled(Callback.CancelledException cex) {
                                    }
                                });
                            }
                        })
                        .show();
            }
        });
    }


    //发布相册
    public void publishAlbum() {

        // The name is checked on its trimmed length, but the untrimmed text is what gets
        // forwarded.
        String title = nameEdit.getText().toString();
        String content = summaryEdit.getText().toString();

        // For example "  abc  " counts as 3 characters and passes; an all-space name counts 0 and
        // is refused; 16 trimmed characters are refused.
        if (title.trim().length() < 1) {
            TrStatic.showToastSafe("请输入相册名称");
            return;
        } else if (title.trim().length() > 15) {
            TrStatic.showToastSafe("字数过长，请限制在15字以内");
            return;
        }

        //图片列表
        StringBuffer imgBuffer = new StringBuffer();

        // Comma-joins the paths with no trailing comma, e.g. ["/a.jpg","/b.jpg"] gives
        // "/a.jpg,/b.jpg"; an empty list gives "".
        for (int i = 0; i < photoPaths.size(); i++) {
            imgBuffer.append(photoPaths.get(i));
            //如果不是最后一张图片则要添加分隔符
            if (i < photoPaths.size() - 1) {
                imgBuffer.append(",");
            }
        }

        //标签列表
        StringBuffer tagBuffer = new StringBuffer();
        // Joins tag ids the same way, e.g. ids 4 and 7 give "4,7".
        for (int i = 0; i < selectedTags.size(); i++) {
            tagBuffer.append(selectedTags.get(i).getId());
            //如果不是最后一个标签则要添加分隔符
            if (i < selectedTags.size() - 1) {
                tagBuffer.append(",");
            }
        }


        // Cleared before launching so repeated taps do nothing until onActivityResult handles
        // request 2003.
        canSubmit = false;

        // This runs after imgBuffer is built, so a cover path that prepareVideoPaths appends is
        // not part of publish_pic_list; every other mode rebuilds the shared GrowPhotoManager list
        // from photoPaths.
        if (publishMode == 1) {
            prepareVideoPaths();
        } else {
            buildPhotoBeans();
        }


        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("publish_pic_list", imgBuffer.toString());
        bundle.putString("publish_pic_content", title);
        //简介
        bundle.putString("publish_pic_summary", content.toString());
        bundle.putString("publish_circle_tags", tagBuffer.toString());
        bundle.putString("publish_video_path", videoPath);
        bundle.putString("publish_video_cover", videoCoverPath);
        if (!StringUtils.isEmpty(albumMId)) {
            bundle.putString("albumMId", albumMId);
        }
        //是否选择了同步到成长相册
        bundle.putBoolean("publish_circle_to_growthphoto", publishToGrowthPhoto);
        bundle.putInt("publish_circle_mode", publishMode);
        bundle.putString("mId", mId);
        bundle.putInt("fun", funType);
        bundle.putString("queryCunMId", queryCunMId);
        bundle.putString("queryUuid", queryUuid);


        // The loading activity reports back under request code 2003, handled in onActivityResult.
        intent.setClass(thisActivity, AddFolderLoadingActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 2003);
    }


    /**
     * Serves one cell per photo plus a trailing "add" cell while room remains.
     */
    class PhotoGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            //如果图片到达最大，没有加号
            return photoPaths.size() + 1 > maxPhotoCount ? maxPhotoCount :
                    photoPaths.size() + 1;
        }

        @Override
        public Object getItem(int pos) {
            return null;
        }

        @Override
        public long getItemId(int pos) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated for each position, so the listeners below capture this
            // call's position.
            View view = getLayoutInflater().inflate(R.layout.publish_circle_grid_item, null);

            SquareImage pic = (SquareImage) view.findViewById(R.id.notice_pic_grid_item_pic);
            ImageView del = (ImageView) view.findViewById(R.id.notice_pic_grid_item_del);

            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting in video mode also drops the thumbnails and clears the video and
                    // cover paths, so the next submit carries no video.
                    if (publishMode == 1) {

                        if (largeThumb != null) {
                            largeThumb.recycle();
                            largeThumb = null;
                        }
                        if (smallThumb != null) {
                            smallThumb.recycle();
                            smallThumb = null;
                        }

                        videoPath = "";
                        videoCoverPath = "";
                        smallCoverPath = "";
                    }
                    // Removes by the position captured when the view was built;
                    // notifyDataSetChanged rebuilds every cell so the remaining positions are
                    // captured again.
                    photoPaths.remove(position);
                    //如果删除图片以后为0，则取消掉同步到相册
                    if (photoPaths.size() == 0) {
                        syncAlbumImage.setImageResource(R.drawable.ic_checkbox_uncheckednew);
                        publishToGrowthPhoto = false;
                    }

                    notifyDataSetChanged();
                }
            });

            int count = photoPaths.size();
            // The add cell is the slot just after the last photo, and it exists only while the
            // count is below the maximum.
            if (count < maxPhotoCount && position == count) {
                //点击加号的时候没有删除按钮
                pic.setImageResource(R.drawable.add_photo_bg_dotted);
                del.setVisibility(View.GONE);
            } else {
                del.setVisibility(View.VISIBLE);
                Glide.with(thisActivity).load("file://"
                        + photoPaths.get(position)).into(pic);
            }

            pic.setOnClickListener(new PhotoClickListener(this, AddFolderActivity.this, position));

            return view;
        }
    }


    /**
     * Formats the file's last-modified time as yyyy-MM-dd in the default time zone; for a missing
     * file lastModified returns 0, which gives the epoch date.
     */
    private String getFileDate(String path) {
        File file = new File(path);
        Date date = new Date(file.lastModified());
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(date);
    }

    /**
     * Rebuilds the shared GrowPhotoManager photo list with one bean per path, clearing it first so
     * beans from an earlier submit do not remain.
     */
    private void buildPhotoBeans() {

        GrowPhotoManager.getInstance().getPhotos().clear();
        for (int i = 0; i < photoPaths.size(); i++) {

            String filePath = photoPaths.get(i);
            String gdate = getFileDate(photoPaths.get(i));
            GrowPhotoBean photo = new GrowPhotoBean();
            //获取图片的路径
            photo.setPhotoPath(filePath);
            photo.setPhotoDate(gdate);
            // Each bean starts at upload mode 0 and percent 0.
            photo.setUploadMode(0);
            photo.setPercent(0);
            GrowPhotoManager.getInstance().getPhotos().add(photo);
        }

    }

    /**
     * Despite the names, onActivityResult stores the picked video's duration in mediaWidth and its
     * file size in mediaHeight.
     */
    private long mediaWidth;
    private long mediaHeight;
    private String videoPath;
    /**
     * Does nothing when no video path is set; otherwise it builds both thumbnails again, saves the
     * large one as the cover and appends that path to the grid.
     */
    private void prepareVideoPaths() {

        if (!StringUtils.isEmpty(videoPath)) {
            smallThumb = createThumbnail(videoPath, 150, 150, MediaStore.Images.Thumbnails.MINI_KIND);
            largeThumb = createThumbnail(videoPath, 600, 600, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);

            videoCoverPath = saveBitmap(largeThumb);
            photoPaths.add(videoCoverPath);
            if (photoAdapter != null) {
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns null when no frame can be read from the video; the source frame is recycled by
     * OPTIONS_RECYCLE_INPUT once it has been scaled.
     */
    private Bitmap createThumbnail(String path, int width, int height, int kind) {
        Bitmap copyBitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
        if (copyBitmap == null) {
            return null;
        }

        // A width of 600 acts as a flag to keep the frame's own size, so a 1280x720 frame stays
        // 1280x720; any other request is centre-cropped and scaled, e.g. to 150x150.
        if (width == 600) {
            width = copyBitmap.getWidth();
            height = copyBitmap.getHeight();
        }

        copyBitmap = ThumbnailUtils.extractThumbnail(copyBitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return copyBitmap;
    }

    final void showPhotoLimitTip() {
        // Passes the remaining room to the picker, e.g. a maximum of 9 with 4 photos allows 5
        // more.
        TrStatic.pickImages(thisActivity, maxPhotoCount - (photoPaths == null ? 0 : photoPaths.size()));
    }


    @Override
    public void doEvent(EventMessage event) {
        // Event 10008 carries the circle chosen in the search screen; every event is then passed
        // on to the base class.
        switch (event.getCode().intValue()) {
            case 10008:
                selectedCircle = (LunBoItemBean) event.getData();
                refreshSelectedCircle();
                break;
        }
        super.doEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Image picker result: paths are appended after the existing ones and the grid is
            // refreshed.
            case 3:
                if (data == null) {
                    break;
                }
                ArrayList<String> picList = TrStatic.getPickedImagePaths(data);
                photoPaths.addAll(picList);
                photoAdapter.notifyDataSetChanged();
                break;
            // Video picker result: if several items come back, the loop leaves the values of the
            // last one.
            case 4:
                if (data == null) {
                    break;
                }
                videoPath = "";
                for (LocalMedia media : com.luck.picture.lib.basic.PictureSelector.obtainSelectorList(data)) {
                    videoPath = TrStatic.getMediaPath(media);
                    mediaWidth = media.getDuration();
                    mediaHeight = media.getSize();
                }

                // Size threshold from duration, e.g. a duration of 10000 gives 1,050,000; a size
                // of 900,000 is used as is, while 2,000,000 goes to convertVideo.
                long mediaSize = mediaWidth * 105L;

                //低于阈值直接使用，否则先转码
                if (mediaHeight < mediaSize) {
                    if (videoPath != null) {
                        smallThumb = createThumbnail(videoPath, 150, 150, MediaStore.Images.Thumbnails.MINI_KIND);
                        largeThumb = createThumbnail(videoPath, 600, 600, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);

                        videoCoverPath = saveBitmap(largeThumb);
                        smallCoverPath = saveBitmap(smallThumb);

                        photoPaths.add(videoCoverPath);
                        // The grid is refreshed through handler message 6, which doHandler turns
                        // into notifyDataSetChanged.
                        sendMsg(6);
                    }
                } else {
                    convertVideo();
                }
                break;
            case 2003:
                // Set again before the null checks, so a cancelled or empty result still allows
                // another submit.
                canSubmit = true;
                if (data == null) {
                    break;
                }

                Bundle vDatas = data.getExtras();
                if (vDatas == null) {
                    TrStatic.toast("发布取消");
                    break;
                }

                // getBoolean returns false when the key is missing, which is reported as a
                // failure.
                Boolean result = vDatas.getBoolean("result");
                if (result) {
                    if (StringUtils.isNotEmpty(albumMId)) {
                        TrStatic.toast("修改成功");
                    } else {
                        TrStatic.toast("创建成功");
                    }

                    // The toast text depends on whether an albumMId was given, i.e. edit or create
                    // mode.
                    finish();
                } else {
                    TrStatic.toast("发布失败");
                }
                break;
        }

    }

    public LoadingPopupView videoConvertPopup;
    ActionSheetDialog chooserDialog;


    public String saveBitmap(Bitmap bitmap) {
        return TrStatic.saveBitmapToFile(bitmap);
    }

    /**
     * Handles the choice made in the dialog built by PhotoClickListener; in image mode the picker
     * opens only when the tapped cell was the add cell.
     */
    class ChooserResultListener implements ActionSheetDialog.ActionSheetListener {
        final PhotoClickListener clickListener;

        ChooserResultListener(PhotoClickListener listener) {
            this.clickListener = listener;
        }

        @Override
        public void onSelect(int strid) {
            // Video choice fixes the grid at a single cell.
            if (strid == R.string.publish_circle_video) {
                clickListener.activity.prepareVideoMode();
                clickListener.activity.publishMode = 1;
                clickListener.activity.maxPhotoCount = 1;
            } else if (strid == R.string.publish_circle_image) {
                int count = clickListener.activity.photoPaths.size();
                if (count < clickListener.activity.maxPhotoCount && clickListener.position == count) {
                    clickListener.activity.showPhotoLimitTip();
                }
                // The image picker is opened before the mode and maximum are set; in mode -1 the
                // maximum is already 9 unless a video choice lowered it.
                clickListener.activity.publishMode = 3;
                clickListener.activity.maxPhotoCount = 9;
            }
        }
    }

    /**
     * Toggles the circle labels between the chosen title and the "please choose" prompt.
     */
    public void refreshSelectedCircle() {
        if (selectedCircle != null) {
            ((TextView) findViewById(R.id.tag_type_title)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tag_type_title_zhushi)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tag_type_un_select)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tag_type_un_select)).setText("");
            ((TextView) findViewById(R.id.tag_type_title)).setText(selectedCircle.getTitle());
            // Overwrites mId, so publishAlbum sends the id of the circle chosen last.
            mId = selectedCircle.getmId();
        } else {
            ((TextView) findViewById(R.id.tag_type_title)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tag_type_title_zhushi)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tag_type_un_select)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tag_type_un_select)).setText("请选择社区");
            ((TextView) findViewById(R.id.tag_type_title)).setText("");
        }
    }

    @Override
    protected void onDestroy() {
        // The encoder is stopped only when the build configuration includes RxFFmpeg.
        if (MainApplication.buildConfig.hasRFFpmeg) {
            RxFFmpegInvoke.getInstance().exit();
        }
        super.onDestroy();
    }

    /**
     * Each grid cell gets its own listener holding the cell's position and the activity, which
     * ChooserResultListener reads back.
     */
    class PhotoClickListener implements View.OnClickListener {
        final int position;
        final AddFolderActivity activity;
        final PhotoGridAdapter adapter;

        PhotoClickListener(PhotoGridAdapter adapter, AddFolderActivity act, int pos) {
            this.adapter = adapter;
            this.activity = act;
            this.position = pos;
        }

        @Override
        public void onClick(View v) {
            // In mode -1 the chooser is built here but shown only from canDownLoadCallBack, after
            // the storage permission step; that callback depends on chooserDialog being set here
            // first.
            if (activity.publishMode == -1) {
                if (activity.isFinishing()) {
                    return;
                }
                int[] arStr = new int[]{
                        R.string.publish_circle_video,
                        R.string.publish_circle_image,
                };
                activity.chooserDialog = new ActionSheetDialog(activity.thisActivity, arStr,
                        new ChooserResultListener(this));
                activity.canDownLoad("需要使用到磁盘读写权限");
            } else if (activity.publishMode == 1) {
                //已经有视频的时候
                int count = activity.photoPaths.size();
                if (count < activity.maxPhotoCount) {
                } else {
                }
            } else if (activity.publishMode == 3) {
                int count = activity.photoPaths.size();
                // In image mode only the add cell opens the picker; tapping an existing photo does
                // nothing.
                if (count < activity.maxPhotoCount && position == count) {
                    activity.showPhotoLimitTip();
                }
            }
        }
    }

    final void prepareVideoMode() {
    }


    public void convertVideo() {

        // Everything under TrStatic.rootDir is deleted before each conversion, including earlier
        // output files.
        File rootdir = new File(TrStatic.rootDir);
        if (!rootdir.exists() || !rootdir.isDirectory()) {
            rootdir.mkdirs();
        }

        //先清理一下目录
        FileImageUtils.deleteRecursively(rootdir);

        // The directory is created again in case the recursive delete removed it.
        if (!rootdir.exists() || !rootdir.isDirectory()) {
            rootdir.mkdirs();
        }

        // The output file is named after the current time in milliseconds.
        File outFileTemp = new File(rootdir, System.currentTimeMillis() + ".mp4");


        // Each argument is its own array entry, so paths containing spaces stay whole.
        // scale=480:-2 keeps the aspect ratio with an even height, for example
        // 1920x1080 becomes 480x270.
        String[] cmd = new String[]{"ffmpeg", "-y", "-i", videoPath,
                "-c:v", "libx264", "-c:a", "aac", "-vf", "scale=480:-2", "-crf", "28",
                "-b:a", "128k", outFileTemp.toString()};

        final long startTime = System.currentTimeMillis();

        // The popup ignores back presses and outside touches; back is handled in onKeyDown, which
        // can stop the conversion.
        videoConvertPopup = (LoadingPopupView) new com.lxj.xpopup.XPopup.Builder(this.thisActivity)
                .dismissOnBackPressed(Boolean.FALSE)
                .dismissOnTouchOutside(Boolean.FALSE)
                .asLoading("视频转换中...")
                .show();

        RxFFmpegInvoke.getInstance().runCommandAsync(cmd, new RxFFmpegInvoke.IFFmpegListener() {
        });


    }

    /**
     * 重写返回键，监听用户返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a conversion popup is showing, back asks whether to stop instead of leaving;
        // otherwise the activity finishes, and false is returned in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (videoConvertPopup != null && videoConvertPopup.isShow()) {
                com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder(thisActivity);
                builder.asConfirm("提示", "是否取消上传视频", "取消上传", "继续等待",
                        new com.lxj.xpopup.interfaces.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Waits 200 ms before showing the conversion popup again.
                                x.task().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        videoConvertPopup.show();
                                    }
                                }, 200);
                            }
                        }, new com.lxj.xpopup.interfaces.OnCancelListener() {
                            @Override
                            public void onCancel() {
                                // Waits 200 ms, then hides the popup and stops the encoder when
                                // RxFFmpeg is present in the build.
                                x.task().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        videoConvertPopup.dismiss();
                                        if (MainApplication.buildConfig.hasRFFpmeg) {
                                            RxFFmpegInvoke.getInstance().exit();
                                        }
                                    }
                                }, 200);
                            }
                        }, false).show();
                return false;
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void doHandler(Message msg) {
        switch (msg.what) {
            // Message 6 is sent after a picked video's cover is added, to refresh the grid.
            case 6:
                if (photoAdapter != null) {
                    photoAdapter.notifyDataSetChanged();
                }
                break;
        }

        super.doHandler(msg);
    }

    @Override
    public void canDownLoadCallBack() {
        chooserDialog.show();
    }

}
