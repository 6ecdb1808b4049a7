/*
 * Posts a map of String and File values to a server as a multipart request on a background thread,
 * and reports the outcome to an UploadListener through a shared Handler. postToWeb stores the
 * listener and calls its start callback on the caller's thread. A worker thread then builds the
 * parts, a client from getHttpClient and a request from getHttpPost, and executes the request.
 * Each outcome is wrapped in a Message whose what is one of the NET_WORKING_ codes and passed to
 * send, which restores that upload's listener before dispatching on the handler's thread. The
 * connection is released in finally whenever the request object was created.
 */
package com.mx.alvolor.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.exploit.common.util.log.L;
import com.mx.alvolor.port.UploadListener;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Map;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpMethodParams;

public class UploadTools {
    /**
     * Both timeouts are in milliseconds. getHttpClient applies them to the connection manager, and
     * getHttpPost applies the socket timeout again on the request itself.
     */
    private static final int TIMEOUT_CONNECTION = 10000;// 链接超时时间
    private static final int TIMEOUT_SOCKET = 10000;// 读取超时时间
    private static final int RETRY_TIME = 3;// 加载次数
    public static final String DESC = "descend";// 从降序
    public static final String ASC = "ascend";// 从升序
    public static final String UTF_8 = "UTF-8";// 上传图片方式

    /**
     * These four values are only Message.what codes read by the handler below, not HTTP statuses.
     * On failure the real HTTP status travels as a string in msg.obj.
     */
    public static final int NET_WORKING_SUCCEED = 280;
    public static final int NET_WORKING_UN_SUNCCEED = 552;
    public static final int NET_WORKING_ERROR = 2200;// 服务器未响应,未找到指定资源。
    public static final int NET_WORKING_TIME_OUT = 2456;// 服务器未响应,网络超时

