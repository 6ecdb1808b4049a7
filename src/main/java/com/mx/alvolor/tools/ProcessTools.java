/*
 * Collects small helpers used across screens: URL normalising, view null checks, cache clearing,
 * keyboard and pull-to-refresh handling, and finding the cache directory. clearCache is the only
 * helper that works on a new thread, and it reports back through a main-looper Handler; the others
 * run on the caller's thread.
 */
package com.mx.alvolor.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.exploit.common.util.FileUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.port.CommonCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import server.Servers;

/**
 * 零散的处理工具
 */
public class ProcessTools {

	private ProcessTools() {
	}

	/**
	 * 图片、音频地址整理：null 和 "null" 变成 ""（UIL 显示“地址为空”的图片），其它去掉首尾空白；
	 * 请求从这里交给 UIL 发出，所以同时经过 Servers.local
	 */
	public static String checkOutUrl(String url) {
		// The literal string "null" is treated like a null URL, so checkOutUrl("null") returns "".
		if (url == null || "null".equals(url)) {
			return "";
		}
		// Whitespace is trimmed before Servers.local, so " a.png " is passed on as "a.png".
		return Servers.local(url.trim());
	}

	/**
	 * 控件为空说明布局里没有这个 id，直接报出来
	 */
	public static void checkOutView(View view) {
		if (view == null) {
			// Fails here with a message instead of with a later NullPointerException further from
			// the cause.
			throw new NullPointerException("view is null, check the layout id");
		}
	}

	/**
	 * 在子线程清除缓存（图片内存和磁盘缓存、语音缓存、上传用的压缩图），
	 * onStart 在调用线程，onProcessSucceed / onFial 回到主线程
	 */
	public static void clearCache(final CommonCallback callback) {
		callback.onStart();
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean succeed = true;
				// An exception in any step skips the remaining steps, and the callback then
				// reports failure.
				try {
					ImageLoader.getInstance().clearMemoryCache();
					ImageLoader.getInstance().clearDiskCache();
					clearDir(new File(Constant.Config.APP_VOICE));
					clearDir(new File(Constant.Config.APP_UPLODA_PIC));
				} catch (Exception e) {
					e.printStackTrace();
					succeed = false;
				}
				// Copied into a final local so the posted Runnable can read it.
				final boolean result = succeed;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result) {
							callback.onProcessSucceed();
						} else {
							callback.onFial();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 删除目录里的内容，目录本身保留
	 */
	private static void clearDir(File dir) {
		File[] files = dir.listFiles();
		// listFiles returns null when the path does not exist or is not a directory, so a missing
		// cache directory is simply skipped.
		if (files != null) {
			for (File file : files) {
				FileUtil.deleteFile(file);
			}
		}
	}

	/**
	 * 收起软键盘
	 */
	public static void closeBoard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden through the window token of the given EditText, with flags 0.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * 设置下拉/上拉刷新的提示文字
	 */
	public static void setRefreshParams(PullToRefreshListView listView) {
		listView.getLoadingLayoutProxy().setPullLabel("\u62c9\u554a\u62c9");
		listView.getLoadingLayoutProxy().setRefreshingLabel("\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u66f4\u591a");
		listView.getLoadingLayoutProxy().setReleaseLabel("\u677e\u624b\u5237\u65b0");
	}

	/**
	 * 收起刷新头。刷新回调里直接调用 onRefreshComplete 可能收不起来，所以 post 到下一轮
	 */
	public static void closeRefreshLoadView(final PullToRefreshListView listView) {
		listView.post(new Runnable() {
			@Override
			public void run() {
				listView.onRefreshComplete();
			}
		});
	}

	/**
	 * 缓存目录（末尾不带分隔符）：有 SD 卡用外部缓存目录，否则用内部缓存目录
	 */
	public static String getDiskCacheDir(Context context) {
		File dir = null;
		if (FileUtil.isSDCardExist()) {
			// getExternalCacheDir can return null even when external storage exists, and the next
			// check then falls back to the internal cache.
			dir = context.getExternalCacheDir();
		}
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return dir.getPath();
	}

	/**
	 * 秒转毫秒，同 ValuationUtils.parseLong
	 */
	public static long parseStringFromSecond(String second) {
		// Returns whatever ValuationUtils.parseLong gives for the string, unchanged.
		return ValuationUtils.parseLong(second);
	}
}
