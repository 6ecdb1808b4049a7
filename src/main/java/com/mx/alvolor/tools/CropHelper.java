/*
 * Builds the Intents for taking a photo, picking from the gallery with a square crop, and cropping
 * an existing image. handleResult routes results to a CropHandler. A camera result under 128
 * starts a crop of the same uri under 127, and a crop result under 127 reports params.uri.
 */
package com.mx.alvolor.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.mx.alvolor.bean.CropParams;
import com.mx.alvolor.port.CropHandler;

/**
 * 拍照、从相册选图并裁剪
 */
public class CropHelper {

	/** 从相册选图并裁剪（也用于拍照之后的裁剪） */
	public static final int REQUEST_CROP = 127;
	/** 拍照 */
	public static final int REQUEST_CAMERA = 128;

	/** 裁剪结果为正方形，边长（像素） */
	private static final int OUTPUT_SIZE = 300;

	private CropHelper() {
	}

	/**
	 * 拍照，照片写到 uri
	 */
	public static Intent buildCaptureIntent(Uri uri) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full-size photo to uri, and the later crop reads it from there.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		return intent;
	}

	/**
	 * 从相册选一张图并裁剪，结果写到 params.uri
	 */
	public static Intent buildCropFromGalleryIntent(CropParams params) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		putCropExtras(intent, params);
		return intent;
	}

	/**
	 * 裁剪 params.uri 里已有的图片（拍的照片），结果写回 params.uri
	 */
	public static Intent buildCropFromUriIntent(CropParams params) {
		// This action name is not a public platform constant; it works only if some installed app
		// handles it.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(params.uri, "image/*");
		putCropExtras(intent, params);
		return intent;
	}

	private static void putCropExtras(Intent intent, CropParams params) {
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", OUTPUT_SIZE);
		intent.putExtra("outputY", OUTPUT_SIZE);
		intent.putExtra("scale", true);
		// With return-data false, the cropped image is written to EXTRA_OUTPUT instead of coming
		// back as a Bitmap extra, so results are read from params.uri.
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
	}

	/**
	 * 处理 onActivityResult：取消 -> onCropCancel；拍照完成 -> 接着裁剪这张照片；
	 * 裁剪完成 -> onPhotoCropped(params.uri)；其它结果 -> onCropFailed。不是这两个请求码的结果不处理
	 */
	public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
		// A null handler or an unrelated request code returns without calling any callback, so
		// other results in the same Activity pass through.
		if (handler == null || (requestCode != REQUEST_CROP && requestCode != REQUEST_CAMERA)) {
			return;
		}
		if (resultCode == Activity.RESULT_CANCELED) {
			handler.onCropCancel();
		} else if (resultCode == Activity.RESULT_OK) {
			// getCropParams is queried again on each result. It must therefore still return the
			// same uri that was used to build the Intent.
			CropParams params = handler.getCropParams();
			if (params == null || params.uri == null) {
				handler.onCropFailed("CropParams or its uri is null");
			} else if (requestCode == REQUEST_CAMERA) {
				// The crop reads from and writes to the same uri, so the photo is replaced by its
				// cropped version.
				handler.getContext().startActivityForResult(buildCropFromUriIntent(params), REQUEST_CROP);
			} else {
				handler.onPhotoCropped(params.uri);
			}
		} else {
			// Result codes other than OK and CANCELED, such as user-defined codes, are reported as
			// failures.
			handler.onCropFailed("Crop result code: " + resultCode);
		}
	}
}
