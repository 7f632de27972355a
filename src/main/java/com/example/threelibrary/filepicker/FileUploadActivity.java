/*
 * Uploads the files passed in the launch bundle to Qiniu storage behind a loading popup that
 * cannot be dismissed, then broadcasts the returned keys in their original order. readArguments
 * picks the mode: mode 1 uploads a video path and its cover, other modes upload a comma-separated
 * list of paths, and mode -1 calls postSquare directly. Each upload runs as its own background
 * task and reports success through message 2002, which doHandler collects until every file has
 * answered. A failed upload, a missing token or a cancel from the back key ends the activity
 * through finishWithResult with result false and code 2003.
 */
package com.example.threelibrary.filepicker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.lxj.xpopup.XPopup;

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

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
import com.qiniu.android.storage.UploadOptions;

import org.greenrobot.eventbus.EventBus;

import logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FileUploadActivity extends DActivity {
    /**
     * Event code sent with the URL list on success: 10029 unless the bundle supplies EventCode,
     * whose own default is 1.
     */
    public int eventCode;
    public LoadingPopupView loadingPopup;
    private String fromCunId = "";
    private String circleTags = "";
    private int publishMode = -1;
    private String summary = "";
    private String tempText = "";
    private String tempPath = "";
    private String videoPath = "";
    private String videoCover = "";
    private boolean toGrowthPhoto = false;
    private List<String> filePaths = new ArrayList();
    /**
     * Number of uploads started; doHandler finishes once results reaches this count.
     */
    private int uploadCount = 0;
    /**
     * One map per finished upload, holding its index under "key" and the stored key under "url";
     * filled on the handler in completion order.
     */
    private List<Map<String, Object>> results = new ArrayList();
    /**
     * URLs in upload order, built once all uploads finish and read by postSquare.
     */
    private List<String> urls = new ArrayList();
    /**
     * Shared by all upload tasks; a task that finds it non-empty reuses it instead of fetching.
     */
    public String uploadToken = "";

    public FileUploadActivity() {
        this.eventCode = 10029;
    }

    @Override // com.example.threelibrary.DActivity, android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_publish_loading);
        Minit(this, true);
        readArguments();
    }

    /**
     * Without paramBundle nothing is read and no upload starts. Missing strings come back as null.
     * publish_pic_list is split on commas, so "a.jpg,b.jpg" gives two paths, and a null or empty
     * list gives none.
     */
    public void readArguments() {
        if (this.paramBundle == null) {
            return;
        }
        this.eventCode = this.paramBundle.getInt("EventCode", 1);
        this.publishMode = this.paramBundle.getInt("publish_circle_mode", 1);
        this.summary = this.paramBundle.getString("publish_pic_content");
        this.fromCunId = this.paramBundle.getString("fromCunId");
        this.circleTags = this.paramBundle.getString("publish_circle_tags");
        this.toGrowthPhoto = this.paramBundle.getBoolean("publish_circle_to_growthphoto", false);
        String string = this.paramBundle.getString("publish_pic_list");
        this.videoPath = this.paramBundle.getString("publish_video_path");
        this.videoCover = this.paramBundle.getString("publish_video_cover");
        this.mId = this.paramBundle.getString("mId");
        // publish_circle_mode defaults to 1, so -1 only occurs when the bundle holds it
        // explicitly; that path posts without uploading.
        if (this.publishMode == -1) {
            postSquare();
            return;
        }
        if (this.publishMode == 1) {
            this.loadingPopup = (LoadingPopupView) new XPopup.Builder(this.thisActivity).dismissOnBackPressed(false).dismissOnTouchOutside(false).asLoading("视频上传中").show();
            // The order matters: the video is index 0 and the cover index 1, which the progress
            // check in uploadVideo and the urls.get calls in postSquare rely on.
            this.filePaths.add(this.videoPath);
            this.filePaths.add(this.videoCover);
        } else {
            this.loadingPopup = (LoadingPopupView) new XPopup.Builder(this.thisActivity).dismissOnBackPressed(false).dismissOnTouchOutside(false).asLoading("文件上传中").show();
            if (string != null && !string.equals("")) {
                for (String str : string.split(",")) {
                    this.filePaths.add(str);
                }
            }
        }
        if (this.publishMode == 1) {
            uploadVideo();
        } else {
            uploadImages();
        }
    }

    /**
     * Starts one background task per path, all at once, and replaces results so maps from an
     * earlier run are gone. The index is captured as i2 because completions can arrive in any
     * order and doHandler sorts by it.
     */
    public void uploadImages() {
        this.results.clear();
        this.results = new ArrayList();
        this.uploadCount = this.filePaths.size();
        for (int i = 0; i < this.filePaths.size(); i++) {
            final String str = this.filePaths.get(i);
            final int i2 = i;
            x.task().run(new Runnable() {
                @Override
                public void run() {
                    Logger.log("imgurl:" + str);
                    // the upload token is fetched again up to three times while it stays empty
                    if (StringUtils.isEmpty(FileUploadActivity.this.uploadToken)) {
                        FileUploadActivity.this.uploadToken = TrStatic.fetchQiniuToken();
                    }
                    if (StringUtils.isEmpty(FileUploadActivity.this.uploadToken)) {
                        FileUploadActivity.this.uploadToken = TrStatic.fetchQiniuToken();
                    }
                    if (StringUtils.isEmpty(FileUploadActivity.this.uploadToken)) {
                        FileUploadActivity.this.uploadToken = TrStatic.fetchQiniuToken();
                    }
                    if (StringUtils.isNotEmpty(FileUploadActivity.this.uploadToken)) {
                        // The storage key is buildUrlPath("article") plus the file's name, so two
                        // paths with the same file name map to the same key.
                        TrStatic.createUploadManager().put(str, TrStatic.buildUrlPath("article") + "/" + StringUtils.getFileName(str), FileUploadActivity.this.uploadToken, new UpCompletionHandler() {
                            @Override
                            public void complete(String str2, ResponseInfo responseInfo, JSONObject jSONObject) {
                                // A single failed upload ends the activity with a false result.
                                if (!responseInfo.isOK()) {
                                    FileUploadActivity.this.finishWithResult();
                                    return;
                                }
                                // optString yields an empty string when the response has no key.
                                String strOptString = jSONObject.optString("key");
                                HashMap map = new HashMap();
                                map.put("key", Integer.valueOf(i2));
                                map.put("url", strOptString);
                                FileUploadActivity.this.sendMsg(2002, map);
                            }
                        }, null);
                    } else {
                        FileUploadActivity.this.finishWithResult();
                    }
                }
            });
        }
    }

    /**
     * Follows the same flow as uploadImages under the article1/wz prefix, with a progress handler
     * attached to each upload.
     */
    public void uploadVideo() {
        this.results.clear();
        this.results = new ArrayList();
        this.uploadCount = this.filePaths.size();
        for (int i = 0; i < this.filePaths.size(); i++) {
            final String str = this.filePaths.get(i);
            final int i2 = i;
            x.task().run(new Runnable() {
                @Override
                public void run() {
                    Logger.log("imgurl:" + str);
                    // the upload token is fetched again up to three times while it stays empty
                    if (StringUtils.isEmpty(FileUploadActivity.this.uploadToken)) {
                        FileUploadActivity.this.uploadToken = TrStatic.fetchQiniuToken();
                    }
                    if (StringUtils.isEmpty(FileUploadActivity.this.uploadToken)) {
                        FileUploadActivity.this.uploadToken = TrStatic.fetchQiniuToken();
                    }
                    if (StringUtils.isEmpty(FileUploadActivity.this.uploadToken)) {
                        FileUploadActivity.this.uploadToken = TrStatic.fetchQiniuToken();
                    }
                    if (StringUtils.isNotEmpty(FileUploadActivity.this.uploadToken)) {
                        TrStatic.createUploadManager().put(str, TrStatic.buildUrlPath("article1/wz") + "/" + StringUtils.getFileName(str), FileUploadActivity.this.uploadToken, new UpCompletionHandler() {
                            @Override
                            public void complete(String str2, ResponseInfo responseInfo, JSONObject jSONObject) {
                                if (!responseInfo.isOK()) {
                                    FileUploadActivity.this.finishWithResult();
                                    return;
                                }
                                String strOptString = jSONObject.optString("key");
                                HashMap map = new HashMap();
                                map.put("key", Integer.valueOf(i2));
                                map.put("url", strOptString);
                                FileUploadActivity.this.sendMsg(2002, map);
                            }
                        }, new UploadOptions(null, null, false, new UpProgressHandler() {
                            @Override
                            public void progress(String str2, final double d) {
                                x.task().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // only the first file (the video itself) reports progress
                                        if (i2 == 0) {
                                            // d is the uploaded fraction; 0.456 shows as 45%
                                            // because the int cast truncates.
                                            FileUploadActivity.this.loadingPopup.setTitle("视频上传中 " + ((int) (d * 100.0d)) + "%");
                                        }
                                    }
                                }, 200L);
                            }
                        }, null));
                    } else {
                        FileUploadActivity.this.finishWithResult();
                    }
                }
            });
        }
    }

    /**
     * Handles message 2002 from both upload methods, then always passes the message on to the
     * superclass.
     */
    @Override
    public void doHandler(Message message) {
        if (message.what == 2002) {
            Map map = (Map) message.obj;
            this.results.add(map);
            if (this.publishMode != 1) {
                // Integer division by 2002: 20 results give 2000/2002 = 0 and leave the title
                // unchanged, while 21 give 1.
                final int sizeBuild = (this.results.size() * 100) / 2002;
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (sizeBuild > 0) {
                            FileUploadActivity.this.loadingPopup.setTitle("图片上传中 " + sizeBuild + "%");
                        }
                    }
                }, 200L);
            }
            // Completion is detected only by count; with an empty path list no 2002 message
            // arrives and this block never runs.
            if (this.results.size() == this.uploadCount) {
                // Sorting by the captured index restores the filePaths order, so completions for
                // indices 2, 0, 1 become 0, 1, 2.
                Collections.sort(this.results, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> map2, Map<String, Object> map3) {
                        // key is stored as an Integer and parsed back from its string form.
                        return Integer.valueOf(Integer.parseInt(map2.get("key").toString())).compareTo(Integer.valueOf(Integer.parseInt(map3.get("key").toString())));
                    }
                });
                this.loading.dismiss();
                Iterator<Map<String, Object>> it = this.results.iterator();
                while (it.hasNext()) {
                    this.urls.add(it.next().get("url").toString());
                }
                new EventMessage().setData(this.urls);
                // Subscribers receive the sorted URL list under eventCode, and the activity then
                // finishes without setting a result.
                sendEvent(this.eventCode, this.urls);
                finish();
            }
        }
        super.doHandler(message);
    }

    /**
     * Returns result false under code 2003, the same code postSquare uses on success, so callers
     * must read the result extra to tell the two apart.
     */
    public void finishWithResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", false);
        intent.putExtras(bundle);
        setResult(2003, intent);
        finish();
    }

    /**
     * Sends the post as a GET request with the text, the category mId and fromCunId as query
     * parameters. In mode 1 it reads urls index 1 as the cover and index 0 as the video, so both
     * must be present. Otherwise the urls are joined with commas: [a, b, c] becomes "a,b,c", and
     * an empty list sends an empty sImages.
     */
    private void postSquare() {
        Quanzi quanzi = new Quanzi();
        quanzi.setUid(TrStatic.getUserUuid());
        quanzi.setSummary(this.summary);
        RequestParams requestParamsBuildRequest = TrStatic.buildRequest(TrStatic.apiUrl + "/postSquare");
        requestParamsBuildRequest.addQueryStringParameter("uuid", TrStatic.getUserUuid());
        requestParamsBuildRequest.addQueryStringParameter("summary", this.summary);
        requestParamsBuildRequest.addQueryStringParameter("secondCategoryMId", this.mId);
        requestParamsBuildRequest.addQueryStringParameter("fromCunId", this.fromCunId);
        if (this.publishMode == 1) {
            requestParamsBuildRequest.addQueryStringParameter("cover", this.urls.get(1));
            requestParamsBuildRequest.addQueryStringParameter("videoUrl", this.urls.get(0));
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < this.urls.size(); i++) {
                stringBuffer.append(this.urls.get(i));
                if (i < this.urls.size() - 1) {
                    stringBuffer.append(",");
                }
            }
            requestParamsBuildRequest.addQueryStringParameter("sImages", stringBuffer.toString());
        }
        requestParamsBuildRequest.addQueryStringParameter("fun", "2");
        TrStatic.sendGetRequest(requestParamsBuildRequest, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String str, int i) {
                ResultBean result;
                // Success requires callback code 2 and typeCode 1; only then is result set to
                // true, with the SquareBean as commentBean, and the bean is also posted on
                // EventBus.
                if (i == 2 && (result = ResultParser.parseResult(str, SquareBean.class)).getTypeCode() == 1) {
                    SquareBean squareBean = (SquareBean) result.getData();
                    if (FileUploadActivity.this.loadingPopup != null) {
                        FileUploadActivity.this.loadingPopup.dismiss();
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("result", true);
                    intent.putExtra("commentBean", squareBean);
                    intent.putExtras(bundle);
                    EventBus.getDefault().post(new EventMessage("publishCommentBean").setData(squareBean));
                    FileUploadActivity.this.setResult(2003, intent);
                }
            }

            @Override
            public void onError(Throwable th, boolean z) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {
            }

            @Override
            public void onFinished() {
                // onFinished runs whatever the outcome, so the activity closes 200 ms after the
                // request ends with whatever result was set.
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FileUploadActivity.this.finish();
                    }
                }, 200L);
            }
        });
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is the back key; with no loading popup showing, the activity simply closes.
        if (i == 4) {
            if (this.loadingPopup == null || !this.loadingPopup.isShow()) {
                finish();
                return false;
            }
            // Confirming shows the loading popup again after 200 ms; cancelling dismisses it and
            // reports failure through finishWithResult.
            new XPopup.Builder(this.thisActivity).asConfirm("提示", "是否取消上传图片", "取消上传", "继续等待", new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FileUploadActivity.this.loadingPopup.show();
                        }
                    }, 200L);
                }
            }, new OnCancelListener() {
                @Override
                public void onCancel() {
                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FileUploadActivity.this.loadingPopup.dismiss();
                            FileUploadActivity.this.finishWithResult();
                        }
                    }, 200L);
                }
            }, false).show();
            // Returning without calling super skips the default back handling while the dialog is
            // open.
            return false;
        }
        return super.onKeyDown(i, keyEvent);
    }
}
