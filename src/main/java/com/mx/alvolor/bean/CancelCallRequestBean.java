/*
 * Request to cancel a call, identified only by the phone number.
 */
package com.mx.alvolor.bean;

/**
 * 取消通话
 */
public class CancelCallRequestBean {

    public String phone;
    
	public CancelCallRequestBean(String phone) {
		this.phone = phone;
	}
}
