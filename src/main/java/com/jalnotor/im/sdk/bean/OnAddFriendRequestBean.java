/*
 * Carries one incoming friend request: the requester's number, the request text, a data id and a
 * timestamp.
 */
package com.jalnotor.im.sdk.bean;

public class OnAddFriendRequestBean extends BaseBean {
	/**
	 * Reply codes for a request: -1 deny, 0 ignore, 1 agree. No field of this bean stores one of
	 * them.
	 */
	public static final int ADD_FRIEND_CALLBACK_STATUS_DENY = -1;
	public static final int ADD_FRIEND_CALLBACK_STATUS_IGNORE = 0;
	public static final int ADD_FRIEND_CALLBACK_STATUS_AGREE = 1;

	private String mNumber;
	private String mContent;
	private int mDataId;
	private long mDateTime;

	public void setNumber(String number) {
		this.mNumber = number;
	}

	public String getNumber() {
		return mNumber;
	}

	public void setContent(String content) {
		this.mContent = content;
	}

	public String getConent() {
		return mContent;
	}

	public void setDataId(int dataId) {
		this.mDataId = dataId;
	}

	public int getDataId() {
		return mDataId;
	}

	public void setDateTime(long dateTime) {
		this.mDateTime = dateTime;
	}

	public long getDateTime() {
		return mDateTime;
	}

	@Override
	public String toString() {
		return "OnAddFriendRequestBean [mNumber=" + mNumber + ", mContent="
				+ mContent + ", mDataId=" + mDataId + ", mDateTime="
				+ mDateTime + "]";
	}
	
}
