/*
 * Turns Chinese text into toneless lowercase pinyin through pinyin4j, for sorting lists by initial
 * letter. A single lazily created instance holds the output format that every call reuses.
 */
package com.mx.alvolor.tools;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音，用于通讯录和国家列表按首字母排序
 */
public class CharacterParser {

	private static CharacterParser mInstance;

	private HanyuPinyinOutputFormat mFormat;

	private CharacterParser() {
		mFormat = new HanyuPinyinOutputFormat();
		mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// With WITH_V, ü is written as "v", so sort keys stay plain ASCII letters.
		mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * synchronized keeps concurrent first calls from creating two instances.
	 */
	public static synchronized CharacterParser getInstance() {
		if (mInstance == null) {
			mInstance = new CharacterParser();
		}
		return mInstance;
	}

	/**
	 * 把一个字符串拼写出来：每个汉字换成它的（第一个）拼音，其它字符原样保留。
	 * 例如 "李A7" 得到 "lia7"，"Tom" 得到 "Tom"；null 当作 ""。
	 */
	public String getSelling(String chs) {
		// Chinese characters may still be mixed with other characters, so each character is
		// appended separately, converted or not.
		StringBuilder buffer = new StringBuilder();
		if (chs == null) {
			return "";
		}
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String[] pinyins = null;
			try {
				// pinyin4j returns null for characters it has no reading for. Those characters
				// fall through to being copied unchanged.
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyins != null && pinyins.length > 0) {
				// A character with several readings uses only the first, so heteronyms may sort
				// under a different letter than expected.
				buffer.append(pinyins[0]);
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
