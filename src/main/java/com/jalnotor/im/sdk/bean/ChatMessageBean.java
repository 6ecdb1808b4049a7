/*
 * Holds one chat message: sender and recipient numbers, text, timestamp, id, and a type code that
 * FriendBean.addMessage uses to sort the message into its per-direction lists.
 */
package com.jalnotor.im.sdk.bean;

public class ChatMessageBean extends BaseBean {

	/**
	 * Type codes for mType. The field defaults to 0, which matches none of them, so a message
	 * whose type is never set lands only in FriendBean's combined list.
	 */
	public final static int MESSAGE_TYPE_SEND = 1;
	public final static int MESSAGE_TYPE_RECEIVE = 2;
	public final static int MESSAGE_TYPE_OFFLINE_RECEIVE = 3;

	private String mFromNumber;
	private String mToNumber;
	private String mMessage;
	private long mDateTime;

	private long mMessageId;
	
	private int mType;

	public String getFromNumber() {
		return mFromNumber;
	}

	public void setFromNumber(String number) {
		this.mFromNumber = number;
	}

	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String message) {
		this.mMessage = message;
	}

	public long getDateTime() {
		return mDateTime;
	}

	public void setDateTime(long mDateTime) {
		this.mDateTime = mDateTime;
	}

	public long getMessageId() {
		return mMessageId;
	}

	public void setMessageId(long mMessageId) {
		this.mMessageId = mMessageId;
	}

	public String getToNumber() {
		return mToNumber;
	}

	public void setToNumber(String toNumber) {
		this.mToNumber = toNumber;
	}

	public int getType() {
		return mType;
	}

	public void setType(int mType) {
		this.mType = mType;
	}

}
