/*
 * Serializable bill entry holding type, order type, order number, title, amount and creation time
 * as strings, exactly as received. The numeric codes noted beside the fields must therefore be
 * compared as text. toString prints every field.
 */
package com.mx.alvolor.bean;

import java.io.Serializable;

/**
 * 账单明细的一项
 */
public class BillBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;// 1提现 2充值 3支付 4收入 5赠送
	private String order_type;// 订单类型 2翻译 3余额转云币
	private String order_sn;// 订单号
	private String title;
	/**
	 * Kept as a string, so sums or comparisons need parsing first.
	 */
	private String amount;// 金额
	/**
	 * Seconds, not milliseconds: multiply by 1000 before building a java.util.Date.
	 */
	private String createtime;// 时间戳（秒）

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOrder_type() {
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	@Override
	public String toString() {
		return "BillBean [type=" + type + ", order_type=" + order_type
				+ ", order_sn=" + order_sn + ", title=" + title + ", amount="
				+ amount + ", createtime=" + createtime + "]";
	}
}
