/*
 * Plain holder of nine string fields describing a translator application, each with a getter and
 * setter. The fields are member id, real name, sex, age, work experience, education, present
 * address, languages and specialities. No field is checked or converted, so age is plain text, and
 * any field left unset is null.
 */
package com.mx.alvolor.bean;

/**
 * 申请成为翻译官，只用来生成上传的签名 sign，参数本身放在上传的 map 里。
 */
public class ApplyBecomeTranslateRequestBean {

	/**
	 * The snake_case names are kept as written; renaming a field also renames its getter and
	 * setter.
	 */
	private String member_id;
	private String real_name;
	private String sex;
	private String age;
	private String work_experience;
	private String education;
	private String present_address;
	private String languages;
	private String goodat_translate;

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getWork_experience() {
		return work_experience;
	}

	public void setWork_experience(String work_experience) {
		this.work_experience = work_experience;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getPresent_address() {
		return present_address;
	}

	public void setPresent_address(String present_address) {
		this.present_address = present_address;
	}

	public String getLanguages() {
		return languages;
	}

	public void setLanguages(String languages) {
		this.languages = languages;
	}

	public String getGoodat_translate() {
		return goodat_translate;
	}

	public void setGoodat_translate(String goodat_translate) {
		this.goodat_translate = goodat_translate;
	}
}
