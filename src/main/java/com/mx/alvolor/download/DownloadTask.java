/*
 * Describes one download: URL, file name and path, MIME type and app display info. It also holds
 * mutable progress, state, retry and timeout settings, and a list of listeners. Constructors that
 * take no id derive it from the URL with DownloadUtil.strToLongByCRC, so tasks built for the same
 * URL get the same id. notifyListener records the new state and calls the listeners from a copy of
 * the list taken under mListenerLock. Listeners added or removed during a dispatch therefore only
 * affect later rounds.
 */
package com.mx.alvolor.download;

import android.text.TextUtils;

import com.mx.alvolor.download.utils.DownloadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务对象
 *
 */
public class DownloadTask {
    private long mId;
    private String mUrl;
    private String mFileName;
    private String mFilePath;
    /**
     * Sizes and percentage are ints, so values above Integer.MAX_VALUE cannot be held.
     */
    private int mAlreadyDownloadSize;
    private int mTotalSize;
    private int mAlreadyDownloadPercent;
    private Object mTag;
    /**
     * Guards structural changes to mListenerList and the copy taken in notifyListener.
     */
    private Object mListenerLock = new Object();
    /**
     * Stays null until a listener is given to a constructor or to addListener.
     */
    private List<IDownloadListener> mListenerList;
    private int mDownloadType = DOWNLOAD_TYPE_NORMAL;
    /**
     * Starts at 0, which matches none of the STATE_ constants until setState or notifyListener
     * sets it.
     */
    private int mState;
    private String mMimeType;
    private String mAppName;//应用名称
    private String mAppIconUrl;//应用图标url
    private String mFinishDateStr;//完成时间


    public final static int DOWNLOAD_TYPE_NORMAL = 1;
    public final static int DOWNLOAD_TYPE_MULTI_THREAD = 2;

    /**
     * Starting value of mRetryTime for every task.
     */
    private final static int DEFAULT_RETRY_TIME = 2;
    public final static int DEFAULT_SO_TIMEOUT_VALUE = 10 * 1000;
    public final static int DEFAULT_CONNECTION_TIMEOUT = 10 * 1000;

    /**
     * The numeric values identify states and are passed as the state argument to listeners.
     */
    public static final int STATE_NULL = -1;                //无状态（既没有任务的任务队列）
    public static final int STATE_WAIT = 1;                 //等待下载
    public static final int STATE_START = 2;                //开始下载
    public static final int STATE_DOWNLOADING = 3;          //正在下载
    public static final int STATE_FAIL = 4;                 //下载失败
    public static final int STATE_FINISH = 5;               //下载完成
    public static final int STATE_CANCEL = 6;               //下载取消
    public static final int STATE_STOP = 7;                 //下载停止
    public static final int STATE_RESTART = 8;              //重新开始下载

    private int mRetryTime = DEFAULT_RETRY_TIME;
    private int mCurRetryTime = -1;
    /**
     * Each task starts with the class defaults, 10 * 1000 = 10000 for both timeouts, and can
     * override them through the setters.
     */
    private int mConnectTimeoutValue = DEFAULT_CONNECTION_TIMEOUT;
    private int mSocketTimeoutValue = DEFAULT_SO_TIMEOUT_VALUE;

    /**
     * The listener list is created only when a listener is supplied. Without one it stays null
     * until addListener.
     */
    public DownloadTask(long id, String url, String fileName, String filePath,
                        String mimeType, String appName, String appIconUrl,
                        IDownloadListener downloadListener) {
        this.mId = id;
        this.mUrl = url;
        this.mFileName = fileName;
        // Assigned directly rather than through setFilePath, so no trailing separator is added
        // here.
        this.mFilePath = filePath;
        this.mMimeType = mimeType;
        this.mAppName = appName;
        this.mAppIconUrl = appIconUrl;
        if(downloadListener != null){
            mListenerList = new ArrayList<IDownloadListener>();
            mListenerList.add(downloadListener);
        }
    }

    public DownloadTask(String url) {
        this(url, null);
    }

    public DownloadTask(String url, String fileName) {
        this(url, fileName, null);
    }
    
    public DownloadTask(String url, String fileName, IDownloadListener downloadListener) {
        // The id is the CRC-derived long of the URL. This calls the five-argument constructor with
        // a null MIME type, so the file path also ends up null.
        this(DownloadUtil.strToLongByCRC(url), url, fileName,null, downloadListener);
    }

    public DownloadTask(long id, String url, String fileName, String mimeType, IDownloadListener downloadListener) {
        this(id, url, fileName, null, mimeType, null, null, downloadListener);
    }

    public DownloadTask(String url, String fileName, String appName, String appIconUrl, IDownloadListener downloadListener) {
        this(DownloadUtil.strToLongByCRC(url), url, fileName, null, null, appName, appIconUrl, downloadListener);
    }

