/*
 * Request body for the friend detail call, carrying only the imkey.
 */
package com.mx.alvolor.bean;

/**
 * 好友详情页 请求字段
 */
public class FriendDetailResquestBean {
	
	public String imkey;

	public FriendDetailResquestBean(String imkey) {
		this.imkey = imkey;
	}
}
