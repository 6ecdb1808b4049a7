/*
 * Reply whose data is a list of ProvinceBean items. The list is null if the reply carries none.
 */
package com.mx.alvolor.bean;

import java.util.List;

/**
 * 某个国家的省份列表
 */
public class ProvinceByCountryIdResponseBean extends BaseResponseBean {

	private List<ProvinceBean> data;

	public List<ProvinceBean> getData() {
		return data;
	}

	public void setData(List<ProvinceBean> data) {
		this.data = data;
	}
}
