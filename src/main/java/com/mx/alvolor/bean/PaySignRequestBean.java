/*
 * Gathers the eleven values of a payment-signing request, covering member, payment, order type,
 * amount and goods details, all as strings in public fields.
 */
package com.mx.alvolor.bean;

public class PaySignRequestBean {
	public String member_id;
	public String membername;
	public String payment_id;
	public String ordertype;
	public String amount;
	public String goodstype;
	public String goodsid;
	public String goodsname;
	public String goodsbody;
	public String goodsprice;
	public String goodsnum;
	/**
	 * Arguments map to fields in declaration order; since all eleven are Strings, swapping two at
	 * a call site still compiles without any error.
	 */
	public PaySignRequestBean(String member_id, String membername,
			String payment_id, String ordertype, String amount,
			String goodstype, String goodsid, String goodsname,
			String goodsbody, String goodsprice, String goodsnum
			) 
	{
		super();
		this.member_id = member_id;
		this.membername = membername;
		this.payment_id = payment_id;
		this.ordertype = ordertype;
		this.amount = amount;
		this.goodstype = goodstype;
		this.goodsid = goodsid;
		this.goodsname = goodsname;
		this.goodsbody = goodsbody;
		this.goodsprice = goodsprice;
		this.goodsnum = goodsnum;
	}
	
	/**
	 * Lists every field in declaration order; amount and goodsprice appear exactly as given, with
	 * no number formatting.
	 */
	@Override
	public String toString()
	{
		return "PaySignRequestBean ["
							+ "member_id=" + member_id
							+ ", membername=" + membername 
							+ ", payment_id=" + payment_id
							+ ", ordertype=" + ordertype 
							+ ", amount=" + amount
							+ ", goodstype=" + goodstype 
							+ ", goodsid=" + goodsid
							+ ", goodsname=" + goodsname 
							+ ", goodsbody=" + goodsbody
							+ ", goodsprice=" + goodsprice 
							+ ", goodsnum=" + goodsnum
							+ "]";
	}

}
