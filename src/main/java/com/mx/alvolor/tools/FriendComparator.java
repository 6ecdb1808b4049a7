/*
 * Orders friends by their sort letter, putting "#" after every other value and comparing the rest
 * as plain strings; PhoneAddressBookComparator reuses compareLetters for the same rule.
 */
package com.mx.alvolor.tools;

import com.mx.alvolor.bean.FriendListResponseBean;

import java.util.Comparator;

/**
 * 好友按首字母排序，"#" 排在最后
 */
public class FriendComparator implements Comparator<FriendListResponseBean.Friend> {

	@Override
	public int compare(FriendListResponseBean.Friend lhs, FriendListResponseBean.Friend rhs) {
		return compareLetters(lhs.getSortLetters(), rhs.getSortLetters());
	}

	/**
	 * "#" 排在所有字母之后，其它按字母顺序
	 */
	static int compareLetters(String lhs, String rhs) {
		boolean lhsOther = "#".equals(lhs);
		boolean rhsOther = "#".equals(rhs);
		if (lhsOther && rhsOther) {
			return 0;
		} else if (lhsOther) {
			return 1;
		} else if (rhsOther) {
			return -1;
		}
		// Reached only when neither side is "#"; plain String.compareTo is case-sensitive, so
		// uppercase letters sort before lowercase.
		return lhs.compareTo(rhs);
	}
}
