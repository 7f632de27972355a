/*
 * Creates a new album or edits an existing one from a name, a summary and either up to nine images
 * or a single video, then passes everything to AddFolderLoadingActivity under request code 2003
 * and closes itself when that screen reports success. A non-empty albumMId switches to edit mode:
 * details from /alubumMIdDetail prefill the fields, and the delete button calls /delAlbum. The
 * grid adapter, GridItemClickListener and PickerCallback share photoPaths, publishMode and
 * maxCount. A tap while publishMode is -1 opens a video/image chooser, and the choice sets the
 * mode and the cap. Picked images come back under request code 3 and videos under 4. A video at or
 * above a size threshold is first re-encoded with RxFFmpeg, and its cover frame is then added to
 * the grid.
 */
package com.example.threelibrary.photo;




import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.BaseBundle;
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

import app.upload.GrowPhotoManager;



import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.model.AlbumBean;
import com.example.threelibrary.model.CircleTagListEntity;
import com.example.threelibrary.model.GrowPhotoBean;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.model.Photo;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.FileImageUtils;
import com.example.threelibrary.util.GlideImageLoader;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.SquareImage;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.impl.LoadingPopupView;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddAlbumActivity extends DActivity {
    /**
     * Album type read from the "fun" extra, where 0 triggers an error toast; submitAlbum forwards
     * paramBundle's "fun" value rather than this field.
     */
    public int funType = 0;
    private EditText summaryEdit;

    /**
     * Upper bound on grid cells and on how many more items the pickers may return; PickerCallback
     * sets it to 1 for video and 9 for images.
     */
    int maxCount = 9;
    private GridView photoGrid;
    private PhotoGridAdapter photoAdapter;
    private LinearLayout syncAlbumLayout;
    private ImageView syncAlbumIcon;
    private TextView syncTypeTitle;
    /**
     * Local file paths shown in the grid, in grid order; in video mode it holds the saved cover
     * image path, and submitAlbum joins it with commas for "publish_pic_list".
     */
    List<String> photoPaths;
    /**
     * Duration and size of the last video picked under request code 4, used only to choose between
     * direct use and transcoding.
     */
    private long videoDuration;
    /**
     * 150x150 mini thumbnail of the current video; coverBitmap below is the full-size frame saved
     * as coverPath.
     */
    private Bitmap thumbnail;
    private Bitmap coverBitmap;
    private String videoPath;
    private long videoSize;
    /**
     * Forwarded as "publish_circle_to_growthphoto" and reset to false when the grid is emptied.
     */
    private boolean publishToGrowth = false;
    /**
     * -1 until a media type is chosen, then 1 for video or 3 for images; grid clicks, the delete
     * button and submitAlbum branch on it.
     */
    int publishMode = -1;
    private String coverPath = "";
    private String thumbPath = "";
    private EditText nameEdit;
    private RelativeLayout tagLayout;
    private TextView publishTagTv;
    /**
     * Ids of these entries are joined with commas into "publish_circle_tags".
     */
    private ArrayList<CircleTagListEntity> selectedTags = new ArrayList<>();
    private RelativeLayout tagLayoutContainer;
    /**
     * Built by GridItemClickListener and shown from canDownLoadCallBack, so it must be assigned
     * before that callback runs.
     */
    ActionSheetDialog mediaChooser;
    /**
     * When true, the tag row opens category search and both submit buttons refuse to proceed until
     * circle is set.
     */
    public Boolean needSelectTag = false;
    /**
     * Non-empty means edit mode; it is also sent to /delAlbum and forwarded on submit.
     */
    public String albumMId = null;
    /**
     * Stays null until the edit-mode detail request returns; its isCanSave and isCanDel flags then
     * gate saving and deleting.
     */
    private AlbumBean album;
    private String sessionKey;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_album);
        hasEvenBus = true;
        Minit(this,false);



        sessionKey = "fadfasdfa";
        publishTagTv = $(R.id.publish_tag_tv);

        photoPaths = new ArrayList<String>();

        photoGrid = (GridView) $(R.id.publish_circle_grid);
        photoAdapter = new PhotoGridAdapter();
        photoGrid.setAdapter(photoAdapter);
        tagLayout = $(R.id.publish_tag_layout);

        syncAlbumLayout = $(R.id.publish_sync_album_layout);

        syncAlbumIcon = $(R.id.publish_sync_album);
        syncTypeTitle = $(R.id.sync_type_title);
        nameEdit = $(R.id.publish_circle_edit);

        summaryEdit = $(R.id.summary);
        // The launch bundle supplies mId, fun, title, needSelectTag and albumMId; without it the
        // screen still opens in create mode after an error toast.
        if(paramBundle!=null){
            mId = paramBundle.getString("mId");
            funType = paramBundle.getInt("fun");
            if(funType == 0){
                TrStatic.showToastSafe("接口错误，没有返回相册类型");
            }
            String title = paramBundle.getString("title");

            // A circle is prebuilt from the passed mId and title so that refreshTagView shows it
            // as already chosen and submit does not demand a selection.
            if (mId !=null){
                circle = new LunBoItemBean();
                circle.setmId(mId);
                circle.setTitle(title);

            }
            // refreshTagView runs before needSelectTag is read, and when a circle exists it also
            // copies the circle's mId back into mId.
            refreshTagView();
            needSelectTag = paramBundle.getBoolean("needSelectTag");

        }else{

            TrStatic.showToastSafe("接口错误，没有返回相册类型");
        }
        if(needSelectTag ){


            tagLayoutContainer = $(R.id.publish_tag_layout);

            // The circle picked in category search comes back as event 10008 and is handled in
            // doEvent.
            tagLayoutContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    IntentNavigator.openSearchCategory();
                }
            });

        }else {
            $(R.id.publish_tag_layout).setVisibility(View.GONE);
        }

        if(paramBundle!=null){
            albumMId = paramBundle.getString("albumMId");

        }

        // In edit mode only the name and summary are prefilled from the response; loading is
        // dismissed in onFinished whether the request succeeds or fails.
        if(!StringUtils.isEmpty(albumMId)){
            findTextView(R.id.title).setText("编辑相册");
            loading.show();

            RequestParams params = getDParams(TrStatic.apiUrl +"/alubumMIdDetail");
            params.addQueryStringParameter("albumMId",albumMId);

            TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
                @Override
                public void onResult(String result, int requestId) {


                    ResultBean resultBean = ResultParser.parseResult(result, AlbumBean.class);
                    album = (AlbumBean) resultBean.getData();
                    if(album!=null) {
                        if(album.getName()!=null) {
                            nameEdit.setText(album.getName());
                        }

                        if(album.getSummary()!=null) {
                            summaryEdit.setText(album.getSummary());
                        }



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
                    loading.dismiss();
                }
            });
        }else{
            findTextView(R.id.title).setText("创建相册");

        }

        // Both submit buttons share the canSubmit guard, which submitAlbum clears before launching
        // the loader and request 2003 restores, so repeated taps cannot start a second upload.
        $(R.id.submit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                if (circle == null && needSelectTag) {
                    TrStatic.showToastSafe("请选择要发布的圈子");
                    IntentNavigator.openSearchCategory();
                    return;
                }
                if (canSubmit) {
                    submitAlbum();
                }
            }
        });

        $(R.id.submit_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // The save-permission check applies only once the details have loaded; before
                // that, album is null and saving proceeds.
                if(album!=null && !album.isCanSave()){
                    TrStatic.showToastSafe("默认相册不能修改");
                    return;
                }

                if (circle == null && needSelectTag) {
                    TrStatic.showToastSafe("请选择要发布的圈子");
                    IntentNavigator.openSearchCategory();
                    return;
                }
                if (canSubmit) {
                    submitAlbum();
                }
            }
        });


        $(R.id.del_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // As with saving, a null album (details not yet loaded) skips this check.
                if(album!=null && !album.isCanDel()){
                    TrStatic.showToastSafe("默认相册不能删除");
                    return;
                }
                SweetAlertDialog dialog = new SweetAlertDialog(thisActivity, SweetAlertDialog.WARNING_TYPE);
                // album may still be null here when the details have not loaded, in which case
                // the name is left out.
                dialog.setTitleText("确定要删除"+(album!=null?album.getName():""));
                dialog.setContentText("一旦删除无法恢复").setConfirmText("删除").setConfirmClickListener(

                            new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(final SweetAlertDialog alertDialog) {

                                    loading .show();
                                    RequestParams params = getDParams(TrStatic.apiUrl+"/delAlbum");
                                    params.addQueryStringParameter("albumMId",albumMId );

                                    TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
                                        @Override
                                        public void onResult(String result, int requestId) {

                                            ResultBean resultBean = ResultParser.parseResult(result, Photo.class);
                                            // Only type code 1 counts as deleted: event 10010 is
                                            // sent, then the dialog closes and the screen
                                            // finishes; any other code leaves the dialog open.
                                            int code = resultBean.getTypeCode();
                                            if (code == 1) {
                                                sendEvent(10010);
                                                alertDialog.dismissWithAnimation();
                                                finish();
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
                                            loading .dismiss();
                                        }
                                    });

                                }
                            }
                            )

                            .show();



            }
        });

    }


    /**
     * Shows photoPaths plus one trailing dotted "add" cell while there is room; each getView call
     * inflates a fresh item and ignores the recycled view.
     */
    class PhotoGridAdapter extends BaseAdapter {
        // 供列表项的点击监听器访问所属的Activity
        final AddAlbumActivity activity = AddAlbumActivity.this;

        @Override
        public int getCount() {
            // Path count plus one for the add cell, capped at maxCount: with 3 images and a cap of
            // 9 this gives 4 cells; with 9 images it gives 9 and no add cell; in video mode one
            // cover with a cap of 1 gives 1.
            return photoPaths.size() + 1 > maxCount ? maxCount : photoPaths.size() + 1;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View arg1, ViewGroup arg2) {
            View container = getLayoutInflater().inflate(
                    R.layout.publish_circle_grid_item, null);
            SquareImage photo = (SquareImage) container
                    .findViewById(R.id.notice_pic_grid_item_pic);
            ImageView del = (ImageView) container
                    .findViewById(R.id.notice_pic_grid_item_del);
            // position is captured when the cell is bound; notifyDataSetChanged rebinds every
            // cell, so later taps use the shifted positions.
            del.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // In video mode the only grid item is the video's cover, so removing it also
                    // recycles both bitmaps and clears the video, cover and thumbnail paths.
                    if (publishMode == 1) {
                        if (coverBitmap != null) {
                            coverBitmap.recycle();
                            coverBitmap = null;
                        }
                        if (thumbnail != null) {
                            thumbnail.recycle();
                            thumbnail = null;
                        }
                        videoPath = "";
                        coverPath = "";
                        thumbPath = "";
                    }

                    photoPaths.remove(position);
                    if(photoPaths.size() == 0) {
                        syncAlbumIcon.setImageResource(R.drawable.ic_checkbox_uncheckednew);
                        publishToGrowth = false;
                    }
                    notifyDataSetChanged();
                }
            });
            int added = photoPaths.size();
            // The cell at index equal to the path count is the add cell only while the count is
            // below maxCount; every other cell shows an image with its delete button.
            if (added < maxCount && position == added) {
                photo.setImageResource(R.drawable.add_photo_bg_dotted);
                del.setVisibility(View.GONE);
            } else {
                del.setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide.with(thisActivity)
                        .load("file://" + photoPaths.get(position))
                        .into(photo);
            }
            photo.setOnClickListener(new GridItemClickListener(this,position));
            return container;
        }

    }

    /**
     * Opens a video-only gallery whose result is read in onActivityResult under request code 4,
     * with in-app recording capped at 15 seconds.
     */
    final void openVideoPicker(){
        com.luck.picture.lib.basic.PictureSelectionModel pictureSelectionModel = com.luck.picture.lib.basic.PictureSelector.create(thisActivity)
                        .openGallery(com.luck.picture.lib.config.SelectMimeType.ofVideo())
                .setMinSelectNum(1)

                .setRecordVideoMaxSecond(15)

                .setSelectionMode(2);
        // The selection limit is the number of free slots, for example 9 minus 0 paths gives 9.
        pictureSelectionModel.setMaxSelectNum(maxCount - (photoPaths == null ? 0 : photoPaths.size()))

                .isPreviewImage(true)
                .setImageEngine(GlideImageLoader.getInstance())
                .setFilterVideoMaxSecond(1260).forResult(4);
    }

    /**
     * Formats the file's last-modified time as yyyy-MM-dd in the default time zone;
     * File.lastModified returns 0 for a missing file, which yields the epoch date.
     */
    private String formatFileDate(String paths) {
        File file = new File(paths);
        long timestamp = file.lastModified();
        Date date = new Date(timestamp);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    /**
     * Replaces the shared GrowPhotoManager list with one bean per grid path, in grid order, each
     * starting at upload mode 0 and 0 percent.
     */
    private void cacheImageBeans() {


        GrowPhotoManager.getInstance().getPhotos().clear();
        for (int i = 0; i < photoPaths.size(); i++) {
            String photoPath = photoPaths.get(i);

            String photoDate = formatFileDate(photoPaths.get(i));
            GrowPhotoBean imageBean = new GrowPhotoBean();
            imageBean.setPhotoPath(photoPath);
            imageBean.setPhotoDate(photoDate);
            imageBean.setUploadMode(0);
            imageBean.setPercent(0.0);
            GrowPhotoManager.getInstance().getPhotos().add(imageBean);
        }



    }

    /**
     * Called from submitAlbum in video mode after the path list has been joined, so the cover path
     * it appends is not part of "publish_pic_list", while the coverPath it sets is what gets sent
     * as "publish_video_cover".
     */
    private void addVideoEntry() {
        if (videoPath != null) {
            thumbnail = createThumbnail(videoPath, 150, 150, MediaStore.Images.Thumbnails
                    .MINI_KIND);
            coverBitmap = createThumbnail(videoPath, 600, 600, MediaStore.Images.Thumbnails
                    .FULL_SCREEN_KIND);
            coverPath = saveBitmap(coverBitmap);
            photoPaths.add(coverPath);
            if(photoAdapter != null) {
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns null when no frame can be read from the video. A width of 600 acts as a flag to keep
     * the frame's own dimensions, so the cover is full size. Any other width is centre-cropped to
     * width by height. OPTIONS_RECYCLE_INPUT frees the intermediate frame.
     */
    private Bitmap createThumbnail(String path, int width, int height, int kind) {
        Bitmap tempBitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
        if (tempBitmap == null) {
            return null;
        }
        if(width == 600){
            width = tempBitmap.getWidth();
            height = tempBitmap.getHeight();
        }
        return ThumbnailUtils.extractThumbnail(tempBitmap, width,
                height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    final void openImagePicker(){
        // Asks for at most the remaining slots; with 4 images already in the grid and a cap of 9
        // the picker allows 5, and onActivityResult appends whatever comes back without a further
        // cap.
        TrStatic.pickImages(thisActivity,maxCount - (photoPaths == null ? 0 : photoPaths.size()));
    }



  @Override
  public void canDownLoadCallBack() {
      // Shows the media chooser that GridItemClickListener built just before calling canDownLoad.
      mediaChooser.show();
    }



    @Override
    public void doEvent(EventMessage event) {
        // Event 10008 carries the circle chosen in category search; refreshing the tag row also
        // updates mId from it.
        if (event.getCode() == 10008) {
            circle = (LunBoItemBean) event.getData();
           refreshTagView();
        }
        super.doEvent(event);
    }

    @Override
    public void doHandler(Message msg) {

        switch(msg.what){
            // Message 6 is sent after a video cover is appended to photoPaths, and the grid is
            // refreshed here rather than at the place where the path is added.
            case 6:
                if(photoAdapter != null) {
                    photoAdapter.notifyDataSetChanged();
                }
                break;

        }
        super.doHandler(msg);
    }
    /**
     * Guards against a second submission: false from the moment the loader is launched until
     * request 2003 returns.
     */
    private boolean canSubmit = true;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case 3:
                if (data != null) {
                    ArrayList<String> picPaths = TrStatic.getPickedImagePaths(data);

                    photoPaths.addAll(picPaths);
                    photoAdapter.notifyDataSetChanged();
                }


                break;
            // The loader's result: canSubmit is restored before any early return, so a cancelled
            // or empty result still allows another attempt; only a true "result" finishes the
            // screen.
            case 2003:
                canSubmit = true;
                if (data == null) {
                    return;
                }

                BaseBundle param = data.getExtras();
                if (param == null) {
                    TrStatic.toast("发布取消");
                    return;
                }

                boolean result = param.getBoolean("result");
                if(result){

                    // The success toast depends on whether this was an edit (albumMId set) or a
                    // new album.
                    if (StringUtils.isNotEmpty(albumMId)) {

                        TrStatic.toast("修改成功");
                    }else{

                        TrStatic.toast("创建成功");

                    }

                    finish();
                }else{

                    TrStatic.toast("发布失败");

                }




                break;
            case 4:

                if (data != null) {
                    List<LocalMedia> selectList = com.luck.picture.lib.basic.PictureSelector.obtainSelectorList(data);
                    videoPath = "";
                    // With several videos selected, each pass overwrites the previous one, so the
                    // path, duration and size of the last item are used.
                    for (LocalMedia media : selectList) {
                        videoPath = TrStatic.getMediaPath(media);//选择视频地址
                        videoDuration = media.getDuration(); // 视频时长
                        videoSize = media.getSize(); // 视频大小

                    }
                    // The size limit is 105 times the duration: a duration of 10000 gives
                    // 1,050,000, so a 900,000-byte file is used as is, while a 2,000,000-byte file
                    // goes through transcodeVideo.
                    long maxVideoSize = videoDuration*105;
                    if(videoSize < maxVideoSize){

                        if(videoPath != null) {

                            // The thumbnail and cover are saved to files; the cover path becomes
                            // the single grid item, and message 6 refreshes the grid.
                            thumbnail  = createThumbnail(videoPath, 150, 150, MediaStore.Images.Thumbnails
                                    .MINI_KIND);
                            coverBitmap = createThumbnail(videoPath, 600, 600, MediaStore.Images.Thumbnails
                                    .FULL_SCREEN_KIND);
                            coverPath = saveBitmap(coverBitmap);
                            thumbPath = saveBitmap(thumbnail);


                            photoPaths.add(coverPath);
                            sendMsg(6);
                        }
                    }else{

                        transcodeVideo();
                    }

                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        //释放内存
        if (MainApplication.config.hasRFFpmeg) {
            // Stops any FFmpeg command still running, so a conversion does not keep going after
            // the screen is gone.
            RxFFmpegInvoke.getInstance().exit();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(keyCode== KeyEvent.KEYCODE_BACK){

            // Back during a conversion asks first: keeping the wait shows the converting popup
            // again after 200 ms, while cancelling dismisses it and stops FFmpeg. Outside a
            // conversion, Back simply finishes the screen, and the superclass handler is not
            // called for Back.
            if (convertingPopup != null && convertingPopup.isShow()) {
                new com.lxj.xpopup.XPopup.Builder(thisActivity).asConfirm("提示", "是否取消上传视频", "取消上传", "继续等待", new com.lxj.xpopup.interfaces.OnConfirmListener() {
                    @Override
                    public void onConfirm() {

                        x.task().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                convertingPopup.show();
                            }
                        }, 200);
                    }
                }, new com.lxj.xpopup.interfaces.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        x.task().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                convertingPopup.dismiss();
                                if (MainApplication.config.hasRFFpmeg) {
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
        }else{
            return super.onKeyDown(keyCode, event);

        }



    }
    public LoadingPopupView convertingPopup;
    public void transcodeVideo() {
        // The output directory TrStatic.rootDir is emptied before every run, and it is created
        // both before and after deleteRecursively so that it exists for the new file whether or
        // not the delete removed the directory itself.
        File outFile = new File(TrStatic.rootDir);
        if (!outFile.exists() || !outFile.isDirectory()) {
            outFile.mkdirs();
        }
        FileImageUtils.deleteRecursively(outFile);
        if (!outFile.exists() || !outFile.isDirectory()) {
            outFile.mkdirs();
        }
        // The output name comes from the current time in milliseconds, so consecutive runs do not
        // share a file name.
        File outFilePath = new File(outFile, (System.currentTimeMillis() + ".mp4"));

        // The arguments are passed one by one, so a videoPath containing spaces stays a single
        // argument.
        final String[] commandArgv = new String[]{"ffmpeg", "-y", "-i", videoPath, "-c:v", "libx264", "-c:a", "aac", "-vf", "scale=480:-2", "-crf", "28", "-b:a", "128k", outFilePath.toString()};
        final long startTime = System.currentTimeMillis();


        // The popup cannot be dismissed by Back or by an outside touch; Back during conversion is
        // handled in onKeyDown, which checks this field.
        convertingPopup =
        (LoadingPopupView) new com.lxj.xpopup.XPopup.Builder(thisActivity).dismissOnBackPressed(false).
        dismissOnTouchOutside(false)
                .asLoading("视频转换中...").show();


        RxFFmpegInvoke.getInstance().runCommandAsync(commandArgv, new RxFFmpegInvoke.IFFmpegListener() {
            // Set by onCancel and onError so that completed only tidies up the popup and does not
            // use the output file.
            private boolean failed = false;

            @Override
            public void onProgress(float progress, long progressTime) {
                if(convertingPopup != null){


                    // Progress is shown as a whole-number percentage in the popup title.
                    convertingPopup.setTitle("视频转换中..." + (int) (progress) + "%");
                }
            }

            @Override
            public void onCancel() {
                failed = true;
                completed();
            }

            @Override
            public void onError(String message) {
                failed = true;
                completed();
            }

            @Override
            public void onFinish() {
                completed();
            }

            // Finish, error and cancel all end up here. The popup is cleared first so the Back
            // handler no longer sees a running conversion, and on finish the output path is then
            // used as the video.
            private void completed() {
                if(convertingPopup != null){
                    convertingPopup.dismiss();
                    convertingPopup = null;
                }
                if (failed) {
                    return;
                }

                // On success the transcoded file replaces the picked video, and its frames are
                // taken from the new file.
                videoPath =  outFilePath.toString();

                thumbnail  = createThumbnail(videoPath, 150, 150, MediaStore.Images.Thumbnails
                        .MINI_KIND);
                coverBitmap = createThumbnail(videoPath, 600, 600, MediaStore.Images.Thumbnails
                        .FULL_SCREEN_KIND);
                coverPath = saveBitmap(coverBitmap);
                thumbPath = saveBitmap(thumbnail);


                photoPaths.add(coverPath);
                sendMsg(6);
            }
        });
    }

    /**
     * The chosen community, set from the launch extras or from event 10008; when needSelectTag is
     * true, submitting is refused while it is null.
     */
    public LunBoItemBean circle = null;

    /**
     * Switches the tag row between the circle's title and the "choose a community" placeholder;
     * when a circle is set, mId is taken from it, so the mId sent on submit follows the latest
     * choice.
     */
    public void refreshTagView() {

        if (circle != null) {
            ((TextView) findViewById(R.id.tag_type_title)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tag_type_title_zhushi)).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.tag_type_un_select)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tag_type_un_select)).setText("");
            ((TextView) findViewById(R.id.tag_type_title)).setText(circle.getTitle());
            // 将mId赋值
            mId = circle.getmId();
        } else {
            ((TextView) findViewById(R.id.tag_type_title)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tag_type_title_zhushi)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tag_type_un_select)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tag_type_un_select)).setText("请选择社区");
            ((TextView) findViewById(R.id.tag_type_title)).setText("");
        }
    }

    public void submitAlbum() {
        String albumName = nameEdit.getText().toString();
        String summary = summaryEdit.getText().toString();
        String trimmedName = albumName.trim();
        // The name is checked after trimming and must be 1 to 15 characters long, for example "
        // abc " passes as 3, but the untrimmed text is what gets sent.
        if(trimmedName.length() < 1) {
            TrStatic.showToastSafe("请输入相册名称");
            return;
        }
        if(trimmedName.length() > 15) {
            TrStatic.showToastSafe("字数过长，请限制在15字以内");
            return;
        }

        // Paths are joined with commas and no trailing comma: ["a","b"] becomes "a,b", and an
        // empty grid gives "".
        StringBuffer picList = new StringBuffer();
        for (int i = 0; i < photoPaths.size(); i++) {
            picList.append(photoPaths.get(i));
            if (i < photoPaths.size() - 1) {
                picList.append(",");
            }
        }

        StringBuffer tags = new StringBuffer();
        for (int i = 0; i < selectedTags.size(); i++) {
            tags.append(selectedTags.get(i).getId());
            if (i < selectedTags.size() - 1) {
                tags.append(",");
            }
        }

        // The guard is cleared before anything is launched, and only the 2003 result sets it back
        // to true.
        canSubmit = false;
        // Video mode rebuilds the cover from videoPath; image mode fills GrowPhotoManager with the
        // grid paths before the loader starts.
        if (publishMode == 1) {
            addVideoEntry();
        } else {
            cacheImageBeans();
        }
        Intent intent = new Intent();
        Bundle param = new Bundle();
        param.putString("publish_pic_list", picList.toString());
        param.putString("publish_pic_content", albumName);
        param.putString("publish_pic_summary", summary.toString());
        param.putString("publish_circle_tags", tags.toString());
        param.putString("publish_video_path", videoPath);
        param.putString("publish_video_cover", coverPath);


        // albumMId is sent only in edit mode, and its absence marks a new album.
        if(!StringUtils.isEmpty(albumMId)){
            param.putString("albumMId",albumMId);
        }
        param.putBoolean("publish_circle_to_growthphoto", publishToGrowth);
        param.putInt("publish_circle_mode", publishMode);
        param.putString("mId", mId);
        //传值funType
        param.putInt("fun",paramBundle.getInt("fun"));

        param.putString("queryCunMId",queryCunMId);
        param.putString("queryUuid",queryUuid);
        intent.setClass(thisActivity, com.example.threelibrary.add.AddFolderLoadingActivity.class);
        intent.putExtras(param);
        // The loader's outcome comes back to the 2003 case of onActivityResult.
        startActivityForResult(intent,2003);
    }

    /**
     * Delegates to TrStatic.saveBitmapToFile; the returned string is stored as coverPath or
     * thumbPath and sent with the album.
     */
    public String saveBitmap(Bitmap bitmap) {
        return TrStatic.saveBitmapToFile(bitmap);
    }



}
