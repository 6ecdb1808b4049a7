/*
 * Serializable city record holding string ids for the city and its province, a name, pinyin, a
 * city code and a language version, each behind a getter and setter. The no-arg constructor leaves
 * every field null. toString lists every field except lang_version.
 */
package com.mx.alvolor.bean;

import java.io.Serializable;

/**
 * 城市
 */
public class CityBean implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value unreadable.
	 */
	private static final long serialVersionUID = 3L;

	private String id;
	private String cityid;
	private String city;
	private String provinceid;
	private String pinyin;
	private String code;// 城市编码，查景区用
	private String lang_version;

	public CityBean() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvinceid() {
		return provinceid;
	}

	public void setProvinceid(String provinceid) {
		this.provinceid = provinceid;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getLang_version() {
		return lang_version;
	}

	public void setLang_version(String lang_version) {
		this.lang_version = lang_version;
	}

	@Override
	public String toString() {
		return "CityBean [id=" + id + ", cityid=" + cityid + ", city=" + city
				+ ", provinceid=" + provinceid + ", pinyin=" + pinyin
				+ ", code=" + code + "]";
	}
}
