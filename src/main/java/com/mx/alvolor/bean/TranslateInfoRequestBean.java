/*
 * Holds seven strings for a translation request in public fields.
 */
package com.mx.alvolor.bean;

public class TranslateInfoRequestBean {
	public String transceneid;
	public String memberid;
	public String slanguage;
	public String tlanguage;
	public String mobile;
	public String perprice;
	public String type;
	/**
	 * Arguments match field order; since all are Strings, mixing up slanguage and tlanguage, or
	 * perprice and type, still compiles.
	 */
	public TranslateInfoRequestBean(String transceneid, String memberid,
			String slanguage, String tlanguage, String mobile,
			String perprice, String type) {
		super();
		this.transceneid = transceneid;
		this.memberid = memberid;
		this.slanguage = slanguage;
		this.tlanguage = tlanguage;
		this.mobile = mobile;
		this.perprice = perprice;
		this.type = type;
	}

	
	
}
