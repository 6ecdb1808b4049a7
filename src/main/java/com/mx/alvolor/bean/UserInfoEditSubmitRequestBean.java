/*
 * Holds the profile fields for an edit: member id, signature, language version, name, sex,
 * birthday and area. All are strings stored through the setters without any validation, so the
 * caller fixes their format.
 */
package com.mx.alvolor.bean;

/**
 * 修改个人资料，只用来生成上传的签名 sign，参数本身放在上传的 map 里。
 */
public class UserInfoEditSubmitRequestBean {

	private String memberId;
	private String selfdom_sign;// 个性签名
	private String lang_version;
	private String name;
	private String sex;
	/**
	 * No date format is enforced here. The string is kept exactly as set.
	 */
	private String birthday;
	private String area;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getSelfdom_sign() {
		return selfdom_sign;
	}

	public void setSelfdom_sign(String selfdom_sign) {
		this.selfdom_sign = selfdom_sign;
	}

	public String getLang_version() {
		return lang_version;
	}

	public void setLang_version(String lang_version) {
		this.lang_version = lang_version;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
}
