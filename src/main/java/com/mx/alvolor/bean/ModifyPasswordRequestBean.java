/*
 * Holds three public strings for a password change.
 */
package com.mx.alvolor.bean;

public class ModifyPasswordRequestBean {

	public String pw;
	public String password;
	public String mobile;

	/**
	 * The third argument, memberid, is stored in the mobile field.
	 */
	public ModifyPasswordRequestBean(String pw, String password, String memberid) {
		super();
		this.pw = pw;
		this.password = password;
		this.mobile = memberid;
	}
}
