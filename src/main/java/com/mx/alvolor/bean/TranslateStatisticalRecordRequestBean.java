/*
 * Carries one translator_id, set by the constructor, for a statistics request.
 */
package com.mx.alvolor.bean;

public class TranslateStatisticalRecordRequestBean {
	public String translator_id;

	public TranslateStatisticalRecordRequestBean(String translator_id) {
		super();
		this.translator_id = translator_id;
	}
	
}
