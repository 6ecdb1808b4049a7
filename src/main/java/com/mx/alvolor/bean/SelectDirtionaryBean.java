/*
 * Adds a boolean selection flag to a DictResponseBean.Dictionary entry.
 */
package com.mx.alvolor.bean;

/**
 * 选择过后得翻译语种
 */
public class SelectDirtionaryBean extends DictResponseBean.Dictionary {
	private static final long serialVersionUID = 13107L;

	private boolean isSelect = false;

	/**
	 * Sets isSelect, then fills dictid, key, word and sort through the inherited setters after the
	 * parent no-argument constructor.
	 */
	public SelectDirtionaryBean(boolean isSelect, String dictid, String key,
			String word, String sort) {
		super();
		this.isSelect = isSelect;
		super.setDictid(dictid);
		super.setKey(key);
		super.setWord(word);
		super.setSort(sort);
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

}
