/*
 * Static helpers for the download code: finding a file name for a URL by sending an HTTP GET,
 * building an HTTP client with timeouts and an optional proxy, and formatting sizes, percentages,
 * suffixes and times. getFileNameByUrl gets its client from createDefaultClient and reads the
 * disposition name and final redirect URL from a DownloadRedirectHandler. The Random, the date
 * format and the CRC32 are static and shared by every call; only the CRC32 is guarded by a lock.
 */
package com.mx.alvolor.download.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mx.alvolor.download.impl.DownloadRedirectHandler;
import com.mx.alvolor.download.impl.NetException;

import java.math.BigDecimal;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.zip.CRC32;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class DownloadUtil {
	/** 用来构建唯一id */
	private static final Random sRANDOM = new Random();
	/** 用来构建唯一id */
	private static final int RANDOM_REMAINDER = 100000;
	
	/**日期转换类*/
    private final static SimpleDateFormat SF = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    
    private static final String M = "M";
    
    /**
     * Reset, update and getValue must run as one unit, so strToLongByCRC holds this object's lock
     * across all three.
     */
    private static final CRC32 sCRC32 = new CRC32();

	/**
	 * 根据下载的url地址解析出文件名称
	 *
	 * @param context
	 * @param url
	 * @return 文件名
	 * @throws Throwable
	 */
    public static String getFileNameByUrl(Context context , String url) throws Throwable{
    	if(context == null || TextUtils.isEmpty(url)){
    		throw new IllegalArgumentException();
    	}
		if (!DownloadNetUtil.isNetWorkCanUse(context)) {
			throw new NetException("Network Unavailable");
		}
       
		//获取下载文件的Url
		URI uri;
		try {
			uri = new URI(url);
		} catch (URISyntaxException e2) {
			e2.printStackTrace();
			throw e2;
		}

		HttpHost httpHost = new HttpHost(uri.getHost(), uri.getPort(), uri.getScheme());
		//连接服务器下载文件
		HttpGet httpGet = new HttpGet(uri);
		HttpClient httpClient = createDefaultClient(context);
		DownloadRedirectHandler handler = new DownloadRedirectHandler();
		((DefaultHttpClient)httpClient).setRedirectHandler(handler);
		
		// The handler set on the client is read below for the disposition value and the last
		// redirect URL.
		HttpResponse httpResponse = httpClient.execute(httpHost, httpGet);
		
		int errorCode = httpResponse.getStatusLine().getStatusCode();
		//错误码
		int HTTP_STATUS_OK = 200;
		int HTTP_STATUS_PARTIAL = 206;
		// Only 200 and 206 count as success; any other status throws NetException carrying the
		// code.
		if (errorCode != HTTP_STATUS_OK && errorCode != HTTP_STATUS_PARTIAL) {
			throw new NetException("NetError, errorCode = " + errorCode);
		}
		
		String fileName = handler.getDispositionValue();
		// Without a disposition name, the name comes from the last redirect URL or, if there is
		// none, from the original URL.
		if (TextUtils.isEmpty(fileName)) {
			String lastUrl = handler.getLastRedirectUrl();
			if (TextUtils.isEmpty(lastUrl))
				lastUrl = url;

			fileName = lastUrl.substring(lastUrl.lastIndexOf("/") + 1);
			if (fileName != null && fileName.lastIndexOf("?") > 0) {
				fileName = fileName.substring(0, fileName.lastIndexOf("?"));
			}
			
			if(fileName != null && fileName.length() > 128){
				int position = fileName.lastIndexOf("0");
				
			}
		}
		return fileName;
    }
    
    /**
	 * 创建默认的Client
	 *
	 * @return
	 */
	public static HttpClient createDefaultClient(Context context) {
		HttpClient mHttpClient = new DefaultHttpClient();
		// WAP networks get the proxy that DownloadNetUtil supplies; every client gets the 10000 ms
		// socket and connect timeouts from DownloadConstant.
		int typeId = DownloadNetUtil.getNetWorkType(context);
		// 需要走代理的移动网络
		if (DownloadNetUtil.NETWORK_TYPE_WAP == typeId) {
			HttpHost proxy = DownloadNetUtil.getProxy(context);
			mHttpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
		mHttpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, DownloadConstant.DEFAULT_SO_TIMEOUT_VALUE);
		
		mHttpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, DownloadConstant.DEFAULT_CONNECTION_TIMEOUT);
		
		return mHttpClient;
	}
	
	/**
	 * 创建随机数
	 * @return
	 */
	public static long createRandom(){
		// The result lies between the current millisecond and 99999 ms after it.
		return System.currentTimeMillis() + sRANDOM.nextInt(RANDOM_REMAINDER);
	}
	
	/**
	 * 计算下载进度的百分比
	 * @param alreadyDownloadSize 已下载的大小
	 * @param totalSize 总大小
	 * @return 下载进度的百分比
	 */
	public static int countPercent(long alreadyDownloadSize,long totalSize){
		// Multiplies before dividing, in long arithmetic, and truncates: 512 of 2048 gives 51200 /
		// 2048 = 25; a zero total gives 0 instead of dividing by zero.
		return totalSize == 0 ? 0 : (int)(((100 * alreadyDownloadSize) / totalSize));
	}
	
	   /** 把byte转成M
     * @param dataInBytes byte数据
     * @return 保留两位小数的M值
     */
    public static String covertByteToM(int dataInBytes)
    {
        // Example: 1572864 bytes is 1536 KB, or 1.5 MB, shown as 1.50M; the decimal separator
        // follows the default locale.
        float dataInKb = dataInBytes / (float) 1024;
        float dataInM = dataInKb/ (float) 1024;
         return String.format("%.2f", dataInM) +  M;
    }
    
    /**
     * crc32得到字符串的crc值
     * @param key
     * @return
     */
    public static long strToLongByCRC(String key){
    	// Null or empty keys return 0 without touching the shared CRC32.
    	if(TextUtils.isEmpty(key)){
    		return 0;
    	}
    	synchronized (sCRC32){
    		sCRC32.reset();
    		sCRC32.update(key.getBytes());
    		return sCRC32.getValue();
    	}
    }
    
    /**
     * 把bytes转换成kb,mb
     * @param bytes
     * @return
     */
    public static String bytes2kb(long bytes) {
        BigDecimal filesize = new BigDecimal(bytes);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        // Rounds up to two decimals: 2097152 bytes gives 2.0MB, while exactly 1048576 bytes gives
        // 1.0, which is not above 1, so it falls through to 1024.0KB.
        float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        if (returnValue > 1)
            return (returnValue + "MB");
        BigDecimal kilobyte = new BigDecimal(1024);
        returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        return (returnValue + "KB");
    }
    /**
     * 返回文件后缀
     * @param FileName
     * @return
     */
    public static String getFileSuffix(String FileName){
    	String suffix = "";
    	if(FileName == null){
    		return suffix;
    	}
    	// Uses the last dot and keeps it, so a.tar.gz gives .gz; a null name or a name without a
    	// dot gives an empty string.
    	int index = FileName.lastIndexOf(".");
    	if(index == -1) return suffix;
    	suffix = FileName.substring(index);
    	return suffix;
    }
    
    /**
     * 返回不含后缀的文件名
     * @param FileName
     * @return
     */
    public static String getFileNameWithoutSuffix(String FileName){
    	String suffix = "";
    	if(FileName == null){
    		return suffix;
    	}
    	// Cuts at the last dot, so a.tar.gz gives a.tar; a name without a dot gives an empty
    	// string, not the name itself.
    	int index = FileName.lastIndexOf(".");
    	if(index == -1) return suffix;
    	suffix = FileName.substring(0,index);
    	return suffix;
    }
    
    /**
     * 获取当前时间的字符串
     * @return
     */
    public static String getCurrentTimeStr(){
    	// Formats to the minute with the shared pattern, in the default locale and time zone.
    	return SF.format(new Date());
    }
    
    /**
     * 判断文件是否存在于任务列表
     * @param filName 文件名
     * @return true为存在于列表
     */
    private static boolean isFileExsitInTask(List<String> fileNameList ,String filName){
    	boolean isExist = false;
    	for(String fileName : fileNameList){
    		if(fileName.equals(filName)){
    			isExist = true;
    			break;
    		}
    	}
    	return isExist;
    }
}
