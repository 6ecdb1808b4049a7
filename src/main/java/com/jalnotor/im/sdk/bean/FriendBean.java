/*
 * Represents one contact within a team: number, presence status, nickname, remark name, team
 * placement and a local message history. Each added message goes into an all-messages list and, by
 * its type code, into at most one of the send, receive or offline-receive lists. removeMessage and
 * clearMessage touch all four lists so they stay in step. The getters hand out the live lists, so
 * edits made through them are not mirrored into the other lists.
 */
package com.jalnotor.im.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class FriendBean extends BaseBean {

	/**
	 * Presence codes for mStatus; an unset status is 0, which reads as STATUS_OFFLINE.
	 */
	public static final int STATUS_OFFLINE = 0;
	public static final int STATUS_ONLINE = 1;
	public static final int STATUS_BUSY = 2;
	public static final int STATUS_LEAVE = 3;
	public static final int STATUS_STEALTH = 4;
	
	/** 成员号码 */
	private String mNumber;
	/** 成员状态 */
	private int mStatus;
	/** 成员昵称 */
	private String mNickname;
	/** 所在的团队id */
	private int mTeamId;
	/** 用户设置的备注  */
	private String mName;
	/** 所在的团队名字 */
	private String mTeamName;

	/**
	 * Every added message in arrival order; the three lists below each hold a subset chosen by
	 * message type.
	 */
	private List<ChatMessageBean> mChatMessageList = new ArrayList<ChatMessageBean>();
	private List<ChatMessageBean> mReceiveSingleChatMessageList = new ArrayList<ChatMessageBean>();
	private List<ChatMessageBean> mReceiveOffSingleChatMessageList = new ArrayList<ChatMessageBean>();
	private List<ChatMessageBean> mSendSingleChatMessageList = new ArrayList<ChatMessageBean>();

	@Override
	public String toString() {
		return "FriendBean [mNumber=" + mNumber + ", mStatus=" + mStatus
				+ ", mNickname=" + mNickname + ", mTeamId=" + mTeamId
				+ ", mName=" + mName + ", mTeamName=" + mTeamName
				+ ", mChatMessageList=" + mChatMessageList
				+ ", mReceiveSingleChatMessageList="
				+ mReceiveSingleChatMessageList
				+ ", mReceiveOffSingleChatMessageList="
				+ mReceiveOffSingleChatMessageList
				+ ", mSendSingleChatMessageList=" + mSendSingleChatMessageList
				+ "]";
	}

	public void setNumber(String number) {
		this.mNumber = number;
	}

	public String getNumber() {
		return mNumber;
	}

	public void setStatus(int status) {
		this.mStatus = status;
	}

	public int getStatus() {
		return mStatus;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getName() {
		return mName;
	}

	public void setNickname(String nickname) {
		this.mNickname = nickname;
	}

	public String getNickname() {
		return mNickname;
	}

	public void setTeamId(int teamId) {
		this.mTeamId = teamId;
	}

	public int getTeamId() {
		return mTeamId;
	}

	public void setTeamName(String teamName) {
		this.mTeamName = teamName;
	}

	public String getTeamName() {
		return mTeamName;
	}

	/**
	 * Null is ignored. Type 1 goes to the send list, 2 to receive and 3 to offline; any other
	 * value, including the default 0, is kept only in the all-messages list. Adding the same
	 * instance twice stores it twice.
	 */
	public void addMessage(ChatMessageBean messageBean) {
		if (messageBean != null) {
			mChatMessageList.add(messageBean);

			int type = messageBean.getType();
			switch (type) {
			case ChatMessageBean.MESSAGE_TYPE_SEND:
				mSendSingleChatMessageList.add(messageBean);
				break;
			case ChatMessageBean.MESSAGE_TYPE_RECEIVE:
				mReceiveSingleChatMessageList.add(messageBean);
				break;
			case ChatMessageBean.MESSAGE_TYPE_OFFLINE_RECEIVE:
				mReceiveOffSingleChatMessageList.add(messageBean);
				break;
			}
		}
	}

	public void clearMessage() {
		mChatMessageList.clear();
		mReceiveOffSingleChatMessageList.clear();
		mReceiveSingleChatMessageList.clear();
		mSendSingleChatMessageList.clear();
	}

	/**
	 * List.remove drops only the first equal entry from each list. ChatMessageBean does not
	 * override equals, so the match is by identity, and lists that lack the message are left
	 * unchanged.
	 */
	public void removeMessage(ChatMessageBean messageBean) {
		if (messageBean != null) {
			mChatMessageList.remove(messageBean);
			mReceiveOffSingleChatMessageList.remove(messageBean);
			mReceiveSingleChatMessageList.remove(messageBean);
			mSendSingleChatMessageList.remove(messageBean);
		}
	}

	public List<ChatMessageBean> getReceiveSingleChatMessageList() {
		return mReceiveSingleChatMessageList;
	}

	public List<ChatMessageBean> getOfflineSingleChatMessageList() {
		return mReceiveOffSingleChatMessageList;
	}

	public List<ChatMessageBean> getSendSingleChatMessageList() {
		return mSendSingleChatMessageList;
	}

	public List<ChatMessageBean> getAllSingleChatMessageList() {
		return mChatMessageList;
	}

}
