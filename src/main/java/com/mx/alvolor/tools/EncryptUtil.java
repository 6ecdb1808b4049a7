/*
 * Flattens a request bean by reflection into a field-name-sorted map of non-null values. It emits
 * the values as form parameters followed by a "sign" computed from that same map.
 * getFieldAndValues exposes the signature alone.
 */
package com.mx.alvolor.tools;

import android.content.Context;

import com.exploit.common.util.FileUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 把请求 bean 变成服务器读取的参数，并计算签名 sign
 */
public class EncryptUtil {

	private EncryptUtil() {
	}

	/**
	 * bean 的每个字段（包括父类继承来的，例如 GetYjRequestBean 的 lang_flag）以字段名为参数名，
	 * 值为 null 的字段不发送；最后加上 sign。bean 为 null 时没有参数。
	 */
	public static List<NameValuePair> getParams(Object entity, Context context) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (entity == null) {
			return params;
		}
		// TreeMap ordering means the parameters go out sorted by name, in the same order that is
		// signed.
		Map<String, String> fields = readFields(entity);
		for (Map.Entry<String, String> entry : fields.entrySet()) {
			params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		// sign is appended last and is not itself part of the signed string.
		params.add(new BasicNameValuePair("sign", sign(fields)));
		return params;
	}

	/**
	 * 签名：非 null 字段按字段名排序后拼成 "k1=v1&k2=v2"，取 MD5（32 位小写十六进制）。
	 * 上传接口把它放进表单的 "sign"。
	 */
	public static String getFieldAndValues(Object bean) {
		try {
			// A null bean throws NullPointerException in readFields, which is caught here, so the
			// result is "".
			return sign(readFields(bean));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 从 bean 的类一直到 Object 读出所有非 static 字段，按字段名排序；子类字段与父类同名时取子类的值
	 */
	private static Map<String, String> readFields(Object bean) throws IllegalAccessException {
		Map<String, String> fields = new TreeMap<String, String>();
		// The walk starts at the runtime class and climbs to just before Object, so inherited
		// fields are included.
		for (Class<?> cls = bean.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					continue;
				}
				// Subclasses are visited first, so on a name clash the subclass value wins. A
				// subclass field that is null still blocks the parent's field.
				if (fields.containsKey(field.getName())) {
					continue;
				}
				field.setAccessible(true);
				Object value = field.get(bean);
				if (value != null) {
					// Values are stringified with String.valueOf, so numbers appear as plain
					// decimals and booleans as "true" or "false".
					fields.put(field.getName(), String.valueOf(value));
				}
			}
		}
		return fields;
	}

	private static String sign(Map<String, String> fields) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : fields.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// For example, fields {b=2, a=1} join as "a=1&b=2". Keys and values are not
			// URL-encoded before hashing.
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return FileUtil.getFileNameByMd5(sb.toString());
	}
}
