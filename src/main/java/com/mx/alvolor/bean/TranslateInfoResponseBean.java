/*
 * Queue reply returned after calling a translator. A nested Data object holds the queue id and the
 * current position, both as strings.
 */
package com.mx.alvolor.bean;

/**
 * 呼叫翻译后的排队信息
 */
public class TranslateInfoResponseBean extends BaseResponseBean {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data {

		/**
		 * Kept as the server's string, with no parsing here.
		 */
		private String my_call_quee_id;// 排队id
		private String position;// 排队位置

		public String getMy_call_quee_id() {
			return my_call_quee_id;
		}

		public void setMy_call_quee_id(String my_call_quee_id) {
			this.my_call_quee_id = my_call_quee_id;
		}

		public String getPosition() {
			return position;
		}

		public void setPosition(String position) {
			this.position = position;
		}
	}
}
