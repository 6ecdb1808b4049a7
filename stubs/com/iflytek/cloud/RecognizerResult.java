package com.iflytek.cloud;

/**
 * Stand-in for iFlytek MSC's RecognizerResult: one dictation result as iFlytek's JSON
 * ({"sn":..,"ls":..,"ws":[{"cw":[{"w":..}]}]}).
 */
public class RecognizerResult {

	private final String mResultString;

	public RecognizerResult(String resultString) {
		mResultString = resultString;
	}

	public String getResultString() {
		return mResultString;
	}
}
