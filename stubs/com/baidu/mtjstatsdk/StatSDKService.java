package com.baidu.mtjstatsdk;

import android.content.Context;

/**
 * Stand-in for Baidu Mobile Statistics (MTJ) StatSDKService: analytics are not collected, every
 * call records nothing.
 */
public class StatSDKService {

	public static void onResume(Context context, String appKey) {
	}

	public static void onPause(Context context, String appKey) {
	}

	public static void onEvent(Context context, String eventId, String label, int count, String appKey) {
	}

	public static void setAppChannel(Context context, String channel, boolean withPreference, String appKey) {
	}

	public static void setDebugOn(boolean debugOn, String appKey) {
	}

	public static void setAppVersionName(String versionName, String appKey) {
	}
}
