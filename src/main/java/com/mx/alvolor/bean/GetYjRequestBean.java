/*
 * Request that adds p, pages, type, imkey and fimkey to the lang_flag handled by
 * OnlyLangFlagRequestBean.
 */
package com.mx.alvolor.bean;

/**
 * 获取印迹接口
 */
public class GetYjRequestBean extends OnlyLangFlagRequestBean {
	
	public String p;	//页码
	public String pages;	//条/页
	public String type;
	public String imkey;	//自己的imkey
	public String fimkey;	//好友的imkey
	
	/**
	 * super(lang_flag) runs first, as Java requires; page values are Strings, so callers format
	 * numbers themselves.
	 */
	public GetYjRequestBean(String lang_flag, String p, String pages,
			String type, String imkey, String fimkey) {
		super(lang_flag);
		this.p = p;
		this.pages = pages;
		this.type = type;
		this.imkey = imkey;
		this.fimkey = fimkey;
	}
}
