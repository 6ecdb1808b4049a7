/*
 * Serializable pair of a picture URL list and the position currently being viewed.
 */
package com.mx.alvolor.bean;

import java.io.Serializable;
import java.util.List;

public class PicBrowseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 图片集合
	 */
	public List<String> urls;
	/**
	 * 当前查看的位置
	 */
	public int position;
	
	/**
	 * Keeps the given list itself, not a copy, so later changes to it show here; position is not
	 * checked against the list size.
	 */
	public 	PicBrowseBean(List<String> mDatas, int position){
		this.urls = mDatas;
		this.position = position;
	}

}
