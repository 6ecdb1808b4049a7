/*
 * Serializable country record. The constructor fills the country id, name, pinyin and language
 * version, while the row id can only be set through setId, so it stays null on a freshly built
 * instance. toString prints all five fields.
 */
package com.mx.alvolor.bean;

import java.io.Serializable;

/**
 * 国家
 */
public class CountryBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String countryid;
	private String country;
	private String pinyin;// 首字母，用于分组排序
	private String lang_version;

	/**
	 * id 不在构造里，只能用 setId 设置
	 */
	public CountryBean(String countryid, String country, String pinyin,
			String lang_version) {
		// Every field is supplied here except id, which is assigned later through setId.
		super();
		this.countryid = countryid;
		this.country = country;
		this.pinyin = pinyin;
		this.lang_version = lang_version;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCountryid() {
		return countryid;
	}

	public void setCountryid(String countryid) {
		this.countryid = countryid;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getLang_version() {
		return lang_version;
	}

	public void setLang_version(String lang_version) {
		this.lang_version = lang_version;
	}

	@Override
	public String toString() {
		return "CountryBean [id=" + id + ", countryid=" + countryid
				+ ", country=" + country + ", pinyin=" + pinyin
				+ ", lang_version=" + lang_version + "]";
	}
}
