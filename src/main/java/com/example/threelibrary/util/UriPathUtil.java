/*
 * Queries the content resolver for the single DATA column of a media Uri and returns the first
 * row's value; a null cursor or an empty result gives null, and a cursor that was returned is
 * closed.
 */
package com.example.threelibrary.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriPathUtil {

    /**
     * 媒体库 Uri 对应的文件路径
     */
    public static String getPath(Context context, Uri uri) {
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
