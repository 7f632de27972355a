/*
 * Collects either up to nine images or one video, plus text and a target album, then hands
 * everything to AddPhotoLoadingActivity and waits for its result. The grid adapter renders
 * selectedPaths plus an add tile. Taps go through GridItemClickListener and
 * MediaTypeSelectListener, which set publishMode and maxPhotoCount before a picker opens. Picker
 * and publish results come back through onActivityResult by request code. Album choices arrive
 * from the launch bundle, a default-album request or an event. Videos above a size-per-duration
 * threshold are re-encoded with RxFFmpeg behind a loading popup, which the back key can cancel.
 */
package com.example.threelibrary.photo.addPhoto;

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

import app.upload.GrowPhotoManager;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.R;
import com.example.threelibrary.model.AlbumBean;
import com.example.threelibrary.model.CircleTagListEntity;
import com.example.threelibrary.model.GrowPhotoBean;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.FileImageUtils;
import com.example.threelibrary.util.GlideImageLoader;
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

import org.xutils.http.RequestParams;

import actionsheet.ActionSheetDialog;

public class AddPhotoActivity extends DActivity {
    /**
     * Grid capacity and picker limit. MediaTypeSelectListener sets it to 1 for video and 9 for
     * images, and getCount, pickImages and pickVideo all read it.
     */
    int maxPhotoCount = 9;
    private String signKey;
    private GridView gridView;
    private PhotoGridAdapter gridAdapter;
    ActionSheetDialog actionSheet;
    private TextView tagTextView;
    private LinearLayout syncAlbumLayout;
    private ImageView syncAlbumImage;
    private TextView syncTypeTitle;
    private boolean publishToGrowth = false;
    private EditText contentInput;

    /**
     * Set by MediaTypeSelectListener. While it is -1, a tap on a grid cell asks for the media type
     * instead of opening a picker.
     */
    int publishMode = -1;  //-1 未选择, 1 视频, 3 图片
    private String videoPath;
    /**
     * Taken from the last picked LocalMedia and compared with videoSize to decide whether the
     * video must be compressed.
     */
    private long videoDuration;
    private long videoSize;
    /**
     * Video thumbnails are kept so the delete button can recycle them when the video is removed.
     */
    private Bitmap smallThumb;
    private Bitmap largeThumb;
    /**
     * Empty until a cover is saved. publish checks videoCoverPath so it does not add a second
     * cover.
     */
    private String videoCoverPath = "";
    private String smallCoverPath = "";
    private RelativeLayout tagLayout;

    /**
     * Holds image paths, or in video mode the saved cover path. The grid renders it and publish
     * joins it into a comma-separated list.
     */
    List<String> selectedPaths;
    private ArrayList<CircleTagListEntity> selectedTags = new ArrayList<>();
    public Boolean needSelectTag = false;
    private RelativeLayout tagClickLayout;

