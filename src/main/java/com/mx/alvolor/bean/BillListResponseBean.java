/*
 * Response wrapper whose data is the list of BillBean entries; it stays null until the setter
 * runs.
 */
package com.mx.alvolor.bean;

import java.util.List;

/**
 * 账单列表
 */
public class BillListResponseBean extends BaseResponseBean {

	private List<BillBean> data;

	public List<BillBean> getData() {
		return data;
	}

	public void setData(List<BillBean> data) {
		this.data = data;
	}
}
