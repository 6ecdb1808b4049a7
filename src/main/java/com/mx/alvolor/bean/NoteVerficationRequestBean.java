/*
 * Holds mobile and code as two public strings set by the constructor.
 */
package com.mx.alvolor.bean;

public class NoteVerficationRequestBean {

	public String mobile;
	public String code;

	public NoteVerficationRequestBean(String mobile, String code) {
		this.mobile = mobile;
		this.code = code;
	}

}
