/*
 * Carries one search keyword, stored unchanged by the constructor in a public field.
 */
package com.mx.alvolor.bean;

public class SearchMemberRequestBean {
	public String keyword;

	public SearchMemberRequestBean(String keyword) {
		super();
		this.keyword = keyword;
	}
	
	
}
