/*
 * Numeric error codes. Codes 10001-10005 match the error texts in IMConstant, and 0 marks an error
 * that was not classified.
 */
package com.jalnotor.im.sdk.utils;

public class ImErrorCode
{
	/**
	 * Zero is kept for the unknown case, so a real error code must never use it.
	 */
	public static final int ERROR_CODE_UNKNOW = 0; //未知错误
	
	public static final int ERROR_CODE_SKEY_NULL = 10001;//key 为空
	
	public static final int ERRO_CODE_ORIGIN_NULL = 10002;//origin为空
	
	public static final int ERROR_CODE_IM_SERVER_DISCONNECTED = 10003;//未连接上
	
	public static final int ERROR_CODE_CONNECT_IM_SERVER_FAILED = 10004;//连接失败
	
	public static final int ERROR_CODE_IM_SERVER_CONNECTED = 10005;//已经连接上
}
