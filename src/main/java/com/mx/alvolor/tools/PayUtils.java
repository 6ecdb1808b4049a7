/*
 * Runs a payment request on a worker thread and sends the raw result string to the caller's
 * Handler as a message with what SDK_PAY_FLAG.
 */
package com.mx.alvolor.tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付
 */
public class PayUtils {

	/** 支付结果的消息 what */
	public static final int SDK_PAY_FLAG = 1;

	/**
	 * PayTask.pay 会阻塞，所以放在子线程执行；支付宝返回的原始结果串作为 obj，以 what=1 发给 handler
	 */
	public static void pay(final String paySign, final Activity activity, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask payTask = new PayTask(activity);
				String result = payTask.pay(paySign, true);
				// Message.obtain takes a pooled message; the caller's handler decides which thread
				// processes the result.
				Message msg = Message.obtain();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
