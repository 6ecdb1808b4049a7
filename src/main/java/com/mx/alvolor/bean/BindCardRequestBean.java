/*
 * Request to bind a bank card to a member, carrying the holder's real name, bank and card number.
 */
package com.mx.alvolor.bean;

/**
 *  绑定卡号
 */
public class BindCardRequestBean {

    public String member_id;
    public String real_name;
    public String bank;
    public String card_number;
    
	public BindCardRequestBean(String member_id, String real_name, String bank,
			String card_number) {
		super();
		this.member_id = member_id;
		this.real_name = real_name;
		this.bank = bank;
		this.card_number = card_number;
	}
    
}