    /**
     * Shared by all uploads. postToWeb overwrites it on every call, and send sets it back to the
     * listener captured for the finishing upload right before dispatch.
     */
    private static UploadListener mUploadListener;
    /**
     * Messages never reach this through sendMessage; send posts a Runnable that calls
     * handleMessage directly. A null listener or an unknown code does nothing.
     */
    private static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (mUploadListener != null) {
                switch (msg.what) {
                    case NET_WORKING_SUCCEED:
                        mUploadListener.uploadSucceed((String) msg.obj);
                        break;

                    case NET_WORKING_UN_SUNCCEED:
                        mUploadListener.uploadFailure((String) msg.obj);
                        break;

                    case NET_WORKING_ERROR:
                        mUploadListener.uploadError((Exception) msg.obj);
                        break;

                    // A timeout and other socket or IO errors end in the same uploadError
                    // callback, so the listener can tell them apart only by the exception type.
                    case NET_WORKING_TIME_OUT:
                        mUploadListener.uploadError((Exception) msg.obj);
                        break;
                }
            }
        }
    };

    /**
     * 发送请求,上传到服务器
     *
     * @param uploadLis
     * @param url
     * @param dateMap
     */
    public static void postToWeb(final UploadListener uploadLis, Context appContext, final String url,
                                 final Map<String, Object> dateMap) {

        L.d("post_url==> " + url);
        mUploadListener = uploadLis;
        // This runs synchronously on the calling thread before the worker starts. A null uploadLis
        // therefore throws here, before any request is made.
        mUploadListener.uploadStrat();
        new Thread(new Runnable() {
            @Override
            public void run() {
                PostMethod httpPost = null;
                try {
                    int index = 0;
                    // Only String and File values are turned into parts; other values are left
                    // out. A null map sends a multipart body with no parts.
                    Part[] parts = new Part[dateMap == null ? 0 : dateMap.size()];
                    if (dateMap != null)
                        for (String key : dateMap.keySet()) {
                            if (dateMap.get(key) instanceof String) {
                                parts[index++] = new StringPart(key, String.valueOf(dateMap.get(key)), UTF_8);
                                L.d("post_key==> " + key + "    value==>" + String.valueOf(dateMap.get(key)));
                            }
                            if (dateMap.get(key) instanceof File) {
                                parts[index++] = new FilePart(key, (File) dateMap.get(key));
                                L.d("post_key_file==> " + key);
                            }
                            L.i("parts--->" + parts);
                        }

                    HttpClient httpClient = getHttpClient();
                    httpPost = getHttpPost(url);
                    // Skipped values leave trailing null slots, so the array is trimmed to the
                    // filled count. For example, {"name":"a","img":File,"n":5} allocates 3 slots,
                    // index ends at 2, and two parts are sent.
                    httpPost.setRequestEntity(new MultipartRequestEntity(Arrays.copyOf(parts, index), httpPost.getParams()));
                    // Blocks this worker thread until a response arrives or a timeout or IO error
                    // is thrown.
                    int statusCode = httpClient.executeMethod(httpPost);

                    Log.i("statusCode=", statusCode+"");
                    // Any status other than 200 counts as failure, including other 2xx codes. The
                    // listener receives the status as text, such as "500", and the response body
                    // is only logged.
                    if (statusCode != HttpStatus.SC_OK) {
                        String responseBody = httpPost.getResponseBodyAsString();
                        L.d("responseBody=====>"+responseBody);
                        Message msg = Message.obtain();
                        msg.what = NET_WORKING_UN_SUNCCEED;
                        msg.obj = statusCode + "";
                        send(uploadLis, msg);
                    } else if (statusCode == HttpStatus.SC_OK) {
                        String responseBody = httpPost.getResponseBodyAsString();
                        L.d("responseBody=====>"+responseBody);
                        // 处理结果
                        Message msg = Message.obtain();
                        msg.what = NET_WORKING_SUCCEED;
                        msg.obj = responseBody;
                        send(uploadLis, msg);
                    }
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = NET_WORKING_TIME_OUT;
                    msg.obj = e;
                    send(uploadLis, msg);
                } catch (SocketException e) {
                    Message msg = Message.obtain();
                    msg.what = NET_WORKING_ERROR;
                    msg.obj = e;
                    send(uploadLis, msg);
                } catch (IOException e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = NET_WORKING_ERROR;
                    msg.obj = e;
                    send(uploadLis, msg);
                } finally {
                    if (httpPost != null) {
                        httpPost.releaseConnection();
                    }
                }
            }
        }).start();

    }

    /**
     * Hands the outcome to the handler together with the listener of the upload it belongs to, so
     * an upload started meanwhile does not receive it.
     */
    private static void send(final UploadListener listener, final Message msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mUploadListener = listener;
                handler.handleMessage(msg);
            }
        });
    }

    /**
     * 得到HttpClient连接对象
     *
     * @return
     */
    private static HttpClient getHttpClient() {
        HttpClient httpClient = new HttpClient();
        // Sets a browser-compatible cookie policy and the library's default retry handler. The
        // charset set below applies to request content; the string parts already name UTF_8
        // themselves.
        httpClient.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
        httpClient.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler());
        httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(TIMEOUT_CONNECTION);
        httpClient.getHttpConnectionManager().getParams().setSoTimeout(TIMEOUT_SOCKET);
        httpClient.getParams().setContentCharset(UTF_8);
        return httpClient;
    }

    /**
     * 得到;Post对象
     *
     * @param url
     * @return
     */
    private static PostMethod getHttpPost(String url) {
        // The url given to postToWeb is passed through server.Servers.local, and the request is
        // built from its result.
        PostMethod httpPost = new PostMethod(server.Servers.local(url));
        httpPost.getParams().setSoTimeout(TIMEOUT_SOCKET);
        // Asks the server to keep the connection open; finally in postToWeb still releases it
        // after each upload.
        httpPost.setRequestHeader("Connection", "Keep-Alive");
        return httpPost;
    }

}
