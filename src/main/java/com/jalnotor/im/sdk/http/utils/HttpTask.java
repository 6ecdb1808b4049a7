/*
 * Holds one request's settings for HttpManager: the URL, the listener, an optional body given as
 * form pairs or raw bytes, and the operator that parses a successful response. Form pairs take
 * precedence over raw bytes when both are set.
 */
package com.jalnotor.im.sdk.http.utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class HttpTask {
	
	private IHttpListener mHttpListener;
	private String mUrl;
	private byte[] mPostData;
	private IHttpOperator mOperator;
	
	private List<NameValuePair> mNvpList;
	
	public HttpTask(String _url,IHttpListener _listener)
	{
		this.mUrl = _url;
		this.mHttpListener = _listener;
	}
	
	public IHttpListener getHttpListener()
	{
		return this.mHttpListener;
	}
	
	public String getUrl()
	{
		return this.mUrl;
	}
	
	public byte[] getPostData()
	{
		return this.mPostData;
	}
	
	public void setPostData(byte[] postData)
	{
		this.mPostData = postData;
	}
	
	public IHttpOperator getOperator()
	{
		return this.mOperator;
	}
	
	public void setOperator(IHttpOperator _operator)
	{
		this.mOperator = _operator;
	}
	
	public List<NameValuePair> getNvps()
	{
		return this.mNvpList;
	}
	
	public void setNvps(List<NameValuePair> nvps)
	{
		// The given list is stored as is, so later addNvp calls add to the caller's own list.
		this.mNvpList = nvps;
	}
	
	public void addNvp(NameValuePair nvp)
	{
		if(nvp != null) {
			// The list is created on the first non-null pair, and null pairs are ignored.
			if(mNvpList == null) {
				mNvpList = new ArrayList<NameValuePair>();
			}
			mNvpList.add(nvp);
		}
	}
	
	public boolean removeNvp(NameValuePair nvp) {
		if(nvp != null && mNvpList != null) {
			return mNvpList.remove(nvp);
		}
		return false;
	}
}
