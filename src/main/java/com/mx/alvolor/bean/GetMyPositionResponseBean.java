/*
 * Reply holding a single queue position string inside a nested Data object.
 */
package com.mx.alvolor.bean;

/**
 * 呼叫翻译时自己在队列中的位置
 */
public class GetMyPositionResponseBean extends BaseResponseBean {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data {

		/**
		 * This is a string, so compare it with "1" using equals, not ==.
		 */
		private String position;// 排队位置，"1" 表示轮到自己

		public String getPosition() {
			return position;
		}

		public void setPosition(String position) {
			this.position = position;
		}
	}
}
