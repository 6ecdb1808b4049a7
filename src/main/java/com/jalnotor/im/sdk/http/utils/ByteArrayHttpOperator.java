/*
 * Reads the whole entity body of an HTTP response into a byte array and wraps it as a
 * RESPONSE_TYPE_BYTEARRAY BasicResponse. Chunked bodies are read until end of stream, and other
 * bodies are read for exactly their declared content length.
 */
package com.jalnotor.im.sdk.http.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class ByteArrayHttpOperator implements IHttpOperator {

	@Override
	public IResponse operateHttpResponse(HttpTask _task,
			HttpResponse _httpResponse) throws IllegalStateException, IOException {
		
		HttpEntity entity = _httpResponse.getEntity();
		InputStream is = entity.getContent();
		DataInputStream dis = new DataInputStream(is);
		byte[] datas;
		if(entity.isChunked())
		{
			// collect raw bytes so multi-byte characters split across reads stay intact
			ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
			byte [] byteData = new byte[1024];
			int n;
			while((n = dis.read(byteData))!=-1)
			{
				byteBuffer.write(byteData, 0, n);
			}
			datas = byteBuffer.toByteArray();
		}
		else
		{
			long dataLength = entity.getContentLength();
			// A length of zero or below, which includes an unknown length, yields null instead of
			// a response, and HttpManager passes that null on to onFinished.
			if(dataLength <=0)
			{
				return null;
			}
			if(dataLength > Integer.MAX_VALUE)
			{
				throw new IOException("Content length too large: " + dataLength);
			}
			// grow with the bytes actually received instead of the declared length
			ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
			byte [] byteData = new byte[1024];
			long remaining = dataLength;
			while(remaining > 0)
			{
				// Each read asks for at most the bytes still due: a declared length of 2500 gives
				// reads of up to 1024, 1024 and then 452 bytes.
				int n = dis.read(byteData, 0, (int)Math.min(byteData.length, remaining));
				if(n == -1)
				{
					throw new EOFException();
				}
				byteBuffer.write(byteData, 0, n);
				remaining -= n;
			}
			datas = byteBuffer.toByteArray();
		}
		
		return new BasicResponse(IResponse.RESPONSE_TYPE_BYTEARRAY, datas);
	}

}
