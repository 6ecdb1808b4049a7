/*
 * Sorts phone contacts by sort letter with the same rule as friends by delegating to
 * FriendComparator.compareLetters, so both lists put "#" last.
 */
package com.mx.alvolor.tools;

import com.mx.alvolor.bean.PhoneAddressBookBean;

import java.util.Comparator;

/**
 * 手机通讯录按首字母排序，"#" 排在最后
 */
public class PhoneAddressBookComparator implements Comparator<PhoneAddressBookBean> {

	@Override
	public int compare(PhoneAddressBookBean lhs, PhoneAddressBookBean rhs) {
		return FriendComparator.compareLetters(lhs.getSortLetters(), rhs.getSortLetters());
	}
}
