/*
 * Wraps one shared location client that reports fixes to a single listener. The constructor
 * registers a listener that stops the client after a fix in ONCE_LOCATION mode and forwards every
 * fix to mListener. setType stores the mode and rebuilds the client options. startLocation either
 * starts the client or, if it is already running, asks for a fresh fix.
 */
package com.mx.alvolor.tools;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位的封装
 */
public class LocationUtils {

	/** 连续定位的间隔（毫秒） */
	private static final int SCAN_SPAN = 5000;

	public enum Type {
		/** 定位一次，拿到结果后停止 */
		ONCE_LOCATION,
		/** 每 SCAN_SPAN 毫秒定位一次，直到停止 */
		CONTINUOUS_LOCATION
	}

	public interface LocationSuccessListener {
		void successLocatoin(BDLocation location);
	}

	private static LocationUtils mInstance;

	private LocationClient mLocationClient;

	private Type mType = Type.ONCE_LOCATION;

	private LocationSuccessListener mListener;

	private LocationUtils(Context context) {
		// Uses the application context so the singleton does not hold an activity.
		mLocationClient = new LocationClient(context.getApplicationContext());
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// mType is read when each fix arrives, so a setType call after starting changes
				// whether the next fix stops the client.
				if (mType == Type.ONCE_LOCATION) {
					mLocationClient.stop();
				}
				if (mListener != null) {
					mListener.successLocatoin(location);
				}
			}
		});
		// Applies the default options, so a client created through getInstance is configured even
		// if setType is never called.
		setType(mType);
	}

	public static synchronized LocationUtils getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new LocationUtils(context);
		}
		return mInstance;
	}

	public void setType(Type type) {
		mType = type;
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// One-shot mode uses a span of 0, and continuous mode repeats every SCAN_SPAN, which is
		// 5000 ms.
		option.setScanSpan(type == Type.ONCE_LOCATION ? 0 : SCAN_SPAN);
		mLocationClient.setLocOption(option);
	}

	/**
	 * 结果在主线程交给 successLocatoin（拿不到位置时也会回调，城市为空）
	 */
	public void setLocationSuccessListener(LocationSuccessListener listener) {
		mListener = listener;
	}

	/**
	 * 开始定位；已经在定位时再请求一次
	 */
	public void startLocation() {
		if (mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		} else {
			mLocationClient.start();
		}
	}
}
