/*
 * Holds the target Uri for a photo or crop result, replaced by updateUri before each capture.
 */
package com.mx.alvolor.bean;

import java.io.File;

import android.net.Uri;
import android.os.Environment;

/**
 * 裁剪图片的参数，uri 是拍照/裁剪结果写入的文件
 */
public class CropParams {

	/**
	 * 结果图片的位置，updateUri 之前为 null
	 */
	public Uri uri;

	public CropParams() {
		super();
	}

	/**
	 * 每次拍照或从相册选图前换一个新的文件，避免读到上一次的结果
	 */
	public void updateUri() {
		// The file goes in the external storage root and is named after the current millisecond
		// time, so each call gets a different file.
		File file = new File(Environment.getExternalStorageDirectory(),
				"crop_" + System.currentTimeMillis() + ".jpg");
		uri = Uri.fromFile(file);
	}
}
