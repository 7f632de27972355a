/*
 * Concrete UploadHelper that hands its directory and file suffix to the parent.
 */
package app.upload;

public class CustomUploadHelper extends UploadHelper {
  public CustomUploadHelper(String dir, String suffix) {
    super(dir, suffix);
  }
}
