/*
 * Carries one translate_id string in a public field, set by the constructor.
 */
package com.mx.alvolor.bean;

public class TranslateInfoByIdRequestBean {
	public String translate_id;

	public TranslateInfoByIdRequestBean(String translate_id) {
		super();
		this.translate_id = translate_id;
	}

	

	
}
