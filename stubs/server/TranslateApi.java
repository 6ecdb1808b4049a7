/*
 * Replacement of the translation API the app calls (apis.baidu.com/apistore/tranlateservice/translate),
 * served by the backend replacement (ApiServer): a plain stand-in that answers in the reply shape
 * TranslateResponseBean reads from a tiny word list in seed.json; words it does not know come back
 * marked "[to] text". A missing query or an unknown language code is an HTTP error (the app's 546).
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class TranslateApi {

	/** {HTTP 状态, 应答 JSON} */
	static Object[] translate(ApiServer api, Map<String, String> q) {
		String query = q.containsKey("query") ? q.get("query").trim() : "";
		String from = q.containsKey("from") ? q.get("from").trim() : "";
		String to = q.containsKey("to") ? q.get("to").trim() : "";
		List<String> codes = new ArrayList<String>();
		for (Map<String, Object> d : ApiServer.list(api.mSeed, "languages")) {
			codes.add(ApiServer.s(d, "key"));
		}
		if (query.length() == 0) {
			return error(400, 1, "query is empty");
		}
		if (!codes.contains(from) || !codes.contains(to)) {
			return error(400, 2, "unsupported language: " + from + "->" + to);
		}
		String dst = from.equals(to) ? query : lookup(api, query, from, to);
		if (dst == null) {
			// 逐词翻译（以空格分词的语言）
			StringBuilder sb = new StringBuilder();
			boolean any = false;
			for (String word : query.split("\\s+")) {
				String w = lookup(api, word.replaceAll("[\\p{Punct}]+$", ""), from, to);
				any |= w != null;
				sb.append(sb.length() > 0 && !"zh".equals(to) && !"jp".equals(to) ? " " : "").append(w != null ? w : word);
			}
			dst = any && query.contains(" ") ? sb.toString() : "[" + to + "] " + query;
		}
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("src", query);
		item.put("dst", dst);
		List<Object> results = new ArrayList<Object>();
		results.add(item);
		Map<String, Object> ret = new LinkedHashMap<String, Object>();
		ret.put("from", from);
		ret.put("to", to);
		ret.put("trans_result", results);
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("errNum", 0);
		r.put("errMsg", "success");
		r.put("retData", ret);
		return new Object[] { 200, ApiServer.GSON.toJson(r) };
	}

	private static String lookup(ApiServer api, String text, String from, String to) {
		for (Map<String, Object> entry : ApiServer.list(api.mSeed, "words")) {
			String src = ApiServer.s(entry, from);
			if (src.length() > 0 && src.toLowerCase(Locale.ROOT).equals(text.toLowerCase(Locale.ROOT))
					&& ApiServer.s(entry, to).length() > 0) {
				return ApiServer.s(entry, to);
			}
		}
		return null;
	}

	private static Object[] error(int status, int errNum, String msg) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("errNum", errNum);
		r.put("errMsg", msg);
		return new Object[] { status, ApiServer.GSON.toJson(r) };
	}
}
