/*
 * Request body carrying the app's launch start time and distribution channel, both as strings.
 */
package com.mx.alvolor.bean;

/**
 * 应用启动
 */
public class AppLaunchRequestBean {

    public String starttime;
    public String channel;
    
	public AppLaunchRequestBean(String starttime, String channel) {
		this.starttime = starttime;
		this.channel = channel;
	}
}
