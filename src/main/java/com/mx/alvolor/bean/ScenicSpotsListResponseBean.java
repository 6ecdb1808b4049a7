/*
 * Holds a list of scenic-spot records as the data of a response extending BaseResponseBean. Each
 * record, ScenicSpotsBean, is a non-static inner class that extends BaseBean and is Serializable,
 * mixing area-level fields (va_name, city_name, va_address) with spot-level ones (id, viewarea_id
 * and the vs_ fields). Most values are strings; figure and vs_tags are typed Object, so callers
 * must check or cast whatever is stored there.
 */
package com.mx.alvolor.bean;

import java.io.Serializable;
import java.util.List;

public class ScenicSpotsListResponseBean extends BaseResponseBean {

	/**
	 * Null until setData runs; getData hands back the same list object that was set.
	 */
	private List<ScenicSpotsBean> data;

	public List<ScenicSpotsBean> getData() {
		return data;
	}

	public void setData(List<ScenicSpotsBean> data) {
		this.data = data;
	}

	/**
	 * As an inner class, each instance holds a reference to its enclosing
	 * ScenicSpotsListResponseBean.
	 */
	public class ScenicSpotsBean extends BaseBean implements Serializable {

		private static final long serialVersionUID = 1L;
		
		
		/**景区名称*/
		private String va_name;
		/**城市名称*/
		private String city_name;
		/**景区地址*/
		private String va_address;
		
		
		
		
		
		/**景点的语言版本*/
		private String vs_lang_flag;
		/**
		 * figure is typed Object with no documented shape, so its contents depend entirely on
		 * whatever sets it.
		 */
		private Object figure;
		/**景点评论数量*/
		private String vs_commentnum;
		/**景点的标签*/
		private Object vs_tags;
		
		
		
		/**ID*/
		private String id;
		/**景区ID*/
		private String viewarea_id;
		/**景点名称*/
		private String vs_name;
		/**景点图片*/
		private String vs_mainimage;
		/**景点简介*/
		private String vs_resume;
		/**景点语音讲解地址*/
		private String vs_voice;


		public String getVa_name() {
			return va_name;
		}

		public void setVa_name(String va_name) {
			this.va_name = va_name;
		}

		public String getCity_name() {
			return city_name;
		}

		public void setCity_name(String city_name) {
			this.city_name = city_name;
		}

		public String getVa_address() {
			return va_address;
		}

		public void setVa_address(String va_address) {
			this.va_address = va_address;
		}

		public String getVs_lang_flag() {
			return vs_lang_flag;
		}

		public void setVs_lang_flag(String vs_lang_flag) {
			this.vs_lang_flag = vs_lang_flag;
		}

		public Object getFigure() {
			return figure;
		}

		public void setFigure(Object figure) {
			this.figure = figure;
		}

		public String getVs_commentnum() {
			return vs_commentnum;
		}

		public void setVs_commentnum(String vs_commentnum) {
			this.vs_commentnum = vs_commentnum;
		}

		/**
		 * Returns the raw Object; callers cast it to the type they expect.
		 */
		public Object getVs_tags() {
			return vs_tags;
		}

		public void setVs_tags(Object vs_tags) {
			this.vs_tags = vs_tags;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getViewarea_id() {
			return viewarea_id;
		}

		public void setViewarea_id(String viewarea_id) {
			this.viewarea_id = viewarea_id;
		}

		public String getVs_name() {
			return vs_name;
		}

		public void setVs_name(String vs_name) {
			this.vs_name = vs_name;
		}

		public String getVs_mainimage() {
			return vs_mainimage;
		}

		public void setVs_mainimage(String vs_mainimage) {
			this.vs_mainimage = vs_mainimage;
		}

		public String getVs_resume() {
			return vs_resume;
		}

		public void setVs_resume(String vs_resume) {
			this.vs_resume = vs_resume;
		}

		public String getVs_voice() {
			return vs_voice;
		}

		public void setVs_voice(String vs_voice) {
			this.vs_voice = vs_voice;
		}

		

		

	}

}
