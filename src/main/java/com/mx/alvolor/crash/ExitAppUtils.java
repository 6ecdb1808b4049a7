/*
 * Keeps a list of live activities, filled by addActivity in onCreate and trimmed by delActivity in
 * onDestroy. With it the app can finish all activities, all but one, or all of them and then kill
 * its own process.
 */
package com.mx.alvolor.crash;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的Activity，用于一次关闭全部界面或退出应用
 */
public class ExitAppUtils {

	private static ExitAppUtils mInstance = new ExitAppUtils();

	/**
	 * Holds strong references until delActivity removes them. Adding the same Activity twice
	 * stores two entries, and each remove call drops only one.
	 */
	private List<Activity> mActivityList = new LinkedList<Activity>();

	private ExitAppUtils() {
	}

	public static ExitAppUtils getInstance() {
		return mInstance;
	}

	/**
	 * 在Activity的onCreate中调用
	 */
	public void addActivity(Activity activity) {
		mActivityList.add(activity);
	}

	/**
	 * 在Activity的onDestroy中调用
	 */
	public void delActivity(Activity activity) {
		mActivityList.remove(activity);
	}

	/**
	 * 是否有打开的界面
	 */
	public boolean hasTaskInstance() {
		// Counts only activities that registered through addActivity.
		return !mActivityList.isEmpty();
	}

	/**
	 * 关闭除activity以外的所有界面
	 */
	public void delAllActivityExceptParams(Activity activity) {
		// finish会经onDestroy回到delActivity，所以遍历副本
		for (Activity act : new ArrayList<Activity>(mActivityList)) {
			// Compared by reference, so only that exact instance is kept open.
			if (act != activity) {
				act.finish();
			}
		}
	}

	/**
	 * 关闭所有界面
	 * 
	 * @param isKillProcess 是否同时结束进程
	 */
	public void exit(boolean isKillProcess) {
		for (Activity act : new ArrayList<Activity>(mActivityList)) {
			act.finish();
		}
		if (isKillProcess) {
			// This runs right after the finish calls are issued, so the activities' onDestroy may
			// not get a chance to run.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
