/*
 * Carries four login strings as public fields, filled by the constructor in mobile, password,
 * nopsw, token order and still reassignable afterwards.
 */
package com.mx.alvolor.bean;

public class LoginRequestBean {

	public LoginRequestBean(String mobile, String password, String nopsw, String token) {
		super();
		this.mobile = mobile;
		this.password = password;
		this.nopsw = nopsw;
		this.token = token;
	}

	public String mobile;
	public String password;
	public String nopsw;
	public String token;

}
