/*
 * Sorts countries by upper-cased pinyin and places any entry whose pinyin starts with "#" after
 * all the others.
 */
package com.mx.alvolor.tools;

import com.mx.alvolor.bean.CountryBean;

import java.util.Comparator;

/**
 * 国家按拼音排序（不分大小写），以 "#" 开头的排在最后
 */
public class LetterComparatorByCountry implements Comparator<CountryBean> {

	@Override
	public int compare(CountryBean lhs, CountryBean rhs) {
		String l = lhs.getPinyin().toUpperCase();
		String r = rhs.getPinyin().toUpperCase();
		boolean lhsOther = l.startsWith("#");
		boolean rhsOther = r.startsWith("#");
		// When both or neither start with "#", the code falls through to a plain comparison, so
		// "#" entries are also ordered among themselves.
		if (lhsOther != rhsOther) {
			return lhsOther ? 1 : -1;
		}
		return l.compareTo(r);
	}
}
