/*
 * Holds registration inputs, namely mobile, password, code and two from_ fields, as public strings
 * set once by the constructor.
 */
package com.mx.alvolor.bean;

public class RegisterRequestBean {
	public String mobile;
	public String password;
	public String code;

	public String from_channel;

	public String from_platform;

	public RegisterRequestBean(String mobile, String password, String code,
			String from_channel, String from_platform) {
		super();
		this.mobile = mobile;
		this.password = password;
		this.code = code;
		this.from_channel = from_channel;
		this.from_platform = from_platform;
	}

}
