/*
 * Models a list result: the outer class extends BaseResponseBean and adds a public data list of
 * JdImprintingBean records. Each record is a flat set of private fields with one getter and one
 * setter apiece. JdImprintingBean is a non-static inner class, so each instance is tied to an
 * enclosing JdImprintingListResponseBean and cannot be created without one. No accessor validates,
 * copies or converts anything, so values, including null, come back exactly as they were stored.
 */
package com.mx.alvolor.bean;

import java.util.List;

public class JdImprintingListResponseBean extends BaseResponseBean {

	/**
	 * Public and also exposed through getData and setData, so code may read or replace the list
	 * either way. Both paths reach the same reference, which stays null until something assigns
	 * it.
	 */
	public List<JdImprintingBean> data;

	public List<JdImprintingBean> getData() {
		return data;
	}

	public void setData(List<JdImprintingBean> data) {
		this.data = data;
	}

	/**
	 * Prints only the list, and each element is shown by its own toString. JdImprintingBean does
	 * not override toString, so each element appears in Object's default class-name-and-hash form,
	 * and a null list prints as data=null.
	 */
	@Override
	public String toString() {
		return "JdImprintingListResponseBean [data=" + data + "]";
	}

	public class JdImprintingBean {
		// 头像
		private String header;
		// 印记表ID
		private String id;
		// 印记类型
		private String marktype;
		// 景点ID
		private String viewarea_id;
		// 景区ID
		private String viewspot_id;
		// 用户ID
		private String member_id;
		// 印记名称
		private String name;
		// 印记内容
		private Object markcontent;
		// 印记的文字描述
		private String markwords;
		// 印记点赞数
		private String markpraise;
		// 浏览过的人的头像
		private String memberids;
		// 获得印记的位置的经度
		private String marklongitude;
		// 获得印记的位置的纬度
		private String marklatitude;
		// 获得印记的位置的地理位置文字描述
		private String address;
		// 表示印记是否正在使用或者作废 0表示正在使用 ，1表示作废
		private String isshield;
		// 都允许浏览
		private String allowids;
		// 印记的群组ID(通过这个ID关联查询用户头像)
		private String markgroupids;
		// 印记获取时间
		private String addtime;

		public String getHeader() {
			return header;
		}

		public void setHeader(String header) {
			this.header = header;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getMarktype() {
			return marktype;
		}

		public void setMarktype(String marktype) {
			this.marktype = marktype;
		}

		public String getViewarea_id() {
			return viewarea_id;
		}

		public void setViewarea_id(String viewarea_id) {
			this.viewarea_id = viewarea_id;
		}

		public String getViewspot_id() {
			return viewspot_id;
		}

		public void setViewspot_id(String viewspot_id) {
			this.viewspot_id = viewspot_id;
		}

		public String getMember_id() {
			return member_id;
		}

		public void setMember_id(String member_id) {
			this.member_id = member_id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		/**
		 * Unlike every other field here, which is a String, the content is returned as a plain
		 * Object, so callers must check its runtime type before casting it.
		 */
		public Object getMarkcontent() {
			return markcontent;
		}

		public void setMarkcontent(Object markcontent) {
			this.markcontent = markcontent;
		}

		public String getMarkwords() {
			return markwords;
		}

		public void setMarkwords(String markwords) {
			this.markwords = markwords;
		}

		/**
		 * The praise count is kept as a String. Any arithmetic on it needs parsing first, and a
		 * null or non-numeric value would fail at that step.
		 */
		public String getMarkpraise() {
			return markpraise;
		}

		public void setMarkpraise(String markpraise) {
			this.markpraise = markpraise;
		}

		public String getMemberids() {
			return memberids;
		}

		public void setMemberids(String memberids) {
			this.memberids = memberids;
		}

		public String getMarklongitude() {
			return marklongitude;
		}

		public void setMarklongitude(String marklongitude) {
			this.marklongitude = marklongitude;
		}

		public String getMarklatitude() {
			return marklatitude;
		}

		public void setMarklatitude(String marklatitude) {
			this.marklatitude = marklatitude;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getIsshield() {
			return isshield;
		}

		public void setIsshield(String isshield) {
			this.isshield = isshield;
		}

		public String getAllowids() {
			return allowids;
		}

		public void setAllowids(String allowids) {
			this.allowids = allowids;
		}

		public String getMarkgroupids() {
			return markgroupids;
		}

		public void setMarkgroupids(String markgroupids) {
			this.markgroupids = markgroupids;
		}

		public String getAddtime() {
			return addtime;
		}

		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}

	}
}
