/*
 * Returns a translator's totals as data: count and talktime as ints and fee as a double.
 */
package com.mx.alvolor.bean;

public class TranslateStatisticalRecordResponseBean extends BaseResponseBean
{
	private TranslateStatisicalRecordBean data;

	public TranslateStatisicalRecordBean getData() {
		return data;
	}

	public void setData(TranslateStatisicalRecordBean data) {
		this.data = data;
	}
	
	/**
	 * Non-static inner class; its fields start at 0 and 0.0, so an unset total reads as zero.
	 */
	public class TranslateStatisicalRecordBean 
	{
		private int count;
		private int talktime;
		/**
		 * fee is a double, so fractional amounts can carry binary rounding error.
		 */
		private double fee;
		public int getCount() {
			return count;
		}
		public void setCount(int count) {
			this.count = count;
		}
		public int getTalktime() {
			return talktime;
		}
		public void setTalktime(int talktime) {
			this.talktime = talktime;
		}
		public double getFee() {
			return fee;
		}
		public void setFee(double fee) {
			this.fee = fee;
		}
	}
}
