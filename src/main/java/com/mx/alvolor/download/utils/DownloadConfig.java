/*
 * Mutable download settings: a save directory and a limit on concurrent tasks, both starting from
 * DownloadConstant defaults. The setters store values as given, so the path separator and count
 * range are not checked here.
 */
package com.mx.alvolor.download.utils;

/**
 * 下载配置：保存路径和同时下载的任务数
 */
public class DownloadConfig {

	/** 下载文件的保存目录，以分隔符结尾 */
	private String mFilePath = DownloadConstant.DEFAULT_FILE_PATH;

	/** 同时下载的任务数 */
	private int mMaxTaskCount = DownloadConstant.DEFAULT_MAX_TASK_COUNT;

	public String getFilePath() {
		return mFilePath;
	}

	public void setFilePath(String filePath) {
		mFilePath = filePath;
	}

	public int getMaxTaskCount() {
		return mMaxTaskCount;
	}

	public void setMaxTaskCount(int maxTaskCount) {
		mMaxTaskCount = maxTaskCount;
	}
}
