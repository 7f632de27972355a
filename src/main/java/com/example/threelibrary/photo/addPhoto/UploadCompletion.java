/*
 * Completion handler for one UploadRunnable. On success it sends message 2002 with the file's
 * index and stored key to the activity's doHandler; a failure finishes the activity with a failure
 * result.
 */
package com.example.threelibrary.photo.addPhoto;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class UploadCompletion implements UpCompletionHandler {
    final UploadRunnable runnable;

    UploadCompletion(UploadRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject res) {
        if (info.isOK()) {
            String url = res.optString("key");
            Map<String, Object> params = new HashMap<>();
            // The index lets doHandler put the video key at 0 and the cover key at 1.
            params.put("key", runnable.index);
            params.put("url", url);
            runnable.activity.sendMsg(2002, params);
        } else {
            runnable.activity.finishWithFailure();
        }
    }
}
