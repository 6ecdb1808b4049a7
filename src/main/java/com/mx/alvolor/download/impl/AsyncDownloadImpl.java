/*
 * Downloads one task's file on its own thread with an HTTP GET through Apache HttpClient. It
 * resumes from the length of a temporary file by sending a Range header and appending to that
 * file. The public start, stop, cancel and exit calls only create or signal a DownloadThread. The
 * thread reports each state change and throttled progress to the IDownloadListener from the
 * download thread, and renames the temporary file to the final name once the body has been read in
 * full. Stop, cancel and exit each raise one stop flag that the read loop checks before every
 * read.
 */
package com.mx.alvolor.download.impl;

import android.content.Context;

import com.mx.alvolor.download.DownloadTask;
import com.mx.alvolor.download.IDownloadListener;
import com.mx.alvolor.download.utils.DownloadConstant;
import com.mx.alvolor.download.utils.DownloadNetUtil;
import com.mx.alvolor.download.utils.DownloadUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 描述：异步下载实现类，通过创建线程读取流的方式来下载数据
 */
public class AsyncDownloadImpl implements IDownloadImpl
{

    private Context mContext;
    private DownloadTask mTask;
    private IDownloadListener mListener;
    /**
     * The running download thread, or null when none was started or after stop, cancel or exit;
     * clearing it lets the next startDownload spawn a fresh thread while the old one winds down on
     * its own.
     */
    private DownloadThread mThread;
    
    /**
     * 描述：构造函数
     *
     * @param context
     * @param task
     * @param taskListener
     */
    public AsyncDownloadImpl(Context context, DownloadTask task, IDownloadListener taskListener){
        // Only the context is checked; a null listener just means no callbacks are sent.
        if(context == null){
            throw new IllegalArgumentException("context can not be null");
        }
        mContext = context;
        mTask = task;
        mListener = taskListener;
    }
    
    /**
     * 描述：开始下载
     */
    public void startDownload(){
        // Does nothing while a thread is held, so repeated starts do not spawn extra threads.
        if(null == mThread){
            mThread = new DownloadThread();
            mThread.start();
        }
    }

    /**
     * 描述：暂停下载
     */
    public void stopDownload(){
        if(null != mThread){
            // Only flags the thread; the STOP callback comes from the thread when its run ends,
            // not from this call.
            mThread.setDownloadState(DOWNLOAD_STATE_STOP);
            mThread = null;
        }
    }

    /**
     * 描述：取消下载
     */
    public void cancelDownload(){
        if(null != mThread){
            // Same signal as stop but with the cancel state, which the thread reports when it
            // ends; this class leaves the temporary file in place.
            mThread.setDownloadState(DOWNLOAD_STATE_CANCEL);
            mThread = null;
        }
    }
    
    /**
     * 描述：app退出 
     */
    public void exit(){
        if(null != mThread){
            // Exit is reported with its own state so the listener can tell an app exit from a user
            // pause.
            mThread.setDownloadState(DOWNLOAD_STATE_EXIT);
            mThread = null;
        }
    }
    
    /**
     * 
     * 描述：异步下载线程 
     *
     */
    private class DownloadThread extends Thread
    {
        
        /**
         * Minimum gap in milliseconds between two progress callbacks.
         */
        private static final long TIME_STEP = 1300;

        /**
         * Time of the last progress callback; starting at 0 makes the first chunk report, since
         * the clock is far past TIME_STEP.
         */
        private long mTime = 0;
        
        /**
         * State passed to the listener with every callback, starting at DOWNLOAD_STATE_NULL.
         */
        private int mDownloadState = DOWNLOAD_STATE_NULL;

        /**
         * Once set, the read loop ends at its next check and setDownloadState no longer lets
         * DOWNLOADING overwrite the state.
         */
        private boolean mIsStop = false;

        /**
         * {@inheritDoc}   下载
         */
        @Override
        public void run()
        {
            // START is reported before any network work, and after connectAsync returns a second
            // callback reports the state the thread ended in, such as FINISH or the state set by
            // stop, cancel or exit.
            try{
                setDownloadState(DOWNLOAD_STATE_START);
                notifyListener(-1, null, null);
                mIsStop = false;
                connectAsync();
                notifyListener(-1, null, null);
            }catch (Throwable e){
                // Any throwable, including the NetException for no network or a bad status, ends
                // as FAILED with the exception passed as the totalSize argument.
                handleException(e);
            }
        }