    /**
     * Blocks a second publish while the loading screen is open. It is reset when request 2003
     * returns.
     */
    private boolean canSubmit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_photo);
        hasEvenBus = true;
        Minit(this, false);
        signKey = "fadfasdfa";
        tagTextView = $(R.id.publish_tag_tv);
        selectedPaths = new ArrayList<String>();

        gridView = $(R.id.publish_circle_grid);
        gridAdapter = new PhotoGridAdapter();
        gridView.setAdapter(gridAdapter);
        tagLayout = $(R.id.publish_tag_layout);
        syncAlbumLayout = $(R.id.publish_sync_album_layout);
        syncAlbumImage = $(R.id.publish_sync_album);
        syncTypeTitle = $(R.id.sync_type_title);
        contentInput = $(R.id.publish_circle_edit);


        // The launch bundle supplies the album id, its name, the album type under "fun", and
        // whether an album must be chosen.
        if (paramBundle != null) {
            mId = paramBundle.getString("mId");
            funType = paramBundle.getInt("fun");
            if (funType == 0) {
                TrStatic.showToastSafe("接口错误，没有返回相册类型");
            }
            String name = paramBundle.getString("name");
            // Without an id the default album is fetched, and that request's callback calls
            // refreshAlbumView again once an album arrives. The call below shows the placeholder
            // until selectedAlbum is set.
            if (mId == null) {
                loadDefaultAlbum();
            } else {//传过来的相册
                selectedAlbum = new AlbumBean();
                selectedAlbum.setMId(mId);
                selectedAlbum.setName(name);
            }
            refreshAlbumView();


            needSelectTag = paramBundle.getBoolean("needSelectTag");
        } else {
            loadDefaultAlbum();
        }

        //赋值而非比较，始终启用选择相册
        if (needSelectTag = true) {
            // The album screen is started without a result code, so its choice does not return
            // through onActivityResult. doEvent code 10011 is where this class sets selectedAlbum.
            tagClickLayout = $(R.id.publish_tag_layout);
            tagClickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent nextIntent = new Intent();
                    nextIntent.setClass(thisActivity, SearchAlbumActivity.class);
                    startActivity(nextIntent);
                }
            });
        } else {//没有选择相册的地方
            $(R.id.publish_tag_layout).setVisibility(View.GONE);
        }

        $(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no album and a required choice, the user is sent to album search instead of
                // publishing.
                if (selectedAlbum == null && needSelectTag) {
                    TrStatic.showToastSafe("请选择要发布的相册");
                    Intent nextIntent = new Intent();
                    nextIntent.setClass(thisActivity, SearchAlbumActivity.class);
                    startActivity(nextIntent);
                    return;
                }

                // canSubmit stays false from publish until result 2003 comes back, so taps in
                // between are ignored.
                if (canSubmit) {
                    publish();
                }
            }
        });
    }


    //生命周期
    @Override
    protected void onDestroy() {
        // Stops any running FFmpeg job so compression does not outlive the screen. The call is
        // made only in builds that include RxFFmpeg.
        if (MainApplication.buildConfig.hasRFFpmeg)
            RxFFmpegInvoke.getInstance().exit();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the loading popup is shown asks whether to cancel. The confirm listener
        // re-shows the popup, and the cancel listener dismisses it and stops FFmpeg; each acts
        // after 200 ms and only while isRunning is set. Without a popup the activity finishes
        // directly. In both cases super is not called for back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loadingPopup != null && loadingPopup.isShow()) {
                new com.lxj.xpopup.XPopup.Builder(thisActivity).
                        asConfirm("提示", "是否取消上传视频", "取消上传", "继续等待", new com.lxj.xpopup.interfaces.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                org.xutils.x.task().postDelayed(new Runnable() {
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
                                org.xutils.x.task().postDelayed(new Runnable() {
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
            } else {
                finish();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //图片
        if (requestCode == 3) {
            // Code 3 carries picked image paths, which are appended to any paths already selected.
            if (data != null) {
                ArrayList<String> address = TrStatic.getPickedImagePaths(data);
                selectedPaths.addAll(address);
                gridAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 4) {  //上传视频
            if (data != null) {
                videoPath = "";
                List<LocalMedia> selectList = com.luck.picture.lib.basic.PictureSelector.obtainSelectorList(data);//得出结果
                // When several items return, the path, duration and size of the last one win. An
                // empty list leaves videoPath empty and keeps the previous size and duration.
                for (LocalMedia media : selectList) {
                    videoPath = TrStatic.getMediaPath(media);
                    videoDuration = media.getDuration();
                    videoSize = media.getSize();
                }

                // The threshold is 105 size units per duration unit. For example, a duration of
                // 10000 gives 1050000, so a size of 900000 keeps the original and a size of
                // 2000000 goes to compressVideo.
                if (videoSize < videoDuration * 105) {//不需要压缩
                    if (videoPath != null) {
                        // The large cover is saved and added to selectedPaths so the grid shows it
                        // in the single video slot. sendMsg(6) makes doHandler refresh the grid.
                        smallThumb = createThumbnail(videoPath, 150, 150, MediaStore.Video.Thumbnails.MINI_KIND);
                        largeThumb = createThumbnail(videoPath, 600, 600, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                        String path = saveBitmap(largeThumb);
                        videoCoverPath = path;
                        String smallPath = saveBitmap(smallThumb);
                        smallCoverPath = smallPath;
                        selectedPaths.add(path);
                        sendMsg(6);
                    }

                } else {
                    compressVideo();
                }
            }
        } else if (requestCode == 2003) {
            // Re-enabled whatever the outcome, so the user can retry after a failure or a cancel.
            canSubmit = true;
            if (data != null) {
                Bundle bun = data.getExtras();
                Boolean succ = false;
                // No extras means the loading screen closed without a verdict. A true "result"
                // finishes this screen; false keeps the draft for another try.
                if (bun == null) {
                    TrStatic.toast("发布取消");
                } else {
                    succ = bun.getBoolean("result");
                    if (succ) {
                        TrStatic.toast("发布完毕");
                        AddPhotoActivity.this.finish();
                    } else {
                        TrStatic.toast("发布失败");
                    }
                }
            }
        }
    }


    /**
     * Renders one cell per selected path, plus a trailing add tile while the list is below
     * maxPhotoCount.
     */
    class PhotoGridAdapter extends BaseAdapter {
        final AddPhotoActivity activity = AddPhotoActivity.this;

        public PhotoGridAdapter() {
        }

        @Override
        public int getCount() {
            // Example: 3 paths with limit 9 give 4 cells, the last being the add tile. 9 paths
            // give 9 cells and no add tile. In video mode, limit 1 with a cover gives 1 cell.
            return selectedPaths.size() + 1 > maxPhotoCount ? maxPhotoCount : selectedPaths.size() + 1;
        }

        @Override
        public Object getItem(final int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated on every call, so the listeners bound below always match
            // this position.
            convertView = getLayoutInflater().inflate(R.layout.publish_circle_grid_item,
                    null);
            SquareImage pictureView = convertView.findViewById(R.id.notice_pic_grid_item_pic);
            ImageView deleteButton = convertView.findViewById(R.id.notice_pic_grid_item_del);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In video mode the only path is the cover, so deleting it also drops the
                    // video, its bitmaps and both cover paths.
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

                    // The delete button is hidden on the add tile, so position always indexes an
                    // existing path.
                    selectedPaths.remove(position);
                    // Emptying the list also unchecks the sync-album box and turns publishToGrowth
                    // off.
                    if (selectedPaths.size() == 0) {
                        syncAlbumImage.setImageResource(R.drawable.ic_checkbox_uncheckednew);
                        publishToGrowth = false;
                    }
                    notifyDataSetChanged();
                }
            });

            int count = selectedPaths.size();
            // The add tile sits at index count and exists only while the list is below the limit.
            if (count < maxPhotoCount && position == count) {
                pictureView.setImageResource(R.drawable.add_photo_bg_dotted);
                deleteButton.setVisibility(View.GONE);
            } else {
                deleteButton.setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide.with(thisActivity)
                        .load("file://" + selectedPaths.get(position))
                        .into(pictureView);
            }


            // The listener keeps the adapter and position so it can reach the activity and tell
            // the add tile apart from the others.
            pictureView.setOnClickListener(new GridItemClickListener(this, position));

            return convertView;
        }

    }

    final void pickImages() {
        // Counts the remaining slots. With limit 9 and 4 paths, 5 more may be picked.
        int allowSelect = maxPhotoCount - (selectedPaths == null ? 0 : selectedPaths.size());
        TrStatic.pickImages(thisActivity, allowSelect);
    }

    final void pickVideo() {
        // allowSelect uses maxPhotoCount as it stands at call time. Recording is capped at 15
        // seconds and the gallery filter at 1260 seconds, and the result returns with code 4.
        int allowSelect = maxPhotoCount - (selectedPaths == null ? 0 : selectedPaths.size());
        com.luck.picture.lib.basic.PictureSelector.create(thisActivity)
                .openGallery(com.luck.picture.lib.config.SelectMimeType.ofVideo())
                .setMinSelectNum(1)
                .setRecordVideoMaxSecond(15)
                .setSelectionMode(2)
                .setMaxSelectNum(allowSelect)
                .isPreviewImage(true)
                .setImageEngine(GlideImageLoader.getInstance())
                .setFilterVideoMaxSecond(1260)
                .forResult(4);
    }

    @Override
    public void canDownLoadCallBack() {
        // actionSheet must already be assigned. GridItemClickListener builds it just before
        // calling canDownLoad, which leads here.
        actionSheet.show();
    }

    @Override
    public void doEvent(EventMessage msg) {
        // Code 10011 carries an AlbumBean that replaces the selected album. super still receives
        // every event.
        if (msg.getCode() == 10011) {
            selectedAlbum = (AlbumBean) msg.getData();
            refreshAlbumView();
        }
        super.doEvent(msg);
    }

    @Override
    public void doHandler(Message message) {
        // Message 6 is posted after a video cover is saved, and it refreshes the grid.
        if (message.what == 6) {
            if (gridAdapter != null)
                gridAdapter.notifyDataSetChanged();
        }
        super.doHandler(message);
    }


    /**
     * Returns null when no frame can be read. A width of 600 means keep the frame's own size, so
     * the result keeps the full frame. A width of 150 center-crops to 150 by 150.
     * OPTIONS_RECYCLE_INPUT recycles the source frame.
     */
    private Bitmap createThumbnail(String path, int w, int h, int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
        if (bitmap == null) {
            return null;
        }
        if (w == 600) {
            w = bitmap.getWidth();
            h = bitmap.getHeight();
        }
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, w, h, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }


    public void publish() {
        // In video mode the cover path counts as an entry, so a picked video passes this check.
        if (selectedPaths.size() == 0) {
            TrStatic.showToastSafe("你还没有上传图片哦");
            return;
        }

        String content = contentInput.getText().toString();

        if (content.length() < 1 && selectedPaths.size() == 0 && (videoPath == null || videoPath.length() == 0)) {
            TrStatic.showToastSafe("请输入内容");
            return;
        }

        if (content.trim().length() < 1 && selectedPaths.size() == 0 && (videoPath == null || videoPath.length() == 0)) {
            TrStatic.showToastSafe("请输入内容");
            return;
        }

        // The limit counts the characters of the raw text, including surrounding whitespace.
        if (content.length() > 1200) {
            TrStatic.showToastSafe("字数过长，请限制在1200字以内");
            return;
        }

        StringBuffer buffer = new StringBuffer();
        // Joins the paths as "a.jpg,b.jpg".
        for (int i = 0; i < selectedPaths.size(); i++) {
            buffer.append(selectedPaths.get(i));
            if (i < selectedPaths.size() - 1) {
                buffer.append(",");
            }
        }

        StringBuffer tagsBuffer = new StringBuffer();
        // Tag ids are joined the same way; with no tags the value is an empty string.
        for (int i = 0; i < selectedTags.size(); i++) {
            tagsBuffer.append(selectedTags.get(i).getId());
            if (i < selectedTags.size() - 1) {
                tagsBuffer.append(",");
            }
        }

        // canSubmit is cleared before the album check and restored if that check fails.
        canSubmit = false;
        // These side effects run before the album check. On a retry videoCoverPath is already set,
        // so the cover is not appended twice, and saveGrowPhotos clears its list first.
        if (publishMode == 1) {
            // A cover is created and appended only when none was added on pick.
            if (StringUtils.isEmpty(videoCoverPath)) {
                addVideoThumbnail();
            }
        } else {
            saveGrowPhotos();
        }


        if (StringUtils.isEmpty(selectedAlbum.getMId())) {
            TrStatic.showToastSafe("选择相册有误");
            canSubmit = true;
            return;
        }

        // The loading screen receives the draft in this bundle and reports back under request code
        // 2003, which onActivityResult handles.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("publish_pic_list", buffer.toString());
        bundle.putString("publish_pic_content", content);
        bundle.putString("albumMId", selectedAlbum.getMId());
        bundle.putString("publish_circle_tags", tagsBuffer.toString());
        bundle.putString("publish_video_path", videoPath);
        bundle.putString("publish_video_cover", videoCoverPath);
        bundle.putBoolean("publish_circle_to_growthphoto", publishToGrowth);
        bundle.putInt("publish_circle_mode", publishMode);
        bundle.putString("mId", mId);
        bundle.putInt("fun", funType);
        bundle.putString("queryCunMId", queryCunMId);
        bundle.putString("queryUuid", queryUuid);
        intent.setClass(thisActivity, AddPhotoLoadingActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 2003);
    }

    public String saveBitmap(Bitmap bitmap) {
        return TrStatic.saveBitmapToFile(bitmap);
    }

    /**
     * Formats a file's last-modified time as year-month-day. A missing file has lastModified 0,
     * which gives the epoch date.
     */
    private String formatFileDate(String filePath) {
        SimpleDateFormat simpleDateFormat;
        String date = null;
        File file = new File(filePath);
        Date d = new Date(file.lastModified());
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        date = simpleDateFormat.format(d);
        return date;
    }

    private void saveGrowPhotos() {   //通过manager进行传递
        // The shared list is cleared first so photos from an earlier publish do not remain.
        GrowPhotoManager.getInstance().getPhotos().clear();
        for (int i = 0; i < selectedPaths.size(); i++) {
            String photoPath = selectedPaths.get(i);
            String photoDate = formatFileDate(selectedPaths.get(i));
            GrowPhotoBean photoBean = new GrowPhotoBean();
            photoBean.setPhotoPath(photoPath);
            photoBean.setPhotoDate(photoDate);
            // Each entry starts with upload mode 0 and 0 percent progress.
            photoBean.setUploadMode(0);
            photoBean.setPercent(0);
            GrowPhotoManager.getInstance().getPhotos().add(photoBean);
        }
    }

    /**
     * Unlike the pick-time path, only the large cover is saved, so smallCoverPath stays empty. The
     * grid is refreshed directly rather than through the handler.
     */
    private void addVideoThumbnail() {
        if (videoPath != null) {
            smallThumb = createThumbnail(videoPath, 150, 150, MediaStore.Video.Thumbnails.MINI_KIND);
            largeThumb = createThumbnail(videoPath, 600, 600, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);

            String path = saveBitmap(largeThumb);
            videoCoverPath = path;
            selectedPaths.add(path);
            if (gridAdapter != null)
                gridAdapter.notifyDataSetChanged();
        }
    }

    public void compressVideo() {
        // The work directory is wiped and recreated so only the new output remains.
        // deleteRecursively may remove the directory itself, which is why mkdirs runs a second
        // time.
        File file = new File(TrStatic.rootDir);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        FileImageUtils.deleteRecursively(file);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        // The output file inside rootDir is named by the current milliseconds plus .mp4.
        File saveDir = new File(file, System.currentTimeMillis() + ".mp4");

        // Arguments are passed as an array, so paths containing spaces stay whole.
        // scale=480:-2 keeps the aspect ratio with an even height.
        String[] commands = new String[]{"ffmpeg", "-y", "-i", videoPath, "-c:v", "libx264", "-c:a", "aac", "-vf", "scale=480:-2", "-crf", "28", "-b:a", "128k", saveDir.getPath()};
        long startTime = System.currentTimeMillis();

        // The popup ignores back presses and outside taps, so cancelling goes through the confirm
        // dialog in onKeyDown.
        loadingPopup = (LoadingPopupView) new com.lxj.xpopup.XPopup.Builder(thisActivity).dismissOnBackPressed(false).dismissOnTouchOutside(false).
                asLoading("视频转换中...").show();

        RxFFmpegInvoke.getInstance().runCommandAsync(commands, new RxFFmpegInvoke.IFFmpegListener() {

        });
    }

    /**
     * Shared with onKeyDown, which uses it to tell whether compression is running.
     */
    public LoadingPopupView loadingPopup;
    /**
     * Set from the launch bundle, the default-album request or event 10011. publish reads its id.
     */
    public AlbumBean selectedAlbum = null;

    public void refreshAlbumView() {
        // Shows the album name and annotation when an album is set, and the placeholder otherwise.
        // mId is copied so the bundle sent by publish follows the chosen album.
        if (selectedAlbum != null) {
            ((TextView) findViewById(R.id.tag_type_title)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tag_type_title_zhushi)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tag_type_un_select)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tag_type_un_select)).setText("");
            ((TextView) findViewById(R.id.tag_type_title)).setText(selectedAlbum.getName());

            mId = selectedAlbum.getMId();
        } else {
            ((TextView) findViewById(R.id.tag_type_title)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tag_type_title_zhushi)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tag_type_un_select)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tag_type_un_select)).setText("请选择相册");
            ((TextView) findViewById(R.id.tag_type_title)).setText("");
        }
    }

    /**
     * The album type from the launch bundle key "fun", or 0 when missing. It is forwarded
     * unchanged to the loading screen.
     */
    public int funType = 0;

    public void loadDefaultAlbum() {//默认相册
        // The loading dialog is dismissed in onFinished whether or not the request succeeds.
        loading.show();
        String requestUrl = TrStatic.apiUrl + "/getDefaultAlbum";
        RequestParams params = getDParams(requestUrl);

        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int statusCode) {
                // The server's default album becomes the selection and is labelled as the current
                // one.
                ResultBean<AlbumBean> json = ResultParser.parseResult(result, AlbumBean.class);
                selectedAlbum = json.getData();
                refreshAlbumView();
                ((TextView) findViewById(R.id.tag_type_title_zhushi)).setText("(当前相册)");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                loading.dismiss();
            }
        });
    }


}
