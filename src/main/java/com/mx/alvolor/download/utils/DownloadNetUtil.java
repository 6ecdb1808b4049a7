/*
 * Connectivity helpers for downloads. They tell whether any network is connected, which of four
 * types it is, and give the system proxy host for mobile connections that need one.
 */
package com.mx.alvolor.download.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import org.apache.http.HttpHost;

/**
 * 下载用到的网络判断
 */
public class DownloadNetUtil {

	/** 无网络 */
	private static final int NETWORK_TYPE_NONE = 0;
	/** wifi */
	private static final int NETWORK_TYPE_WIFI = 1;
	/** 需要走代理的移动网络(wap) */
	public static final int NETWORK_TYPE_WAP = 2;
	/** 不走代理的移动网络(net) */
	private static final int NETWORK_TYPE_NET = 3;

	/**
	 * 网络是否可用
	 */
	public static boolean isNetWorkCanUse(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and having no active network both count as no network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络类型，NETWORK_TYPE_WAP表示需要走代理
	 */
	@SuppressWarnings("deprecation")
	public static int getNetWorkType(Context context) {
		// This check comes first so the getActiveNetworkInfo call below has a network to return.
		if (!isNetWorkCanUse(context)) {
			return NETWORK_TYPE_NONE;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
			return NETWORK_TYPE_WIFI;
		}
		// On a non-wifi connection, a non-empty default proxy host marks the wap type; without one
		// the connection counts as direct.
		if (!TextUtils.isEmpty(android.net.Proxy.getDefaultHost())) {
			return NETWORK_TYPE_WAP;
		}
		return NETWORK_TYPE_NET;
	}

	/**
	 * 移动网络的代理
	 */
	@SuppressWarnings("deprecation")
	public static HttpHost getProxy(Context context) {
		// Built from the current system proxy. It is meaningful only when getNetWorkType has
		// returned NETWORK_TYPE_WAP.
		return new HttpHost(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort());
	}
}
