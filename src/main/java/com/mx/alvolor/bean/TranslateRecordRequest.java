/*
 * Asks for a translator's records one page at a time; page and pagesize travel as strings, stored
 * in argument order.
 */
package com.mx.alvolor.bean;

public class TranslateRecordRequest
{
	public String  translator_id;
	public String  page    ;
	public String  pagesize; 
	public TranslateRecordRequest(String translator_id, String page,
			String pagesize) {
		super();
		this.translator_id = translator_id;
		this.page = page;
		this.pagesize = pagesize;
	}
	
}
