/*
 * Pairs a response type code from IResponse with the payload object, so callers check
 * getResponseType before casting getResponse to the matching class.
 */
package com.jalnotor.im.sdk.http.utils;

public class BasicResponse implements IResponse {

	private int mResponseType;
	private Object mResponse;
	
	public BasicResponse(int responseType ,Object response)
	{
		super();
		this.mResponseType = responseType;
		this.mResponse = response;
	}
	
	
	/**
	 * return response type
	 */
	@Override
	public int getResponseType() {
		return mResponseType;
	}

	/**
	 * return response
	 */
	@Override
	public Object getResponse() {
		return  mResponse;
	}
	
}
