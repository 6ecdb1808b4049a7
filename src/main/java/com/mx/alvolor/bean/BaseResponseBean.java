package com.mx.alvolor.bean;

/**
 * 服务器返回的公共部分 {"code":"200","message":"..."}，各个 XxxResponseBean 继承它再加上自己的 data。
 * code 为 "200" 表示成功，"0" 表示失败，失败时 message 是给用户看的提示。
 */
public class BaseResponseBean {

	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "BaseResponseBean [code=" + code + ", message=" + message + "]";
	}
}
