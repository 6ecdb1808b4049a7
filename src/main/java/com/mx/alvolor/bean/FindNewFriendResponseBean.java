/*
 * Response wrapper whose data lists NewFriend entries. Each entry holds an IM key, name, avatar,
 * sex, mobile number, an added flag, the phone-book name and a time, all as strings. NewFriend is
 * a static nested class with a no-arg constructor, so entries can be built without a response.
 * ImService hands the whole list to the DAO. NewFriend.toString leaves out header and sex.
 */
package com.mx.alvolor.bean;

import java.util.List;

/**
 * 新的朋友（好友请求、通讯录推荐）
 */
public class FindNewFriendResponseBean extends BaseResponseBean {

	private List<NewFriend> data;

	public List<NewFriend> getData() {
		return data;
	}

	public void setData(List<NewFriend> data) {
		this.data = data;
	}

	/**
	 * 静态内部类，数据库读出时直接 new FindNewFriendResponseBean.NewFriend()
	 */
	public static class NewFriend {

		/**
		 * IM number of the suggested member, the same kind of value ImService matches against
		 * friend profiles.
		 */
		private String imkey;
		private String name;
		private String header;
		private String sex;
		private String mobile;
		private String isAdd;// "0" 未添加 "1" 已添加
		/**
		 * Filled from the local contact entry, which can differ from the member's own name.
		 */
		private String phoneName;// 手机通讯录里的名字
		private String time;

		public NewFriend() {
			super();
		}

		public String getImkey() {
			return imkey;
		}

		public void setImkey(String imkey) {
			this.imkey = imkey;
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

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getIsAdd() {
			return isAdd;
		}

		public void setIsAdd(String isAdd) {
			this.isAdd = isAdd;
		}

		public String getPhoneName() {
			return phoneName;
		}

		public void setPhoneName(String phoneName) {
			this.phoneName = phoneName;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		@Override
		public String toString() {
			return "NewFriend [imkey=" + imkey + ", name=" + name + ", mobile="
					+ mobile + ", isAdd=" + isAdd + ", phoneName=" + phoneName
					+ ", time=" + time + "]";
		}
	}
}
