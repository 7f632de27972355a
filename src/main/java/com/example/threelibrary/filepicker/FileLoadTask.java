/*
 * Queries the external MediaStore files table on a background thread for rows whose MIME type
 * matches the types derived from the extensions "text" and "mp3", newest first, and turns them
 * into FileEntity objects. doInBackground builds the selection and runs the query, readFiles
 * filters and converts the rows, and onPostExecute hands the list to the callback on the main
 * thread. File-type filtering and selection state come from the shared PermissionChecker instance.
 */
package com.example.threelibrary.filepicker;

import filetype.FileSizeFormatter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.example.threelibrary.filepicker.model.FileEntity;
import com.example.threelibrary.filepicker.model.FileType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import picker.PermissionChecker;

public class FileLoadTask extends AsyncTask<Void, Void, List<FileEntity>> {
    private FileLoadCallback callback;
    private Context context;

    /**
     * Columns read by readFiles; each is looked up with getColumnIndexOrThrow, so removing one
     * here makes reading throw.
     */
    private final String[] projection = {"_id", "_data", "mime_type", "_size", "date_added", "title"};

    public interface FileLoadCallback {
        void onFilesLoaded(List<FileEntity> list);
    }

    public FileLoadTask(Context context, FileLoadCallback fileLoadCallback) {
        this.context = context;
        this.callback = fileLoadCallback;
    }

    /**
     * Walks the cursor from its current position to the end and leaves closing it to the caller.
     * It skips rows with no path, rows whose path matches none of the PermissionChecker file
     * types, and rows whose path is a directory.
     */
    private List<FileEntity> readFiles(Cursor cursor) {
        FileType fileType;
        ArrayList arrayList = new ArrayList();
        while (cursor.moveToNext()) {
            int i = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
            String string = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            String string2 = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            if (string != null && (fileType = FileSizeFormatter.getFileType(PermissionChecker.getInstance().getFileTypes(), string)) != null) {
                if (new File(string).isDirectory()) {
                    continue;
                } else {
                    FileEntity fileEntity = new FileEntity(i, string2, string);
                    fileEntity.setFileType(fileType);
                    String string3 = cursor.getString(cursor.getColumnIndexOrThrow("mime_type"));
                    // A null or empty mime_type becomes an empty detail, so the detail is never
                    // null.
                    if (string3 == null || TextUtils.isEmpty(string3)) {
                        fileEntity.setDetail("");
                    } else {
                        fileEntity.setDetail(string3);
                    }
                    // The subtitle gets the raw _size column text, a byte count as a string, not a
                    // formatted size.
                    fileEntity.setSubtitle(cursor.getString(cursor.getColumnIndexOrThrow("_size")));
                    // Marks entries already chosen, matched by FileEntity equality against the
                    // shared selection.
                    if (PermissionChecker.getInstance().selectedFiles.contains(fileEntity)) {
                        fileEntity.setSelected(true);
                    }
                    // Rows arrive newest first, so when entries are equal the first and newest one
                    // is kept.
                    if (!arrayList.contains(fileEntity)) {
                        arrayList.add(fileEntity);
                    }
                }
            }
        }
        return arrayList;
    }

    @Override
    protected List<FileEntity> doInBackground(Void... voidArr) {
        List<FileEntity> files = new ArrayList<>();
        List<String> listAsList = Arrays.asList("text,mp3".split(","));
        String str = "";
        for (int i = 0; i < listAsList.size(); i++) {
            // With the two extensions the loop builds "mime_type= ? " followed by " or mime_type =
            // ? ", one placeholder per extension, filled in order from strArr below.
            str = i == 0 ? str + "mime_type= ? " : str + " or mime_type = ? ";
        }
        ArrayList arrayList = new ArrayList();
        for (int i2 = 0; i2 < listAsList.size(); i2++) {
            arrayList.add(MimeTypeMap.getSingleton().getMimeTypeFromExtension(listAsList.get(i2)));
        }
        String[] strArr = new String[arrayList.size()];
        for (int i3 = 0; i3 < arrayList.size(); i3++) {
            strArr[i3] = (String) arrayList.get(i3);
        }
        MimeTypeMap.getSingleton().getMimeTypeFromExtension("text");
        Uri contentUri = MediaStore.Files.getContentUri("external");
        Cursor cursorQuery = this.context.getContentResolver().query(contentUri, this.projection, str, strArr, "date_added DESC");
        // A null cursor leaves the empty list, so the callback gets an empty list rather than
        // null.
        if (cursorQuery != null) {
            files = readFiles(cursorQuery);
            cursorQuery.close();
        }
        return files;
    }

    @Override
    protected void onPostExecute(List<FileEntity> list) {
        super.onPostExecute(list);
        // Runs on the main thread; with no callback the list is dropped.
        if (this.callback != null) {
            this.callback.onFilesLoaded(list);
        }
    }
}
