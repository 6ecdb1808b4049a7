/*
 * Gives the whole process one access point to a single DownloadManager. build(context) must run
 * before getInstance, which returns null until then. Every other method forwards to the wrapped
 * manager. The start, stop and cancel methods that take a task ignore a null task here, while the
 * id-based ones pass any id straight through. The one-argument cancel methods ask for the local
 * file to be deleted.
 */
package com.mx.alvolor.download;

import android.content.Context;

import java.util.List;

public class AppDownloadManager {
    /**
     * Created once in the constructor, and the target of every forwarded call.
     */
    private DownloadManager mDownloadManager;
    private static AppDownloadManager sInstance;

    private AppDownloadManager(Context context) {
        mDownloadManager = new DownloadManager(context);
    }

    /**
     * Locked so that only one instance is ever built. Calls after the first are ignored, along
     * with their context.
     */
    public static void build(Context context) {
        synchronized (AppDownloadManager.class) {
            if (sInstance == null) {
                sInstance = new AppDownloadManager(context);
            }
        }
    }

    /**
     * Not locked and does not build anything. Returns null if build has not run yet.
     */
    public static AppDownloadManager getInstance() {
        return sInstance;
    }

    public void startDownload(DownloadTask task) {
        if (task != null) {
            mDownloadManager.startDownload(task);
        }
    }

    public void startDownloadById(long id) {
        mDownloadManager.startDownloadById(id);
    }

    public void stopDownload(DownloadTask task) {
        if (task != null) {
            mDownloadManager.stopDownload(task);
        }
    }

    public void stopDownloadById(long id) {
        mDownloadManager.stopDownloadById(id);
    }

    public void cancelDownload(DownloadTask task) {
        // Defaults to deleting any file already downloaded for the task.
        cancelDownload(task, true);
    }

    public void cancelDownload(DownloadTask task, boolean isDeleteExistFile) {
        if (task != null) {
            mDownloadManager.cancelDownload(task, isDeleteExistFile);
        }
    }

    public void cancelDownloadById(long id) {
        // Same default as the task version: any existing file is deleted.
        cancelDownloadById(id, true);
    }

    public void cancelDownloadById(long id, boolean isDeleteExistFile) {
        mDownloadManager.cancelDownloadById(id, isDeleteExistFile);
    }

    public DownloadTask getTaskById(long id) {
        return mDownloadManager.getTaskById(id);
    }

    public List<DownloadTask> getTaskList() {
        return mDownloadManager.getTaskList();
    }

    public List<DownloadTask> getFinishTaskList() {
        return mDownloadManager.getFinishTaskList();
    }

    public List<DownloadTask> getUnFinishTaskList() {
        return mDownloadManager.getUnFinishTaskList();
    }

    public List<String> getUnFinishFileName() {
        return mDownloadManager.getUnFinishFileName();
    }


    /**
     * Passes the call on to the scheduler, which stops everything.
     */
    public void cleanup() {
        mDownloadManager.cleanup();
    }

    public String getFilePath() {
        return mDownloadManager.getFilePath();
    }

    public void setFilePath(String path) {
        mDownloadManager.setFilePath(path);
    }

    /**
     * Writes to the shared download config, not to any single task.
     */
    public void setMaxTaskCount(int maxTaskCount) {
        mDownloadManager.setMaxTaskCount(maxTaskCount);
    }

    public int getMaxTaskCount() {
        return mDownloadManager.getMaxTaskCount();
    }
}
