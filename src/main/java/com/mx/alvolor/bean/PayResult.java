/*
 * Parses a payment result string into status, result and memo by finding each key={...} section. A
 * null input leaves all three fields null.
 */
package com.mx.alvolor.bean;

/**
 * 支付宝支付结果，原始字符串形如 resultStatus={9000};memo={...};result={...}
 * resultStatus：9000 支付成功，8000 结果确认中，其他为失败
 */
public class PayResult {

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = getValue(rawResult, "resultStatus");
		result = getValue(rawResult, "result");
		memo = getValue(rawResult, "memo");
	}

	/**
	 * 取出 key={...} 花括号中的内容，没有这一项时返回 null。
	 * key 只在开头或分号之后算数，所以 result 不会匹配到 resultStatus。
	 */
	private static String getValue(String rawResult, String key) {
		// Example: for key "memo" the head is "memo={". In resultStatus={9000};memo={ok};result={}
		// the head is found after a ';'. start first moves past that ';', then past the head, and
		// the value runs to the next "};", giving "ok".
		String head = key + "={";
		int start;
		if (rawResult.startsWith(head)) {
			start = 0;
		} else {
			start = rawResult.indexOf(";" + head);
			if (start < 0) {
				return null;
			}
			start += 1;
		}
		start += head.length();
		// 内容到 "};" 为止，最后一项到最后一个 "}" 为止
		int end = rawResult.indexOf("};", start);
		// If no "};" follows, this is the last section, so the value ends at the final '}'.
		if (end < 0) {
			end = rawResult.lastIndexOf('}');
		}
		// This happens when the only '}' lies before the value, or there is none (-1); the key
		// then counts as missing.
		if (end < start) {
			return null;
		}
		return rawResult.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}
