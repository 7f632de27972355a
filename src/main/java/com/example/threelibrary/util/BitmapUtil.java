/*
 * Reads a whole image file into memory and returns its bytes encoded with Android's Base64,
 * closing the stream on every path.
 */
package com.example.threelibrary.util;

import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    /**
     * 将图片文件转为 Base64 字符串 (no line breaks), to be put after a "data:image/png;base64,"
     * prefix. A file that cannot be read gives "".
     */
    public static String imageToBase64(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            // The buffer is sized from available(), which for a local file stream is the bytes
            // left to read.
            byte[] data = new byte[in.available()];
            int read = 0;
            // read may return fewer bytes than asked for, so the loop continues until the buffer
            // is full.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                // An early end of stream stops the loop with the bytes read so far.
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Only the bytes actually read are encoded, so a short read does not add trailing zero
            // bytes.
            return Base64.encodeToString(data, 0, read, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // Closing happens in finally, so the stream is released after both success and
            // failure.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
