/*
 * Wraps a list of JQBean items as the data of a BaseResponseBean response.
 */
package com.mx.alvolor.bean;

import java.util.List;

public class ScenicListByLalResponseBean extends BaseResponseBean {
	private List<JQBean> data;

	public List<JQBean> getData() {
		return data;
	}

	public void setData(List<JQBean> data) {
		this.data = data;
	}

	/**
	 * Prints only data; fields inherited from BaseResponseBean are not part of the text.
	 */
	@Override
	public String toString() {
		return "ScenicListByLalResponseBean [data=" + data + "]";
	}

	
	
}
