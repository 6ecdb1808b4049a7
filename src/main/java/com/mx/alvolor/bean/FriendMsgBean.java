/*
 * Pairs one chat record with a count kept as text, forming one row of a message list. Its toString
 * includes the nested record's own toString.
 */
package com.mx.alvolor.bean;

/**
 * 消息列表的一行：和某人的最后一条记录，以及未读条数
 */
public class FriendMsgBean {

	private ChattingRecordsBean chattingRecordsBean;
	/**
	 * Because this is a string, callers must parse it before comparing it to a number or doing
	 * arithmetic.
	 */
	private String count;// 未读条数，"0" 表示没有

	public ChattingRecordsBean getChattingRecordsBean() {
		return chattingRecordsBean;
	}

	public void setChattingRecordsBean(ChattingRecordsBean chattingRecordsBean) {
		this.chattingRecordsBean = chattingRecordsBean;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	@Override
	public String toString() {
		return "FriendMsgBean [chattingRecordsBean=" + chattingRecordsBean
				+ ", count=" + count + "]";
	}
}
