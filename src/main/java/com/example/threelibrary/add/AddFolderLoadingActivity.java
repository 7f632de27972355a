/*
 * Uploads a folder's media and then creates the folder on the server, returning the outcome to the
 * screen that started it. readParams reads the launch bundle and picks a mode: -1 submits at once,
 * 1 uploads a video and its cover, and any other value uploads a comma-separated picture list.
 * Each file is uploaded on a background task through the Qiniu upload manager, and all tasks share
 * one upload token. Each success posts a 2002 message that doHandler collects into uploadResults.
 * When all results are in, they are sorted back into upload order, copied into uploadedUrls and
 * passed to submitFolder, which sends the createFolder request and ends with result code 2003.
 */
package com.example.threelibrary.add;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import org.greenrobot.eventbus.EventBus;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.Quanzi;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.x;
import org.xutils.http.RequestParams;

import com.lxj.xpopup.XPopup;

public class AddFolderLoadingActivity extends DActivity {

    /**
     * Created in readParams only for the upload modes, so in mode -1 it stays null; submitFolder
     * and the back-key handler check for null before using it.
     */
    public LoadingPopupView loadingPopup;

    // 待上传的文件列表
    private List<String> pendingFiles = new ArrayList<>();

    /**
     * In video mode videoPath goes into pendingFiles at index 0 and videoCover at index 1, and
     * this order decides which uploaded key submitFolder sends as videoUrl and which as cover.
     */
    private String videoPath = "";
    private String spareText = "";
    private String spareTextTwo = "";
    private String videoCover = "";

