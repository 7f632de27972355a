/*
 * Builds the screen for composing a circle post that carries text plus either up to nine images or
 * one video. The user picks media through a grid whose last cell adds more; a video that is too
 * large for its length is re-encoded in the background first, and its cover frame is saved and
 * shown in the grid. `photoPaths`, `publishMode` and `maxCount` are shared by the grid adapter,
 * the pickers' results in `onActivityResult` and `submitPublish`. Submitting packs the text, media
 * paths, tags and circle id into a Bundle and hands them to `PublichLoadingActivity`, whose result
 * decides whether this screen closes.
 */
package com.example.threelibrary.circle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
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

import com.bumptech.glide.Glide;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.model.CircleTagListEntity;
import com.example.threelibrary.model.GrowPhotoBean;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.FileImageUtils;
import com.example.threelibrary.util.MathUtil;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.util.TimeFormat;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.SquareImage;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.impl.LoadingPopupView;

import com.hw.videoprocessor.util.VideoProgressListener;
import compresscallback.CompressListenerDefaults;

import actionsheet.ActionSheetDialog;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import logging.Logger;

import org.xutils.x;

import com.luck.picture.lib.basic.PictureSelector;

import com.lxj.xpopup.XPopup;

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import app.upload.GrowPhotoManager;

import com.hw.videoprocessor.VideoProcessor;

public class PublichCircleActivity extends DActivity {
    private GridView gridView;
    /**
     * Local file paths shown in the grid: picked images in image mode, or the single video cover
     * in video mode.
     */
    List<String> photoPaths;
    private GridAdapter gridAdapter;
    private EditText contentEdit;
    private LinearLayout syncAlbumLayout;
    private ImageView syncAlbumImage;
    private TextView syncTypeTitle;
    private String placeholder;
    private boolean publishToGrowthPhoto = false;
    ActionSheetDialog pickDialog;
    /**
     * Grid capacity: 9 in image mode, switched to 1 when video mode is chosen.
     */
    int maxCount=9;
    /**
     * Media mode: -1 means not chosen yet, 1 means video and 3 means images; it is sent to the
     * loading screen as `publish_circle_mode`.
     */
    int publishMode=-1;
    private String videoPath;
    private String coverPath ="";
    private String thumbPath ="";
    private Bitmap thumbBitmap;
    private Bitmap coverBitmap;
    public LoadingPopupView loadingPopup;
    private RelativeLayout tagLayout;
    private RelativeLayout tagClickLayout;
    private TextView tagTextView;
    private ArrayList<CircleTagListEntity> selectedTags =new ArrayList<>();
    public Boolean needSelectTag=false;
    public Boolean canSelectTag=true;
    /**
     * Cleared when a submission starts and set again when the loading screen returns under request
     * 2003, so the submit button does nothing while a publish is in flight.
     */
    private boolean canSubmit =true;

    /**
     * The circle the post goes to; it comes from the launch bundle or from an event with code
     * 10008, and `refreshTagView` copies its id into `mId`.
     */
    public     LunBoItemBean selectedCircle=null;

