/*
 * Holds member_id, page and pagesize as public strings, so the paging numbers travel as text.
 */
package com.mx.alvolor.bean;

public class MyOrderRequestBean {

    public String member_id;

    public MyOrderRequestBean(String member_id, String page, String pagesize) {
        this.member_id = member_id;
        this.page = page;
        this.pagesize = pagesize;
    }

    public String page;

    public String pagesize;
}
