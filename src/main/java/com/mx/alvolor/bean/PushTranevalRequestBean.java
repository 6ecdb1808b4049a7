/*
 * Carries an evaluation push: order id, member, translator, points, evaluation text and an
 * is_ordersn flag, all strings in public fields.
 */
package com.mx.alvolor.bean;

public class PushTranevalRequestBean {
	public String tranorder_id;
	public String member_id;
	public String translator_id;
	/**
	 * 积分
	 */
	public String points;
	/**
	 * 评价内容
	 */
	public String evalcontent;
	/**
	 * 是否订单号
	 */
	public String is_ordersn;
	/**
	 * Arguments are stored in declaration order; points travels as text, not as a number.
	 */
	public PushTranevalRequestBean(String tranorder_id, String member_id,
			String translator_id, String points, String evalcontent,
			String is_ordersn) {
		super();
		this.tranorder_id = tranorder_id;
		this.member_id = member_id;
		this.translator_id = translator_id;
		this.points = points;
		this.evalcontent = evalcontent;
		this.is_ordersn = is_ordersn;
	}
	
	
}
