/*
 * Holds a server reply whose data is a list of friends. Each Friend keeps identity, avatar,
 * signature, agreement state and a sort key as strings. Friend is a static class and implements
 * Serializable, so it can be built without an outer reply object and passed between screens. Its
 * toString prints every field for logging.
 */
package com.mx.alvolor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 好友列表
 */
public class FriendListResponseBean extends BaseResponseBean {

	/**
	 * This is the list as parsed from the reply. It stays null if the reply carries no data, so
	 * check it before iterating.
	 */
	private List<Friend> data;

	public List<Friend> getData() {
		return data;
	}

	public void setData(List<Friend> data) {
		this.data = data;
	}

	/**
	 * 静态内部类，数据库读出时直接 new FriendListResponseBean.Friend()；放进 Intent 传递，所以可序列化
	 */
	public static class Friend implements Serializable {

		/**
		 * A fixed id means Java serialization does not compute one from the class shape, so
		 * objects written before a compatible field change can still be read back.
		 */
		private static final long serialVersionUID = 1L;

		private String id;
		private String name;
		private String header;
		private String imkey;
		private String selfdom_sign;// 个性签名
		private String isAgreed;// "0" 未同意 "1" 已同意
		private String sortLetters;// 名字拼音首字母，排序分组用

		/**
		 * Lets an empty Friend be created first and then filled field by field through the
		 * setters.
		 */
		public Friend() {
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

		public String getIsAgreed() {
			return isAgreed;
		}

		public void setIsAgreed(String isAgreed) {
			this.isAgreed = isAgreed;
		}

		public String getSortLetters() {
			return sortLetters;
		}

		public void setSortLetters(String sortLetters) {
			this.sortLetters = sortLetters;
		}

		@Override
		public String toString() {
			return "Friend [id=" + id + ", name=" + name + ", header=" + header
					+ ", imkey=" + imkey + ", selfdom_sign=" + selfdom_sign
					+ ", isAgreed=" + isAgreed + ", sortLetters=" + sortLetters
					+ "]";
		}
	}
}
