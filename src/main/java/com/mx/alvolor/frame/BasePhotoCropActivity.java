/*
 * Activities that extend this class receive the photo-crop callbacks: they return themselves as
 * the Activity that CropHelper launches from, and they pass every activity result to
 * CropHelper.handleResult.
 */
package com.mx.alvolor.frame;

import android.app.Activity;
import android.content.Intent;

import com.mx.alvolor.port.CropHandler;
import com.mx.alvolor.tools.CropHelper;

/**
 * 带拍照/相册裁剪的界面：子类用CropHelper发出请求127(相册裁剪)、128(拍照)，
 * 结果在这里交给CropHandler的回调
 */
public abstract class BasePhotoCropActivity extends BaseUIActivity implements CropHandler {

	@Override
	public Activity getContext() {
		return this;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The base class handles the result first, and then CropHelper acts only on request codes
		// 127 and 128.
		CropHelper.handleResult(this, requestCode, resultCode, data);
	}
}
