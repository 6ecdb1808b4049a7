/*
 * Callbacks that HttpManager invokes on its worker thread, in request order, while it runs an
 * HttpTask.
 */
package com.jalnotor.im.sdk.http.utils;

public interface IHttpListener {
	
	public void onStart(HttpTask task);
	
	public void onConnected(HttpTask task);
	
	public void onFinished(HttpTask task,IResponse response);
	
	public void onError(HttpTask task,int errorCode,String errorMsg);

}
