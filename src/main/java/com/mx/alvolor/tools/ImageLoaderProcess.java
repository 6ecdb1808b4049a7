/*
 * Holds one shared set of placeholder and rounding settings for Universal Image Loader and builds
 * DisplayImageOptions from them. getInstance returns a lazily created singleton whose public
 * fields any caller can change. getDisplayImageOptions reads those fields at call time, so a
 * change affects every later call. getLoadUserHeadOptions ignores the fields and uses one drawable
 * for all three placeholder states.
 */
package com.mx.alvolor.tools;

import android.content.Context;
import android.graphics.Bitmap;

import com.mx.alvolor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * 图片加载参数（UIL DisplayImageOptions）的统一出处
 */
public class ImageLoaderProcess {

	private static ImageLoaderProcess mInstance;

	/** 加载失败时显示的图片 */
	public int loadErrorImage = R.drawable.icon_display_default;
	/** 图片地址为空时显示的图片 */
	public int loadUrlIsEmpty = R.drawable.icon_display_default;
	/** 加载过程中显示的图片 */
	public int loadShowImage = R.drawable.icon_display_default;
	/** 圆角半径（像素），0 为不做圆角 */
	public int roundAngle = 0;

	private ImageLoaderProcess() {
	}

	/**
	 * 全局只有一个实例，上面几个字段改了之后对后面所有调用者都有效
	 */
	public static synchronized ImageLoaderProcess getInstance(Context context) {
		// The context argument is not used; the method is synchronized, so two threads cannot
		// create two instances.
		if (mInstance == null) {
			mInstance = new ImageLoaderProcess();
		}
		return mInstance;
	}

	/**
	 * 按当前的 loadShowImage / loadUrlIsEmpty / loadErrorImage / roundAngle 生成参数，内存和磁盘都缓存
	 */
	public DisplayImageOptions getDisplayImageOptions() {
		// A new options object is built on each call; RGB_565 drops alpha and uses half the memory
		// per pixel of ARGB_8888.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(loadShowImage)
				.showImageForEmptyUri(loadUrlIsEmpty)
				.showImageOnFail(loadErrorImage)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(roundAngle > 0 ? new RoundedBitmapDisplayer(roundAngle) : new SimpleBitmapDisplayer())
				.build();
	}

	/**
	 * 用户头像的参数：加载中、地址为空、失败都显示 defaultHead；-1 表示默认头像 icon_user_head
	 */
	public DisplayImageOptions getLoadUserHeadOptions(int defaultHead) {
		// For example, -1 yields icon_user_head, and any other value is used unchanged as a
		// drawable id.
		int head = defaultHead == -1 ? R.drawable.icon_user_head : defaultHead;
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(head)
				.showImageForEmptyUri(head)
				.showImageOnFail(head)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
}
