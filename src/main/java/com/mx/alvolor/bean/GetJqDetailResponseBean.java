/*
 * Response whose data is one JQBean, null until setData is called.
 */
package com.mx.alvolor.bean;

public class GetJqDetailResponseBean extends BaseResponseBean {

	private JQBean data;

	public JQBean getData() {
		return data;
	}

	public void setData(JQBean data) {
		this.data = data;
	}

}
