/*
 * Uploads a queue of local media files one at a time, then publishes a square post that references
 * the uploaded URLs. startUpload points the shared uploader at the video or image directory and
 * starts a chain of background steps. Each step takes the head of imagePaths and uploads it; on
 * success it hops to the main thread to move the path into uploadedUrls and schedule the next
 * step. When imagePaths is empty the step calls submitPost, which sends the summary and URLs to
 * postSquare and reports to the PublishListener. submitPost calls that listener without a null
 * check, so setListener must come before startUpload.
 */
package app.upload;

import android.graphics.Bitmap;

import com.example.threelibrary.model.Quanzi;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.BitmapLoader;
import com.example.threelibrary.util.ResultParser;
import com.example.threelibrary.util.TrStatic;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SquarePublisher {
  private static SquarePublisher instance;

  /**
   * Shared uploader; startUpload sets baseUrl for the video or image directory on each publish.
   */
  private CustomUploadHelper uploader = new CustomUploadHelper(TrStatic.squareImgDir, ".jpg");

  /**
   * Queue of local paths still to upload; callers fill it through getImagePaths, and the head
   * entry is removed only after its upload succeeds.
   */
  private List<String> imagePaths = new ArrayList<>();
  /**
   * Remote URLs in completion order; submitPost joins them for images, or reads index 0 as the
   * video and index 1 as the cover.
   */
  private List<String> uploadedUrls = new ArrayList<>();
  private List<String> pendingUrls = new ArrayList<>();

  /**
   * True while a file upload is in flight; progress and completion callbacks that arrive while it
   * is false are ignored.
   */
  private boolean busy = false;
  /**
   * Set to the queue length at the start of each step and decremented on success, so it tracks
   * imagePaths.size().
   */
  private int remaining = 0;
  /**
   * Offset added to every reported percentage, so a caller can reserve an earlier share of the
   * progress bar.
   */
  private int progressBase = 0;
  /**
   * When true, the next step or callback calls reset instead of continuing.
   */
  private boolean cancelled = false;

  private PublishListener listener;
  private ProgressListener progressListener;
  /**
   * 1 makes submitPost send videoUrl and cover; any other value sends the comma-joined image list
   * as sImages.
   */
  public int mediaType = 0;


  /**
   * Most recently decoded image, kept in a field so the background step can recycle it after
   * compressing.
   */
  Bitmap bitmap =null;


  // 上传参数
  private String summary = "";
  private String title = "";

  private SquarePublisher() {
  }

  public static SquarePublisher getInstance() {
    if (instance == null) {
      synchronized (SquarePublisher.class) {
        if (instance == null) {
          instance = new SquarePublisher();
        }
      }
    }
    return instance;
  }

  /**
   * Builds a GET request with uuid, summary, fun=2 and the media fields, then passes the parsed
   * SquareBean to the listener. Example: URLs a, b, c give sImages "a,b,c"; an empty list gives an
   * empty string.
   */
  private void submitPost() {

    Quanzi quanzi = new Quanzi();
    quanzi.setUid(TrStatic.getUserUuid());
    quanzi.setSummary(summary);
    final RequestParams request = TrStatic.buildRequest(TrStatic.apiUrl + "/postSquare");
    request.addQueryStringParameter("uuid", TrStatic.getUserUuid());
    request.addQueryStringParameter("summary", summary);

    if (this.mediaType == 1) {
      // Needs at least two uploaded URLs, otherwise get(1) throws IndexOutOfBoundsException.
      request.addQueryStringParameter("cover", uploadedUrls.get(1));
      request.addQueryStringParameter("videoUrl", uploadedUrls.get(0));
    }else {
      StringBuffer stringBuffer = new StringBuffer();
      for (int i = 0; i < uploadedUrls.size(); i++) {
        stringBuffer.append(uploadedUrls.get(i));
        if (i < uploadedUrls.size() - 1) {
          stringBuffer.append(",");
        }
      }
      request.addQueryStringParameter("sImages", stringBuffer.toString());
    }
    request.addQueryStringParameter("fun", "2");
    x.http().get(request, new Callback.CacheCallback<String>() {
      @Override
      public boolean onCache(String result) {
        // Returning false tells xUtils not to use a cached response, so the result comes from the
        // network.
        return false;
      }
      @Override
      public int hashCode() {
        return super.hashCode();
      }

      @Override
      public void onSuccess(String result) {
        SquareBean sbQuanzi = (SquareBean) ResultParser.parse(result, SquareBean.class).getData();
        // busy is cleared on success, error and cancel alike.
        busy = false;
        listener.onSuccess2(sbQuanzi);
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        busy = false;
        listener.onFailure();
      }

      @Override
      public void onCancelled(Callback.CancelledException cex) {
        busy = false;
        listener.onCancelled2();
      }

      @Override
      public void onFinished() {
      }
    });
  }

  /**
   * Clears the queued paths and collected URLs, reports cancellation and clears both flags so a
   * later startUpload begins fresh; progressBase and pendingUrls keep their values.
   */
  private void reset() {
    imagePaths.clear();
    uploadedUrls.clear();
    if (listener != null) listener.onCancelled2();
    remaining = 0;
    cancelled = false;
    busy = false;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setListener(PublishListener listener) {
    this.listener = listener;
  }

  /**
   * 进度监听接口
   */
  public interface ProgressListener {
    void onProgress(int percent);
  }

  /**
   * 上传结果监听
   */
  public interface PublishListener {
    void onFailure();
    void onCancelled2();
    void onSuccess2(SquareBean data);
  }

  public interface PublishResultListener {
  }

  public interface PublishTask {
  }

  public void setProgressListener(ProgressListener listener) {
    this.progressListener = listener;
  }

  /**
   * pv 1 uploads the head file by path into the video directory; any other value decodes and
   * compresses images into the image directory. pv is independent of mediaType, which only shapes
   * submitPost.
   */
  public void startUpload(final int pv) {
    if (pv == 1) {
      uploader.baseUrl = TrStatic.squareVideoDir;
      uploadNextFile();
    }else {
      uploader.baseUrl = TrStatic.squareImgDir;
      uploadNext();
    }
  }

  /**
   * The synchronized lock covers only queuing the task; the task itself runs on the ThreadManager
   * pool without the lock.
   */
  public synchronized void uploadNext() {
    ThreadManager.runInBackground(new Runnable() {
      @Override
      public void run() {

        if (cancelled) {
          reset();
          return;
        }
        remaining = imagePaths.size();
        // An empty queue means every file has been uploaded, so the post is submitted instead of
        // another upload.
        if (remaining <= 0) {
          submitPost();
          return;
        }
        busy = true;
        final String path = imagePaths.get(0);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap = BitmapLoader.decodeBitmap(path, 960, 960);
        if (bitmap == null) {
          busy = false;
          // A path that cannot be decoded stops the chain and is reported as a failure.
          if (listener != null) listener.onFailure();
          return;
        }
        // Quality 100 JPEG into memory; uploadBytes names the object by the MD5 of these bytes, so
        // identical images get the same key.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        uploader.uploadBytes(out.toByteArray(), new UploadCallback() {
          @Override
          public void onProgress(double percent, String url) {
            if (cancelled) {
              reset();
              return;
            }
            // Drops progress that arrives after a failure has cleared busy.
            if (!busy) {
              return;
            }
            if (uploadedUrls.size() == 0 && imagePaths.size() == 0) {
              return;
            }
            // each file gets an equal share of 99 percent
            int total = uploadedUrls.size() + imagePaths.size();
            // Example: three files with one done and percent 0.5 give total 3, size 33 and delta
            // 16 + 33 = 49, plus progressBase. Integer division can leave a gap: with two files
            // the last step tops out at 98.
            int size = 99 / total;
            int delta = (int) (percent * size) + size * uploadedUrls.size();
            delta += progressBase;
            if (progressListener != null) progressListener.onProgress(delta);
          }
          @Override
          public void onComplete(final boolean success, final String url) {
            if (cancelled) {
              reset();
              return;
            }
            if (!busy) {
              return;
            }
            if (uploadedUrls.size() == 0 && imagePaths.size() == 0) {
              return;
            }
            if (success) {
              // List changes run on the main thread; uploadNext then moves the next step back onto
              // the pool.
              ThreadManager.runOnMain(new Runnable() {
                @Override
                public void run() {
                  imagePaths.remove(0);
                  uploadedUrls.add(url);
                  remaining--;
                  uploadNext();
                }
              });
            } else {
              if (listener != null) listener.onFailure();
              busy = false;
            }
          }
        });
        // The bytes are already compressed into the stream, so the bitmap is no longer needed.
        if (bitmap != null && !bitmap.isRecycled()) {
          bitmap.recycle();
        }
      }
    });

  }
  /**
   * Same chain step as uploadNext, but it sends the file at the head path as it is, without
   * decoding or compression.
   */
  public synchronized void uploadNextFile() {
    ThreadManager.runInBackground(new Runnable() {
      @Override
      public void run() {

        if (cancelled) {
          reset();
          return;
        }
        remaining = imagePaths.size();
        if (remaining <= 0) {
          submitPost();
          return;
        }
        busy = true;
        final String path = imagePaths.get(0);
        uploader.uploadFile(imagePaths.get(0), new UploadCallback() {
          @Override
          public void onProgress(double percent, String url) {
            if (cancelled) {
              reset();
              return;
            }
            if (!busy) {
              return;
            }
            if (uploadedUrls.size() == 0 && imagePaths.size() == 0) {
              return;
            }
            // each file gets an equal share of 99 percent
            int total = uploadedUrls.size() + imagePaths.size();
            int size = 99 / total;
            int delta = (int) (percent * size) + size * uploadedUrls.size();
            delta += progressBase;
            if (progressListener != null) progressListener.onProgress(delta);
          }
          @Override
          public void onComplete(final boolean success, final String url) {
            if (cancelled) {
              reset();
              return;
            }
            if (!busy) {
              return;
            }
            if (uploadedUrls.size() == 0 && imagePaths.size() == 0) {
              return;
            }
            if (success) {
              ThreadManager.runOnMain(new Runnable() {
                @Override
                public void run() {
                  imagePaths.remove(0);
                  uploadedUrls.add(url);
                  remaining--;
                  uploadNext();
                }
              });
            } else {
              if (listener != null) listener.onFailure();
              busy = false;
            }
          }
        });
        if (bitmap != null && !bitmap.isRecycled()) {
          bitmap.recycle();
        }
      }
    });

  }

  public boolean isBusy() {
    return busy;
  }

  /**
   * Returns the live queue; the paths added here are what startUpload uploads.
   */
  public List<String> getImagePaths() {
    return imagePaths;
  }

  public List<String> getPendingUrls() {
    return pendingUrls;
  }

  public List<String> getUploadedUrls() {
    // Live list of uploaded URLs, cleared by reset.
    return uploadedUrls;
  }

  public void setSummary(String s) {
    this.summary = s;
  }
  public void setProgressBase(int v) {
    this.progressBase = v;
  }
  public void setMediaType(int v) {
    this.mediaType = v;
  }

}
