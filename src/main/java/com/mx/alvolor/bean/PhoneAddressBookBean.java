/*
 * One phone contact: ids, name, number, an optional photo Uri and a sort-letter key, all filled
 * through the setters. toString leaves out contactPhoto, so log lines do not show the Uri.
 */
package com.mx.alvolor.bean;

import android.net.Uri;

/**
 * 手机通讯录里的一个联系人
 */
public class PhoneAddressBookBean {

	/**
	 * All ids are kept as strings, in the form the contacts query returned them.
	 */
	private String contactid;
	private String contactName;
	private String phoneNumber;
	private String photoid;
	private String phoneId;
	private Uri contactPhoto;// 联系人头像，没有时为 null
	/**
	 * This is set separately from the name. Nothing derives it here, so callers must fill it in
	 * before sorting or grouping by it.
	 */
	private String sortLetters;// 名字拼音首字母，排序分组用

	public String getContactid() {
		return contactid;
	}

	public void setContactid(String contactid) {
		this.contactid = contactid;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPhotoid() {
		return photoid;
	}

	public void setPhotoid(String photoid) {
		this.photoid = photoid;
	}

	public String getPhoneId() {
		return phoneId;
	}

	public void setPhoneId(String phoneId) {
		this.phoneId = phoneId;
	}

	public Uri getContactPhoto() {
		return contactPhoto;
	}

	public void setContactPhoto(Uri contactPhoto) {
		this.contactPhoto = contactPhoto;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	@Override
	public String toString() {
		return "PhoneAddressBookBean [contactid=" + contactid
				+ ", contactName=" + contactName + ", phoneNumber="
				+ phoneNumber + ", photoid=" + photoid + ", phoneId=" + phoneId
				+ ", sortLetters=" + sortLetters + "]";
	}
}
