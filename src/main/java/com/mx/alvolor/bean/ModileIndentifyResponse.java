package com.mx.alvolor.bean;

/**
 * 获取手机验证码的返回，只有 code 和 message
 */
public class ModileIndentifyResponse extends BaseResponseBean {
}