        /**
         * 描述：异步网络连接
         * @throws Throwable 
         *
         */
        private void connectAsync() throws Throwable{
            // Fails fast when the network check reports no usable network, which run turns into
            // FAILED.
            if (!DownloadNetUtil.isNetWorkCanUse(mContext))
            {
                throw new NetException("Network Unavailable");
            }

            URI uri = null;
            try
            {
                // The URI is built from the task URL passed through Servers.local; a syntax error
                // is printed and rethrown, ending as FAILED.
                uri = new URI(server.Servers.local(mTask.getUrl()));
            }
            catch (URISyntaxException e)
            {
                e.printStackTrace();
                throw e;
            }
            
            // Partial data lives in path + name + TEMP_FILE_SUFFIX, a plain concatenation, so the
            // task path must already end with a separator.
            String filePath = mTask.getFilePath() + mTask.getFileName() + DownloadConstant.TEMP_FILE_SUFFIX;
            File file = new File(filePath);
            // Resume offset: 0 for a new file, otherwise the temporary file's length cast to int.
            int startPostion = 0;
            if (!file.exists())
            {
                File parent = file.getParentFile();
                if (parent != null && !parent.exists())
                {
                    parent.mkdirs();
                }
                file.createNewFile();
            }
            else
            {
                startPostion = (int) file.length();
            }

            RandomAccessFile randomFile = new RandomAccessFile(file, "rw");
            // The write pointer is placed at the end of the existing data so new bytes append.
            randomFile.seek(startPostion);

            HttpHost host = new HttpHost(uri.getHost(), uri.getPort(), uri.getScheme());
            HttpGet get = new HttpGet(uri);
            // 断点续传，从已下载位置开始请求
            String range = "bytes=" + startPostion + "-";
            // Example: 1000 bytes already on disk give "bytes=1000-", asking for the rest of the
            // file.
            get.addHeader("RANGE", range);

            HttpClient httpClient = new DefaultHttpClient();
            configClient(httpClient);

            try
            {
                HttpResponse response = httpClient.execute(host, get);

                mDownloadState = DOWNLOAD_STATE_CONNECT_SUCCESS;

                int errorCode = response.getStatusLine().getStatusCode();
                // Only 200 and 206 bodies are read; any other status closes the file and throws
                // NetException.
                if (errorCode == 200 || errorCode == 206)
                {
                    if (errorCode == 200)
                    {
                        // 200 carries the whole file (the server ignored Range), so it is written
                        // from the start over whatever the .tmp held.
                        startPostion = 0;
                        // setLength(0) also moves the file pointer back to 0, so the next write
                        // lands at the start.
                        randomFile.setLength(0);
                    }
                    // The size of this response body only, or -1 when the server sends none.
                    int len = (int) response.getEntity().getContentLength();
                    InputStream inputStream = response.getEntity().getContent();
                    byte[] buffer = new byte[1024];
                    int offset = 0;
                    int hasReadSize = 0;
                    setDownloadState(DOWNLOAD_STATE_DOWNLOADING);

                    int alreadyDownloadSize = startPostion;
                    // Example: 1000 bytes on disk and a 206 body of 4000 bytes give totalSize 5000
                    // and a starting percent computed from 1000 of 5000.
                    int totalSize = startPostion + len;

                    mTask.setTotalSize(totalSize);
                    mTask.setAlreadyDownloadSize(alreadyDownloadSize);
                    mTask.setAlreadyDownloadPercent(DownloadUtil.countPercent(alreadyDownloadSize, totalSize));

                    // Ends when the stop flag is seen before a read or when read returns -1 at the
                    // end of the body.
                    while (!mIsStop && (offset = inputStream.read(buffer)) > 0)
                    {
                        randomFile.write(buffer, 0, offset);
                        hasReadSize += offset;
                        // alreadyDownloadSize counts from the start of the file; hasReadSize
                        // counts only this response.
                        alreadyDownloadSize = startPostion + hasReadSize;
                        mTask.setAlreadyDownloadSize(alreadyDownloadSize);
                        DownloadUtil.countPercent(alreadyDownloadSize, totalSize);
                        mTask.setAlreadyDownloadPercent(DownloadUtil.countPercent(alreadyDownloadSize, totalSize));

                        // 限制回调频率，读完时必定回调
                        if(System.currentTimeMillis() - mTime > TIME_STEP || hasReadSize == len){
                            mTime = System.currentTimeMillis();
                            // Progress passes this response's bytes and length, not the file
                            // totals kept on the task; the state here is still DOWNLOADING, and
                            // FINISH reaches the listener through run's final callback.
                            notifyListener(hasReadSize, len, null);
                            if (hasReadSize == len)
                            {
                                setDownloadState(DOWNLOAD_STATE_FINISH);
                            }
                        }
                    }
                    // Without a content length (len is -1), or with an empty body, the download is
                    // finished when the body ends without a stop.
                    if (len <= 0 && !mIsStop)
                    {
                        setDownloadState(DOWNLOAD_STATE_FINISH);
                    }
                    randomFile.close();
                    // Renamed only on FINISH, so stopped, cancelled or short bodies keep the
                    // suffix and resume next time.
                    if(mDownloadState == DOWNLOAD_STATE_FINISH){
                        file.renameTo(new File(mTask.getFilePath() + mTask.getFileName()));
                    }
                }
                else
                {
                    randomFile.close();
                    // Nothing is written for other statuses; the existing temporary file is left
                    // as it was.
                    throw new NetException("NetError, errorCode = " + errorCode);
                }
            }
            catch (ClientProtocolException e)
            {
                // Both failure types close the file before rethrowing so that run can report
                // FAILED.
                e.printStackTrace();
                randomFile.close();
                throw e;
            }
            catch (IOException e)
            {
                e.printStackTrace();
                randomFile.close();
                throw e;
            }
        }

