package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Baidu location SDK's LocationClient. There is no GPS or network locating: the fix
 * comes from the system property "alvolor.location" = "city[,cityCode[,country]]"
 * (e.g. "广州市,257,中国"). start() and requestLocation() each hand one fix to the
 * registered listeners on the main thread. With the property unset the fix has no address.
 */
public class LocationClient {

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();

	private boolean mStarted;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public boolean isStarted() {
		return mStarted;
	}

	public void start() {
		mStarted = true;
		deliverFix();
	}

	public void stop() {
		mStarted = false;
	}

	/** 0 when a fix is on its way, 1 when the client is not started. */
	public int requestLocation() {
		if (!mStarted) {
			return 1;
		}
		deliverFix();
		return 0;
	}

	private void deliverFix() {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mStarted) {
					return;
				}
				BDLocation location = readFix();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	private static BDLocation readFix() {
		BDLocation location = new BDLocation();
		String setting = System.getProperty("alvolor.location");
		if (setting == null || setting.trim().isEmpty()) {
			return location;
		}
		String[] parts = setting.split(",");
		location.mCity = parts[0].trim();
		if (parts.length > 1) {
			location.mCityCode = parts[1].trim();
		}
		if (parts.length > 2) {
			location.mCountry = parts[2].trim();
		}
		return location;
	}
}
