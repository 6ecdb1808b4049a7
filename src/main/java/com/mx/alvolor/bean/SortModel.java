/*
 * Pairs a display name with its sort-letter key. Both stay null until their setters are called.
 */
package com.mx.alvolor.bean;

/**
 * 按首字母排序的一项
 */
public class SortModel {

	private String name;
	private String sortLetters;// 拼音首字母

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
