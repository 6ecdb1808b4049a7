/*
 * Request for a member's transaction list, filtered by type and order type and paged by page and
 * pagesize, with every value sent as a string.
 */
package com.mx.alvolor.bean;

/**
 *  交易记录
 */
public class BillListRequestBean {

    public String member_id;
    public String type;
    public String order_type;
    public String page;
    public String pagesize;
    
	public BillListRequestBean(String member_id, String type,
			String order_type, String page, String pagesize) {
		super();
		this.member_id = member_id;
		this.type = type;
		this.order_type = order_type;
		this.page = page;
		this.pagesize = pagesize;
	}
    
}