    // 发布模式：-1 直接提交 1 视频 其它 图文
    private int publishMode = -1;
    // 发布内容
    private String content = "";
    /**
     * Sent as the summary query parameter, while content becomes the folder name.
     */
    private String picSummary = "";
    /**
     * Sent as albumMId only when non-empty, so null leaves the parameter out of the request.
     */
    private String albumId = null;
    // 新增话题标签
    private String circleTags = "";
    // 是否要添加到成长相册
    private boolean publishToGrowthPhoto = false;
    // 上传结果集合
    private List<Map<String, Object>> uploadResults = new ArrayList<Map<String, Object>>();
    /**
     * Holds the uploaded keys in pendingFiles order once doHandler has sorted the results, and
     * submitFolder reads them by position.
     */
    private List<String> uploadedUrls = new ArrayList<String>();
    /**
     * Shared by every upload task and filled lazily by whichever task first finds it empty; public
     * so ImageUploadTask can read and set it through its activity reference.
     */
    public String uploadToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_loading);
        // readParams runs last, so the upload or the direct submission starts as soon as the
        // screen is created.
        Minit(AddFolderLoadingActivity.this, true);
        readParams();
    }

    /**
     * Builds a GET request to createFolder from the fields filled by readParams and the upload
     * results, then handles the reply and closes the screen.
     */
    private void submitFolder() {
        Quanzi circle = new Quanzi();
        circle.setUid(TrStatic.getUserUuid());
        circle.setSummary(content);
        // 提交到服务器
        RequestParams params = getDParams(TrStatic.apiUrl + "/createFolder");
        params.addQueryStringParameter("summary", picSummary);
        //专辑
        if (StringUtils.isNotEmpty(albumId))
            params.addQueryStringParameter("albumMId", albumId);
        params.addQueryStringParameter("name", content);
        params.addQueryStringParameter("fun", getParamString("fun"));
        params.addQueryStringParameter("cunId", "" + TrStatic.getFirstMid());
        params.addQueryStringParameter("secondCategoryMId", mId);

        // 视频
        if (publishMode == 1) {
            // doHandler sorts results by their pendingFiles index, so the video key is at 0 and
            // the cover key at 1; with fewer than two entries these get calls throw.
            params.addQueryStringParameter("cover", uploadedUrls.get(1));
            params.addQueryStringParameter("videoUrl", uploadedUrls.get(0));
        }
        // 图文
        else {
            // Joins the keys with commas and no trailing comma, so [a, b, c] gives "a,b,c"; an
            // empty list, as in mode -1, sends an empty sImages.
            StringBuffer imageUrls = new StringBuffer();
            for (int i = 0; i < uploadedUrls.size(); i++) {
                String item = uploadedUrls.get(i);
                imageUrls.append(item);
                if (i < uploadedUrls.size() - 1) {
                    imageUrls.append(",");
                }
            }
            params.addQueryStringParameter("sImages", imageUrls.toString());
        }

        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String response, int nutype) {
                // Only nutype 2 is parsed; for other values no result is set here and onFinished
                // still closes the screen.
                if (nutype == 2) {
                    ResultBean<SquareBean> data = ResultParser.parseResult(response, SquareBean.class);
                    // A typeCode of 1 counts as success: the returned SquareBean goes back as
                    // commentBean with result true, and a "hasAlter" event tells EventBus
                    // subscribers that data changed.
                    if (data.getTypeCode() == 1) {
                        SquareBean commentBean = data.getData();
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("result", true);
                        intent.putExtra("commentBean", commentBean);
                        intent.putExtras(bundle);
                        // 设置返回码以及返回结果
                        setResult(2003, intent);

                        EventBus.getDefault().post(new EventMessage().setMessage("hasAlter"));
                    } else {
                        finishWithoutResult();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request dismisses the popup and returns result false.
                if (loadingPopup != null) {
                    loadingPopup.dismiss();
                }
                finishWithoutResult();
            }
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }
            @Override
            public void onFinished() {
                // Runs after both success and failure and closes the screen 200 ms later, but only
                // while isRunning is still set.
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isRunning)
                            finish();
                    }
                }, 200);
            }
        });
    }

    // 结束任务但不返回数据,通常出现在出错的时候
    public void finishWithoutResult() {
        // Uses the same code 2003 as success, so the caller tells the outcomes apart by the
        // boolean "result" extra.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", false);
        intent.putExtras(bundle);
        // 设置返回码以及返回结果
        setResult(2003, intent);
        finish();
    }

    /**
     * 读取参数
     */
    public void readParams() {
        // Without a bundle nothing is read, and no upload or request starts.
        if (paramBundle == null) {
            return;
        }
        fun = paramBundle.getInt("fun");
        // 读取参数
        publishMode = paramBundle.getInt("publish_circle_mode", 1);
        content = paramBundle.getString("publish_pic_content");
        picSummary = paramBundle.getString("publish_pic_summary");
        albumId = paramBundle.getString("albumMId");

        circleTags = paramBundle.getString("publish_circle_tags");
        publishToGrowthPhoto = paramBundle.getBoolean("publish_circle_to_growthphoto", false);
        String picList = paramBundle.getString("publish_pic_list");
        videoPath = paramBundle.getString("publish_video_path");
        videoCover = paramBundle.getString("publish_video_cover");

        mId = paramBundle.getString("mId");

        // 模式为 -1 时无需上传,直接提交
        if (publishMode == -1) {
            // Mode -1 skips the popup and all uploads; uploadedUrls is still empty, so
            // submitFolder sends an empty image list.
            submitFolder();
            return;
        }

        // 如果发布模式是视频
        if (publishMode == 1) {
            loadingPopup = (LoadingPopupView) new XPopup.Builder(thisActivity).dismissOnBackPressed(false).dismissOnTouchOutside(false).asLoading("视频上传中").show();
            // 准备上传视频
            pendingFiles.add(videoPath);
            pendingFiles.add(videoCover);
        }
        // 图文模式
        else {
            loadingPopup = (LoadingPopupView) new XPopup.Builder(thisActivity).dismissOnBackPressed(false).dismissOnTouchOutside(false).asLoading("图片上传中").show();
            // For example, "a.jpg,b.jpg" adds two paths, while a null or empty list adds none.
            if (picList != null && !picList.equals("")) {
                String[] picListArray = picList.split(",");
                for (String picUrl:picListArray) {
                    pendingFiles.add(picUrl);
                }
            }
        }

        // 进入上传环节
        if (publishMode == 1){
            uploadVideo();
        }else {
            uploadImages();
        }
    }

    // 上传所有图片
    public void uploadImages() {
        // Starts one background task per pending path. The tasks may finish in any order, so each
        // result carries its index under "key" for doHandler to sort by; totalCount is set first
        // so doHandler knows how many results to wait for.
        uploadResults.clear();
        uploadResults = new ArrayList<Map<String, Object>>();
        totalCount = pendingFiles.size();
        for (int index = 0; index < pendingFiles.size(); index++) {
            final String imageUrl = pendingFiles.get(index);
            final int index_ = index;
            x.task().run(new Runnable() {
                @Override
                public void run() {
                    Logger.d("imgurl:"+imageUrl);
                    // Up to three fetch attempts, each made only while the token is still empty;
                    // because the field is shared, a token fetched by one task is reused by the
                    // tasks that run after it.
                    if (StringUtils.isEmpty(uploadToken))
                        uploadToken = TrStatic.fetchQiniuToken();
                    if (StringUtils.isEmpty(uploadToken))
                        uploadToken = TrStatic.fetchQiniuToken();
                    if (StringUtils.isEmpty(uploadToken))
                        uploadToken = TrStatic.fetchQiniuToken();
                    if (StringUtils.isNotEmpty(uploadToken)) {
                        // The remote key is the "article" path prefix followed by the local file's
                        // name.
                        String fileName = TrStatic.buildUrlPath("article") + "/" + StringUtils.getFileName(imageUrl);
                        UploadManager uploadManager = TrStatic.createUploadManager();
                        uploadManager.put(imageUrl, fileName, uploadToken, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                if (info.isOK()) {
                                    // The key from the response, not a full URL, is stored as
                                    // "url" and later sent to the server.
                                    String fullResUrl = res.optString("key");
                                    Map<String, Object> resultMap = new HashMap<String, Object>();
                                    resultMap.put("key", index_);
                                    resultMap.put("url", fullResUrl);
                                    // 发送处理成功的消息
                                    sendMsg(2002, resultMap);
                                } else {
                                    // A single failed upload ends the whole screen with result
                                    // false, as does a token that is still empty after three
                                    // tries.
                                    finishWithoutResult();
                                }
                            }
                        }, null);
                    }else {
                        finishWithoutResult();
                    }

                }
            });

        }
    }

    /**
     * 上传视频
     */
    public void uploadVideo(){
        // Follows the same flow as uploadImages but goes through ImageUploadTask, which also
        // reports progress; index 0 is the video and index 1 the cover.
        uploadResults.clear();
        uploadResults = new ArrayList<Map<String, Object>>();
        totalCount = pendingFiles.size();
        //上传视频
        for (int index = 0; index < pendingFiles.size(); index++) {
            String imageUrl = pendingFiles.get(index);
            x.task().run(new ImageUploadTask(this, imageUrl, index));
        }
    }

    // 处理线程消息
    @Override
    public void doHandler(Message msg) {
        // 资源上传成功
        if (msg.what == 2002) {
            // Each message carries one finished upload's index and key.
            Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
            uploadResults.add(resultMap);
            // Integer percent of finished uploads; for example, 2 of 3 done gives 200 / 3 = 66.
            final int percent = (uploadResults.size() * 100) / totalCount;
            // 发布图片模式
            if (publishMode !=1) {
                // Only picture mode updates the title here; in video mode ProgressUpdateTask
                // updates it.
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isRunning && percent > 0) {
                            loadingPopup.setTitle("图片上传中 " + percent + "%");
                        }
                    }
                }, 200);
            }

            // Continues only after every started upload has reported success.
            if (uploadResults.size() == totalCount) {
                // 进行升序排序
                Collections.sort(uploadResults, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
                        Integer before = Integer.valueOf(Integer.parseInt(lhs.get("key").toString()));
                        Integer after = Integer.valueOf(Integer.parseInt(rhs.get("key").toString()));
                        return before.compareTo(after);
                    }
                });
                // 处理结果
                loading.dismiss();
                for (Map<String, Object> map : uploadResults) {
                    uploadedUrls.add(map.get("url").toString());
                }

                submitFolder();
            }
        }
        // The base handler still receives every message, including 2002.
        super.doHandler(msg);
    }

    /**
     * The number of uploads started; it is set before any task runs and used as the divisor for
     * percent.
     */
    private int totalCount = 0;
    /**
     * Uploads one file in video mode and keeps the activity, path and index so its completion and
     * progress handlers can report back through them.
     */
    class ImageUploadTask implements Runnable {
        final AddFolderLoadingActivity activity;
        final String imageUrl;
        final int index;
        ImageUploadTask(AddFolderLoadingActivity activity, String imageUrl, int index) {
            this.activity = activity;
            this.imageUrl = imageUrl;
            this.index = index;
        }
        @Override
        public void run() {
            Logger.d("imgurl:"+imageUrl);

            if (StringUtils.isEmpty(activity.uploadToken))
                activity.uploadToken = TrStatic.fetchQiniuToken();
            if (StringUtils.isEmpty(activity.uploadToken))
                activity.uploadToken = TrStatic.fetchQiniuToken();
            if (StringUtils.isEmpty(activity.uploadToken))
                activity.uploadToken = TrStatic.fetchQiniuToken();
            if (StringUtils.isNotEmpty(activity.uploadToken)) {
                // Video-mode files use the "article1" prefix, unlike picture uploads.
                String fileName = TrStatic.buildUrlPath("article1") + "/" + StringUtils.getFileName(imageUrl);
                UploadManager uploadManager = TrStatic.createUploadManager();
                // The UploadOptions carry the progress listener, so this upload reports progress
                // while the picture uploads do not.
                uploadManager.put(imageUrl, fileName, activity.uploadToken, new UploadCompleteHandler(this), new UploadOptions(null, null, false, new UploadProgressListener(ImageUploadTask.this), null));
            }else {
                activity.finishWithoutResult();
            }
        }
        class UploadCompleteHandler implements UpCompletionHandler {
            final ImageUploadTask task;
            UploadCompleteHandler(ImageUploadTask task) {
                this.task = task;
            }
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    String fullResUrl = res.optString("key");
                    Map<String, Object> resultMap = new HashMap<String, Object>();
                    // The index is reported so doHandler can put this key in its pendingFiles
                    // position.
                    resultMap.put("key", task.index);
                    resultMap.put("url", fullResUrl);
                    // 发送处理成功的消息
                    task.activity.sendMsg(2002, resultMap);
                } else {
                    task.activity.finishWithoutResult();
                }
            }
        }
        class UploadProgressListener implements UpProgressHandler {
            final ImageUploadTask upload;
            UploadProgressListener(ImageUploadTask upload) {
                this.upload = upload;
            }

            //上传进度
            @Override
            public void progress(String s, double v) {
                // Each progress callback schedules a title update 200 ms later, using the fraction
                // v captured at the time of the call.
                x.task().postDelayed(new ProgressUpdateTask(this, v), 200);

            }

            class ProgressUpdateTask implements Runnable {
                final UploadProgressListener listener;
                final double progress;
                ProgressUpdateTask(UploadProgressListener listener, double progress) {
                    this.listener = listener;
                    this.progress = progress;
                }
                @Override
                public void run() {
                    ImageUploadTask upload = listener.upload;
                    AddFolderLoadingActivity activity = upload.activity;
                    // Only index 0, the video, drives the title, and cover progress is ignored;
                    // for example, a fraction of 0.42 shows 42%.
                    if (activity.isRunning && upload.index == 0) {
                        activity.loadingPopup.setTitle("视频上传中 " + (int) (progress * 100) + "%");
                    }
                }
            }
        }
    }
    // 处理返回按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the loading popup is showing opens a confirm dialog instead of leaving, and
        // both branches return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loadingPopup != null && loadingPopup.isShow()) {
                XPopup.Builder builder = new XPopup.Builder(thisActivity);
                builder.asConfirm("提示", "是否取消上传图片", "取消上传", "继续等待",
                        new com.lxj.xpopup.interfaces.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Re-shows the loading popup after 200 ms so the wait continues.
                                x.task().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isRunning)
                                            loadingPopup.show();
                                    }
                                },200);
                            }
                        }, new com.lxj.xpopup.interfaces.OnCancelListener() {
                            @Override
                            public void onCancel() {
                                // Dismisses the popup and ends with result false after 200 ms, if
                                // the activity is still running.
                                x.task().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isRunning) {
                                            loadingPopup.dismiss();
                                            finishWithoutResult();
                                        }
                                    }
                                },200);

                            }
                        }, false).show();
                return false;
            }else {
                // With no popup showing, back finishes without setting a result here.
                finish();
                return false;
            }
        }
        // All other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
