package com.baidu.mtjstatsdk.game;

import android.content.Context;

/**
 * Stand-in for Baidu Mobile Statistics' game analytics BDGameSDK: nothing is collected, every
 * call records nothing.
 */
public class BDGameSDK {

	public static void setOn(Context context, int exceptionType, String appKey) {
	}

	public static void initGame(Context context, String appKey) {
	}

	public static void setAccount(Context context, String account, String appKey) {
	}

	public static void onRechargeRequest(String orderId, String productName, double amount,
			int virtualAmount, int payChannel, String appKey) {
	}

	public static void onRechargeSuccess(String orderId, String appKey) {
	}
}
