/*
 * Lazily created singleton that holds a list of photo beans and an uploader storing JPEG keys
 * under the square image directory. getPhotos returns the live list, so every holder of the
 * instance sees changes made to it.
 */
package app.upload;

import com.example.threelibrary.model.GrowPhotoBean;
import com.example.threelibrary.util.TrStatic;

import java.util.ArrayList;
import java.util.List;

public class GrowPhotoManager {
  private static volatile GrowPhotoManager instance;
  private CustomUploadHelper uploader;
  private List<GrowPhotoBean> photos = new ArrayList<>();
  private List<GrowPhotoBean> uploadedPhotos = new ArrayList<>();
  private List<String> paths = new ArrayList<>();

  private boolean busy = false;
  private int index = 0;
  private boolean cancelled = false;

  private GrowPhotoManager() {
    uploader = new CustomUploadHelper(TrStatic.squareImgDir, ".jpg");
  }

  public static GrowPhotoManager getInstance() {
    if (instance == null) {
      synchronized (GrowPhotoManager.class) {
        if (instance == null) {
          instance = new GrowPhotoManager();
        }
      }
    }
    return instance;
  }

  public List<GrowPhotoBean> getPhotos() {
    return photos;
  }
}
