/*
 * Serializable record for one message-list entry: a chat message, friend request, system notice or
 * friend recommendation, as set by mType and the TYPE_ constants. Every field is a string,
 * including the flags mIsRead and mIsMyMessage, and the class only stores and exposes them through
 * getters and setters. The split fields mMyMessage, mIsMyMessage and mMyDateTime sit beside the
 * combined mMessage, and nothing here keeps them in step, so callers must fill whichever fields
 * they later read.
 */
package com.mx.alvolor.bean;

import java.io.Serializable;

public class ChattingRecordsBean implements Serializable {
	
	/**
	 * Keep this fixed, or instances serialized earlier will fail to deserialize after the class
	 * changes.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * These are the values stored in mType. Because they are strings, compare them with equals,
	 * for example TYPE_FRIEND_REQUEST.equals(bean.getmType()).
	 */
	public static final String TYPE_CHAT_RECORD = "0";
	public static final String TYPE_FRIEND_REQUEST = "1";
	public static final String TYPE_SYSTEM_MSG = "2";
	public static final String TYPE_RECOMMEND_FRIEND = "3";
	
	// 默认是发送方号码
	private String mFromnumber ;
	private String mTonumber ;
	
	private String mDatatime;
	private String mMessageid;
	private String mFromname;
	private String mHeaderurl;
	
	private String mMyMessage ;
	private String mIsMyMessage ;// 0 -> 发送方；1 -> 接收方 ;
	private String mMyDateTime ;
	
	private String mIsRead; // "1" -> 未读，"0" -> 已读
	
	// 原mMessage,被拆分色0 mMyMessage,1:mIsMyMessage,2:mMyDateTime
	private String mMessage; //  原message会有循环遍历的格式\"102330\":\"10\" 等，为了减少数据库对象数减小设计
	
	private String mType; // 0 -> 聊天信息; 1 -> 好友请求; 2 -> 系统通知 3推荐好友
	
	public String getmType() {
		return mType;
	}
	public void setmType(String mType) {
		this.mType = mType;
	}
	public String getmMessage() {
		return mMessage;
	}
	public void setmMessage(String mMessage) {
		this.mMessage = mMessage;
	}
	public String getmIsRead() {
		return mIsRead;
	}
	public void setmIsRead(String mIsRead) {
		this.mIsRead = mIsRead;
	}
	public String getmMyMessage() {
		return mMyMessage;
	}
	public void setmMyMessage(String mMyMessage) {
		this.mMyMessage = mMyMessage;
	}
	public String getmIsMyMessage() {
		return mIsMyMessage;
	}
	public void setmIsMyMessage(String mIsMyMessage) {
		this.mIsMyMessage = mIsMyMessage;
	}
	public String getmMyDateTime() {
		return mMyDateTime;
	}
	public void setmMyDateTime(String mMyDateTime) {
		this.mMyDateTime = mMyDateTime;
	}
	public String getmFromnumber() {
		return mFromnumber;
	}
	public void setmFromnumber(String mFromnumber) {
		this.mFromnumber = mFromnumber;
	}
	public String getmTonumber() {
		return mTonumber;
	}
	public void setmTonumber(String mTonumber) {
		this.mTonumber = mTonumber;
	}
	public String getmDatatime() {
		return mDatatime;
	}
	public void setmDatatime(String mDatatime) {
		this.mDatatime = mDatatime;
	}
	public String getmMessageid() {
		return mMessageid;
	}
	public void setmMessageid(String mMessageid) {
		this.mMessageid = mMessageid;
	}
	public String getmFromname() {
		return mFromname;
	}
	public void setmFromname(String mFromname) {
		this.mFromname = mFromname;
	}
	public String getmHeaderurl() {
		return mHeaderurl;
	}
	public void setmHeaderurl(String mHeaderurl) {
		this.mHeaderurl = mHeaderurl;
	}
	/**
	 * Lists all twelve instance fields by name and prints null fields as "null".
	 */
	@Override
	public String toString() {
		return "ChattingRecordsBean [mFromnumber=" + mFromnumber
				+ ", mTonumber=" + mTonumber + ", mDatatime=" + mDatatime
				+ ", mMessageid=" + mMessageid + ", mFromname=" + mFromname
				+ ", mMyMessage=" + mMyMessage + ", mIsMyMessage="
				+ mIsMyMessage + ", mMyDateTime=" + mMyDateTime
				+ ", mHeaderurl=" + mHeaderurl + ", mIsRead=" + mIsRead
				+ ", mMessage=" + mMessage + ", mType=" + mType + "]";
	}
}
