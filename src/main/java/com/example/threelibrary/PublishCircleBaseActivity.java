/*
 * Screen for writing a post of text plus photos or one video, optionally tied to a chosen village.
 * Picking starts from grid taps through ItemClickListener and PickerCallback, which open
 * PictureSelector. Results return through onActivityResult and go into selectedPaths, the list
 * GridAdapter draws. pickMode and maxCount are shared state that those helpers read and write. A
 * picked video gets saved cover thumbnails, or is first re-encoded with ffmpeg. submit checks the
 * text, packs everything into a bundle and starts PublichLoadingActivity, and the result of that
 * activity decides whether this screen closes.
 */
package com.example.threelibrary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Message;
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
import com.example.threelibrary.circle.PublichLoadingActivity;
import com.example.threelibrary.model.CircleTagListEntity;
import com.example.threelibrary.model.GrowPhotoBean;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.FileImageUtils;
import com.example.threelibrary.util.GlideImageLoader;
import com.example.threelibrary.util.IntentNavigator;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.SquareImage;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.impl.LoadingPopupView;

import app.upload.GrowPhotoManager;
import actionsheet.ActionSheetDialog;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import org.xutils.x;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PublishCircleBaseActivity extends DActivity {
    /**
     * Last selection returned for request 3, passed back into openImagePicker.
     */
    public List<LocalMedia> selectedMedia;
    /**
     * Paths drawn by the grid, one cell each; in video mode it holds the cover image path rather
     * than the video itself.
     */
    List<String> selectedPaths;
    private GridView gridView;

    private GridAdapter gridAdapter;
    private LinearLayout syncAlbumLayout;
    private ImageView syncAlbumImage;
    private EditText contentEdit;
    private RelativeLayout tagLayout;
    private TextView tagTitleView;
    private TextView syncTypeTitle;
    /**
     * Upper bound on grid cells and picks; PickerCallback sets it to 1 for video and 9 for images.
     */
    int maxCount = 9;
    private boolean publishToGrowth = false;
    /**
     * -1 until a kind is picked, then 1 for video or 3 for images; ItemClickListener branches on
     * it and submit sends it as publish_circle_mode.
     */
    int pickMode = -1;
    private String videoPath;//视频地址
    private String videoCoverPath = "";
    private String videoCoverSmallPath = "";
    /**
     * These two hold the picked item's duration and size respectively, as set in the request-4
     * branch, where they are compared.
     */
    private long videoWidth;
    private long videoHeight;
    private Bitmap thumbSmall;
    private Bitmap thumbLarge;
    private RelativeLayout tagLayoutHolder;
    private String tagKey;
    private ArrayList<CircleTagListEntity> tagList = new ArrayList<>();
    public Boolean needSelectTag = false;
    public String cunId=null;
    ActionSheetDialog actionSheet;
    /**
     * Cleared in submit and set again when request 2003 returns, so repeat taps cannot start a
     * second publish while one is open.
     */
    private boolean submitEnabled = true;
    public LunBoItemBean selectedCun = null;

    /**
     * Formats the last-modified time as yyyy-MM-dd in the default time zone; a missing file
     * reports 0, which gives the epoch's day.
     */
    private String getFileDate(String filePath) {
        File file = new File(filePath);
        Date date = new Date(file.lastModified());
        SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");
        return sim.format(date);
    }

    /**
     * Rebuilds the shared GrowPhotoManager list from scratch, one bean per selected path with
     * upload mode 0 and percent 0, so no entries from an earlier publish remain.
     */
    private void cachePhotoList() {
        GrowPhotoManager.getInstance().getPhotos().clear();
        for (int i = 0; i < selectedPaths.size(); i++) {
            String filePath = selectedPaths.get(i);
            String photoDate = getFileDate(selectedPaths.get(i));
            GrowPhotoBean bean = new GrowPhotoBean();
            bean.setPhotoPath(filePath);
            bean.setPhotoDate(photoDate);
            bean.setUploadMode(0);
            bean.setPercent(0);
            GrowPhotoManager.getInstance().getPhotos().add(bean);
        }
    }

    /**
     * Called by submit in video mode: builds both thumbnails, saves only the large one and appends
     * its path to the grid list.
     */
    private void addVideoCover() {
        if (videoPath != null) {
            thumbSmall = createThumbnail(videoPath, 150, 150, 1);
            thumbLarge = createThumbnail(videoPath, 600, 600, 2);
            videoCoverPath = saveBitmap(thumbLarge);
            selectedPaths.add(videoCoverPath);
            if (gridAdapter != null)
                gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Grabs a frame with ThumbnailUtils and scales it; width 600 acts as a marker meaning keep the
     * frame's own size, so the 150x150 call is cropped square and the 600 call is not. Returns
     * null when no frame can be read, and OPTIONS_RECYCLE_INPUT recycles the unscaled frame,
     * leaving only the returned bitmap usable.
     */
    private Bitmap createThumbnail(String video, int width, int height, int micro) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(video, micro);
        if (bitmap == null) {
            return null;
        }
        if (width == 600) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * Passes the current limit and the previous selection list to the compressed image picker
     * helper.
     */
    final void openImagePicker() {
        TrStatic.pickImagesCompressed(thisActivity, maxCount, selectedMedia, TrStatic.getAlbumPermissionParams());
    }

    final void openVideoPicker() {
        // Video-only gallery needing at least one pick, with recording capped at 15 seconds.
        com.luck.picture.lib.basic.PictureSelectionModel selectionModel = com.luck.picture.lib.basic.PictureSelector.create(thisActivity).openGallery(com.luck.picture.lib.config.SelectMimeType.ofVideo()).setMinSelectNum(1).setRecordVideoMaxSecond(15);
        // Allowed picks are maxCount minus the paths already shown, e.g. 1 minus 0 gives 1; the
        // result comes back as request 4.
        selectionModel
                .setSelectionMode(2)
                .setMaxSelectNum(maxCount - (selectedPaths == null ? 0 : selectedPaths.size())).isPreviewImage(true)
                .setImageEngine(GlideImageLoader.getInstance())
                .setFilterVideoMaxSecond(1260)
                .forResult(4);
    }


    @Override
    public void canDownLoadCallBack() {
        // Shows the sheet that ItemClickListener built just before asking for permission, so
        // actionSheet is set by the time this runs from that path.
        actionSheet.show();
    }

    @Override
    public void doEvent(EventMessage event) {
        // Event 10012 carries a SuperBean from the village search; its id and name go into
        // selectedCun, created if absent, and the tag row is redrawn. The event is still passed on
        // to the base class.
        if (event.getCode() == 10012) {
            SuperBean basicBean = (SuperBean) event.getData();
            if (selectedCun == null)
                selectedCun = new LunBoItemBean();
            selectedCun.setCunMId("" + basicBean.getId());
            selectedCun.setTitle(basicBean.getName());
            refreshTagView();
        }
        super.doEvent(event);
    }

    @Override
    public void doHandler(Message msg) {
        // Message 6 is sent by the video branch of onActivityResult once the cover path is in the
        // list.
        if(msg.what==6){
            if(gridAdapter!=null)
                gridAdapter.notifyDataSetChanged();
        }
        super.doHandler(msg);
    }

    public void compressVideo() {
        // Empties TrStatic.rootDir before encoding; mkdirs runs again after the delete in case the
        // delete removed the directory itself.
        File file = new File(TrStatic.rootDir);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        FileImageUtils.deleteRecursively(file);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }

        // The output file is named by the current time in milliseconds, so each run writes a fresh
        // file. The command encodes H.264 at CRF 28 scaled to 480 wide, where height -2 keeps the
        // aspect ratio at an even number, plus AAC audio at 128k, and -y allows overwriting.
        File file1 = new File(file, System.currentTimeMillis() + ".mp4");
        // each path is passed as a single argument, so spaces in it do not split it
        String[] commands = {"ffmpeg", "-y", "-i", String.valueOf(videoPath), "-c:v", "libx264", "-c:a", "aac",
                "-vf", "scale=480:-2", "-crf", "28", "-b:a", "128k", file1.toString()};
        long startTime = System.currentTimeMillis();
        // Modal popup that back and outside taps cannot close; onKeyDown checks whether it is
        // showing to decide if back must ask first.
        loadingPopup = (LoadingPopupView) new com.lxj.xpopup.XPopup.Builder(thisActivity).dismissOnBackPressed(false).dismissOnTouchOutside(false).asLoading("视频转换中...").show();
        // The command runs asynchronously through RxFFmpeg.
        RxFFmpegInvoke.getInstance().runCommandAsync(commands, new RxFFmpegInvoke.IFFmpegListener() {
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3 replaces the photo list, 4 is the video picker, and 2003 is the
        // PublichLoadingActivity started by submit.
        switch (requestCode) {
            case 3:
                if (data != null) {
                    List<String> photos = new ArrayList<>();

                    selectedMedia = com.luck.picture.lib.basic.PictureSelector.obtainSelectorList(data);
                    for (LocalMedia media : selectedMedia) {
                        photos.add(TrStatic.getMediaPath(media));
                    }
                    // The list is replaced rather than appended to, so the grid shows exactly the
                    // returned selection.
                    selectedPaths.clear();
                    selectedPaths.addAll(photos);
                    gridAdapter.notifyDataSetChanged();
                }
                break;
            case 4:
                if (data != null) {
                    // Reset so an empty result leaves an empty path, not null; with several items
                    // the loop keeps only the last one's path, duration and size.
                    videoPath = "";
                    List<LocalMedia> selectList = com.luck.picture.lib.basic.PictureSelector.obtainSelectorList(data);

                    for (LocalMedia media : selectList) {
                        videoPath = TrStatic.getMediaPath(media);
                        videoWidth = media.getDuration();
                        videoHeight = media.getSize();

                    }
                    // use the picked video directly, otherwise re-encode it first
                    if (videoHeight < videoWidth * 105) {
                        // Worked threshold: a duration of 10000 gives 1,050,000, so a size of
                        // 900,000 stays on this branch and a size of 2,000,000 goes to
                        // compressVideo. Both thumbnails are saved here, but only the large cover
                        // enters the grid.
                        if (videoPath != null) {
                            thumbSmall = createThumbnail(videoPath, 150, 150, 1);
                            thumbLarge = createThumbnail(videoPath, 600, 600, 2);
                            videoCoverPath = saveBitmap(thumbLarge);
                            videoCoverSmallPath = saveBitmap(thumbSmall);

                            selectedPaths.add(videoCoverPath);
                            // The grid is refreshed through doHandler instead of calling the
                            // adapter directly.
                            sendMsg(6);
                        }
                    } else {
                        compressVideo();
                    }
                }
                break;
            case 2003:


                // Re-enabled first so that every outcome, a null result included, allows another
                // submit.
                submitEnabled = true;
                if (data == null) {
                    return;
                }
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    TrStatic.toast("发布取消");
                } else {
                    // A missing key reads as false and is reported as a failure; only success
                    // closes this screen.
                    Boolean isSuccess = bundle.getBoolean("result");
                    if (isSuccess) {
                        TrStatic.toast("发布完毕");
                        finish();
                    } else {
                        TrStatic.toast("发布失败");
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publich_circle);
        hasEvenBus = true;
        Minit(this,false);
        tagKey = "fadfasdfa";
        tagTitleView= (TextView) $(R.id.publish_tag_tv);
        // Created before the adapter because getCount and getView read it as soon as the grid
        // binds.
        selectedPaths = new ArrayList<>();
        gridView = (GridView) $(R.id.publish_circle_grid);

        gridAdapter = new GridAdapter();
        gridView.setAdapter(gridAdapter);
        tagLayoutHolder = (RelativeLayout) $(R.id.publish_tag_layout);

        syncAlbumLayout = (LinearLayout) $(R.id.publish_sync_album_layout);
        syncAlbumImage = (ImageView) $(R.id.publish_sync_album);
        syncTypeTitle = (TextView) $(R.id.sync_type_title);
        contentEdit = (EditText) $(R.id.publish_circle_edit);


        // When launched with parameters, a fromCunId preselects that village with the given title;
        // refreshTagView runs whether or not an id came, so the row shows the choice or the
        // prompt.
        if (paramBundle != null) {
            cunId = paramBundle.getString("fromCunId");
            String title = paramBundle.getString("title");
            if (cunId != null) {
                selectedCun = new LunBoItemBean();
                selectedCun.setCunMId(cunId);
                selectedCun.setTitle(title);
            }
            refreshTagView();


            // Read after the village setup; without parameters it stays false and the tag row is
            // hidden.
            needSelectTag = paramBundle.getBoolean("needSelectTag");
        }

        if (needSelectTag) {
            tagLayout = (RelativeLayout) $(R.id.publish_tag_layout);
            tagLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openSearchCategory();
                }
            });
        } else {
            $(R.id.publish_tag_layout).setVisibility(View.GONE);
        }


        // A village is required only when needSelectTag is set, and a missing one sends the user
        // to the search screen instead; the submitEnabled check blocks repeat taps while a publish
        // is open.
        $(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCun == null) {
                    if (needSelectTag) {
                        TrStatic.showToastSafe("请选择要发布在哪个村庄");
                        IntentNavigator.openSearchCategory();
                        return;
                    }
                }
                if (submitEnabled)
                    submit();
            }
        });


    }

    @Override
    protected void onDestroy() {
        // Stops any running ffmpeg job only in builds that include it.
        if (MainApplication.buildConfig.hasRFFpmeg)
            RxFFmpegInvoke.getInstance().exit();
        super.onDestroy();
    }

    /**
     * Encoding popup from compressVideo; null until encoding has started once.
     */
    public LoadingPopupView loadingPopup;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while encoding asks before acting and keeps the screen; otherwise the activity
        // finishes. Both paths return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loadingPopup != null) {
                if (loadingPopup.isShow()) {
                    new com.lxj.xpopup.XPopup.Builder(thisActivity).asConfirm("提示", "是否取消上传视频", "取消上传", "继续等待", new com.lxj.xpopup.interfaces.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // The confirm listener keeps waiting: after 200 ms it shows the
                            // loading popup again if isRunning is set.
                            x.task().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isRunning) {
                                        loadingPopup.show();
                                    }
                                }
                            }, 200);
                        }
                    }, new com.lxj.xpopup.interfaces.OnCancelListener() {
                        @Override
                        public void onCancel() {
                            // The cancel listener dismisses the popup and stops ffmpeg when the
                            // build has it, also after 200 ms and only while isRunning is set.
                            x.task().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isRunning) {
                                        loadingPopup.dismiss();
                                        if (MainApplication.buildConfig.hasRFFpmeg)
                                            RxFFmpegInvoke.getInstance().exit();
                                    }
                                }
                            }, 200);

                        }
                    }, false).show();

                    return false;
                }
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Shows the chosen village's title and note, or the choose-village prompt; with a village it
     * also copies its id into cunId, which submit sends as fromCunMId, while the else branch
     * leaves cunId as it was.
     */
    public void refreshTagView(){
        if(selectedCun!=null){
            ((TextView)findViewById(R.id.tag_type_title)).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tag_type_title_zhushi)).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tag_type_un_select)).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.tag_type_un_select)).setText("");
            ((TextView)findViewById(R.id.tag_type_title)).setText(selectedCun.getTitle());
            ((TextView)findViewById(R.id.tag_type_title_zhushi)).setText("（当前选择的村庄）");
            cunId = selectedCun.getCunMId();
        }else{
            ((TextView)findViewById(R.id.tag_type_title)).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.tag_type_title_zhushi)).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.tag_type_un_select)).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tag_type_un_select)).setText("请选择村庄");
            ((TextView)findViewById(R.id.tag_type_title)).setText("");
        }

    }

    public void submit() {
        String content = contentEdit.getText().toString();
        // Two passes over one rule: text, photos or a video must be present. The first pass uses
        // raw length and the second trimmed length, so two spaces pass the first and are stopped
        // by the second when there are no paths and no video.
        if (content.length() < 1 && selectedPaths.size() == 0) {
            if (videoPath == null || videoPath.length() == 0) {
                TrStatic.showToastSafe("请输入内容");
                return;
            }
        }
        if (content.trim().length() < 1 && selectedPaths.size() == 0) {
            if (videoPath == null || videoPath.length() == 0) {
                TrStatic.showToastSafe("请输入内容");
                return;
            }
        }
        // The 1200 limit counts untrimmed characters.
        if (content.length() > 1200) {
            TrStatic.showToastSafe("字数过长，请限制在1200字以内");
            return;
        }
        // Joins paths with commas and no trailing comma, e.g. a and b become a,b; tag ids are
        // joined the same way.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < selectedPaths.size(); i++) {
            buffer.append(selectedPaths.get(i));
            if (i < selectedPaths.size() - 1)
                buffer.append(",");
        }
        StringBuffer tagIds = new StringBuffer();
        for (int i = 0; i < tagList.size(); i++) {
            tagIds.append(tagList.get(i).getId());
            if (i < tagList.size() - 1)
                tagIds.append(",");
        }

        // The comma lists are already built, so a cover that addVideoCover appends here is not
        // part of publish_pic_list.
        submitEnabled = false;
        if (pickMode == 1) {
            addVideoCover();
        } else {
            cachePhotoList();
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("publish_pic_list", buffer.toString());
        bundle.putString("publish_pic_content", content);
        bundle.putString("publish_circle_tags", tagIds.toString());
        bundle.putString("publish_video_path", videoPath);
        bundle.putString("publish_video_cover", videoCoverPath);
        bundle.putBoolean("publish_circle_to_growthphoto", publishToGrowth);
        bundle.putInt("publish_circle_mode", pickMode);
        bundle.putString("fromCunMId",cunId);

        intent.setClass(thisActivity, PublichLoadingActivity.class);
        intent.putExtras(bundle);
        // The result comes back to onActivityResult as request 2003.
        startActivityForResult(intent, 2003);
    }


    /**
     * Grid of selected media plus one trailing add cell while the count is below maxCount.
     */
    class GridAdapter extends BaseAdapter {
        // the enclosing activity, read by the item click listeners
        final PublishCircleBaseActivity activity = PublishCircleBaseActivity.this;

        @Override
        public int getCount() {
            // Cells are the selected count plus one, capped at maxCount: 3 paths with max 9 give 4
            // cells, the last being add; 9 paths give 9 and no add cell.
            return selectedPaths.size() + 1 > maxCount ? maxCount : (selectedPaths.size() + 1);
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
            // A new view is inflated on each call, so each cell's listeners are bound to its
            // current position.
            final View itemView = getLayoutInflater().inflate(R.layout.publish_circle_grid_item, null);
            SquareImage itemImage = (SquareImage) itemView
                    .findViewById(R.id.notice_pic_grid_item_pic);
            ImageView itemDel = (ImageView) itemView
                    .findViewById(R.id.notice_pic_grid_item_del);
            itemDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In video mode, deleting the cover also frees both thumbnails and clears the
                    // video path and cover fields, so submit no longer sees a video.
                    if (pickMode == 1) {
                        if (thumbLarge != null) {
                            thumbLarge.recycle();
                            thumbLarge = null;
                        }
                        if (thumbSmall != null) {
                            thumbSmall.recycle();
                            thumbSmall = null;
                        }

                        videoPath = "";
                        videoCoverPath = "";
                        videoCoverSmallPath = "";
                    }
                    // Removing the last path also unticks the sync-to-album box and clears
                    // publishToGrowth.
                    selectedPaths.remove(position);
                    if (selectedPaths.size() == 0) {
                        syncAlbumImage.setImageResource(R.drawable.ic_checkbox_uncheckednew);
                        publishToGrowth = false;
                    }
                    notifyDataSetChanged();
                }
            });
            int cuSize = selectedPaths.size();
            // The add cell sits right after the last path and exists only below the limit; every
            // other cell loads its path as a file URI.
            if (cuSize < maxCount && position == cuSize) {
                itemImage.setImageResource(R.drawable.add_photo_bg_dotted);
                itemDel.setVisibility(View.GONE);
            } else {
                itemDel.setVisibility(View.VISIBLE);
                Glide.with(thisActivity).load("file://" + selectedPaths.get(position)).into(itemImage);
            }

            // Every cell gets the listener, which uses position and pickMode to decide whether the
            // tap does anything.
            itemImage.setOnClickListener(new ItemClickListener(this, position));
            return itemView;
        }

    }

    /**
     * Returns the path of the saved file from TrStatic, used as the cover path.
     */
    public String saveBitmap(Bitmap b) {
        return TrStatic.saveBitmapToFile(b);
    }
}
