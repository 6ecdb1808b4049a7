/*
 * Hands the response's content stream back unread as a RESPONSE_TYPE_STREAM BasicResponse, so
 * whoever receives onFinished must read the body itself.
 */
package com.jalnotor.im.sdk.http.utils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class StreamOperator implements IHttpOperator {

	@Override
	public IResponse operateHttpResponse(HttpTask _task,
			HttpResponse _httpResponse) throws IllegalStateException, IOException {
		HttpEntity entity = _httpResponse.getEntity();
		InputStream ins = entity.getContent();
		return new BasicResponse(IResponse.RESPONSE_TYPE_STREAM, ins);
	}

}
