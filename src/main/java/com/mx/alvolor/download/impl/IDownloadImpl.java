/*
 * Contract for a controllable download: integer state codes from -1 to 8 plus the start, stop,
 * cancel and exit operations.
 */
package com.mx.alvolor.download.impl;

/**
 * 文件下载的接口
 *
 */
public interface IDownloadImpl {
	/** 下载状态相关常量 */
	public static final int DOWNLOAD_STATE_NULL = -1; // 下载的状态-空
	public static final int DOWNLOAD_STATE_START = 1; // 开始
	public static final int DOWNLOAD_STATE_DOWNLOADING = 2; // 正在下载
	public static final int DOWNLOAD_STATE_STOP = 3; // 暂停
	public static final int DOWNLOAD_STATE_CANCEL = 4; // 下载取消
	public static final int DOWNLOAD_STATE_FINISH = 5; // 下载完毕
	public static final int DOWNLOAD_STATE_FAILED = 6; // 下载失败
	public static final int DOWNLOAD_STATE_CONNECT_SUCCESS = 7; // 连接成功
	public static final int DOWNLOAD_STATE_EXIT = 8; // 退出
	
	public void startDownload();
	
	public void stopDownload();
	
	public void cancelDownload();
	
	public void exit();
}
