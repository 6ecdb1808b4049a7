/*
 * Request to delete one mark, identified by its mark_id.
 */
package com.mx.alvolor.bean;

/**
 * 删除标签
 */
public class DeleteMarkRequestBean {

    public String mark_id;
    
	public DeleteMarkRequestBean(String mark_id) {
		this.mark_id = mark_id;
	}
    
}
