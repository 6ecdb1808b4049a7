/*
 * Holds the number of one customer-service contact, collected by UserBean.addCustomService.
 */
package com.jalnotor.im.sdk.bean;

public class CustomServiceBean extends BaseBean {

	private String mNumber;

	public void setNumber(String number) {
		this.mNumber = number;
	}

	public String getNumber() {
		return mNumber;
	}

}
