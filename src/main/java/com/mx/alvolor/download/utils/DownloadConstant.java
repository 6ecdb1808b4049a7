/*
 * Shared download settings: temporary-file suffix, concurrency limit, task-list file names,
 * timeouts in milliseconds and a default directory on external storage.
 */
package com.mx.alvolor.download.utils;

import android.os.Environment;

import java.io.File;

public class DownloadConstant {
	/** 下载临时文件的后缀 */
	public static final String TEMP_FILE_SUFFIX = ".tmp";
	
	/** 默认同时下载任务数 */
	public static final int DEFAULT_MAX_TASK_COUNT = 2;

	/**
	 * Appended directly to DEFAULT_FILE_PATH, which already ends in a separator.
	 */
	public static final String DEFAULT_TASK_FINISH_PATH = "finish.txt";
	public static final String DEFAULT_TASK_UNFINISH_PATH = "unfinish.txt";
	/** SD卡路径 */
	public static final String SDPATH = Environment.getExternalStorageDirectory().toString() + File.separator;

	/** socket默认超时时间 */
	public static final int DEFAULT_SO_TIMEOUT_VALUE = 10000;
	/** 连接默认超时时间 */
	public static final int DEFAULT_CONNECTION_TIMEOUT = 10000;
	
	/**
	 * 下载文件默认的保存路径
	 */
	public static final String DEFAULT_FILE_PATH = SDPATH + "BaiNaMarket" + File.separator + "download" + File.separator;

}
