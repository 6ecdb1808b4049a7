/*
 * Singleton that becomes the default handler for uncaught exceptions once setCustomCrashHanler is
 * given a Context. On a crash it logs the thread name, package name and stack trace, then asks
 * ExitAppUtils to finish every tracked Activity and kill the process.
 */
package com.mx.alvolor.crash;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常的处理：记录崩溃信息后关闭所有界面并退出
 */
public class CustomCrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CustomCrashHandler";

	/**
	 * Created eagerly when the class loads, so getInstance always returns this same object.
	 */
	private static CustomCrashHandler mInstance = new CustomCrashHandler();

	private Context mContext;

	private CustomCrashHandler() {
	}

	public static CustomCrashHandler getInstance() {
		return mInstance;
	}

	/**
	 * 设置为程序默认的异常处理
	 */
	public void setCustomCrashHanler(Context context) {
		// Must be set before any crash happens, because uncaughtException reads the package name
		// from it.
		mContext = context;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in thread " + thread.getName() + " of "
				+ mContext.getPackageName(), ex);
		// exit(true) ends the process, so no later handler sees the exception.
		ExitAppUtils.getInstance().exit(true);
	}
}
