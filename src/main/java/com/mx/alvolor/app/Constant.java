/*
 * Holds app-wide string constants: a generic data-error prompt, three day labels and a nested set
 * of directory paths under an alvolor folder on external storage. Each Config path is built from
 * APP_OBJ and ends with a separator, so a file name can be appended directly. The external storage
 * path is read once, when Config is initialised.
 */
package com.mx.alvolor.app;

import android.os.Environment;

import java.io.File;

/**
 * 应用常量，BaseActivity和BaseSupportFragment实现它，所以每个界面都可以直接使用
 */
public interface Constant {

	/** 数据异常（缺少入口参数或数据不对）时的提示 */
	String UNKNOWN = "数据异常";

	/** 约聊日期，和DataTools.getDay()的各项相同 */
	String TODAT = "今天";
	String TOMORROW = "明天";
	String AFTER_TOMORROW = "后天";

	/**
	 * 应用在SD卡上的目录，都在 SD卡/alvolor/ 下，以分隔符结尾，调用方直接在后面加文件名
	 */
	interface Config {
		/** 序列化对象的存放前缀，如 APP_OBJ + "_translateObj" */
		String APP_OBJ = Environment.getExternalStorageDirectory().getPath() + File.separator
				+ "alvolor" + File.separator;
		/** 图片的磁盘缓存 */
		String APP_CACHE_IMAGE = APP_OBJ + "image" + File.separator;
		/** 浏览时保存的图片 */
		String APP_SD_CACHE_PIC = APP_OBJ + "picture" + File.separator;
		/** 拍照的图片 */
		String APP_TAKE_PIC_DIR = APP_OBJ + "camera" + File.separator;
		/** 上传前压缩的图片，上传后整个删除 */
		String APP_UPLODA_PIC = APP_OBJ + "upload" + File.separator;
		/** 语音缓存 */
		String APP_VOICE = APP_OBJ + "voice" + File.separator;
	}
}
