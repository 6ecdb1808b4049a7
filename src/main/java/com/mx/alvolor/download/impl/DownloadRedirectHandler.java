/*
 * Extends the Apache HttpClient redirect handler to record two values while leaving its redirect
 * decisions unchanged: the file name from a Content-Disposition header and the address of the
 * latest redirect. Both fields are overwritten as responses arrive, so read them after the request
 * has completed.
 */
package com.mx.alvolor.download.impl;

import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

/**
 * 记录下载过程中的重定向地址和Content-Disposition里的文件名
 */
@SuppressWarnings("deprecation")
public class DownloadRedirectHandler extends DefaultRedirectHandler {

	private String mDispositionValue;
	private String mLastRedirectUrl;

	@Override
	public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
		Header header = response.getFirstHeader("Content-Disposition");
		if (header != null) {
			String value = header.getValue();
			// The search uses a lowercase copy, but the index is applied to the original value, so
			// the name keeps its case. Example: for attachment; FileName="a.APK"; size=1, the name
			// is cut at ';', trimmed and stripped of quotes, giving a.APK.
			int index = value.toLowerCase().indexOf("filename=");
			if (index >= 0) {
				String fileName = value.substring(index + "filename=".length());
				int end = fileName.indexOf(";");
				if (end >= 0) {
					fileName = fileName.substring(0, end);
				}
				// Updated only when a filename is present, so a later response without one keeps
				// the earlier name.
				mDispositionValue = fileName.trim().replace("\"", "");
			}
		}
		// The redirect decision is left to the parent class; this override only records the name.
		return super.isRedirectRequested(response, context);
	}

	@Override
	public URI getLocationURI(HttpResponse response, HttpContext context) throws ProtocolException {
		URI uri = super.getLocationURI(response, context);
		// Set each time the client resolves a redirect target, so after a chain of redirects it
		// holds the last one.
		mLastRedirectUrl = uri.toString();
		return uri;
	}

	/**
	 * Content-Disposition给出的文件名，没有时为null
	 */
	public String getDispositionValue() {
		return mDispositionValue;
	}

	/**
	 * 最后一次重定向的地址，没有重定向时为null
	 */
	public String getLastRedirectUrl() {
		return mLastRedirectUrl;
	}
}
