/*
 * Request body for the friend list call, holding one public imkey set by the constructor.
 */
package com.mx.alvolor.bean;

public class FriendListRequestBean {

	public String imkey;

	public FriendListRequestBean(String imkey) {
		this.imkey = imkey;
	}

}
