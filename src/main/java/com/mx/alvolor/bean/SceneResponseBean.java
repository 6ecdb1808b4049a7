/*
 * Scene list reply. Each Scene holds an id, title, description, background image address and a
 * selection flag. Scene is a static class and implements Serializable, so a chosen scene can
 * travel through an Intent without the outer reply.
 */
package com.mx.alvolor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 翻译场景列表
 */
public class SceneResponseBean extends BaseResponseBean {

	private List<Scene> data;

	public List<Scene> getData() {
		return data;
	}

	public void setData(List<Scene> data) {
		this.data = data;
	}

	/**
	 * 选中的场景放进 Intent 传回，所以是可序列化的静态内部类
	 */
	public static class Scene implements Serializable {

		/**
		 * A fixed serialization id, so Scene objects written earlier stay readable after
		 * compatible field changes.
		 */
		private static final long serialVersionUID = 1L;

		private String id;
		private String title;
		private String desc;
		private String backimage;// 背景图地址
		/**
		 * Defaults to false. Nothing here keeps only one scene selected, so callers must clear the
		 * other scenes' flags themselves.
		 */
		private boolean isSelect;// 界面上是否选中，服务器不返回

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public String getBackimage() {
			return backimage;
		}

		public void setBackimage(String backimage) {
			this.backimage = backimage;
		}

		public boolean isSelect() {
			return isSelect;
		}

		public void setSelect(boolean isSelect) {
			this.isSelect = isSelect;
		}

		@Override
		public String toString() {
			return "Scene [id=" + id + ", title=" + title + ", desc=" + desc
					+ ", backimage=" + backimage + ", isSelect=" + isSelect
					+ "]";
		}
	}
}
