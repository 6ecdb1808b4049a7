/*
 * Holds details of one translation call: translator name and id, IM key, header, the other party's
 * member id, talk time, recording URL, order number, fee and member name, all as strings with
 * getters and setters.
 */
package com.mx.alvolor.bean;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the JVM computes one from the class shape
 * and any field change alters it.
 */
public class TranslateOverBean implements Serializable {
	private String realname;
	private String translate_id;

	private String imkey;// "IM密钥",
	private String header;

	private String tran_member_id;// "翻译通话对方用户的member ID ",
	private String talktime;// "翻译通话时间",
	private String voiceurl;// "翻译录音地址",
	private String ordersn;// "该次翻译通话的订单号",
	/**
	 * fee is text, so any sum or comparison needs parsing first.
	 */
	private String fee;
	private String member_name;

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getOrdersn() {
		return ordersn;
	}

	public void setOrdersn(String ordersn) {
		this.ordersn = ordersn;
	}

	public String getTran_member_id() {
		return tran_member_id;
	}

	public void setTran_member_id(String tran_member_id) {
		this.tran_member_id = tran_member_id;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getTranslate_id() {
		return translate_id;
	}

	public void setTranslate_id(String translate_id) {
		this.translate_id = translate_id;
	}

	public String getTalktime() {
		return talktime;
	}

	public void setTalktime(String talktime) {
		this.talktime = talktime;
	}

	public String getVoiceurl() {
		return voiceurl;
	}

	public void setVoiceurl(String voiceurl) {
		this.voiceurl = voiceurl;
	}

	public String getImkey() {
		return imkey;
	}

	public void setImkey(String imkey) {
		this.imkey = imkey;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
