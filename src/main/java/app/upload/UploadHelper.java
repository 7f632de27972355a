/*
 * Uploads files or byte arrays to object storage under content-derived keys and reports progress
 * and completion through UploadCallback. Each upload builds its key and public URL on the caller's
 * thread. On a pool thread it then fetches an upload token synchronously from the qiniuToken
 * endpoint and starts UploadManager.put. The returned URL is known before the upload finishes; the
 * result arrives later through tendThree or the inline completion handler, and progress through
 * tendTwo.
 */
package app.upload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.example.threelibrary.MainApplication;
import com.example.threelibrary.model.QiniuBean;
import com.example.threelibrary.util.FileImageUtils;
import com.example.threelibrary.util.NetworkUtil;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.ToastUtils;
import com.example.threelibrary.util.TrStatic;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UploadHelper {

    /**
     * Key prefix; the constructor replaces it with a non-empty dir, and SquarePublisher reassigns
     * it before each publish.
     */
    public String baseUrl = "client/file/";

    private UploadManager uploadManager = TrStatic.createUploadManager();
    /**
     * Appended to every byte-array key, and to a file key only when the file has no extension.
     */
    private String suffix = "";

    public UploadHelper(String dir, String suffix) {
        if (!TextUtils.isEmpty(dir)) {
            this.baseUrl = dir;
        }
        if (!TextUtils.isEmpty(suffix)) {
            this.suffix = suffix;
        }
    }

    /**
     * Package-level entry to fetchToken; it blocks on the network, so callers run it off the main
     * thread.
     */
    static String requestToken(String fileKey) {
        return fetchToken(fileKey);
    }

    /**
     * Forwards SDK progress to the callback with the URL fixed at upload time rather than the
     * SDK's key.
     */
    private class tendTwo implements UpProgressHandler {
        private String url;
        private UploadCallback callback;
        public tendTwo(String url, UploadCallback callback) {
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void progress(String key, double percent) {
            if (callback != null) {
                callback.onProgress(percent, url);
            }
        }
    }

    private class tendThree implements UpCompletionHandler {
        private String url;
        private UploadCallback callback;
        public tendThree(String url, UploadCallback callback) {
            this.url = url;
            this.callback = callback;
        }
        @Override
        public void complete(String key, ResponseInfo info,
                             JSONObject response) {
            // Maps ResponseInfo.isOK to the success flag; with a null callback the result is
            // dropped.
            if (callback == null) return;
            if (info.isOK()) {
                callback.onComplete(true, url);
            } else {
                callback.onComplete(false, url);
            }
        }
    }

    private static String fetchToken(String fileKey) {
        final RequestParams request = TrStatic.buildRequest(
                TrStatic.apiUrl + "/qiniuToken?key=" + fileKey);
        // At most one retry; getSync blocks the calling pool thread until a response or failure.
        request.setMaxRetryCount(1);
        QiniuBean response = null;
        try {
            response = x.http().getSync(request, QiniuBean.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Any thrown exception leaves response null, and the method then returns the string
        // "error" in place of a token.
        if (response == null) {
            return "error";
        } else {
            return TrStatic.decryptIfNeeded(response.getToken());
        }
    }

    public static String resolveUrl(String key) {
        return (key.startsWith("http://") || key.startsWith("file://")) ? key : TrStatic.imageBaseUrl + key;
    }

    /**
     * Example: baseUrl "img/" and photo.png give "img/" + MD5 of the file's content + ".png"; with
     * no extension the configured suffix, such as ".jpg", is used.
     */
    public String buildFileKey(File file) {
        String ext = FileImageUtils.getFileExtension(file);
        String finalSuffix = !TextUtils.isEmpty(ext) ? "." + ext : suffix;
        return baseUrl + StringUtils.md5OfFile(file) + finalSuffix;
    }

    public String buildBytesKey(byte[] data) {
        return baseUrl + StringUtils.md5Bytes(data) + suffix;
    }

    /**
     * Returns the resolved URL immediately; the upload itself starts only after the token arrives
     * on a pool thread.
     */
    public String uploadFile(String path, UploadCallback callback) {
        String fileKey = buildFileKey(new File(path));
        String key = fileKey;
        String url = resolveUrl(fileKey);
        UpCompletionHandler completionHandler;
        completionHandler = new tendThree(url, callback);
        UpProgressHandler progressHandler = null;
        progressHandler = new tendTwo(url, callback);
        UploadOptions options = new UploadOptions(null, null, false,
                progressHandler, null);
        ThreadManager.runInBackground(new Runnable() {
            @Override
            public void run() {
                String token = requestToken(key);
                // the result of this check is not used; the upload is attempted anyway
                "error".equals(token);
                uploadManager.put(path, key, token, completionHandler, options);
            }
        });
        return url;
    }

    /**
     * Same flow as uploadFile for in-memory data. The key always ends with suffix whatever the
     * bytes hold, and the URL is imageBaseUrl plus key without going through resolveUrl.
     */
    public String uploadBytes(byte[] data, UploadCallback callback) {
        String fileKey = buildBytesKey(data);
        String key = fileKey;
        String url = TrStatic.imageBaseUrl + fileKey;
        UpCompletionHandler completionHandler;

        completionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String uploadKey, ResponseInfo info,
                                 JSONObject response) {
                if (callback == null) return;
                if (info.isOK()) {
                    callback.onComplete(true, url);
                } else {
                    // report the failure reason on the main looper
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Toasts need a looper; the main looper is used so no extra thread
                            // is left running after the message.
                            if (!NetworkUtil.isNetworkConnected()) {
                                TrStatic.showToast(MainApplication.instance, "\u8bf7\u68c0\u67e5\u7f51\u7edc");
                                ToastUtils.showShort("\u8bf7\u68c0\u67e5\u7f51\u7edc");
                            } else {
                                TrStatic.showToast(MainApplication.instance, "\u7cfb\u7edf\u9519\u8bef");
                                ToastUtils.showShort("\u7cfb\u7edf\u9519\u8bef");
                            }
                        }
                    });
                    // Runs right after the message is posted, without waiting for the toast.
                    callback.onComplete(false, url);
                }
            }
        };
        UpProgressHandler progressHandler = null;

        progressHandler = new tendTwo(url, callback);

        UploadOptions options = new UploadOptions(null, null, false, progressHandler, null);
        ThreadManager.runInBackground(new Runnable() {
            @Override
            public void run() {
                String token = requestToken(key);
                uploadManager.put(data, key, token, completionHandler, options);
            }
        });
        return url;
    }

}
