/*
 * Carries one lang_flag string, set by the constructor and read directly from the field.
 */
package com.mx.alvolor.bean;

/**
 * 仅仅包含lang_flag一个字段的请求bean
 *
 */
public class OnlyLangFlagRequestBean {
	public String lang_flag;

	public OnlyLangFlagRequestBean(String lang_flag) {
		super();
		this.lang_flag = lang_flag;
	}

	
}
