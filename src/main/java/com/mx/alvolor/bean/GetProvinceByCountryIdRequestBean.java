/*
 * Request body holding a single public country_id field set by the constructor.
 */
package com.mx.alvolor.bean;

/**
 * 根据国家id获取省份
 */
public class GetProvinceByCountryIdRequestBean {
	
	public String country_id;

	public GetProvinceByCountryIdRequestBean(String country_id) {
		this.country_id = country_id;
	}
}
