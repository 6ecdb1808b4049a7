/*
 * Serializable record of a province: its ids, name, country id, pinyin and lang_version, each with
 * a getter and setter.
 */
package com.mx.alvolor.bean;

import java.io.Serializable;

public class ProvinceBean  implements Serializable{

	/**
	 * Changing this serialVersionUID makes previously serialized ProvinceBean data fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 2L;
	
	private String id;
  	private String provinceid;
  	private String province;
  	private String countryid;
  	private String pinyin;
  	private String lang_version;
  	
  	
  	
  	
  	
  	/**
  	 * Takes every field except id, which stays null until setId is called.
  	 */
  	public ProvinceBean(String provinceid, String province, String countryid,
			String pinyin, String lang_version) {
		super();
		this.provinceid = provinceid;
		this.province = province;
		this.countryid = countryid;
		this.pinyin = pinyin;
		this.lang_version = lang_version;
	}
	/**
	 * Prints id, provinceid, province, countryid and pinyin; lang_version is left out of the text.
	 */
	@Override
	public String toString() {
		return "ProvinceBean [id=" + id + ", provinceid=" + provinceid
				+ ", province=" + province + ", countryid=" + countryid
				+ ", pinyin=" + pinyin + "]";
	}
	public String getLang_version() {
		return lang_version;
	}
	public void setLang_version(String lang_version) {
		this.lang_version = lang_version;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getProvinceid() {
		return provinceid;
	}
	public void setProvinceid(String provinceid) {
		this.provinceid = provinceid;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCountryid() {
		return countryid;
	}
	public void setCountryid(String countryid) {
		this.countryid = countryid;
	}
	public String getPinyin() {
		return pinyin;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

}
