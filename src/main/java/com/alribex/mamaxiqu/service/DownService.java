/*
 * Acts as Aria's download listener for the life of the service. It registers after the base
 * onCreate and unregisters before the base onDestroy, so callbacks arrive only between the two. Of
 * all the task states, only running and failure do anything: running writes the task's percent
 * into the matching DownFile row in downDb, and failure shows a toast.
 */
package com.alribex.mamaxiqu.service;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTaskListener;
import com.arialyy.aria.core.task.DownloadTask;
import com.example.threelibrary.MainApplication;
import com.example.threelibrary.database.down.DownFile;
import com.example.threelibrary.service_download.BaseDownloadAriaService;
import com.example.threelibrary.util.TrStatic;

import org.xutils.ex.DbException;

/**
 * 本应用的下载service：在BaseDownloadAriaService上实现aria的监听。
 * Registered with Aria as a DownloadTaskListener, so no generated proxy is needed. Completion is
 * the base class's onTaskComplete; progress goes into the task's downfile row (percent), and a
 * failed task ends with the same "下载失败" as the base class's failure path.
 */
public class DownService extends BaseDownloadAriaService implements DownloadTaskListener {

    @Override
    public void onCreate() {
        super.onCreate();
        Aria.download(this).register();
    }

    @Override
    public void onDestroy() {
        Aria.download(this).unRegister();
        super.onDestroy();
    }

    /**
     * The listener is implemented here, so there is nothing to hint.
     */
    @Override
    public void showListenerHint() {
    }

    @Override
    public void onWait(DownloadTask task) {
    }

    @Override
    public void onPre(DownloadTask task) {
    }

    @Override
    public void onTaskPre(DownloadTask task) {
    }

    @Override
    public void onTaskResume(DownloadTask task) {
    }

    @Override
    public void onTaskStart(DownloadTask task) {
    }

    @Override
    public void onTaskStop(DownloadTask task) {
    }

    @Override
    public void onTaskCancel(DownloadTask task) {
    }

    @Override
    public void onTaskFail(DownloadTask task, Exception e) {
        // Every failure shows the same message, whatever the exception.
        TrStatic.showToast(MainApplication.instance, "下载失败");
    }

    /**
     * The row is found by Aria's entity id, the taskId that startDownload stores on it; until that
     * is stored there is no row to update.
     */
    @Override
    public void onTaskRunning(DownloadTask task) {
        DownFile downFile = new DownFile().getDownFileByTaskId(task.getDownloadEntity().getId());
        if (downFile != null) {
            // Stored as text; a task at 42 percent writes "42".
            downFile.setPercent("" + task.getPercent());
            try {
                // replace writes the whole row back. A database error is only printed, so that
                // tick's progress is lost and the next running callback tries again.
                MainApplication.downDb.replace(downFile);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNoSupportBreakPoint(DownloadTask task) {
    }
}
