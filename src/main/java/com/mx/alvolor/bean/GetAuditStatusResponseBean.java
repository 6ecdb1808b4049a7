/*
 * Wraps the reply to a translator audit query. A nested Data object holds the status string and
 * the same TranslateBean type used by the login reply. toString also prints code and message, read
 * through the base class getters.
 */
package com.mx.alvolor.bean;

/**
 * 译员审核状态
 */
public class GetAuditStatusResponseBean extends BaseResponseBean {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "GetAuditStatusResponseBean [code=" + getCode() + ", message="
				+ getMessage() + ", data=" + data + "]";
	}

	/**
	 * This is a non-static inner class, so each instance is tied to an enclosing
	 * GetAuditStatusResponseBean.
	 */
	public class Data {

		/**
		 * Compare the value as a string with equals. Only "0", "1" and "2" are described.
		 */
		private String checked;// 审核状态 0 未申请 1 审核中 2 审核通过
		/**
		 * 审核通过时的译员信息，与登录返回的 Translate 相同，会被写进文件
		 */
		private LoginResponseBean.TranslateBean translate;

		public String getChecked() {
			return checked;
		}

		public void setChecked(String checked) {
			this.checked = checked;
		}

		public LoginResponseBean.TranslateBean getTranslate() {
			return translate;
		}

		public void setTranslate(LoginResponseBean.TranslateBean translate) {
			this.translate = translate;
		}

		@Override
		public String toString() {
			return "Data [checked=" + checked + ", translate=" + translate + "]";
		}
	}
}
