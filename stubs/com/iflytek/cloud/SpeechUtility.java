package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for iFlytek MSC's SpeechUtility: the speech service is not rebuilt, so creating the
 * utility needs nothing of the parameters it is given.
 */
public class SpeechUtility {

	/** params is "appid=..." */
	public static SpeechUtility createUtility(Context context, String params) {
		return new SpeechUtility();
	}
}
