package com.mx.alvolor.download;

import java.util.List;

/**
 * 下载监听者接口
 *
 */
public interface IDownloadListener {
	/**
	 * 下载回调接口
	 * @param task 下载任务对象
	 * @param state 下载状态
	 * @param param1 参数1
	 * @param param2 参数2
	 * @param params   参数列表
	 */
	void onDownloadCallback(DownloadTask task, int state, int param1, Object param2, List<Object> params);
}
