/*
 * Hosts downloads as an Android service whose binder forwards start, stop and cancel calls to the
 * given download impl and ignores null impls. The scheduler casts the returned IBinder to
 * DownloadBinder, which works only when client and service share a process.
 */
package com.mx.alvolor.download.impl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 描述：下载服务类
 */
public class DownloadService extends Service
{

    private Context mContext;
    
    private DownloadBinder mBinder;
    /** {@inheritDoc} */
    @Override
    public void onCreate()
    {
        super.onCreate();
        mContext = this;
        // One binder per service instance, returned to every bind.
        mBinder = new DownloadBinder();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return mBinder;
    }
    
    public class DownloadBinder extends Binder{
        public void startDownload(IDownloadImpl impl){
            if(null != impl){
                impl.startDownload();
            }
        }
        
        public void stopDownload(IDownloadImpl impl){
            if(null != impl){
                impl.stopDownload();
            }
        }
        
        public void cancelDownload(IDownloadImpl impl){
            if(null != impl){
                impl.cancelDownload();
            }
        }
    }
}
