/*
 * Response wrapper whose data is the list of CityBean entries for one country; it stays null until
 * set.
 */
package com.mx.alvolor.bean;

import java.util.List;

/**
 * 某个国家的城市列表
 */
public class CityDataByCountryIdResponseBean extends BaseResponseBean {

	private List<CityBean> data;

	public List<CityBean> getData() {
		return data;
	}

	public void setData(List<CityBean> data) {
		this.data = data;
	}
}
