/*
 * Declares response type codes and accessors; the code tells callers what getResponse holds, for
 * example a byte[] for RESPONSE_TYPE_BYTEARRAY and an InputStream for RESPONSE_TYPE_STREAM.
 */
package com.jalnotor.im.sdk.http.utils;

/**
 * 返回的基础接口
 */
public interface IResponse {
	public static final int RESPONSE_TYPE_EXCEPTION = -1;
	public static final int RESPONSE_TYPE_BYTEARRAY = 1;
	public static final int RESPONSE_TYPE_STREAM = 2;
	public static final int RESPONSE_TYPE_STRING = 3;
	public static final int RESPONSE_TYPE_JSONOBJECT = 4;
	public static final int RESPONSE_TYPE_JSONARRAY = 5;
	
	public int getResponseType();

	public Object getResponse();

}
