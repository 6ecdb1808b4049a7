/*
 * Implements every IHttpListener callback as a no-op, so a subclass overrides only the events it
 * needs and can then be passed to an HttpTask.
 */
package com.jalnotor.im.sdk.http.utils;

public class OnHttpListener implements IHttpListener {

	@Override
	public void onStart(HttpTask task) {
		// ignore
		
	}

	@Override
	public void onConnected(HttpTask task) {
		// ignore
		
	}

	@Override
	public void onFinished(HttpTask task, IResponse response) {
		// ignore
		
	}

	@Override
	public void onError(HttpTask task, int errorCode, String errorMsg) {
		// ignore
		
	}

}
