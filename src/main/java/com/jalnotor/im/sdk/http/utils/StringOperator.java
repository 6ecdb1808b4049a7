package com.jalnotor.im.sdk.http.utils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * Reads the whole response body as UTF-8 text and tags it RESPONSE_TYPE_STRING.
 */
public class StringOperator implements IHttpOperator {

	@Override
	public IResponse operateHttpResponse(HttpTask _task,
			HttpResponse _httpResponse) throws IllegalStateException, IOException {
		String text = EntityUtils.toString(_httpResponse.getEntity(), "UTF-8");
		return new BasicResponse(IResponse.RESPONSE_TYPE_STRING, text);
	}

}
