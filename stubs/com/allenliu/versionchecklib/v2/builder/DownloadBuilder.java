// Stand-in for CheckVersionLib's DownloadBuilder (com.github.AlexLiuSheng:CheckVersionLib), which no
// registry serves: executeMission GETs the request URL with its headers on a worker thread, hands the
// body to the listener on the main thread and, if it returns UIData (and the newest version code, when
// set, is above the installed one), offers the update in a dialog over the calling activity or its own screen (ui.UIActivity);
// "update" opens the download address. A forced update can't be dismissed; turning it down calls the
// force listener.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.allenliu.versionchecklib.v2.ui.UIActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Executors;

public class DownloadBuilder {

    private final RequestVersionBuilder request;
    private final RequestVersionListener listener;
    private ForceUpdateListener forceUpdateListener;
    private Integer newestVersionCode;
    private Activity resumed;

    DownloadBuilder(RequestVersionBuilder request, RequestVersionListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener forceUpdateListener) {
        this.forceUpdateListener = forceUpdateListener;
        return this;
    }

    public DownloadBuilder setNewestVersionCode(Integer newestVersionCode) {
        this.newestVersionCode = newestVersionCode;
        return this;
    }

    public void executeMission(Context context) {
        final Context app = context.getApplicationContext();
        if (context instanceof Activity) {
            resumed = (Activity) context;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        Executors.newSingleThreadExecutor().execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(request.requestUrl).openConnection();
                for (Map.Entry<String, String> header : request.httpHeaders.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                int code = connection.getResponseCode();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while (in != null && (n = in.read(buffer)) > 0) {
                        body.write(buffer, 0, n);
                    }
                }
                final String text = body.toString(StandardCharsets.UTF_8.name());
                main.post(() -> {
                    if (code >= 400) {
                        listener.onRequestVersionFailure("HTTP " + code + ": " + text);
                        return;
                    }
                    UIData ui = listener.onRequestVersionSuccess(this, text);
                    if (ui != null && isNewer(app)) {
                        offer(app, ui);
                    }
                });
            } catch (final Exception e) {
                main.post(() -> listener.onRequestVersionFailure(String.valueOf(e.getMessage())));
            }
        });
    }

    private boolean isNewer(Context context) {
        if (newestVersionCode == null) {
            return true;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            long installed = Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
            return newestVersionCode > installed;
        } catch (Exception e) {
            return true;
        }
    }

    /** Shows the offer over the given activity, or over the library's own screen (UIActivity). */
    private void offer(Context app, UIData ui) {
        if (resumed != null && !resumed.isFinishing()) {
            show(resumed, ui);
            return;
        }
        UIActivity.pending = activity -> show(activity, ui);
        app.startActivity(new Intent(app, UIActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private Dialog show(Activity activity, UIData ui) {
        boolean force = forceUpdateListener != null;
        return new AlertDialog.Builder(activity)
                .setTitle(ui.title)
                .setMessage(ui.content)
                .setCancelable(!force)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (ui.downloadUrl != null) {
                        // Only hands the address to whichever app handles ACTION_VIEW, usually a
                        // browser; CheckVersionLib itself downloads the APK in the app and then
                        // offers to install it.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ui.downloadUrl)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (force) {
                        forceUpdateListener.onShouldForceUpdate();
                    }
                })
                .show();
    }
}
