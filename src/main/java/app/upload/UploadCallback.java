package app.upload;

public interface UploadCallback {
  /**
   * percent runs from 0 to 1 and is scaled by the caller.
   */
  void onProgress(double percent, String url);
  void onComplete(boolean success, String url);
}
