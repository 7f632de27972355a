/*
 * Runs the upload-then-publish step for a circle post. readIntentParams reads the post from
 * paramBundle and starts background uploads of either a video and its cover or the chosen images;
 * each successful upload sends a 2002 message with its list index and stored key. doHandler
 * collects these until totalCount arrive, sorts them by index into imageUrls and calls
 * publishSquare, which sends everything to postSquare as a GET request. Every outcome sets result
 * code 2003 with a boolean result extra, and failures add a msg_code. A loading popup stays up
 * during uploads, and back asks before cancelling.
 */
package com.example.threelibrary.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.lxj.xpopup.XPopup;

import org.greenrobot.eventbus.EventBus;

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

public class PublichLoadingActivity extends DActivity {
    /**
     * Local files to upload, in selection order; in video mode index 0 is the video and index 1
     * its cover.
     */
    private List<String> imagePaths = new ArrayList<>();
    private String videoPath = "";
    private String draftText = "";
    private String draftTitle = "";
    private String videoCover = "";
    /**
     * Stays -1 only when readIntentParams returns early or the bundle supplies -1; 1 selects video
     * mode, any other value image mode.
     */
    private int publishMode = -1;
    public LoadingPopupView loadingPopup;
    private String summary = "";
    private String fromCunMId = "";
    private String circleTags = "";
    private boolean toGrowthPhoto = false;
    /**
     * Number of uploads started; doHandler publishes once uploadResults reaches this size.
     */
    private int totalCount = 0;
    /**
     * One map per finished upload, with "key" as the list index and "url" as the stored key,
     * filled in completion order.
     */
    private List<Map<String,Object>> uploadResults = new ArrayList<>();
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Shared by all upload tasks; once one task fetches a token the others reuse it.
     */
    public String uploadToken = "";

    public void readIntentParams() {
        if(null == paramBundle){
            return;
        }
        // A missing publish_circle_mode key defaults to 1, so only an explicit -1 reaches the
        // direct publish below.
        publishMode = paramBundle.getInt("publish_circle_mode", 1);
        summary = paramBundle.getString("publish_pic_content");

        fromCunMId = paramBundle.getString("fromCunMId");

        circleTags = paramBundle.getString("publish_circle_tags");
        toGrowthPhoto = paramBundle.getBoolean("publish_circle_to_growthphoto", false);
        String imagePaths_strings = paramBundle.getString("publish_pic_list");
        videoPath = paramBundle.getString("publish_video_path");
        videoCover = paramBundle.getString("publish_video_cover");
        mId = paramBundle.getString("mId");
        // Direct publish skips uploads, so imageUrls is empty and sImages goes out as an empty
        // string.
        if(publishMode==-1){
            //直接发布
            publishSquare();
            return ;
        }
        if(publishMode==1){
            //视频模式
            loadingPopup = (LoadingPopupView) new XPopup.Builder(thisActivity).dismissOnBackPressed( Boolean.FALSE).dismissOnTouchOutside( Boolean.FALSE).asLoading("视频上传中")
                    .show();

            // Order matters: publishSquare reads index 0 as videoUrl and index 1 as cover.
            imagePaths.add(videoPath);
            imagePaths.add(videoCover);

        } else {
            loadingPopup = (LoadingPopupView) new XPopup.Builder(thisActivity).dismissOnBackPressed( Boolean.FALSE).dismissOnTouchOutside( Boolean.FALSE).asLoading("图片上传中")
                    .show();

            // A null or empty list adds nothing; "a.jpg,b.jpg" splits into two paths.
            if(imagePaths_strings!=null&&!imagePaths_strings.equals("")){
                String[] imagePathsA = imagePaths_strings.split(",");
                for (String imagePath : imagePathsA) {
                    imagePaths.add(imagePath);
                }
            }
        }

        if(publishMode==1){
            uploadVideo();
        } else{
            uploadImages();
        }
     }

