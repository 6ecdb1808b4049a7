/*
 * Pairs a flag, a position and a date in public fields.
 */
package com.mx.alvolor.bean;

public class MonthJudgeBean {

	public int position;
	public String date;
	public boolean flag;

	/**
	 * Arguments come in flag, position, date order, unlike the order in which the fields are
	 * declared.
	 */
	public MonthJudgeBean(boolean flag,int position, String date) {
		super();
		this.position=position;
		this.date=date;
		this.flag=flag;
	}
}
