/*
 * Uploads either a video with its cover or a comma-separated list of images to Qiniu storage. It
 * then sends the stored keys to the addPhotos endpoint and returns a result to the calling screen.
 * readParams reads the launch bundle and picks the mode, and uploadImages or uploadVideo starts
 * one background task per file. Each finished upload posts message 2002 with its index and stored
 * key; doHandler collects these, and after the last one it restores file order and calls
 * submitPhotos. A failed upload, token fetch or request error ends the screen through
 * finishWithFailure with result code 2003 and result false.
 */
package com.example.threelibrary.photo.addPhoto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import org.greenrobot.eventbus.EventBus;

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.Quanzi;
import com.example.threelibrary.model.RecentPhoto;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import com.lxj.xpopup.XPopup;

/**
 * 上传页面
 */
public class AddPhotoLoadingActivity extends DActivity {

    /**
     * Local paths to upload. In video mode index 0 is the video and index 1 is its cover, and
     * submitPhotos relies on that order.
     */
    private List<String> imagePaths = new ArrayList<>();

    private String videoPath = "";
    private String emptyText = "";
    private String spareText = "";
    private String videoCover = "";
    /**
     * -1 skips uploading and submits at once, 1 means video, and any other value means images.
     * readParams overwrites it, defaulting to 1 when the key is absent.
     */
    private int circleMode = -1;
    private String picContent = "";
    private String albumMId = "";
    private String circleTags = "";
    private boolean publishToGrowth = false;
    /**
     * Number of uploads expected. doHandler compares the count of results against it to detect the
     * end and to compute the percentage.
     */
    private int totalCount = 0;
    /**
     * One map per finished upload, holding "key" (the file's index) and "url" (the stored key). It
     * is filled in completion order, which can differ from upload order.
     */
    private List<Map<String, Object>> results = new ArrayList<>();
    /**
     * Stored keys in the same order as imagePaths, filled only after results are sorted.
     */
    private List<String> uploadedUrls = new ArrayList<>();
    /**
     * Public so ProgressUpdater can change its title during a video upload.
     */
    public LoadingPopupView loadingPopup;
    /**
     * Shared by every upload task of this screen. A task that finds it empty fetches one, and
     * tasks that start after it is set reuse it.
     */
    public String uploadToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_loading);
        Minit(AddPhotoLoadingActivity.this, true);
        readParams();
    }


    /**
     * 带操作的退出
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the upload popup is showing, back opens a confirm dialog instead of leaving.
        // Otherwise the screen simply finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loadingPopup != null && loadingPopup.isShow()) {
                // Keeping the wait shows the loading popup again. Cancelling dismisses it and
                // reports failure to the caller.
                new XPopup.Builder(thisActivity).asConfirm("提示", "是否取消上传图片", "取消上传", "继续等待", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The 200 ms delay plus the isRunning check keep the popup from being
                        // touched after the activity has gone.
                        x.task().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isRunning) {
                                    loadingPopup.show();
                                }
                            }
                        }, 200);
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        x.task().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isRunning) {
                                    loadingPopup.dismiss();
                                    //取消 返回失败，失败给对应页面进行处理
                                    finishWithFailure();
                                }
                            }
                        }, 200);
                    }
                }, false).show();
                // Skipping super.onKeyDown keeps the default back handling from closing the screen
                // while the dialog decides.
                return false;
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //返回失败，失败给对应页面进行处理
    public void finishWithFailure() {
        // The caller receives result code 2003 with "result" false on every failure. The success
        // path in submitPhotos uses the same code with true.
        Intent data = new Intent();
        Bundle b = new Bundle();
        b.putBoolean("result", false);
        data.putExtras(b);
        setResult(2003, data);
        finish();
    }

    public void readParams() {
        // Without launch extras nothing is read and no upload starts.
        if (paramBundle == null) return;
        // Defaults to 1 (video) when the key is absent, so -1 only arrives when the caller passes
        // it explicitly.
        circleMode = paramBundle.getInt("publish_circle_mode", 1);
        picContent = paramBundle.getString("publish_pic_content");
        albumMId = paramBundle.getString("albumMId");
        fun = paramBundle.getInt("fun");
        circleTags = paramBundle.getString("publish_circle_tags");
        publishToGrowth = paramBundle.getBoolean("publish_circle_to_growthphoto", false);
        String pics = paramBundle.getString("publish_pic_list");
        videoPath = paramBundle.getString("publish_video_path");
        videoCover = paramBundle.getString("publish_video_cover");
        mId = paramBundle.getString("mId");
        // Mode -1 submits with an empty uploadedUrls and creates no popup.
        if (circleMode == -1) {
            submitPhotos();
            return;
        }
        if (circleMode == 1) {
            // Back and outside touches cannot dismiss the popup, so only the dialog in onKeyDown
            // can stop an upload.
            loadingPopup = (LoadingPopupView) new XPopup.Builder(thisActivity).dismissOnBackPressed(false).dismissOnTouchOutside(false).asLoading("视频上传中").show();
            // The order matters: submitPhotos reads the video key from index 0 and the cover key
            // from index 1.
            imagePaths.add(videoPath);
            imagePaths.add(videoCover);
        } else {
            loadingPopup = (LoadingPopupView) new XPopup.Builder(thisActivity).dismissOnBackPressed(false).dismissOnTouchOutside(false).asLoading("图片上传中").show();
            // For example, "a.jpg,b.jpg" gives two paths. A null or empty list leaves imagePaths
            // empty.
            if (pics != null && !pics.equals("")) {
                String[] picList = pics.split(",");
                for (String pic : picList) {
                    imagePaths.add(pic);
                }
            }
        }
        if (circleMode == 1) {
            uploadVideo();
        } else {
            uploadImages();
        }
    }

    /**
     * Starts one background task per path. position is captured so each completion can be put back
     * in order, since uploads may finish in any order.
     */
    public void uploadImages() {
        results.clear();
        results = new ArrayList<>();
        totalCount = imagePaths.size();
        for (int i = 0; i < imagePaths.size(); i++) {
            int position = i;
            String imgurl = imagePaths.get(i);
            x.task().run(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("imgurl:" + imgurl);
                    // Tries up to three times to fetch a token. A fetched token stays in
                    // uploadToken for later tasks.
                    if (StringUtils.isEmpty(uploadToken)) {
                        uploadToken = TrStatic.fetchQiniuToken();
                    }
                    if (StringUtils.isEmpty(uploadToken)) {
                        uploadToken = TrStatic.fetchQiniuToken();
                    }
                    if (StringUtils.isEmpty(uploadToken)) {
                        uploadToken = TrStatic.fetchQiniuToken();
                    }
                    if (StringUtils.isNotEmpty(uploadToken)) {
                        // The stored key is the file's own name under the path built for
                        // "article".
                        String key = TrStatic.buildUrlPath("article") + "/" + StringUtils.getFileName(imgurl);
                        UploadManager uploadManager = TrStatic.createUploadManager();

                        uploadManager.put(imgurl, key, uploadToken, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                // On success the stored key from res goes to doHandler through
                                // sendMsg. A single failed file ends the whole screen.
                                if (info.isOK()) {
                                    String url = res.optString("key");
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("key", position);
                                    params.put("url", url);
                                    sendMsg(2002, params);
                                } else {
                                    finishWithFailure();
                                }
                            }
                        }, null);
                    } else {
                        finishWithFailure();
                    }

                }
            });
        }
    }


    /**
     * Follows the same flow as uploadImages, but each task is an UploadRunnable, which also
     * reports progress for the video at index 0.
     */
    public void uploadVideo() {
        results.clear();
        results = new ArrayList<>();

        totalCount = imagePaths.size();
        for (int i = 0; i < imagePaths.size(); i++) {
            String imgurl = imagePaths.get(i);
            x.task().run(new UploadRunnable(this, imgurl, i));
        }
    }

    @Override
    public void doHandler(Message msg) {
        switch (msg.what) {
            case 2002:
                // Message 2002 carries one upload's index and stored key from either upload path.
                Map<String, Object> obj = (Map<String, Object>) msg.obj;
                results.add(obj);
                if (circleMode != 1) {
                    // Integer percentage of finished files. For example, 2 of 5 done gives 2*100/5
                    // = 40, shown as "图片上传中 40%".
                    int percent = results.size() * 100 / totalCount;
                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isRunning && percent > 0) {
                                loadingPopup.setTitle("图片上传中 " + percent + "%");
                            }
                        }
                    }, 200);
                }
                // Runs only after the last file. Results are sorted by the index under "key", so
                // completions for 2, 0, 1 become 0, 1, 2 and uploadedUrls matches imagePaths.
                if (results.size() == totalCount) {
                    Collections.sort(results, new Comparator<Map<String, Object>>() {
                        @Override
                        public int compare(Map<String, Object> integerObjectMap, Map<String, Object> t1) {
                            return Integer.valueOf(Integer.parseInt(integerObjectMap.get("key").toString())).compareTo(Integer.parseInt(t1.get("key").toString()));
                        }
                    });
                    loading.dismiss();
                    for (Map v : results) {
                        uploadedUrls.add(v.get("url").toString());
                    }
                    submitPhotos();
                }
                break;
        }
        super.doHandler(msg);
    }

    /**
     * Sends the user, summary, album id, category mId and uploaded keys as query parameters of a
     * GET request to /addPhotos.
     */
    private void submitPhotos() {
        Quanzi quanzi = new Quanzi();
        quanzi.setUid(TrStatic.getUserUuid());
        quanzi.setSummary(picContent);
        RequestParams params = getDParams(TrStatic.apiUrl + "/addPhotos");

        params.addQueryStringParameter("uuid", TrStatic.getUserUuid());
        params.addQueryStringParameter("summary", picContent);
        params.addQueryStringParameter("albumMId", albumMId);
        params.addQueryStringParameter("secondCategoryMId", mId);
        if (circleMode == 1) {
            // Assumes uploadedUrls holds the video key at 0 and the cover key at 1, matching the
            // order set in readParams.
            params.addQueryStringParameter("cover", uploadedUrls.get(1));
            params.addQueryStringParameter("videoUrl", uploadedUrls.get(0));
        } else {
            // Joins the keys with commas and no trailing comma, so [k1, k2, k3] becomes
            // "k1,k2,k3".
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < uploadedUrls.size(); i++) {
                buffer.append(uploadedUrls.get(i));
                if (i < uploadedUrls.size() - 1)
                    buffer.append(",");

            }
            params.addQueryStringParameter("sImages", buffer.toString());
        }
        //发送请求
        TrStatic.sendGetRequest(params, new TrStatic.RequestCallback() {
            @Override
            public void onFinished() {
                // The screen closes after every request, successful or not, but a success result is
                // only set when the response is type 2 with type code 1.
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isRunning) {
                            finish();
                        }
                    }
                }, 200);
            }

            @Override
            public void onResult(String result, int type) {
                // Only type 2 responses are parsed. Other types set no result here.
                if (type == 2) {
                    ResultBean<RecentPhoto> response = ResultParser.parseEncryptedResultList(result, RecentPhoto.class);
                    if (response.getTypeCode() == 1) {
                        List<RecentPhoto> items = response.getDataList();
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        Intent data = new Intent();
                        Bundle b = new Bundle();
                        b.putBoolean("result", true);
                        data.putExtras(b);
                        // Posts the returned photos on the EventBus as "addPhotoList", then sets
                        // the success result before onFinished closes the screen.
                        EventBus.getDefault().post(new EventMessage("addPhotoList").setData(items));
                        setResult(2003, data);
                    } else {
                        finishWithFailure();
                    }
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cancelEx) {
            }

            @Override
            public void onError(Throwable th, boolean isOnCallback) {
                // 请求异常后的回调方法
                finishWithFailure();
            }
        });
    }

}
