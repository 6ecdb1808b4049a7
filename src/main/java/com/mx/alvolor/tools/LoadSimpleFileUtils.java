/*
 * Downloads one remote file into a given directory through AppDownloadManager and reports to an
 * UploadListener. uploadStrat fires first. Then either uploadError fires at once when there is no
 * SD card, or, once the task ends, uploadSucceed reports the local path or uploadFailure reports
 * the failure.
 */
package com.mx.alvolor.tools;

import com.exploit.common.util.FileUtil;
import com.mx.alvolor.download.AppDownloadManager;
import com.mx.alvolor.download.DownloadTask;
import com.mx.alvolor.download.IDownloadListener;
import com.mx.alvolor.download.SimpleDownloadlistener;
import com.mx.alvolor.port.UploadListener;

import java.io.File;
import java.util.List;

/**
 * 把一个网络文件（如浏览的图片）下载到本地，下载交给 AppDownloadManager
 */
public class LoadSimpleFileUtils {

	/**
	 * 下载 url 到 dir/fileName。uploadStrat 在调用线程；没有 SD 卡时 uploadError；
	 * 之后的回调经 SimpleDownloadlistener 回到主线程：完成 uploadSucceed(文件绝对路径)，失败 uploadFailure(原因)
	 */
	public static void loadFileToLocal(String url, String dir, String fileName, final UploadListener listener) {
		listener.uploadStrat();
		if (!FileUtil.isSDCardExist()) {
			listener.uploadError(new Exception("SD card not exist"));
			return;
		}
		// DownloadTask 把路径和文件名直接拼接，目录要以分隔符结尾
		final String path = dir.endsWith(File.separator) ? dir : dir + File.separator;
		DownloadTask task = new DownloadTask(url, fileName, path, new SimpleDownloadlistener(
				new IDownloadListener() {
					@Override
					public void onDownloadCallback(DownloadTask task, int state, int param1, Object param2,
							List<Object> params) {
						if (state == DownloadTask.STATE_FINISH) {
							// The local path is rebuilt from the same directory the task was given
							// plus the task's file name; states other than finish and fail are
							// ignored.
							listener.uploadSucceed(new File(path, task.getFileName()).getAbsolutePath());
						} else if (state == DownloadTask.STATE_FAIL) {
							// 失败时 param2 是异常
							listener.uploadFailure(String.valueOf(param2));
						}
					}
				}));
		AppDownloadManager.getInstance().startDownload(task);
	}
}
