/*
 * Holds mobile and type as two public strings set by the constructor.
 */
package com.mx.alvolor.bean;

public class ModileIndentifyRequestBean {

	public String mobile;
	public String type;//1 登录 2忘记密码 3修改密码

	public ModileIndentifyRequestBean(String mobile, String type) {
		this.mobile = mobile;
		this.type = type;
	}


}
