/*
 * Carries the bound bank card reply as a list of BankCardBean items. Each item holds the card id,
 * holder, bank and card number, all as strings.
 */
package com.mx.alvolor.bean;

import java.util.List;

/**
 * 已绑定的银行卡，一个会员只有一张，取 data 的第一项
 */
public class GetBindCardResponseBean extends BaseResponseBean {

	/**
	 * Callers read the first element, so check for null and for an empty list before calling
	 * get(0).
	 */
	private List<BankCardBean> data;

	public List<BankCardBean> getData() {
		return data;
	}

	public void setData(List<BankCardBean> data) {
		this.data = data;
	}

	/**
	 * This is a non-static inner class, so each card object belongs to an outer response instance.
	 */
	public class BankCardBean {

		private String id;// 银行卡id，修改时用
		private String real_name;// 持卡人
		private String bank;// 开户行
		private String card_number;// 卡号

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getReal_name() {
			return real_name;
		}

		public void setReal_name(String real_name) {
			this.real_name = real_name;
		}

		public String getBank() {
			return bank;
		}

		public void setBank(String bank) {
			this.bank = bank;
		}

		public String getCard_number() {
			return card_number;
		}

		public void setCard_number(String card_number) {
			this.card_number = card_number;
		}
	}
}