    /**
     * 上传图片
     */
    public void uploadImages() {
        // Results from any earlier run are dropped before new tasks start.
        uploadResults.clear();
        uploadResults = new ArrayList<>();
        totalCount = imagePaths.size();
        // Each path gets its own background task; an empty list starts none, so no 2002 message
        // arrives.
        for (int i = 0; i < imagePaths.size(); i++) {
            String imgurl = imagePaths.get(i);

            final int index = i;
            x.task().run(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("imgurl:"+imgurl);
                    // Same up-to-three-attempts token routine as ImageUploadTask, but a missing
                    // token fails with fail_03.
                    if(StringUtils.isEmpty(uploadToken)){
                        uploadToken = TrStatic.fetchQiniuToken();
                    }
                    if(StringUtils.isEmpty(uploadToken)){
                        uploadToken = TrStatic.fetchQiniuToken();
                    }
                    if(StringUtils.isEmpty(uploadToken)){
                        uploadToken = TrStatic.fetchQiniuToken();
                    }
                    if(!StringUtils.isNotEmpty(uploadToken)){
                        finishWithError("fail_03");
                        return;
                    }
                    UploadManager uploadManager = TrStatic.createUploadManager();
                    // Image keys use the article prefix, where video mode uses article1.
                    String keyName = TrStatic.buildUrlPath("article");
                    keyName = keyName+"/"+ StringUtils.getFileName(imgurl);
                    String key = keyName;
                    uploadManager.put(imgurl, key, uploadToken, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            // 上传成功后将key值上传到自己的服务器
                            if(info.isOK()) {
                                // 上传图片成功
                                String value = res.optString("key");

                                Map<String, Object> map = new HashMap<>();
                                // The index travels with the result so doHandler can restore
                                // selection order after out-of-order completions.
                                map.put("key", index);
                                map.put("url",value);

                                sendMsg(2002,map);
                            }else{
                                //上传图片失败
                                finishWithError("fail_02");
                            }
                        }
                    }, null);
                }
            });
        }
    }
    /**
     * 上传视频
     */
    public void uploadVideo() {
        // Each file goes to an ImageUploadTask, which fails with fail_04 or fail_05 and reports
        // byte progress only for the video.
        uploadResults.clear();
        uploadResults = new ArrayList<>();
        totalCount = imagePaths.size();
        for (int i = 0; i < imagePaths.size(); i++) {
            String imgurl = imagePaths.get(i);
            x.task().run(new ImageUploadTask(this,imgurl,i));
        }
    }


