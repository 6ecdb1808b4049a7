/*
 * Joins the first candidate word of each entry in a dictation JSON result into one string.
 */
package com.mx.alvolor.tools;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 讯飞听写结果解析
 */
public class JsonParser {

	/**
	 * 听写结果 {"sn":1,"ls":true,"ws":[{"bg":0,"cw":[{"w":"今天","sc":0}]},...]}：
	 * 每个词（ws）取第一个候选（cw[0]）的 w，按顺序拼起来。解析失败时返回已拼好的部分。
	 */
	public static String parseIatResult(String json) {
		StringBuffer ret = new StringBuffer();
		try {
			JSONObject joResult = new JSONObject(json);
			JSONArray words = joResult.getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				// Only cw[0] is used; an entry with an empty cw array throws, and the catch then
				// returns the words collected before it.
				JSONObject obj = items.getJSONObject(0);
				ret.append(obj.getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
}
