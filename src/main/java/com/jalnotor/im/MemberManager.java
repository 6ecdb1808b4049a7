/*
 * Searches members over HTTP. One static call builds a task for Constant.SEARCH_MEMBER with a
 * single keyword parameter, reads the reply body as text through StringOperator and hands the
 * result to the caller's listener.
 */
package com.jalnotor.im;

import com.jalnotor.im.sdk.http.utils.HttpManager;
import com.jalnotor.im.sdk.http.utils.HttpTask;
import com.jalnotor.im.sdk.http.utils.IHttpListener;
import com.jalnotor.im.sdk.http.utils.StringOperator;

import org.apache.http.message.BasicNameValuePair;

/**
 * 会员的网络接口
 */
public class MemberManager {

	/**
	 * 按关键字（手机号或昵称）搜索会员，返回的内容是字符串形式的JSON
	 */
	public static void findMembers(String keyword, IHttpListener listener) {
		HttpTask task = new HttpTask(Constant.SEARCH_MEMBER, listener);
		task.addNvp(new BasicNameValuePair("keyword", keyword));
		task.setOperator(new StringOperator());
		new HttpManager().startTask(task);
	}
}
