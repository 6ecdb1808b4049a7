/*
 * Carries one va_lang_flag string, given to the constructor and kept in a public field.
 */
package com.mx.alvolor.bean;

public class OnlyVaLangflagRequestBean {
	public String va_lang_flag;

	public OnlyVaLangflagRequestBean(String va_lang_flag) {
		super();
		this.va_lang_flag = va_lang_flag;
	}

	
	

}
