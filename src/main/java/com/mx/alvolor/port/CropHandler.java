/*
 * Callback for a photo crop: it supplies the Activity and CropParams and receives the cropped Uri,
 * a cancel, or a failure message.
 */
package com.mx.alvolor.port;

import android.app.Activity;
import android.net.Uri;

import com.mx.alvolor.bean.CropParams;

public interface CropHandler {
	
	void onPhotoCropped(Uri uri);
	
	void onCropCancel();
	
	void onCropFailed(String message);
	
	Activity getContext();
	
	CropParams getCropParams();
	
}
