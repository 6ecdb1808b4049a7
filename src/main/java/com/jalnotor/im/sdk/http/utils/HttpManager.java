/*
 * Runs an HttpTask as a POST on a new thread per call, and reports to the task's listener from
 * that thread: onStart, then onConnected and onFinished on success, or onError otherwise. The
 * task's operator turns a successful response into the IResponse handed to onFinished.
 */
package com.jalnotor.im.sdk.http.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalnotor.im.sdk.utils.IMConstant;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpManager {
	
	private Handler mHandler;
	
	public HttpManager()
	{
		this.mHandler = new Handler(Looper.getMainLooper());
	}
	
	public void startTask(final HttpTask task)
	{
		new Thread(new Runnable() 
		{			
			@Override
			public void run() {
				operateTask(task);				
			}
		}).start();
	}
	
	// Runs the POST request on the calling thread and reports to the listener directly
	private void operateTask(HttpTask task)
	{
		// A null task, a missing listener or an empty URL ends the run silently, with no callback
		// at all.
		if(task == null)
		{
			return;
		}
		final IHttpListener listener = task.getHttpListener();
		if(listener == null)
		{
			return;
		}
		final String url = task.getUrl();
		if(TextUtils.isEmpty(url))
		{
			return;
		}
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(server.Servers.local(url));
		try {
			
			IResponse basicResponse = null;
			HttpResponse response;
			// Form pairs win over raw post data, and with neither set the POST is sent with no
			// body.
			if(task.getNvps()!=null)
			{
				UrlEncodedFormEntity e = new UrlEncodedFormEntity(task.getNvps(),"UTF-8");
				httppost.setEntity(e);
			}
			else if(task.getPostData()!=null)
			{
				ByteArrayEntity entity = new ByteArrayEntity(task.getPostData());
				httppost.setEntity(entity);
			}
			listener.onStart(task);
			response = httpclient.execute(httppost);
			int statuscode = response.getStatusLine().getStatusCode();
			if(statuscode == IMConstant.OK_INT)
			{
				listener.onConnected(task);				
				// With no operator set, a successful request stops after onConnected and
				// onFinished is not called.
				if(task.getOperator()!=null)
				{
					basicResponse = task.getOperator().operateHttpResponse(task, response);
					listener.onFinished(task, basicResponse);
				}
				
			}
			else
			{
				// Any status other than IMConstant.OK_INT becomes the error code with no message;
				// the exception paths below use -1 instead, and this includes IOExceptions thrown
				// by the operator.
				listener.onError(task, statuscode, null);
				
			}
			

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			listener.onError(task, -1, "ClientProtocolException");
		} catch (IOException e) {
			e.printStackTrace();
			listener.onError(task, -1, "IOException");
		}
	}

}
