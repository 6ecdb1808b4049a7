/*
 * Returns translator details as data, reusing LoginResponseBean.TranslateBean rather than defining
 * a type of its own.
 */
package com.mx.alvolor.bean;

/**
 * 翻译详情 根据translate_id得到信息
 */
public class TranslateInfoByIdResponseBean extends BaseResponseBean {

	private LoginResponseBean.TranslateBean data;

	public LoginResponseBean.TranslateBean getData() {
		return data;
	}

	public void setData(LoginResponseBean.TranslateBean data) {
		this.data = data;
	}


}
