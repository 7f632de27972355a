/*
 * Offers an app update in a dialog and hands the download to the system DownloadManager. The
 * caller builds it with a context and a URL, chains setTitle and setMessage, then calls
 * showUpdateDialog. The title is read both by the dialog and by the download notification, so it
 * has to be set before the dialog is shown.
 */
package com.example.threelibrary.util;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

/**
 * 新版本提示框，确定后用系统下载器下载安装包，下载完成后通知栏可点击安装。
 */
public class ApkUpdater {
    private final Context context;
    private final String url;
    /**
     * Shown as the dialog title and reused as the download notification title; it is null unless
     * setTitle is called.
     */
    private String title;
    private String message;

    public ApkUpdater(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public ApkUpdater setTitle(String title) {
        this.title = title;
        return this;
    }

    public ApkUpdater setMessage(String message) {
        this.message = message;
        return this;
    }

    public void showUpdateDialog() {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The download starts only from the positive button; cancel just dismisses
                        // the dialog.
                        download();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void download() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        // Declaring the APK MIME type lets the finished-download notification open the file with
        // the package installer.
        request.setMimeType("application/vnd.android.package-archive");
        // The notification stays visible while downloading and after completion, which is how the
        // user reaches the installer.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The id that enqueue returns is not kept. The download then runs in the system service,
        // independent of this object and the dialog.
        manager.enqueue(request);
    }
}
