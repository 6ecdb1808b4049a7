/*
 * Converts a successful HttpResponse into an IResponse; HttpManager reports any IOException from
 * it through onError.
 */
package com.jalnotor.im.sdk.http.utils;

import java.io.IOException;

import org.apache.http.HttpResponse;

public interface IHttpOperator {
	
	public IResponse operateHttpResponse(HttpTask task,HttpResponse httpResponse) throws IllegalStateException, IOException;

}
