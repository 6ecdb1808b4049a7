package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask. No payment is made: every order comes back unpaid, as
 * when the user leaves the cashier (resultStatus 6001), never "9000".
 */
public class PayTask {

	public PayTask(Activity activity) {
	}

	/**
	 * Runs on a worker thread, as the SDK requires. orderInfo is the signed order string;
	 * showLoading would show the SDK's loading view.
	 */
	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
