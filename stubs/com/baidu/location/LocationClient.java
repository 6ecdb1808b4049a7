package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Baidu location SDK's LocationClient. There is no GPS or network locating: the fix
 * comes from the system property "alvolor.location" = "lat,lng,city[,cityCode[,country]]"
 * (e.g. "23.13,113.26,广州市,257,中国"). start() and requestLocation() each hand one fix to the
 * registered listeners on the main thread. With the property unset the fix has locType
 * TypeCriteriaException (62) and no address.
 */
public class LocationClient {

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();

	private LocationClientOption mOption;
	private boolean mStarted;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		mListeners.remove(listener);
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
		location.mLocType = BDLocation.TypeNetWorkLocation;
		location.mLatitude = Double.parseDouble(parts[0].trim());
		location.mLongitude = Double.parseDouble(parts[1].trim());
		if (parts.length > 2) {
			location.mCity = parts[2].trim();
		}
		if (parts.length > 3) {
			location.mCityCode = parts[3].trim();
		}
		if (parts.length > 4) {
			location.mCountry = parts[4].trim();
		}
		return location;
	}
}