    public DownloadTask(String url, String fileName, String filePath, IDownloadListener downloadListener) {
        // The path is stored as given, without the separator that setFilePath would append.
        this(DownloadUtil.strToLongByCRC(url), url, fileName, filePath, null, null, null, downloadListener);
    }

    public void setId(long id){
        mId = id;
    }

    public long getId(){
        return mId;
    }

    /**
     * Builds the list lazily under the lock. Duplicates are not checked, so adding the same
     * listener twice makes it get each callback twice.
     */
    public void addListener(IDownloadListener downloadListener) {
        if (downloadListener != null) {
            synchronized (mListenerLock) {
                if (mListenerList == null) {
                    mListenerList = new ArrayList<IDownloadListener>();
                }
                mListenerList.add(downloadListener);
            }
        }
    }
    /**
     * 删除一个监听者
     * @param listener 要删除的监听者
     */
    public void removeListener(IDownloadListener listener) {
        if (listener != null) {
            synchronized (mListenerLock) {
                if(mListenerList != null && !mListenerList.isEmpty()){
                    mListenerList.remove(listener);
                }
            }
        }
    }

    /**
     * Returns the live list, not a copy, and can be null. Changing it bypasses mListenerLock.
     */
    public List<IDownloadListener> getListenerList(){
        return mListenerList;
    }

    public void setState(int state){
        this.mState = state;
    }

    public int getState() {
        return this.mState;
    }

    public void setUrl(String url){
        mUrl = url;
    }

    public String getUrl(){
        return mUrl;
    }

    public int getDownloadType() {
        return mDownloadType;
    }

    public void setDownloadType(int mDownloadType) {
        this.mDownloadType = mDownloadType;
    }

    public void setConnectTimeoutValue(int connectTimeoutValue) {
        this.mConnectTimeoutValue = connectTimeoutValue;
    }

    public int getConnectTimeoutValue() {
        return mConnectTimeoutValue;
    }

    public void setSocketTimeoutValue(int socketTimeoutValue) {
        this.mSocketTimeoutValue = socketTimeoutValue;
    }

    public int getSocketTimeoutValue() {
        return mSocketTimeoutValue;
    }

    public void setFileName(String fileName){
        mFileName = fileName;
    }

    public String getFileName(){
        return mFileName;
    }

    public void setmMimeType(String mMimeType) {
        this.mMimeType = mMimeType;
    }

    public String getmMimeType() {
        return mMimeType;
    }

    /**
     * Appends a separator when it is missing: for example, "downloads" becomes "downloads/" when
     * the separator is "/". Null or empty paths are stored as they are.
     */
    public void setFilePath(String filePath){
        mFilePath = filePath;
        if(!TextUtils.isEmpty(filePath) &&
                !filePath.endsWith(File.separator)) {
            mFilePath = mFilePath + File.separator;
        }
    }
    public String getFilePath(){
        return mFilePath;
    }

    public void setAlreadyDownloadSize(int alreadyDownSize){
        this.mAlreadyDownloadSize = alreadyDownSize;
    }

    public int getAlreadyDownloadSize(){
        return mAlreadyDownloadSize;
    }

    public void setTotalSize(int totalSize){
        this.mTotalSize = totalSize;
    }

    public int getTotalSize(){
        return mTotalSize;
    }

    public void setAlreadyDownloadPercent(int downloadPercent){
        this.mAlreadyDownloadPercent = downloadPercent;
    }

    public int getAlreadyDownloadPercent(){
        return mAlreadyDownloadPercent;
    }

    public void setTag(Object obj){
        mTag = obj;
    }

    public Object getTag(){
        return mTag;
    }

    public String getmAppName() {
        return mAppName;
    }

    public void setmAppName(String mAppName) {
        this.mAppName = mAppName;
    }

    public String getmAppIconUrl() {
        return mAppIconUrl;
    }

    public void setmAppIconUrl(String mAppIconUrl) {
        this.mAppIconUrl = mAppIconUrl;
    }

    public String getmFinishDateStr() {
        return mFinishDateStr;
    }

    public void setmFinishDateStr(String mFinishDateStr) {
        this.mFinishDateStr = mFinishDateStr;
    }

    /**
     * notify IDownloadListener's change
     */
    public void notifyListener(int state, int param1, Object param2, List<Object> params) {
        if(mListenerList == null || mListenerList.isEmpty()){
            return;
        }
        setState(state);
        List<IDownloadListener> list = null;
        synchronized (mListenerLock) {
            // The cast holds because the list is only ever created as an ArrayList in this class.
            // The copy lets listeners be added or removed while callbacks run.
            list = (ArrayList<IDownloadListener>)((ArrayList<IDownloadListener>)mListenerList).clone();
        }

        if (list != null) {
            for (IDownloadListener listener : list) {
                // Callbacks run on the caller's thread, in the order the listeners were added. An
                // exception from one listener stops the rest from being called.
                listener.onDownloadCallback(this, state, param1, param2, params);
            }
        }

    }
}
