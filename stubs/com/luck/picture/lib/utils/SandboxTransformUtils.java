// Stand-in for PictureSelector v3's SandboxTransformUtils (io.github.lucksiege:pictureselector), which no registry serves: copies a picked content URI into a file in the app's own storage and returns its path.
package com.luck.picture.lib.utils;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class SandboxTransformUtils {

    public static String copyPathToSandbox(Context context, String url, String mimeType) {
        if (url == null) {
            return null;
        }
        if (!url.startsWith("content://")) {
            return url;
        }
        String ext = mimeType == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        File dir = new File(context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir(), "Sandbox");
        dir.mkdirs();
        File out = new File(dir, DateUtils.getCreateFileName("") + (ext == null ? "" : "." + ext));
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(url));
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            out.delete();
            return null;
        }
    }
}
