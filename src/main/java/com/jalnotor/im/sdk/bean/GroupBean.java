/*
 * Holds the name and number of one chat group, collected by UserBean.addGroup.
 */
package com.jalnotor.im.sdk.bean;

public class GroupBean extends BaseBean {

	private String mName;
	private String mNumber;

	public void setName(String name) {
		this.mName = name;
	}

	public String getName(String name) {
		return mName;
	}

	public void setNumber(String number) {
		this.mNumber = number;
	}

	public String getNumber() {
		return mNumber;
	}

}
