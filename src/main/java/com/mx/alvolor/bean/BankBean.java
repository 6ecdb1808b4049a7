/*
 * Pairs a bank name with the drawable resource id of its icon; the constructor sets both, and
 * setters can replace them.
 */
package com.mx.alvolor.bean;

/**
 * 银行列表的一项：银行名称和图标资源id
 */
public class BankBean {

	private String bankName;
	private int bankIcon;// drawable 资源id

	public BankBean(String bankName, int bankIcon) {
		super();
		this.bankName = bankName;
		this.bankIcon = bankIcon;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public int getBankIcon() {
		return bankIcon;
	}

	public void setBankIcon(int bankIcon) {
		this.bankIcon = bankIcon;
	}
}
