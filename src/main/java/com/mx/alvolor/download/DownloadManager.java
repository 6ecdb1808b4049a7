/*
 * Links a DownloadScheduler to a DownloadConfig. Task calls (start, stop, cancel, lookup, the list
 * queries and cleanup) go to the scheduler. File path and maximum task count are read and written
 * on the config. The scheduler is given this same config object at construction, so there is one
 * config for both.
 */
package com.mx.alvolor.download;

import android.content.Context;

import com.mx.alvolor.download.impl.DownloadScheduler;
import com.mx.alvolor.download.utils.DownloadConfig;

import java.util.List;

/**
 * 下载管理类，主要用于对提供下载and撤销下载等功能
 *
 */
public class DownloadManager {
    private Context mContext;
    private DownloadScheduler mScheduler;
    private DownloadConfig mConfig;

    /**
     * A null context is rejected with IllegalArgumentException before anything is built.
     */
    public DownloadManager(Context context){
        if(context == null){
            throw new IllegalArgumentException("context can not be null");
        }
        mContext = context;
        mConfig = new DownloadConfig();
        // The config is created first because the scheduler's constructor takes it.
        mScheduler = new DownloadScheduler(context,mConfig);
    }

    /**
     * 根据DownloadTask对象启动下载
     */
    public void startDownload(DownloadTask task){
        // A null task is ignored rather than passed to the scheduler.
        if(task != null){
            mScheduler.startDownload(task);
        }
    }

    /**
     * 根据taskId启动下载
     */
    public void startDownloadById(long taskId){
        mScheduler.startDownloadById(taskId);
    }

    /**
     * 停止下载
     * @param task DownloadTask对象
     */
    public void stopDownload(DownloadTask task){
        if(task != null){
            mScheduler.stopDownload(task);
        }
    }

    /**
     * 根据taskId停止下载
     * @param taskId 下载ID
     */
    public void stopDownloadById(long taskId){
        mScheduler.stopDownloadById(taskId);
    }

    /**
     * 取消下载（根据DownloadTask对象）
     * @param task   DownloadTask
     */
    public void cancelDownload(DownloadTask task){
        // Defaults to deleting the local file.
        cancelDownload(task, true);
    }

    /**
     * 取消下载（根据DownloadTask对象）
     * @param task   DownloadTask
     * @param isDeleteExistFile 是否删除本地文件
     */
    public void cancelDownload(DownloadTask task, boolean isDeleteExistFile) {
        if(task != null){
            mScheduler.cancelDownload(task, isDeleteExistFile);
        }
    }

    /**
     * 根据ID取消下载
     * @param taskId   下载ID
     */
    public void cancelDownloadById(long taskId){
        // Same default as the task version: the local file is deleted.
        cancelDownloadById(taskId, true);
    }

    /**
     * 根据ID取消下载
     * @param taskId   下载ID
     * @param isDeleteExistFile 是否删除本地文件
     */
    public void cancelDownloadById(long taskId, boolean isDeleteExistFile){
        mScheduler.cancelDownloadById(taskId, isDeleteExistFile);
    }

    /**
     * 根据DownloadId获取一个DownloadTask对象
     */
    public DownloadTask getTaskById(long id){
        return mScheduler.getTaskById(id);
    }

    /**
     * 获取下载列表
     */
    public List<DownloadTask> getTaskList(){
        return mScheduler.getTaskList();
    }

    /**
     * @return 已下载完成列表
     */
    public List<DownloadTask> getFinishTaskList(){
        return mScheduler.getFinishList();
    }

    /**
     * @return 正在下载列表
     */
    public List<DownloadTask> getUnFinishTaskList(){
        return mScheduler.getUnFinishList();
    }

    /**
     * @return 正在下载的文件名列表
     */
    public List<String> getUnFinishFileName(){
        // Returns whatever the scheduler keeps as its file-name list for downloads in progress.
        return mScheduler.getmFileNameList();
    }



    /**
     * 停止所有服务
     */
    public void cleanup(){
        mScheduler.cleanup();
    }

    /**
     * 获取文件下载路径
     */
    public String getFilePath(){
       return mConfig.getFilePath();
    }

    /**
     * 设置文件下载路径
     */
    public void setFilePath(String path){
        // Writes to the config object the scheduler also holds.
        mConfig.setFilePath(path);
    }

    /**
     * 设置最大下载任务个数
     */
    public void setMaxTaskCount(int maxTaskCount){
        mConfig.setMaxTaskCount(maxTaskCount);
    }

    /**
     * 获取最大下载任务个数
     */
    public int getMaxTaskCount(){
        return mConfig.getMaxTaskCount();
    }

}