    private long mediaDuration;
    private long mediaSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publich_circle);
        // Set before `Minit` runs, so the base class sees it during initialisation.
        hasEvenBus =true;
        Minit(this, false);
        // Both flags keep their defaults (no tag selection required, tag editable) when the screen
        // is opened without parameters.
        if (paramBundle!=null) {
            needSelectTag =paramBundle.getBoolean("needSelectTag");
            canSelectTag =paramBundle.getBoolean("canSelectTag");
        }

        placeholder = "fadfasdfa";

        tagTextView = (TextView) $(R.id.publish_tag_tv);



        photoPaths = new ArrayList<>();
        gridView = (GridView) $(R.id.publish_circle_grid);
        gridAdapter = new GridAdapter();
        gridView.setAdapter(gridAdapter);

        tagLayout = (RelativeLayout) $(R.id.publish_tag_layout);
        syncAlbumLayout = (LinearLayout) $(R.id.publish_sync_album_layout);
        syncAlbumImage = (ImageView) $(R.id.publish_sync_album);
        syncTypeTitle = (TextView) $(R.id.sync_type_title);

        contentEdit = (EditText) $(R.id.publish_circle_edit);

        if (paramBundle!=null) {
            mId= paramBundle.getString("mId");
            String title= paramBundle.getString("title");
            // A circle is preselected only when the caller passed `mId`; the tag row is refreshed
            // either way, so it shows the "choose a community" prompt when no id was given.
            if (mId !=null) {
                selectedCircle = new LunBoItemBean();
                selectedCircle.setmId(mId);
                selectedCircle.setTitle(title);
            }
            refreshTagView();
        }

        // When a circle is required, the tag row opens the category search, unless `canSelectTag`
        // locks it. The chosen circle comes back through `doEvent` with code 10008. Otherwise the
        // row is hidden.
        if (needSelectTag) {
            tagClickLayout = (RelativeLayout) $(R.id.publish_tag_layout);
            tagClickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canSelectTag) {
                        IntentNavigator.openSearchCategory();
                    }else {
                        TrStatic.toast("当前标签不可更改");
                    }
                }
            });
        }else {
            $(R.id.publish_tag_layout).setVisibility(View.GONE);
        }

        $(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked first, then the missing-circle case, which reopens the search
                // instead of submitting.
                if (!TrStatic.checkLogin(true)){
                    return;
                }
                if (selectedCircle==null&& needSelectTag) {
                    TrStatic.toast("请选择要发布的圈子");
                    IntentNavigator.openSearchCategory();
                    return;
                }
                if (canSubmit) {
                    submitPublish();
                }
            }
        });
    }

    @Override
    public void doEvent(EventMessage msg) {
        // Code 10008 carries the circle chosen in the search screen as a `LunBoItemBean`; the row
        // is redrawn, which also updates `mId`.
        if (msg.getCode()==10008) {
            selectedCircle =(LunBoItemBean) msg.getData();
            refreshTagView();
        }
        super.doEvent(msg);
    }

    @Override
    public void doHandler(Message msg) {
        // Message 6 is sent by `sendMsg(6)` after a video cover has been added to `photoPaths`; it
        // redraws the grid here.
        if (msg.what==6) {
            if (gridAdapter!=null) {
                gridAdapter.notifyDataSetChanged();
            }
        }
        super.doHandler(msg);
    }

    public void refreshTagView() {
        if (selectedCircle!=null) {
            ((TextView)findViewById(R.id.tag_type_title)).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tag_type_title_zhushi)).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tag_type_un_select)).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.tag_type_un_select)).setText("");
            ((TextView)findViewById(R.id.tag_type_title)).setText(selectedCircle.getTitle());
            // A locked tag is greyed out to show it cannot be changed.
            if (!canSelectTag) {
                ((TextView)findViewById(R.id.tag_type_title)).setTextColor(getResources().getColor(R.color.darkgrey));
            }
            // Keeps `mId` in step with the selection, because `submitPublish` sends `mId` rather
            // than `selectedCircle`.
            mId =selectedCircle.getmId();
        }else {
            ((TextView)findViewById(R.id.tag_type_title)).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.tag_type_title_zhushi)).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.tag_type_un_select)).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tag_type_un_select)).setText("请选择社区");
            ((TextView)findViewById(R.id.tag_type_title)).setText("");
        }
    }

    /**
     * Refills the shared `GrowPhotoManager` photo list from `photoPaths`. Each entry holds its
     * path, its file date, upload mode 0 and 0 percent. Clearing first means a repeated submit
     * does not duplicate entries.
     */
    private void savePhotoBeans() {
        GrowPhotoManager.getInstance().getPhotos().clear();
        for (int i = 0; i < photoPaths.size() ; i++) {
            String uploadPath = photoPaths.get(i);
            String uploadDate = getFileDate(photoPaths.get(i));
            GrowPhotoBean bean = new GrowPhotoBean();
            bean.setPhotoPath(uploadPath);
            bean.setPhotoDate(uploadDate);
            bean.setUploadMode(0);
            bean.setPercent(0);
            GrowPhotoManager.getInstance().getPhotos().add(bean);
        }

    }

    /**
     * A path with no file gives a `lastModified` of 0, which formats as 1970-01-01.
     */
    private String getFileDate(String path) {
        File file = new File(path);
        Date inputDate = new Date(file.lastModified());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = dateFormat.format(inputDate);
        return dateString;
    }

    final void showMorePicker() {
        // Asks only for the free slots: with 4 images and `maxCount` 9, up to 5 more can be
        // picked.
        TrStatic.pickImages(thisActivity,maxCount - (photoPaths == null ? 0 : photoPaths.size()));
    }

    class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One extra cell for the add button, capped at `maxCount`. For example, 3 images give
            // 4 cells, 9 images give 9 cells with no add cell, and one video cover gives 1 cell.
            return photoPaths.size() + 1 > maxCount ? maxCount : photoPaths.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell is inflated for every position; `convertView` is not reused.
            View v = getLayoutInflater().inflate(R.layout.publish_circle_grid_item, null);
            SquareImage image = (SquareImage) v.findViewById(R.id.notice_pic_grid_item_pic);
            ImageView btnDel = (ImageView) v.findViewById(R.id.notice_pic_grid_item_del);
            btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Deleting in video mode drops the only cell, the cover. The bitmaps are
                    // recycled and all video paths emptied, so `submitPublish` no longer treats
                    // the post as having a video.
                    if (publishMode==1) {
                        if (coverBitmap!=null) {
                            coverBitmap.recycle();
                            coverBitmap =null;
                        }
                        if (thumbBitmap!=null) {
                            thumbBitmap.recycle();
                            thumbBitmap =null;
                        }
                        videoPath ="";
                        coverPath ="";
                        thumbPath ="";
                    }

                    // Removes by the captured position. When the list becomes empty, the
                    // sync-album checkbox is reset, and the next tap on the add cell resets
                    // `publishMode` to -1.
                    photoPaths.remove(position);
                    if (photoPaths.size() == 0) {
                        syncAlbumImage.setImageResource(R.drawable.ic_checkbox_uncheckednew);
                        publishToGrowthPhoto = false;
                    }
                    gridAdapter.notifyDataSetChanged();
                }
            });

            int picSize = photoPaths.size();
            // The cell just after the last path is the add cell; it exists only while there is
            // room below `maxCount`.
            if (picSize < maxCount && position == picSize) {
                image.setImageResource(R.drawable.add_photo_bg_dotted);
                btnDel.setVisibility(View.GONE);
            } else {
                btnDel.setVisibility(View.VISIBLE);
                    String picString = "file://" + photoPaths.get(position);
                    Glide.with(thisActivity).load(picString)
                            .into(image);             }

            image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int picSize = photoPaths.size();
                    // With nothing picked, the mode is forgotten so the user can choose between
                    // video and images again.
                    if (picSize == 0) {
                        publishMode=-1;
                    }
                    if (publishMode==-1) {
                        if (!isFinishing()) {
                            int[] strArray = new int[]{R.string.publish_circle_video, R.string.publish_circle_image};
                            pickDialog = new ActionSheetDialog(thisActivity, strArray, new ActionSheetDialog.ActionSheetListener() {

                                        @Override
                                        public void onSelect(int whichButton) {
                                            // The video picker is launched before `publishMode`
                                            // and `maxCount` change, so it receives the count that
                                            // was in force when the dialog opened. The limit then
                                            // drops to 1.
                                            if (whichButton==R.string.publish_circle_video) {
                                                TrStatic.pickVideo(thisActivity,maxCount,photoPaths,TrStatic.getAlbumPermissionParams());
                                                publishMode=1;
                                                maxCount=1;
                                            }else if (whichButton==R.string.publish_circle_image) {
                                                // Images are picked only from the add cell, and only
                                                // when there is room. `maxCount` returns to 9 after
                                                // this check.
                                                int picSize = photoPaths.size();
                                                if (picSize < maxCount) {
                                                    if (position == picSize) {
                                                        showMorePicker();
                                                    }
                                                }
                                                publishMode=3;
                                                maxCount=9;
                                            }
                                        }
                                    });
                            pickDialog.show();
                        }
                    }else {
                        // Once a mode is set, only the add cell reopens the matching picker; taps
                        // on existing thumbnails do nothing.
                        if (publishMode==1) {
                            if (picSize < maxCount&& position == picSize) {
                                TrStatic.pickVideo(thisActivity,maxCount,photoPaths,TrStatic.getAlbumPermissionParams());
                            }
                        }else if (publishMode==3){
                            if (picSize < maxCount) {
                                if (position == picSize) {
                                    showMorePicker();
                                }
                            }
                        }



                    }

                }

            });
            return v;
        }

    }

    public void submitPublish() {
        String content = contentEdit.getText().toString();
        // Text alone, any picked image, or a video path is enough to publish.
        if (content.length() < 1 && photoPaths.size() == 0) {
            if (videoPath==null||videoPath.length()==0) {
                TrStatic.toast("请输入内容");
                return;
            }

        }
        // Repeats the test on trimmed text, so a post of only spaces with no media is rejected
        // with the same toast.
        if (content.trim().length() < 1 && photoPaths.size() == 0) {
            if (videoPath==null||videoPath.length()==0) {
                TrStatic.toast("请输入内容");
                return;
            }
        }

        // The limit counts the raw text, including surrounding whitespace.
        if (content.length()>1200) {
            TrStatic.toast("字数过长，请限制在1200字以内");
            return;
        }

        // Joins paths with commas and no trailing comma; for example, ["a.jpg","b.jpg"] becomes
        // "a.jpg,b.jpg".
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < photoPaths.size() ; i++) {
            stringBuffer.append(photoPaths.get(i));
            if (i < photoPaths.size() - 1) {
                stringBuffer.append(",");
            }
        }

        // Tag ids are joined the same way; an empty selection gives an empty string.
        StringBuffer tagSB = new StringBuffer();
        for (int i = 0; i < selectedTags.size() ; i++) {
            tagSB.append(selectedTags.get(i).getId());
            if (i < selectedTags.size() - 1) {
                tagSB.append(",");
            }
        }

        canSubmit =false;
        // In video mode the cover path is appended to photoPaths, unless it is already there, only
        // after stringBuffer has been built. So publish_pic_list never contains the cover; the
        // cover travels separately as publish_video_cover.
        if (publishMode==1) {
            // After a video is picked or compressed, `coverPath` has already been added to
            // `photoPaths`. This branch only rebuilds the cover when it is missing. Image mode
            // fills the shared upload list instead.
            if (!photoPaths.contains(coverPath)) {
                addVideoCover();
            }
        }else {
            savePhotoBeans();
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("publish_pic_list", stringBuffer.toString());
        bundle.putString("publish_pic_content", content);
        bundle.putString("publish_circle_tags", tagSB.toString());
        bundle.putString("publish_video_path", videoPath);
        bundle.putString("publish_video_cover", coverPath);
        bundle.putBoolean("publish_circle_to_growthphoto", publishToGrowthPhoto);
        bundle.putInt("publish_circle_mode", publishMode);
        bundle.putString("mId", mId);

        intent.setClass(thisActivity,PublichLoadingActivity.class);
        intent.putExtras(bundle);
        // The result comes back under request 2003 in `onActivityResult`, which re-enables
        // submitting.
        startActivityForResult(intent, 2003);
    }

    private void addVideoCover() {
        if (videoPath!=null&&videoPath.length()>0) {
            // Produces a 150x150 thumbnail and a full-size cover; only the cover is saved and
            // added to the grid.
            thumbBitmap = createThumbnail(videoPath, 150, 150,MediaStore.Images.Thumbnails.MINI_KIND);
            coverBitmap= createThumbnail(videoPath,600,600,MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
            coverPath= saveThumbnail(coverBitmap);
            photoPaths.add(coverPath);
            if (gridAdapter!=null) {
                gridAdapter.notifyDataSetChanged();
            }
        }

    }
    /**
     * A width of 600 keeps the frame's own size.
     *
     * @param kind              MINI_KIND: 512 x 384，MICRO_KIND: 96 x 96
     */
    private Bitmap createThumbnail(String videoPath, int width, int height, int kind) {

        // Returns null when no frame can be extracted from the file.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        if (bitmap == null) {
            return null;
        }

        // The 600 request acts as a marker. The crop size becomes the frame's own width and
        // height, so the full-screen frame is kept whole, while 150x150 yields a centre-cropped
        // square.
        if (width==600) {
            width=bitmap.getWidth();
            height=bitmap.getHeight();
        }

        // `OPTIONS_RECYCLE_INPUT` recycles the source frame, so only the returned bitmap may be
        // used afterwards.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        return bitmap;
    }

    public String saveThumbnail(Bitmap bitmap) {
        return TrStatic.saveBitmapToFile(bitmap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2003 is the publish result, 3 carries picked image paths, and 4 carries the
        // picked video.
        switch (requestCode) {
            case 2003:{
                // Reset before the null checks, so a cancelled or failed publish can always be
                // submitted again.
                canSubmit =true;
                if (data == null) {
                    return;
                }
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    TrStatic.showMessageDialog("发布取消");
                    return;
                }
                Boolean result = bundle.getBoolean("result");
                String msgCode = bundle.getString("msg_code");
                // Success closes this screen. Failure stays open and shows the returned `msg_code`
                // so the user can retry.
                if (result) {
                    TrStatic.showMessageDialog("发布完毕");
                    finish();
                } else {
                    TrStatic.showMessageDialog("发布失败" + msgCode);
                }
            }
            break;
            case 3:{
               if (null != data){
                   ArrayList<String> results = TrStatic.getPickedImagePaths(data);
                    // New image paths are appended after any already picked.
                    photoPaths.addAll(results);
                   gridAdapter.notifyDataSetChanged();
               }
            }

            break;

            case 4:{
                if (null != data){
                    // If several media come back, the loop leaves the path, duration and size of
                    // the last one.
                    this.videoPath="";
                    List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                    for (LocalMedia localMedia : selectList) {
                        this.videoPath= TrStatic.getMediaPath(localMedia);

                        mediaDuration = localMedia.getDuration();
                        mediaSize = localMedia.getSize();

                    }



                    // Keeps the video as-is when its size is below 105 per unit of duration. For
                    // example, duration 10,000 with size 1,000,000 passes, since 1,000,000 <
                    // 1,050,000. Size 2,000,000 fails and is compressed first.
                    if (mediaSize < mediaDuration *105) {
                        if (videoPath!=null) {
                            thumbBitmap = createThumbnail(videoPath, 150, 150,MediaStore.Images.Thumbnails.MINI_KIND);
                            coverBitmap= createThumbnail(videoPath,600,600,MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
                            coverPath= saveThumbnail(coverBitmap);
                            thumbPath= saveThumbnail(thumbBitmap);
                            photoPaths.add(coverPath);
                            // The grid is refreshed through handler message 6 rather than
                            // directly.
                            sendMsg(6);
                        }
                    }  else {
                        compressVideo();
                    }

                }
            }

            break;


        }
    }

    /***
     * 压缩视频
     */
    public void compressVideo() {


        // Everything under `TrStatic.rootDir` is deleted and the folder recreated, so only the new
        // output file is left there. The timestamped name keeps each output unique.
        File baseCacheFolder = new File(TrStatic.rootDir);
        if (!baseCacheFolder.exists() || !baseCacheFolder.isDirectory()) {
            baseCacheFolder.mkdirs();
        }

        FileImageUtils.deleteRecursively(baseCacheFolder);
        if (!baseCacheFolder.exists() || !baseCacheFolder.isDirectory()) {
            baseCacheFolder.mkdirs();
        }

        File file = new File(baseCacheFolder,
                System.currentTimeMillis() + "" + ".mp4");
        String cmd = "ffmpeg -y -i " + this.videoPath + " -c:v libx264 -c:a aac -vf scale=480:-2 -crf 28 -b:a 128k " + file;
        String[] strs = cmd.split(" ");



        long startTime = System.currentTimeMillis();
        // Back presses and outside touches cannot dismiss the popup; the back key is handled in
        // `onKeyDown`, which offers to cancel.
        loadingPopup =(LoadingPopupView) new XPopup.Builder(thisActivity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asLoading("视频转换中...        ").show();
        // Reading metadata and driving `VideoProcessor` run as a task submitted to `x.task()`.
        x.task().run(
                new Runnable() {
                    @Override
                    public void run() {
                        MediaMetadataRetriever retr = new MediaMetadataRetriever();
                        retr.setDataSource(videoPath);
                        String width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        String height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        String bitrate = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                        // Rotation is read so that portrait clips, which are stored sideways, get
                        // their dimensions swapped below.
                        final int rotation = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));

                        try {



                            String originalfileSize = FileImageUtils.formatFileSize(FileImageUtils.getFileLength(videoPath));
                            Log.i("excuteFFmpeg", "压缩视频" + "input" + "文件大小——" + originalfileSize);
                            Log.i("excuteFFmpeg", "压缩视频" + "input" + "文件宽——" + width);
                            Log.i("excuteFFmpeg", "压缩视频" + "input" + "文件高——" + height);
                            Log.i("excuteFFmpeg", "压缩视频" + "input" + "文件bitrate——" + bitrate);
                            final long compressStart = System.currentTimeMillis();

                            int outputWidth=480;
                            // Scales the height by 480 over the width to keep the aspect ratio.
                            // For example, a 1920x1080 frame targets 480x270.
                            int outputHeight=(int) MathUtil.divide(outputWidth*Integer.parseInt(height),Integer.parseInt(width),2);

                            // rotated videos keep 480 as the output height
                            if (rotation==90||rotation==270) {
                                // For a 1920x1080 frame with rotation 90, the width becomes
                                // 480*1920/1080, cast to 853, and the height stays 480.
                                outputWidth=(int) MathUtil.divide(outputWidth*Integer.parseInt(width),Integer.parseInt(height),2);
                                outputHeight=480;
                            }

                            Log.i("excuteFFmpeg", "压缩视频" + "input" + "文件高转换成宽度——" + outputWidth);
                            Log.i("excuteFFmpeg", "压缩视频" + "input" + "文件高转换成高度——" + outputHeight);

                            VideoProcessor
                                    .with(thisActivity)
                                    //输入完整路径
                                    .input(videoPath)
                                    //输出地址
                                    .output(file.getPath())
                                    //输出绝对宽度
                                    .outWidth(outputWidth)
                                    //输出绝对高度
                                    .outHeight(outputHeight)
                                    //输出码率
                                    .bitrate(512 * 1024)
                                    .listener(new VideoProgressListener() {
                                        @Override
                                        public void onProgress(final float progress) {
                                            // Each title update is posted to `x.task()` with a 200
                                            // ms delay.
                                            x.task().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Progress runs as a fraction; 0.375 shows as "37%".
                                                    // Zero is skipped so the title keeps its initial
                                                    // text until encoding starts.
                                                    if (progress > 0) {
                                                        loadingPopup.setTitle("视频转换中 "+(int)(progress * 100) + "%");
                                                    }
                                                }
                                            }, 200L);

                                        }

                                        @Override
                                        public void onComplete() {
                                            long endTime = System.currentTimeMillis();
                                            Log.i("excuteFFmpeg", "压缩视频" + "所用时间————" + TimeFormat.formatDuration(endTime-compressStart));
                                            String saveFileSize = FileImageUtils.formatFileSize(FileImageUtils.getFileLength(file.getPath()));
                                            Log.i("excuteFFmpeg", "压缩视频" + "output" + "文件大小——" + saveFileSize);
                                            MediaMetadataRetriever afterRetr = new MediaMetadataRetriever();
                                            afterRetr.setDataSource(file.getPath());
                                            String widthAfter = afterRetr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                                            String heightAfter = afterRetr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                                            String bitrateAfter = afterRetr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                                            Log.i("excuteFFmpeg", "压缩视频" + "output" + "文件宽——" + widthAfter);
                                            Log.i("excuteFFmpeg", "压缩视频" + "output" + "文件高——" + heightAfter);
                                            Log.i("excuteFFmpeg", "压缩视频" + "output" + "文件bitrate——" + bitrateAfter);

                                            // Hands over the compressed file, which replaces
                                            // `videoPath`; the cover is taken from that output,
                                            // not from the original clip.
                                            onVideoReady(videoPath,file.getPath());
                                            CompressListenerDefaults.afterComplete(this);
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            CompressListenerDefaults.handleError(this, e);
                                        }
                                    })
                                    .start();

                        } catch (Exception e) {
                            // Any failure while reading sizes or starting the processor is
                            // rethrown unchecked from the background task.
                            throw new RuntimeException(e);
                        }




                    }
                });


    }

    public void onVideoReady(String originPath, String path) {
        // The popup is dismissed after a 200 ms delay through `x.task()`.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingPopup.dismiss();
            }
        }, 200L);
        Logger.log("成功");
        // From here on, `submitPublish` sends the compressed file's path as `publish_video_path`.
        this.videoPath=path;
        if (videoPath!=null) {
            thumbBitmap = createThumbnail(videoPath, 150, 150,MediaStore.Images.Thumbnails.MINI_KIND);
            coverBitmap= createThumbnail(videoPath,600,600,MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
            coverPath= saveThumbnail(coverBitmap);
            thumbPath= saveThumbnail(thumbBitmap);
            // Adds the cover as the single grid entry, then refreshes through handler message 6.
            photoPaths.add(coverPath);
            sendMsg(6);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While a compression popup is showing, back asks whether to stop. Confirming re-shows
            // the popup; cancelling dismisses it and, when `hasRFFpmeg` is set, exits
            // `RxFFmpegInvoke`.
            if (loadingPopup!=null&&loadingPopup.isShow()) {
                new XPopup.Builder(thisActivity).asConfirm("提示", "是否取消上传视频", "取消上传", "继续等待", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        x.task().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadingPopup.show();
                            }
                        }, 200L);
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        x.task().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadingPopup.dismiss();
                                if (MainApplication.buildConfig.hasRFFpmeg) {
                                    RxFFmpegInvoke.getInstance().exit();
                                }
                            }
                        }, 200L);
                    }
                }, false).show();
            }else {
                // With no popup showing, back simply closes the screen.
                finish();
            }
            // Returning false here ends back-key handling without passing it to the superclass.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Exits any RxFFmpeg run when the build enables it, so encoding does not go on after the
        // screen is gone.
        if (MainApplication.buildConfig.hasRFFpmeg) {
            RxFFmpegInvoke.getInstance().exit();
        }
        super.onDestroy();
    }
}