@Override
public void doHandler(Message msg) {
    // Messages with other codes go straight to super.
    if (msg.what == 2002) {
        final Map<String, Object> map = (Map<String, Object>) msg.obj;
        uploadResults.add(map);
        // Video mode shows per-file progress from ImageUploadTask instead of a completed-file
        // count.
        if (publishMode != 1) {
            // 计算百分比，每完成一个子任务加一次
            final int percent = uploadResults.size() * 100 / totalCount; // 主任务完成比例
            // Example: with 3 images the first result gives 1*100/3 = 33 and the second 66; the
            // title update runs 200 ms later and is skipped once the activity stops running.
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isRunning) return;
                    if (percent > 0) {
                        loadingPopup.setTitle("图片上传中 " + percent + "%");
                    }
                }
            }, 200L);
        }
        // Completions arrive in any order, e.g. indexes 2,0,1; sorting on the integer index gives
        // 0,1,2, so imageUrls matches imagePaths.
        if (uploadResults.size() == totalCount) {
            Collections.sort(uploadResults, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> m1, Map<String, Object> m2) {
                    String v1 = m1.get("key").toString();
                    String v2 = m2.get("key").toString();
                    Integer v3 = Integer.parseInt(v1);
                    Integer v4 = Integer.parseInt(v2);
                    return v3.compareTo(v4);
                }
            });
            loading.dismiss();
            for (Map<String, Object> _map : uploadResults) {
                String url = _map.get("url").toString();
                imageUrls.add(url);
            }
            publishSquare();
        }
    }
    super.doHandler(msg);
}


    private void publishSquare(){
        Quanzi quanzi = new Quanzi();
        quanzi.setUid(TrStatic.getUserUuid());
        quanzi.setSummary(summary);

        // All post fields go as query parameters, and fun is fixed at 2.
        RequestParams contentRequest = TrStatic.buildRequest(TrStatic.apiUrl+"/postSquare");
        contentRequest.addQueryStringParameter("uuid", TrStatic.getUserUuid());
        contentRequest.addQueryStringParameter("summary", summary);
        contentRequest.addQueryStringParameter("secondCategoryMId", mId);
        contentRequest.addQueryStringParameter("fromCunMId", fromCunMId);
        // Video mode reads two entries from imageUrls, which holds them only after both uploads
        // have reported.
        if(publishMode==1) {
            contentRequest.addQueryStringParameter("cover", imageUrls.get(1));
            contentRequest.addQueryStringParameter("videoUrl", imageUrls.get(0));
        }
        else{
            // Joins the URLs with commas and no trailing comma, e.g. [u1, u2] becomes "u1,u2".
            StringBuffer sb= new StringBuffer("");
            for (int i = 0; i < imageUrls.size(); i++) {
                sb.append(imageUrls.get(i));
                if(i<imageUrls.size()-1){
                    sb.append(",");
                }
            }
            contentRequest.addQueryStringParameter("sImages", sb.toString());
        }
        contentRequest.addQueryStringParameter("fun","2");
        TrStatic.sendGetRequest(contentRequest, new TrStatic.RequestCallback() {
            @Override
            public void onResult(String result, int type) {
                // Only callback type 2 parses the response.
                switch (type) {
                    case 2: {
                        ResultBean resultBean = ResultParser.parseResult(result, SquareBean.class);
                        // Only typeCode 1 sets a success result. Any other response finishes the
                        // activity with the failure result.
                        if (resultBean.getTypeCode() == 1) {
                            SquareBean data = (SquareBean) resultBean.getData();
                            if(loadingPopup!=null) loadingPopup.dismiss();

                            // 创建Intent对象，用于返回数据
                            Intent intent = new Intent();
                            // 将数据放入Intent对象中
                            Bundle bunder = new Bundle();
                            bunder.putBoolean("result", true);
                            intent.putExtra("commentBean", data);
                            intent.putExtras(bunder);
                            // Success is broadcast on EventBus as publishCommentBean and also
                            // returned as the commentBean extra in the 2003 result.
                            EventBus.getDefault().post(new EventMessage("publishCommentBean").setData(data));
                            setResult(2003, intent);
                        } else {
                            finishWithError("");
                        }
                    }
                    break;
                }
            }
            @Override
            public void onFinished() {
                // Closes the screen 200 ms after the request ends, keeping whichever result was
                // already set; skipped if the activity has stopped running.
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isRunning) return;
                        PublichLoadingActivity.this.finish();
                    }
                }, 200L);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A request error ends with an empty msg_code, the same as a rejected response.
                finishWithError("");
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

        });
    }


    /**
     * Codes used: fail_01 user cancel, fail_02 and fail_04 upload failure, fail_03 and fail_05 no
     * token, empty for a failed publish. The result code 2003 is the same as on success, so only
     * the result extra tells them apart.
     */
    public void finishWithError( String msg_code ) {
        // 创建Intent对象，用于返回数据
        Intent intent = new Intent();
        // 将数据放入Intent对象中
        Bundle bunder = new Bundle();
        bunder.putBoolean("result", false);
        bunder.putString("msg_code", msg_code);
        intent.putExtras(bunder);
        setResult(2003, intent);
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_loading);
        // readIntentParams runs last because it may show the popup and start uploads right away.
        Minit(this, true);
        readIntentParams();

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While uploads run, back opens a confirm dialog instead of leaving.
            if (loadingPopup != null && loadingPopup.isShow()) {
                new XPopup.Builder(thisActivity).asConfirm( "提示", "是否取消上传图片", "取消上传", "继续等待",
                        new OnConfirmListener() {
                            // This button keeps waiting: the loading popup is shown again after
                            // 200 ms.
                            @Override
                            public void onConfirm() {
                                x.task().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isRunning) return;
                                        loadingPopup.show();
                                    }
                                }, 200L);
                            }
                        }, new OnCancelListener() {
                            // This button cancels: after 200 ms the popup is dismissed and the
                            // activity finishes with fail_01.
                            @Override
                            public void onCancel() {
                                x.task().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isRunning) return;
                                        loadingPopup.dismiss();
                                        finishWithError("fail_01");
                                    }
                                }, 200L);
                            }
                        }, false)
                        .show();
                return false;
            }
            // With no popup showing, back finishes the screen without setting a result here.
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


}
