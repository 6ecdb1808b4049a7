/*
 * Paging request keyed by cityId, with page and pagesize as strings.
 */
package com.mx.alvolor.bean;

public class ScenicListByLaLRequestBean {
	public String page;
	public String pagesize;
	public String cityId;

	/**
	 * Argument order is cityId, page, pagesize, which differs from the field order.
	 */
	public ScenicListByLaLRequestBean(String cityId, String page,
			String pagesize) {
		super();
		this.page = page;
		this.pagesize = pagesize;
		this.cityId = cityId;
	}
}
