/*
 * Maps the translation service reply: an error number and message at the top level, and retData
 * with the source and target language codes plus a list of source and translated text pairs. It
 * does not extend BaseResponseBean, so it has no code or message fields of its own.
 */
package com.mx.alvolor.bean;

import java.util.List;

/**
 * 百度翻译接口的返回
 * {"errNum":0,"errMsg":"success","retData":{"from":"zh","to":"en","trans_result":[{"src":"...","dst":"..."}]}}
 */
public class TranslateResponseBean {

	/**
	 * This is a primitive int, so it stays 0 if the parser never sets it. 0 is also the value
	 * shown for success in the sample reply.
	 */
	private int errNum;
	private String errMsg;
	private RetData retData;

	public int getErrNum() {
		return errNum;
	}

	public void setErrNum(int errNum) {
		this.errNum = errNum;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public RetData getRetData() {
		return retData;
	}

	public void setRetData(RetData retData) {
		this.retData = retData;
	}

	/**
	 * This is a non-static inner class, so each instance belongs to an outer reply object.
	 */
	public class RetData {

		private String from;
		private String to;
		/**
		 * Holds one entry per translated piece. The list may be null or hold several entries.
		 */
		private List<TransResult> trans_result;

		public String getFrom() {
			return from;
		}

		public void setFrom(String from) {
			this.from = from;
		}

		public String getTo() {
			return to;
		}

		public void setTo(String to) {
			this.to = to;
		}

		public List<TransResult> getTrans_result() {
			return trans_result;
		}

		public void setTrans_result(List<TransResult> trans_result) {
			this.trans_result = trans_result;
		}
	}

	public class TransResult {

		private String src;// 原文
		private String dst;// 译文

		public String getSrc() {
			return src;
		}

		public void setSrc(String src) {
			this.src = src;
		}

		public String getDst() {
			return dst;
		}

		public void setDst(String dst) {
			this.dst = dst;
		}
	}
}