        /**
         * 描述：处理异常 
         *
         * @param e
         */
        private void handleException(Throwable e){
            // FAILED is stored even after a stop, because the stop flag blocks only DOWNLOADING.
            setDownloadState(DOWNLOAD_STATE_FAILED);
            notifyListener(-1, e, null);
        }
        
        /**
         * 描述：配置httpclient
         *
         * @param httpClient
         */
        private void configClient(HttpClient httpClient){
            int connectType = DownloadNetUtil.getNetWorkType(mContext);
            // On a WAP connection the proxy from DownloadNetUtil becomes the client's default
            // route.
            if(DownloadNetUtil.NETWORK_TYPE_WAP == connectType){
                HttpHost proxy = DownloadNetUtil.getProxy(mContext);
                httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, mTask.getConnectTimeoutValue());
            httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, mTask.getSocketTimeoutValue());
        }
        
        /**
         * 描述：是否中止下载
         *
         * @param isStop
         */
        public void setIsStop(boolean isStop)
        {
            this.mIsStop = isStop;
        }

        /**
         * 描述：设置下载状态
         *
         * @param downloadState
         */
        public void setDownloadState(int downloadState)
        {
            // Stop, exit and cancel raise the stop flag before the state is stored, so the read
            // loop sees it on its next check.
            if (downloadState == DOWNLOAD_STATE_STOP || downloadState == DOWNLOAD_STATE_EXIT
                    || downloadState == DOWNLOAD_STATE_CANCEL)
            {
                mIsStop = true;
            }

            // After a stop only DOWNLOADING is refused, so a late DOWNLOADING from the thread
            // cannot hide the STOP, CANCEL or EXIT the listener must see; every other state is
            // stored.
            if (!mIsStop || downloadState != DOWNLOAD_STATE_DOWNLOADING)
            {
                mDownloadState = downloadState;
            }
        }
        
        /**
         * 描述：下载状态回调通知
         *
         * @param curPosition 本次已读取大小
         * @param totalSize 总大小或异常
         * @param errorStr 附加信息
         */
        private void notifyListener(int curPosition, Object totalSize, List<Object> errorStr){
            // Callbacks run on the download thread, so the listener must handle its own threading.
            if(null != mListener){
                mListener.onDownloadCallback(mTask, mDownloadState, curPosition, totalSize, errorStr);
            }
        }
    }
}
