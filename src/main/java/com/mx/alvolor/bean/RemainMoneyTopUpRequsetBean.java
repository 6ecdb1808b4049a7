/*
 * Pairs a member_id with an amount string; the constructor stores both unchanged.
 */
package com.mx.alvolor.bean;

public class RemainMoneyTopUpRequsetBean {
	public String member_id;
	public String amount;
	public RemainMoneyTopUpRequsetBean(String member_id, String amount) {
		super();
		this.member_id = member_id;
		this.amount = amount;
	}
	
	
}
