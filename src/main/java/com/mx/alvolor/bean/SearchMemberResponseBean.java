/*
 * Member search reply: a list of Member items with id, name, avatar, im key, signature, sex and
 * age, all stored as strings. Member is static and has a public no-argument constructor, so it can
 * be created on its own and extended.
 */
package com.mx.alvolor.bean;

import java.util.List;

/**
 * 搜索会员的结果
 */
public class SearchMemberResponseBean extends BaseResponseBean {

	/**
	 * Null if the reply carries no results; an empty list means the search matched nobody.
	 */
	private List<Member> data;

	public List<Member> getData() {
		return data;
	}

	public void setData(List<Member> data) {
		this.data = data;
	}

	/**
	 * 静态内部类，FriendDetailResponseBean.FriendDetail 继承它。
	 * 子类已有 presentaddress_lang、Student、Teacher、Translate、mark，这里不能再声明同名字段（Gson 不允许）。
	 */
	public static class Member {

		private String id;
		private String name;
		private String header;
		private String imkey;
		private String selfdom_sign;// 个性签名
		/**
		 * Stored as text, so compare it with "1" or "2" using equals.
		 */
		private String sex;// 1 男 2 女
		/**
		 * Kept as a string. Parse it before any numeric use, and expect it may be null or empty.
		 */
		private String age;

		public Member() {
			super();
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getHeader() {
			return header;
		}

		public void setHeader(String header) {
			this.header = header;
		}

		public String getImkey() {
			return imkey;
		}

		public void setImkey(String imkey) {
			this.imkey = imkey;
		}

		public String getSelfdom_sign() {
			return selfdom_sign;
		}

		public void setSelfdom_sign(String selfdom_sign) {
			this.selfdom_sign = selfdom_sign;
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
	}
}
