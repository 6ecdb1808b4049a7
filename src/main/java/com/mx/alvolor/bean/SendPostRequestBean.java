/*
 * Plain holder for the fields of a footprint post. Every field is a string set through a setter,
 * and nothing checks format, range or presence, so callers must fill in every value the signature
 * needs before building it.
 */
package com.mx.alvolor.bean;

/**
 * 发布足迹，只用来生成上传的签名 sign，参数本身放在上传的 map 里。
 */
public class SendPostRequestBean {

	private String viewspot_id;// 景点id
	private String viewarea_id;// 景区id
	private String message;
	private String member_id;
	private String member_name;
	/**
	 * The setter accepts any string. Compare against "1" through "4" with equals.
	 */
	private String markType;// 标记类型 1-图片 2-语音 3-视频 4-文字
	private String address;

	public String getViewspot_id() {
		return viewspot_id;
	}

	public void setViewspot_id(String viewspot_id) {
		this.viewspot_id = viewspot_id;
	}

	public String getViewarea_id() {
		return viewarea_id;
	}

	public void setViewarea_id(String viewarea_id) {
		this.viewarea_id = viewarea_id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getMarkType() {
		return markType;
	}

	public void setMarkType(String markType) {
		this.markType = markType;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
