/*
 * Response wrapper for the dictionary (language) list. Each entry is a Serializable Dictionary
 * holding a dictid, key, display word and sort value as strings. Dictionary is a static nested
 * class, so it can be built on its own and subclassed. toString prints all four of its fields.
 */
package com.mx.alvolor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 字典（语种）列表
 */
public class DictResponseBean extends BaseResponseBean {

	private List<Dictionary> data;

	public List<Dictionary> getData() {
		return data;
	}

	public void setData(List<Dictionary> data) {
		this.data = data;
	}

	/**
	 * 静态内部类：数据库读出时直接 new DictResponseBean.Dictionary()，SelectDirtionaryBean 也继承它。
	 * 不要在这里加 isSelect，子类已有同名字段（Gson 不允许父子类字段重名）。
	 */
	public static class Dictionary implements Serializable {

		private static final long serialVersionUID = 1L;

		private String dictid;// 字典id，如 25 中文 26 英文
		private String key;
		private String word;// 显示的名称
		/**
		 * Stored as a string, so any ordering by this field compares text unless it is parsed
		 * first.
		 */
		private String sort;

		public Dictionary() {
			super();
		}

		public String getDictid() {
			return dictid;
		}

		public void setDictid(String dictid) {
			this.dictid = dictid;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getWord() {
			return word;
		}

		public void setWord(String word) {
			this.word = word;
		}

		public String getSort() {
			return sort;
		}

		public void setSort(String sort) {
			this.sort = sort;
		}

		@Override
		public String toString() {
			return "Dictionary [dictid=" + dictid + ", key=" + key + ", word="
					+ word + ", sort=" + sort + "]";
		}
	}
}
