/*
 * One bookable time slot: a pair of date and time strings, plus whether the slot can still be
 * chosen. toString prints the array contents through Arrays.toString.
 */
package com.mx.alvolor.bean;

import java.util.Arrays;

/**
 * 可预约的工作时间段
 */
public class LegalTimeBean {

	/**
	 * VALID 还可以选择，INVALID 时间已过
	 */
	public enum Type {
		VALID, INVALID
	}

	/**
	 * Index 0 holds the date and index 1 the time of day. The setter stores the given array
	 * itself, so later changes to that array show up here.
	 */
	private String[] times;// {"yyyy-MM-dd", "HH:mm"}
	private Type type;

	public String[] getTimes() {
		return times;
	}

	public void setTimes(String[] times) {
		this.times = times;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "LegalTimeBean [times=" + Arrays.toString(times) + ", type="
				+ type + "]";
	}
}
