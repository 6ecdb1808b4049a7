/*
 * Wraps another IDownloadListener and replays each callback on the main thread. Each one is posted
 * to the front of the main looper's queue, so it runs ahead of messages already waiting.
 */
package com.mx.alvolor.download;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * 分发到主线程处理
 *
 */
public class SimpleDownloadlistener implements IDownloadListener {
	private IDownloadListener mListener;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	
	public SimpleDownloadlistener(IDownloadListener listener) {
		mListener = listener;
	}

	@Override
	public void onDownloadCallback(final DownloadTask task, final int state, final int param1, final Object param2, final List<Object> params) {
		mHandler.postAtFrontOfQueue(new Runnable() {
			@Override
			public void run() {
				// A null delegate is checked at run time, and the posted callback then does
				// nothing.
				if (mListener != null) {
					mListener.onDownloadCallback(task, state, param1, param2, params);
				}
			}
		});
	}
}
