/*
 * Pairs an order_type with an order_sn; the constructor stores both, in that argument order, in
 * public fields.
 */
package com.mx.alvolor.bean;

public class OrderDetailRequestBean {
	public String order_type;
	public String order_sn;
	public OrderDetailRequestBean(String order_type, String order_sn) {
		super();
		this.order_type = order_type;
		this.order_sn = order_sn;
	}
	
	
}
