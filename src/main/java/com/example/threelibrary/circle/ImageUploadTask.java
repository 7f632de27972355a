/*
 * Uploads one local file to cloud storage for PublichLoadingActivity and reports the stored key
 * back to it. run reuses or fetches the activity's shared upload token, builds a key from the
 * article1 path prefix plus the file name, and starts the upload. On success the completion
 * handler sends a 2002 message with the file's index and stored key; on failure it finishes the
 * activity with an error code. Progress for index 0 updates the activity's loading popup title.
 */
package com.example.threelibrary.circle;

import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import logging.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.x;

class ImageUploadTask implements Runnable {
    private final PublichLoadingActivity activity;
    private final String imagePath;
    /**
     * Position in the activity's upload list, echoed back as "key" so results can be reordered;
     * index 0 is treated as the video.
     */
    private final int index;
    ImageUploadTask(PublichLoadingActivity activity, String imagePath, int index) {
        this.activity = activity;
        this.imagePath = imagePath;
        this.index = index;
    }
    @Override
    public void run() {
        Logger.debug("imgurl:" + imagePath);
        // Up to three fetch attempts, each made only while the shared token is still empty, so a
        // token set by another task is reused as is.
        if (StringUtils.isEmpty(activity.uploadToken)) {
            activity.uploadToken = TrStatic.fetchQiniuToken();
        }
        if (StringUtils.isEmpty(activity.uploadToken)) {
            activity.uploadToken = TrStatic.fetchQiniuToken();
        }
        if (StringUtils.isEmpty(activity.uploadToken)) {
            activity.uploadToken = TrStatic.fetchQiniuToken();
        }
        // If all three fetches leave the token empty, the activity finishes with fail_05 and no
        // upload starts.
        if (!StringUtils.isNotEmpty(activity.uploadToken)) {
            activity.finishWithError("fail_05");
            return;
        }
        UploadManager uploadManager = TrStatic.createUploadManager();
        String keyName = TrStatic.buildUrlPath("article1");
        keyName = keyName + "/" + StringUtils.getFileName(imagePath);
        String key = keyName;
        uploadManager.put(imagePath, key, activity.uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // 上传成功后将key值上传到自己的服务器
                if (info.isOK()) {
                    // 上传图片成功
                    String value = res.optString("key");
                    Map<String, Object> map = new HashMap<>();
                    map.put("key", index);
                    map.put("url", value);

                    activity.sendMsg(2002,map);

                } else {
                    //上传图片失败
                    activity.finishWithError("fail_04");
                }
            }
        }, new UploadOptions(null, null, false,
                new UpProgressHandler() { //进度处理
                    // The title shows percent times 100 truncated, e.g. 0.456 gives 45; the update
                    // is posted 200 ms later and skipped once the activity is no longer running.
                    public void progress(String key, double percent) {
                        x.task().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!activity.isRunning) return;
                                if(index==0){ //视频
                                    activity.loadingPopup.setTitle("视频上传中 " +(int)(percent*100.0) + "%");
                                }
                            }
                        }, 200L);
                    }
                }, null));
    }
}
