/*
 * Latest-version reply. A nested Data object holds the version string, the change notes and the
 * apk download address.
 */
package com.mx.alvolor.bean;

/**
 * 最新版本信息
 */
public class LastestVersionResponseBean extends BaseResponseBean {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data {

		/**
		 * Stored exactly as the server sends it. Nothing here parses it, so the caller decides how
		 * the comparison is done.
		 */
		private String version;// 最新版本号，与本地 versionName 比较
		private String content;// 更新说明
		private String download_url;// apk 下载地址

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getDownload_url() {
			return download_url;
		}

		public void setDownload_url(String download_url) {
			this.download_url = download_url;
		}
	}
}
