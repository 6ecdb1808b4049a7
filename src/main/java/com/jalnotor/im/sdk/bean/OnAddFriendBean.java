/*
 * Plain holder for a reply to an add-friend request: the other party's number and the attached
 * note, each with its own getter and setter.
 */
package com.jalnotor.im.sdk.bean;

/**
 * addfriend的回复：对方号码和附言
 */
public class OnAddFriendBean extends BaseBean {

	private String mNumber;
	private String mContent;

	public void setNumber(String number) {
		this.mNumber = number;
	}

	public String getNumber() {
		return mNumber;
	}

	public void setContent(String content) {
		this.mContent = content;
	}

	public String getContent() {
		return mContent;
	}

}
