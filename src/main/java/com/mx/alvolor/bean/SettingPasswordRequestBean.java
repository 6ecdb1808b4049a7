/*
 * Pairs a mobile number with a password as public strings, both stored unchanged by the
 * constructor.
 */
package com.mx.alvolor.bean;

/**
 * 找回密码
 */
public class SettingPasswordRequestBean {
	public String mobile;
	public String password;

	public SettingPasswordRequestBean(String mobile, String password) {
		super();
		this.mobile = mobile;
		this.password = password;
	}

	
	
}
