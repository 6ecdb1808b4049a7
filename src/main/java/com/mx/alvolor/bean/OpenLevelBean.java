/*
 * One visibility option with a name and a description. Both are set at construction and can be
 * replaced through the setters.
 */
package com.mx.alvolor.bean;

/**
 * 公开范围的一项，des 可以为 null
 */
public class OpenLevelBean {

	private String name;
	private String des;// 说明

	public OpenLevelBean(String name, String des) {
		super();
		this.name = name;
		this.des = des;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}
}
