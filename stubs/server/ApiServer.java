/*
 * Replacement of the app's backend API server: one HTTP server on loopback keyed by mod
 * (case-insensitive) and act (as written), see shared/inventory/api.md. State lives in memory;
 * SMS codes are written to System.out in place of an SMS gateway. The same server serves seeded
 * and uploaded files under /files/ and the translation API stand-in under
 * /apistore/tranlateservice/translate.
 */
package server;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import cn.jpush.android.api.JPushInterface;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ApiServer {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final SecureRandom RANDOM = new SecureRandom();
	/** 短信验证码有效期 */
	private static final long CODE_LIFE = 10 * 60 * 1000L;

	private HttpServer mServer;
	private String mBase;
	public final CallCentre callCentre = new CallCentre(this);

	// seed
	Map<String, Object> mSeed;
	List<String> mLangVersions;

	// state
	final Map<String, Map<String, Object>> mMembers = new LinkedHashMap<String, Map<String, Object>>();
	private final Map<String, String> mPasswords = new HashMap<String, String>();
	private final Map<String, Object[]> mCodes = new HashMap<String, Object[]>(); // mobile -> {code, expiry}
	private final Map<String, Long> mVerified = new HashMap<String, Long>(); // mobile -> expiry (viladcode)
	final Map<String, Map<String, Object>> mTranslators = new LinkedHashMap<String, Map<String, Object>>();
	private final Map<String, Map<String, Object>> mCards = new LinkedHashMap<String, Map<String, Object>>();
	final List<Map<String, Object>> mBills = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> mOrders = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> mWithdrawals = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> mMarks = new ArrayList<Map<String, Object>>();
	private final Map<String, Map<String, Object>> mAreas = new LinkedHashMap<String, Map<String, Object>>();
	private final Map<String, Map<String, Object>> mSpots = new LinkedHashMap<String, Map<String, Object>>();
	private final Map<String, byte[]> mFiles = new ConcurrentHashMap<String, byte[]>();
	private int mSeq = 1000;

	public ApiServer() {
		loadSeed();
		makeSeedFiles();
	}

	// ------------------------------------------------------------------ start / stop

	public synchronized ApiServer start(int port) throws IOException {
		// Unlike a public backend, this stub listens only on the loopback address. With port 0 the
		// system picks a free port, and mBase is built from the bound address, so it reports the
		// port actually in use.
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		mServer.setExecutor(Executors.newCachedThreadPool());
		mServer.createContext("/", this::handle);
		mServer.start();
		mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
		System.out.println("[api] listening on " + mBase);
		return this;
	}

	/** The http base, e.g. http://127.0.0.1:PORT */
	public String getBase() {
		return mBase;
	}

	/** Pushes to the member whose JPush alias (the member id) is alias, through JPush (its stand-in). */
	void push(String alias, String message, Map<String, Object> extras) {
		System.out.println("[push] alias=" + alias + " message=" + message + " extras=" + GSON.toJson(extras));
		JPushInterface.push(alias, message, GSON.toJson(extras));
	}

	// ------------------------------------------------------------------ seed

	@SuppressWarnings("unchecked")
	private void loadSeed() {
		try (Reader reader = Files.newBufferedReader(Paths.get("stubs/server/seed.json"), StandardCharsets.UTF_8)) {
			mSeed = GSON.fromJson(reader, new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		mLangVersions = (List<String>) mSeed.get("lang_versions");
		for (Map<String, Object> a : list(mSeed, "areas")) {
			Map<String, Object> area = new LinkedHashMap<String, Object>(a);
			area.put("va_commentnum", "0");
			mAreas.put(s(area, "id"), area);
			for (Map<String, Object> sp : (List<Map<String, Object>>) area.remove("spots")) {
				Map<String, Object> spot = new LinkedHashMap<String, Object>(sp);
				spot.put("viewarea_id", s(area, "id"));
				spot.put("vs_commentnum", "0");
				mSpots.put(s(spot, "id"), spot);
			}
		}
		for (Map<String, Object> m : list(mSeed, "members")) {
			Map<String, Object> member = newMember(s(m, "mobile"));
			member.put("name", s(m, "name"));
			member.put("kefu", s(m, "kefu"));
		}
	}

	/** 种子里的图片、语音和安装包在构造时（服务开始应答之前）生成 */
	private void makeSeedFiles() {
		mFiles.put("seed/photo.png", Media.png(0x3F, 0x8C, 0xE0));
		mFiles.put("seed/photo2.png", Media.png(0x4C, 0xAF, 0x50));
		mFiles.put("seed/guide.wav", Media.wav(1));
		Map<String, Object> v = map(mSeed, "version");
		mFiles.put("seed/" + s(v, "apk"), Media.apk(s(v, "version")));
	}

	String fileUrl(String name) {
		return mBase + "/files/" + name;
	}

	/** seed 里的 "seed/xxx" 文件名变成完整地址 */
	private String media(String name) {
		if (name == null || name.length() == 0) {
			return "";
		}
		return fileUrl(name);
	}

	/** 保存一个文件（上传或录音），返回其 http 地址 */
	synchronized String saveFile(String prefix, String fileName, byte[] data) {
		String ext = "";
		if (fileName != null && fileName.lastIndexOf('.') >= 0) {
			ext = fileName.substring(fileName.lastIndexOf('.')).toLowerCase(Locale.ROOT);
		}
		String name = prefix + nextId() + ext;
		mFiles.put(name, data);
		return fileUrl(name);
	}

	// ------------------------------------------------------------------ http

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/files/")) {
				serveFile(ex, path.substring("/files/".length()));
				return;
			}
			Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
			if (path.equals("/apistore/tranlateservice/translate")) {
				Object[] r = TranslateApi.translate(this, query);
				send(ex, (Integer) r[0], (String) r[1]);
				return;
			}
			Map<String, String> params = new HashMap<String, String>(query);
			Map<String, List<Object[]>> files = new HashMap<String, List<Object[]>>();
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
				parseMultipart(body, type, params, files);
			} else if (body.length > 0) {
				params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
			}
			String mod = query.containsKey("mod") ? query.get("mod") : "";
			String act = query.containsKey("act") ? query.get("act") : "";
			params.remove("mod");
			params.remove("act");
			Map<String, Object> reply;
			synchronized (this) {
				reply = dispatch(mod.toLowerCase(Locale.ROOT), act, new P(params, files));
			}
			int status = reply == null ? 404 : 200;
			if (reply == null) {
				reply = result("404", "unknown mod/act: " + mod + "/" + act, null);
			}
			send(ex, status, GSON.toJson(reply));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, GSON.toJson(result("500", String.valueOf(e), null)));
		}
	}

	private void send(HttpExchange ex, int status, String json) throws IOException {
		byte[] out = json.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private void serveFile(HttpExchange ex, String name) throws IOException {
		byte[] data = mFiles.get(URLDecoder.decode(name, "UTF-8"));
		if (data == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", Media.contentType(name));
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		int start = 0;
		int end = data.length - 1;
		int status = 200;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.trim().toLowerCase(Locale.ROOT).startsWith("bytes=")) {
			String[] se = range.trim().substring(6).split("-", -1);
			if (se[0].length() > 0) {
				start = Integer.parseInt(se[0].trim());
				if (se.length > 1 && se[1].trim().length() > 0) {
					end = Math.min(end, Integer.parseInt(se[1].trim()));
				}
			} else if (se.length > 1 && se[1].trim().length() > 0) {
				start = Math.max(0, data.length - Integer.parseInt(se[1].trim()));
			}
			if (start >= data.length && data.length > 0) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
				ex.sendResponseHeaders(416, -1);
				ex.close();
				return;
			}
			status = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
		}
		int len = Math.max(0, end - start + 1);
		if ("HEAD".equals(ex.getRequestMethod())) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(len));
			ex.sendResponseHeaders(status, -1);
			ex.close();
			return;
		}
		ex.sendResponseHeaders(status, len == 0 ? -1 : len);
		OutputStream os = ex.getResponseBody();
		os.write(data, start, len);
		os.close();
	}

	static Map<String, String> parseForm(String s) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (s == null || s.length() == 0) {
			return map;
		}
		for (String pair : s.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int i = pair.indexOf('=');
			try {
				String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
				String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
				map.put(k, v);
			} catch (Exception e) {
				map.put(i < 0 ? pair : pair.substring(0, i), i < 0 ? "" : pair.substring(i + 1));
			}
		}
		return map;
	}

	/** multipart/form-data：文本字段进 params，文件字段（filename=）进 files，{文件名, 字节} */
	private static void parseMultipart(byte[] body, String type, Map<String, String> params,
			Map<String, List<Object[]>> files) {
		String boundary = null;
		for (String part : type.split(";")) {
			part = part.trim();
			if (part.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
				boundary = part.substring(9).replace("\"", "");
			}
		}
		if (boundary == null) {
			return;
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headerEnd < 0 || headerEnd > next) {
				break;
			}
			String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
			int dataStart = headerEnd + 4;
			int dataEnd = next - 2; // CRLF before the delimiter
			byte[] data = Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
			String name = headerParam(headers, "name");
			String filename = headerParam(headers, "filename");
			if (name != null) {
				if (filename != null) {
					files.computeIfAbsent(name, k -> new ArrayList<Object[]>()).add(new Object[] { filename, data });
				} else {
					params.put(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String headerParam(String headers, String key) {
		for (String line : headers.split("\r\n")) {
			if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) {
				continue;
			}
			for (String part : line.split(";")) {
				part = part.trim();
				if (part.startsWith(key + "=")) {
					return part.substring(key.length() + 1).replace("\"", "");
				}
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pat, int from) {
		outer: for (int i = from; i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (data[i + j] != pat[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** 请求参数：缺少或为空的参数都当作 "" */
	static class P {
		final Map<String, String> mParams;
		final Map<String, List<Object[]>> mFiles;

		P(Map<String, String> params, Map<String, List<Object[]>> files) {
			mParams = params;
			mFiles = files;
		}

		String get(String key) {
			String v = mParams.get(key);
			return v == null || "null".equals(v) ? "" : v.trim();
		}

		int page(String key, int def) {
			try {
				return Math.max(1, Integer.parseInt(get(key)));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** 单个文件字段 name，或 PHP 式的 name[0]、name[1]… */
		List<Object[]> files(String name) {
			List<Object[]> out = new ArrayList<Object[]>();
			if (mFiles.containsKey(name)) {
				out.addAll(mFiles.get(name));
			}
			List<String> keys = new ArrayList<String>(mFiles.keySet());
			Collections.sort(keys, (a, b) -> Integer.compare(index(a), index(b)));
			for (String k : keys) {
				if (k.startsWith(name + "[")) {
					out.addAll(mFiles.get(k));
				}
			}
			return out;
		}

		private static int index(String key) {
			try {
				return Integer.parseInt(key.substring(key.indexOf('[') + 1, key.indexOf(']')));
			} catch (RuntimeException e) {
				return 0;
			}
		}
	}

	// ------------------------------------------------------------------ helpers

	static Map<String, Object> result(String code, String message, Object data) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("code", code);
		r.put("message", message);
		r.put("data", data);
		return r;
	}

	static Map<String, Object> ok(Object data) {
		return result("200", "成功", data);
	}

	static Map<String, Object> fail(String message) {
		return result("0", message, null);
	}

	static String s(Map<String, Object> m, String key) {
		Object v = m == null ? null : m.get(key);
		if (v == null) {
			return "";
		}
		if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) {
			return String.valueOf(((Double) v).longValue());
		}
		return String.valueOf(v);
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> list(Map<String, Object> m, String key) {
		Object v = m.get(key);
		return v == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) v;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Map<String, Object> m, String key) {
		return (Map<String, Object>) m.get(key);
	}

	static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	static String money(double d) {
		return String.format(Locale.ROOT, "%.2f", d);
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	/** rows 里第一个 s(x, key) 等于 value 的行，没有则 null */
	static Map<String, Object> find(Collection<Map<String, Object>> rows, String key, String value) {
		for (Map<String, Object> x : rows) {
			if (s(x, key).equals(value)) {
				return x;
			}
		}
		return null;
	}

	/** x 的金额字段 k 加上 delta（可为负），按两位小数存回 */
	static void addMoney(Map<String, Object> x, String k, double delta) {
		x.put(k, money(num(s(x, k)) + delta));
	}

	/** 翻译官头像，没有则用其会员头像 */
	static String translatorHeader(Map<String, Object> t, Map<String, Object> tm) {
		return s(t, "header_translator").length() > 0 ? s(t, "header_translator") : s(tm, "header");
	}

	synchronized String nextId() {
		return String.valueOf(++mSeq);
	}

	private static String hex(int bytes) {
		byte[] b = new byte[bytes];
		RANDOM.nextBytes(b);
		return HexFormat.of().formatHex(b);
	}

	private static String hash(String salt, String password) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			return HexFormat.of().formatHex(md.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static <T> List<T> page(List<T> all, int page, int size) {
		int from = (page - 1) * size;
		if (from >= all.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	/** 列表页：空页返回 "0"（客户端当作没有更多） */
	private static Map<String, Object> pageResult(List<?> rows, String emptyMessage) {
		if (rows.isEmpty()) {
			return result("0", emptyMessage, rows);
		}
		return ok(rows);
	}

	private static List<String> split(String csv) {
		List<String> out = new ArrayList<String>();
		for (String x : csv.split(",")) {
			if (x.trim().length() > 0) {
				out.add(x.trim());
			}
		}
		return out;
	}

	// ------------------------------------------------------------------ members

	private Map<String, Object> newMember(String mobile) {
		String id = nextId();
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", id);
		m.put("mobile", mobile);
		m.put("name", "");
		m.put("header", "");
		m.put("sex", "1");
		m.put("realname", "");
		m.put("age", "");
		m.put("birthday", "");
		m.put("imkey", String.valueOf(100000 + Integer.parseInt(id)));
		m.put("skey", "");
		m.put("token", "");
		m.put("have_psw", "0");
		m.put("iswork", "0");
		m.put("education", "");
		m.put("idcard", "");
		m.put("presentaddress", "");
		m.put("presentaddress_lang", "");
		m.put("selfdom_sign", "");
		m.put("micurrency", "0.00");
		m.put("totalincome", "0.00");
		m.put("firstregtime", now());
		m.put("lastlogintime", "");
		m.put("status", "1");
		mMembers.put(id, m);
		return m;
	}

	/** 字段 key 等于 value 的会员；value 为空时没有 */
	private Map<String, Object> memberBy(String key, String value) {
		return value == null || value.length() == 0 ? null : find(mMembers.values(), key, value);
	}

	public Map<String, Object> memberByMobile(String mobile) {
		return memberBy("mobile", mobile);
	}

	/** IM 服务器用：由 imkey（IM 号）找会员 */
	public synchronized Map<String, Object> memberByImkey(String imkey) {
		return memberBy("imkey", imkey);
	}

	/** IM 服务器用：由登录发出的 skey 找会员 */
	public synchronized Map<String, Object> memberBySkey(String skey) {
		return memberBy("skey", skey);
	}

	/** 手机号完全相同，或昵称包含关键字 */
	public synchronized List<Map<String, Object>> searchMembers(String keyword) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		if (keyword.length() == 0) {
			return out;
		}
		for (Map<String, Object> m : mMembers.values()) {
			if (s(m, "mobile").equals(keyword) || (s(m, "name").length() > 0 && s(m, "name").contains(keyword))) {
				out.add(m);
			}
		}
		return out;
	}

	/** 客服会员的 imkey（种子里 kefu=1） */
	public synchronized List<String> kefuNumbers() {
		List<String> out = new ArrayList<String>();
		for (Map<String, Object> m : mMembers.values()) {
			if ("1".equals(s(m, "kefu"))) {
				out.add(s(m, "imkey"));
			}
		}
		return out;
	}

	/** 登录返回的 L：会员全部字段（不含密码），已审核的翻译官带 Translate */
	private Map<String, Object> loginData(Map<String, Object> m) {
		Map<String, Object> l = new LinkedHashMap<String, Object>(m);
		l.remove("kefu");
		l.remove("from_channel");
		l.remove("from_platform");
		Map<String, Object> t = translatorOf(s(m, "id"));
		if (t != null && "2".equals(s(t, "checked"))) {
			l.put("Translate", translateBean(t, false));
		}
		return l;
	}

	/** 公开资料（搜索、好友详情） */
	private Map<String, Object> publicMember(Map<String, Object> m) {
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		for (String k : new String[] { "id", "name", "header", "sex", "age", "selfdom_sign", "imkey",
				"presentaddress_lang" }) {
			p.put(k, s(m, k));
		}
		return p;
	}

	/** 未设置昵称的会员用 IM 号显示（通讯录按昵称拼音索引，昵称不能为空） */
	String displayName(Map<String, Object> m) {
		return s(m, "name").length() > 0 ? s(m, "name") : s(m, "imkey");
	}

	private void sendCode(String mobile) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		mCodes.put(mobile, new Object[] { code, System.currentTimeMillis() + CODE_LIFE });
		System.out.println("[SMS] to " + mobile + ": 您的验证码是 " + code + "，10分钟内有效。");
	}

	/** 校验并用掉验证码 */
	private boolean useCode(String mobile, String code) {
		Object[] c = mCodes.get(mobile);
		if (c == null || code.length() == 0 || !c[0].equals(code) || (Long) c[1] < System.currentTimeMillis()) {
			return false;
		}
		mCodes.remove(mobile);
		return true;
	}

	/** 测试用：最近一次发给该手机号且仍有效的验证码 */
	public synchronized String lastSmsCode(String mobile) {
		Object[] c = mCodes.get(mobile);
		return c == null ? null : (String) c[0];
	}

	private void setPassword(Map<String, Object> m, String password) {
		mPasswords.put(s(m, "id"), hash(s(m, "id"), password));
		m.put("have_psw", "1");
	}

	private boolean checkPassword(Map<String, Object> m, String password) {
		String h = mPasswords.get(s(m, "id"));
		return h != null && h.equals(hash(s(m, "id"), password));
	}

	private void startSession(Map<String, Object> m) {
		m.put("token", hex(16));
		m.put("skey", hex(16));
		m.put("lastlogintime", now());
	}

	// ------------------------------------------------------------------ geo names

	private String geoName(Map<String, Object> g, String lang) {
		Map<String, Object> names = map(g, "names");
		String n = s(names, lang);
		return n.length() > 0 ? n : s(names, mLangVersions.get(0));
	}

	private String pinyin(Map<String, Object> g, String name) {
		// 索引字母：拉丁字母开头的名称取首字母，其余用种子里的拼音首字母
		if (name.length() > 0 && name.charAt(0) < 0x80 && Character.isLetter(name.charAt(0))) {
			return name.substring(0, 1).toUpperCase(Locale.ROOT);
		}
		return s(g, "pinyin");
	}

	/** "countryid,provinceid[,cityid]" 对应的名称，用 "," 连接 */
	private String areaNames(String area, String lang) {
		if (!mLangVersions.contains(lang)) {
			lang = mLangVersions.get(0);
		}
		String[] ids = area.split(",");
		String[][] keys = { { "countries", "countryid" }, { "provinces", "provinceid" }, { "cities", "cityid" } };
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < ids.length && i < 3; i++) {
			Map<String, Object> g = find(list(mSeed, keys[i][0]), keys[i][1], ids[i].trim());
			if (g != null) {
				names.add(geoName(g, lang));
			}
		}
		return String.join(",", names);
	}

	private List<Map<String, Object>> geoRows(String listKey, String filterKey, String filterValue,
			String[] fields, String nameField) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (String lang : mLangVersions) {
			for (Map<String, Object> g : list(mSeed, listKey)) {
				if (filterKey != null && !s(g, filterKey).equals(filterValue)) {
					continue;
				}
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				for (String f : fields) {
					row.put(f, s(g, f));
				}
				String name = geoName(g, lang);
				row.put(nameField, name);
				row.put("pinyin", pinyin(g, name));
				row.put("lang_version", lang);
				out.add(row);
			}
		}
		return out;
	}

	private Set<String> provincesOf(String countryId) {
		Set<String> ids = new HashSet<String>();
		for (Map<String, Object> p : list(mSeed, "provinces")) {
			if (s(p, "countryid").equals(countryId)) {
				ids.add(s(p, "provinceid"));
			}
		}
		return ids;
	}

	// ------------------------------------------------------------------ dictionary, scenes

	Map<String, Object> language(String dictid) {
		return find(list(mSeed, "languages"), "dictid", dictid);
	}

	String languageWord(String dictid) {
		Map<String, Object> d = language(dictid);
		return d == null ? "" : s(d, "word");
	}

	Map<String, Object> scene(String id) {
		return find(list(mSeed, "scenes"), "id", id);
	}

	private String namesOf(String csv, boolean scenes) {
		List<String> names = new ArrayList<String>();
		for (String id : split(csv)) {
			if (scenes) {
				Map<String, Object> sc = scene(id);
				if (sc != null) {
					names.add(s(sc, "title"));
				}
			} else if (language(id) != null) {
				names.add(languageWord(id));
			}
		}
		return String.join(",", names);
	}

	/** 价格表里 (场景, 源语言, 目标语言) 的每分钟价格，找不到按 3 */
	String price(String scene, String from, String to) {
		for (Map<String, Object> p : list(mSeed, "prices")) {
			if (s(p, "transcene_id").equals(scene) && s(p, "language").equals(from) && s(p, "tolanguage").equals(to)) {
				return s(p, "price");
			}
		}
		return "3";
	}

	// ------------------------------------------------------------------ translators

	Map<String, Object> translatorOf(String memberId) {
		return find(mTranslators.values(), "member_id", memberId);
	}

	/** T：翻译官资料；withMember 时带 member(L) */
	Map<String, Object> translateBean(Map<String, Object> t, boolean withMember) {
		Map<String, Object> b = new LinkedHashMap<String, Object>();
		for (String k : new String[] { "id", "member_id", "header_translator", "goodat_translate",
				"goodat_translate_lang", "work_experience", "scores", "translator_level", "tran_times",
				"tran_income", "tran_languages", "tran_languages_lang", "growtime" }) {
			b.put(k, s(t, k));
		}
		b.put("certification_proof", t.get("certification_proof"));
		if (withMember) {
			Map<String, Object> m = new LinkedHashMap<String, Object>(mMembers.get(s(t, "member_id")));
			for (String k : new String[] { "kefu", "token", "skey", "from_channel", "from_platform" }) {
				m.remove(k);
			}
			b.put("member", m);
		}
		return b;
	}

	/** 审核通过翻译官申请（管理后台） */
	public synchronized boolean approveTranslator(String memberId) {
		Map<String, Object> t = translatorOf(memberId);
		if (t == null) {
			return false;
		}
		t.put("checked", "2");
		t.put("growtime", now());
		Map<String, Object> m = mMembers.get(memberId);
		m.put("realname", s(t, "real_name"));
		if (s(t, "education").length() > 0) {
			m.put("education", s(t, "education"));
		}
		System.out.println("[admin] translator " + s(t, "id") + " (member " + memberId + ") approved");
		return true;
	}

	void addBill(String memberId, String type, String orderType, double amount, String title, String orderSn) {
		Map<String, Object> b = new LinkedHashMap<String, Object>();
		b.put("member_id", memberId);
		b.put("type", type);
		b.put("order_type", orderType);
		b.put("amount", money(amount));
		b.put("title", title);
		b.put("createtime", now());
		b.put("order_sn", orderSn);
		mBills.add(b);
	}

	/** 客户看到的订单（Order）：带翻译官的 imkey、昵称、姓名、头像 */
	private Map<String, Object> customerOrder(Map<String, Object> o) {
		Map<String, Object> r = orderFields(o);
		Map<String, Object> t = mTranslators.get(s(o, "translator_id"));
		Map<String, Object> tm = t == null ? null : mMembers.get(s(t, "member_id"));
		r.put("imkey", s(tm, "imkey"));
		r.put("name", tm == null ? "" : displayName(tm));
		r.put("real_name", s(t, "real_name"));
		r.put("header_tran", translatorHeader(t, tm));
		return r;
	}

	/** 翻译官看到的订单（TranslateRecord）：带客户的 imkey、头像和本单收入 */
	private Map<String, Object> translatorOrder(Map<String, Object> o) {
		Map<String, Object> r = orderFields(o);
		Map<String, Object> cm = mMembers.get(s(o, "tomember_id"));
		r.put("imkey", s(cm, "imkey"));
		r.put("name", cm == null ? "" : displayName(cm));
		r.put("header_member", s(cm, "header"));
		r.put("tran_income", s(o, "tran_income"));
		return r;
	}

	private Map<String, Object> orderFields(Map<String, Object> o) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		for (String k : new String[] { "id", "ordersn", "transcene_id", "translator_id", "tomember_id", "callno",
				"calledno", "language", "tolanguage", "language_lang", "tolanguage_lang", "transcene_lang",
				"starttime", "endtime", "talktime", "perprice", "fee", "voiceurl", "iseval", "ordertime",
				"evalcontent" }) {
			r.put(k, s(o, k));
		}
		r.put("points", o.get("points"));
		return r;
	}

	// ------------------------------------------------------------------ places

	private Map<String, Object> areaBean(Map<String, Object> a) {
		Map<String, Object> b = new LinkedHashMap<String, Object>();
		for (String k : new String[] { "id", "va_lang_flag", "va_name", "city_name", "va_commentnum", "va_resume",
				"va_address", "va_tel", "va_longitude", "va_latitude", "va_country", "va_province", "va_city",
				"va_arrea", "va_points", "viewcategory_id" }) {
			b.put(k, s(a, k));
		}
		b.put("va_mainimage", media(s(a, "va_mainimage")));
		b.put("va_voice", media(s(a, "va_voice")));
		b.put("va_tags", a.get("va_tags") == null ? new ArrayList<Object>() : a.get("va_tags"));
		b.put("figure", mediaList(a.get("figure")));
		return b;
	}

	private Map<String, Object> spotBean(Map<String, Object> sp) {
		Map<String, Object> a = mAreas.get(s(sp, "viewarea_id"));
		Map<String, Object> b = new LinkedHashMap<String, Object>();
		for (String k : new String[] { "id", "viewarea_id", "vs_lang_flag", "vs_name", "vs_commentnum",
				"vs_resume" }) {
			b.put(k, s(sp, k));
		}
		b.put("vs_mainimage", media(s(sp, "vs_mainimage")));
		b.put("vs_voice", media(s(sp, "vs_voice")));
		b.put("vs_tags", sp.get("vs_tags") == null ? new ArrayList<Object>() : sp.get("vs_tags"));
		b.put("figure", mediaList(sp.get("figure")));
		b.put("city_name", s(a, "city_name"));
		b.put("va_name", s(a, "va_name"));
		b.put("va_address", s(a, "va_address"));
		return b;
	}

	private List<String> mediaList(Object names) {
		List<String> out = new ArrayList<String>();
		if (names instanceof List) {
			for (Object n : (List<?>) names) {
				out.add(media(String.valueOf(n)));
			}
		}
		return out;
	}

	private Map<String, Object> areaByFlag(String flag) {
		return find(mAreas.values(), "va_lang_flag", flag);
	}

	private Map<String, Object> spotByFlag(String flag) {
		return find(mSpots.values(), "vs_lang_flag", flag);
	}

	private void changeCommentNum(Map<String, Object> mark, int delta) {
		Map<String, Object> sp = mSpots.get(s(mark, "viewspot_id"));
		if (sp != null) {
			sp.put("vs_commentnum", String.valueOf(Math.max(0, Integer.parseInt(s(sp, "vs_commentnum")) + delta)));
		} else {
			Map<String, Object> a = mAreas.get(s(mark, "viewarea_id"));
			if (a != null) {
				a.put("va_commentnum", String.valueOf(Math.max(0, Integer.parseInt(s(a, "va_commentnum")) + delta)));
			}
		}
	}

	/** 印记（按 fields 取值，作者资料取自会员） */
	private Map<String, Object> markBean(Map<String, Object> mk, String... extra) {
		Map<String, Object> b = new LinkedHashMap<String, Object>();
		Map<String, Object> author = mMembers.get(s(mk, "member_id"));
		for (String k : new String[] { "id", "marktype", "viewarea_id", "viewspot_id", "member_id", "markwords",
				"markpraise", "memberids", "marklongitude", "marklatitude", "address", "isshield", "allowids",
				"markgroupids", "addtime" }) {
			b.put(k, s(mk, k));
		}
		b.put("markcontent", mk.get("markcontent"));
		b.put("name", author == null ? s(mk, "member_name") : displayName(author));
		b.put("member_name", b.get("name"));
		b.put("header", s(author, "header"));
		for (String k : extra) {
			if (k.equals("imkey")) {
				b.put("imkey", s(author, "imkey"));
			} else if (k.equals("va_lang_flag")) {
				b.put("va_lang_flag", s(mAreas.get(s(mk, "viewarea_id")), "va_lang_flag"));
			} else if (k.equals("vs_lang_flag")) {
				b.put("vs_lang_flag", s(mSpots.get(s(mk, "viewspot_id")), "vs_lang_flag"));
			} else if (k.equals("Markcomment")) {
				b.put("Markcomment", new ArrayList<Object>());
			}
		}
		return b;
	}

	/** 作者是 imkey 本人或 fimkey 里的好友 */
	private boolean byAuthors(Map<String, Object> mk, String imkey, String fimkey) {
		String author = s(mMembers.get(s(mk, "member_id")), "imkey");
		if (author.length() == 0) {
			return false;
		}
		return author.equals(imkey) || split(fimkey).contains(author);
	}

	private List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(rows);
		Collections.reverse(out);
		return out;
	}

	// ------------------------------------------------------------------ dispatch

	private Map<String, Object> dispatch(String mod, String act, P p) throws Exception {
		switch (mod + "/" + act) {
		// ---------------------------------------------------------- account
		case "member/mobileIdentify": {
			String mobile = p.get("mobile");
			if (mobile.length() == 0) {
				return fail("请输入手机号");
			}
			Map<String, Object> m = memberByMobile(mobile);
			if (m != null && "1".equals(s(m, "have_psw"))) {
				return fail("该手机号已注册");
			}
			sendCode(mobile);
			return result("200", "验证码已发送", null);
		}
		case "member/commonmobileIdentify": {
			String mobile = p.get("mobile");
			if (mobile.length() == 0) {
				return fail("请输入手机号");
			}
			sendCode(mobile);
			return result("200", "验证码已发送", null);
		}
		case "member/login": {
			String mobile = p.get("mobile");
			Map<String, Object> m = memberByMobile(mobile);
			if ("1".equals(p.get("nopsw"))) {
				if (!useCode(mobile, p.get("password"))) {
					return fail("验证码错误或已过期");
				}
				if (m == null) {
					m = newMember(mobile);
				}
			} else if (p.get("password").length() > 0) {
				if (m == null || !checkPassword(m, p.get("password"))) {
					return fail("手机号或密码错误");
				}
			} else {
				if (m == null || p.get("token").length() == 0 || !p.get("token").equals(s(m, "token"))) {
					return fail("登录已失效，请重新登录");
				}
			}
			startSession(m);
			return result("200", "登录成功", loginData(m));
		}
		case "member/register": {
			String mobile = p.get("mobile");
			Map<String, Object> m = memberByMobile(mobile);
			if (m != null && "1".equals(s(m, "have_psw"))) {
				return fail("该手机号已注册");
			}
			if (p.get("password").length() == 0) {
				return fail("请输入密码");
			}
			if (!useCode(mobile, p.get("code"))) {
				return fail("验证码错误或已过期");
			}
			if (m == null) {
				m = newMember(mobile);
			}
			m.put("from_channel", p.get("from_channel"));
			m.put("from_platform", p.get("from_platform"));
			setPassword(m, p.get("password"));
			startSession(m);
			return result("200", "注册成功", loginData(m));
		}
		case "member/viladcode": {
			if (!useCode(p.get("mobile"), p.get("code"))) {
				return fail("验证码错误或已过期");
			}
			mVerified.put(p.get("mobile"), System.currentTimeMillis() + CODE_LIFE);
			return result("200", "验证成功", null);
		}
		case "member/modifyPasswork": {
			Map<String, Object> m = memberByMobile(p.get("mobile"));
			if (m == null) {
				return fail("该手机号未注册");
			}
			if (p.get("password").length() == 0) {
				return fail("请输入新密码");
			}
			if (p.get("pw").length() > 0) {
				if (!checkPassword(m, p.get("pw"))) {
					return fail("原密码错误");
				}
			} else {
				Long until = mVerified.remove(p.get("mobile"));
				if (until == null || until < System.currentTimeMillis()) {
					return fail("请先验证手机号");
				}
			}
			setPassword(m, p.get("password"));
			m.put("token", "");
			return result("200", "密码修改成功，请重新登录", null);
		}
		case "member/setPassword": {
			Map<String, Object> m = memberByMobile(p.get("mobile"));
			if (m == null) {
				return fail("该手机号未注册");
			}
			if (!"0".equals(s(m, "have_psw"))) {
				return fail("已设置过密码");
			}
			if (p.get("password").length() == 0) {
				return fail("请输入密码");
			}
			setPassword(m, p.get("password"));
			return result("200", "密码设置成功", null);
		}
		case "member/personalDataEdit": {
			Map<String, Object> m = mMembers.get(p.get("memberId"));
			if (m == null) {
				return fail("用户不存在");
			}
			for (String k : new String[] { "name", "sex", "selfdom_sign" }) {
				if (p.mParams.containsKey(k)) {
					m.put(k, p.get(k));
				}
			}
			if (p.get("birthday").length() > 0) {
				m.put("birthday", p.get("birthday"));
				m.put("age", age(p.get("birthday")));
			}
			if (p.get("area").length() > 0) {
				m.put("presentaddress", p.get("area"));
				m.put("presentaddress_lang", areaNames(p.get("area"), p.get("lang_version")));
			}
			List<Object[]> header = p.files("header");
			if (!header.isEmpty()) {
				m.put("header", saveFile("header_", (String) header.get(0)[0], (byte[]) header.get(0)[1]));
			}
			return result("200", "资料已保存", loginData(m));
		}
		case "member/searchMember": {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : searchMembers(p.get("keyword"))) {
				out.add(publicMember(m));
			}
			return out.isEmpty() ? result("0", "没有找到该用户", out) : ok(out);
		}
		case "member/getDetailInfo": {
			Map<String, Object> m = memberByImkey(p.get("imkey"));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			if (m == null) {
				return result("0", "用户不存在", out);
			}
			Map<String, Object> d = publicMember(m);
			List<Map<String, Object>> marks = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> mk : newestFirst(mMarks)) {
				if (s(mk, "member_id").equals(s(m, "id"))) {
					marks.add(markBean(mk));
				}
			}
			d.put("mark", marks);
			out.add(d);
			return ok(out);
		}
		case "addressbook/getFriendList": {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (String imkey : split(p.get("imkey"))) {
				Map<String, Object> m = memberByImkey(imkey);
				if (m != null) {
					Map<String, Object> f = new LinkedHashMap<String, Object>();
					f.put("id", s(m, "id"));
					f.put("imkey", imkey);
					f.put("name", displayName(m));
					f.put("header", s(m, "header"));
					f.put("selfdom_sign", s(m, "selfdom_sign"));
					f.put("isAgreed", "1");
					out.add(f);
				}
			}
			return ok(out);
		}
		case "addressbook/findNewFriend": {
			// 通讯录里的手机号中已注册的会员（不含自己）
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (String mobile : split(p.get("phones"))) {
				Map<String, Object> m = memberByMobile(mobile);
				if (m != null && !s(m, "imkey").equals(p.get("imkey"))) {
					Map<String, Object> f = new LinkedHashMap<String, Object>();
					for (String k : new String[] { "imkey", "header", "sex", "mobile" }) {
						f.put(k, s(m, k));
					}
					f.put("name", displayName(m));
					f.put("isAdd", "0");
					f.put("time", now());
					out.add(f);
				}
			}
			return ok(out);
		}
		// ---------------------------------------------------------- wallet
		case "member/getTotalincomeMicurrency": {
			Map<String, Object> m = mMembers.get(p.get("member_id"));
			if (m == null) {
				return fail("用户不存在");
			}
			Map<String, Object> d = new LinkedHashMap<String, Object>();
			d.put("micurrency", s(m, "micurrency"));
			d.put("totalincome", s(m, "totalincome"));
			return ok(d);
		}
		case "member/totalincomeToMicurrency": {
			Map<String, Object> m = mMembers.get(p.get("member_id"));
			double amount = num(p.get("amount"));
			if (m == null) {
				return fail("用户不存在");
			}
			if (!(amount > 0) || amount > num(s(m, "totalincome")) + 1e-9) {
				return fail("转换金额不能超过可用收益");
			}
			addMoney(m, "totalincome", -amount);
			addMoney(m, "micurrency", amount);
			String sn = "IC" + nextId();
			addBill(s(m, "id"), "3", "3", amount, "收益转出", sn);
			addBill(s(m, "id"), "2", "3", amount, "收益转云币", sn);
			return result("200", "转换成功", null);
		}
		case "order/createorder": {
			Map<String, Object> m = mMembers.get(p.get("member_id"));
			double amount = num(p.get("amount"));
			if (m == null) {
				return fail("用户不存在");
			}
			if (!(amount > 0)) {
				return fail("充值金额不正确");
			}
			String sn = "PAY" + System.currentTimeMillis() + nextId();
			// In this stub the partner and seller values are fixed, and the sign field is a
			// SHA-256 hex of the order number and the two-decimal amount, not an RSA signature as
			// sign_type states. No payment is recorded, and no balance is credited.
			String sign = "partner=\"2088000000000000\"&seller_id=\"pay@alvolor.example\"&out_trade_no=\"" + sn
					+ "\"&subject=\"" + p.get("goodsname") + "\"&body=\"" + p.get("goodsbody") + "\"&total_fee=\""
					+ money(amount) + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&sign=\""
					+ hash(sn, money(amount)) + "\"&sign_type=\"RSA\"";
			Map<String, Object> d = new LinkedHashMap<String, Object>();
			d.put("paysign", sign);
			return ok(d);
		}
		case "order/withdrawal": {
			Map<String, Object> m = mMembers.get(p.get("member_id"));
			double amount = num(p.get("withdrawal_amount"));
			if (m == null) {
				return fail("用户不存在");
			}
			if (!(amount > 0) || amount > num(s(m, "totalincome")) + 1e-9) {
				return fail("提现金额不能超过可用收益");
			}
			Map<String, Object> card = cardOf(s(m, "id"));
			addMoney(m, "totalincome", -amount);
			Map<String, Object> w = new LinkedHashMap<String, Object>();
			w.put("id", nextId());
			w.put("member_id", s(m, "id"));
			w.put("name", p.get("name"));
			w.put("withdrawal_amount", money(amount));
			w.put("account_number", p.get("account_number"));
			w.put("add_time", now());
			w.put("is_pass", "0");
			w.put("bank", s(card, "bank"));
			mWithdrawals.add(w);
			addBill(s(m, "id"), "1", "1", amount, "提现", "WD" + s(w, "id"));
			return result("200", "提现申请已提交", null);
		}
		case "order/withdrawallist": {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> w : newestFirst(mWithdrawals)) {
				if (s(w, "member_id").equals(p.get("member_id"))) {
					rows.add(w);
				}
			}
			return pageResult(page(rows, p.page("p", 1), p.page("pages", 10)), "暂无提现记录");
		}
		case "order/getInoutaccountList": {
			List<String> types = split(p.get("type"));
			String orderType = p.get("order_type");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> b : newestFirst(mBills)) {
				if (!s(b, "member_id").equals(p.get("member_id"))) {
					continue;
				}
				if (!types.isEmpty() && !types.contains(s(b, "type"))) {
					continue;
				}
				if (orderType.length() > 0 && !"0".equals(orderType) && !orderType.equals(s(b, "order_type"))) {
					continue;
				}
				Map<String, Object> r = new LinkedHashMap<String, Object>(b);
				r.remove("member_id");
				rows.add(r);
			}
			return pageResult(page(rows, p.page("page", 1), p.page("pagesize", 10)), "暂无记录");
		}
		case "order/getInoutaccountDetail": {
			Map<String, Object> o = find(mOrders, "ordersn", p.get("order_sn"));
			if (o == null) {
				return fail("订单不存在");
			}
			return ok(orderFields(o));
		}
		case "member/getBankCard": {
			Map<String, Object> card = cardOf(p.get("member_id"));
			if (card == null) {
				return result("0", "尚未绑定银行卡", null);
			}
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			out.add(cardBean(card));
			return ok(out);
		}
		case "member/bindcard": {
			if (mMembers.get(p.get("member_id")) == null) {
				return fail("用户不存在");
			}
			if (cardOf(p.get("member_id")) != null) {
				return fail("已绑定银行卡");
			}
			if (p.get("card_number").length() == 0 || p.get("real_name").length() == 0) {
				return fail("请填写持卡人和卡号");
			}
			Map<String, Object> card = new LinkedHashMap<String, Object>();
			card.put("id", nextId());
			card.put("member_id", p.get("member_id"));
			card.put("real_name", p.get("real_name"));
			card.put("bank", p.get("bank"));
			card.put("card_number", p.get("card_number"));
			mCards.put(s(card, "id"), card);
			return result("200", "绑定成功", null);
		}
		case "member/editbindcard": {
			Map<String, Object> card = mCards.get(p.get("id"));
			if (card == null) {
				return fail("银行卡不存在");
			}
			for (String k : new String[] { "real_name", "bank", "card_number" }) {
				if (p.get(k).length() > 0) {
					card.put(k, p.get(k));
				}
			}
			return result("200", "修改成功", null);
		}
		// ---------------------------------------------------------- translators, call centre
		case "member/changeWork": {
			Map<String, Object> m = mMembers.get(p.get("member_id"));
			if (m == null) {
				return fail("用户不存在");
			}
			Map<String, Object> t = translatorOf(s(m, "id"));
			if ("1".equals(p.get("iswork")) && (t == null || !"2".equals(s(t, "checked")))) {
				return fail("您还不是翻译官");
			}
			m.put("iswork", "1".equals(p.get("iswork")) ? "1" : "0");
			callCentre.dispatchLater();
			return result("200", "1".equals(s(m, "iswork")) ? "已上班" : "已下班", null);
		}
		case "translate/translateApply": {
			Map<String, Object> m = mMembers.get(p.get("member_id"));
			if (m == null) {
				return fail("用户不存在");
			}
			if (split(p.get("languages")).size() < 2) {
				return fail("请至少选择两种语言");
			}
			Map<String, Object> t = translatorOf(s(m, "id"));
			if (t != null && "2".equals(s(t, "checked"))) {
				return fail("您已经是翻译官");
			}
			if (t == null) {
				t = new LinkedHashMap<String, Object>();
				t.put("id", nextId());
				t.put("member_id", s(m, "id"));
				t.put("scores", "0");
				t.put("translator_level", "1");
				t.put("tran_times", "0");
				t.put("tran_income", "0.00");
				t.put("growtime", "");
				mTranslators.put(s(t, "id"), t);
			}
			t.put("checked", "1");
			t.put("apply_time", now());
			for (String k : new String[] { "real_name", "sex", "birthday", "education", "work_experience",
					"present_address" }) {
				t.put(k, p.get(k));
			}
			t.put("tran_languages", String.join(",", split(p.get("languages"))));
			t.put("tran_languages_lang", namesOf(p.get("languages"), false));
			t.put("goodat_translate", String.join(",", split(p.get("goodat_translate"))));
			t.put("goodat_translate_lang", namesOf(p.get("goodat_translate"), true));
			List<Object[]> header = p.files("header");
			t.put("header_translator", header.isEmpty() ? s(m, "header")
					: saveFile("translator_", (String) header.get(0)[0], (byte[]) header.get(0)[1]));
			List<String> proofs = new ArrayList<String>();
			for (Object[] f : p.files("certification_proof")) {
				proofs.add(saveFile("proof_", (String) f[0], (byte[]) f[1]));
			}
			t.put("certification_proof", proofs);
			List<String> ids = new ArrayList<String>();
			for (Object[] f : p.files("IDCardImg")) {
				ids.add(saveFile("idcard_", (String) f[0], (byte[]) f[1]));
			}
			t.put("idcard_img", ids);
			System.out.println("[admin] translator application " + s(t, "id") + " from member " + s(m, "id")
					+ " waiting for approval: " + mBase + "/?mod=Admin&act=approveTranslator&member_id=" + s(m, "id"));
			return result("200", "申请已提交，请等待审核", null);
		}
		case "translate/getTranChecked": {
			Map<String, Object> t = translatorOf(p.get("member_id"));
			Map<String, Object> d = new LinkedHashMap<String, Object>();
			d.put("checked", t == null ? "0" : s(t, "checked"));
			if (t != null) {
				d.put("translate", translateBean(t, false));
			}
			return ok(d);
		}
		case "translate/getTranDetail": {
			Map<String, Object> t = mTranslators.get(p.get("translate_id"));
			if (t == null) {
				return fail("翻译官不存在");
			}
			return ok(translateBean(t, true));
		}
		case "translate/getCountTran": {
			int count = 0;
			int talktime = 0;
			double fee = 0;
			for (Map<String, Object> o : mOrders) {
				if (s(o, "translator_id").equals(p.get("translator_id"))) {
					count++;
					talktime += Integer.parseInt(s(o, "talktime"));
					fee += num(s(o, "fee"));
				}
			}
			Map<String, Object> d = new LinkedHashMap<String, Object>();
			d.put("count", count);
			d.put("talktime", talktime);
			d.put("fee", Math.round(fee * 100) / 100.0);
			return ok(d);
		}
		case "translate/getTranlog": {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> o : newestFirst(mOrders)) {
				if (s(o, "translator_id").equals(p.get("translator_id"))) {
					rows.add(translatorOrder(o));
				}
			}
			return pageResult(page(rows, p.page("page", 1), p.page("pagesize", 10)), "没有更多记录");
		}
		case "dictionary/getlanguages": {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> d : list(mSeed, "languages")) {
				Map<String, Object> r = new LinkedHashMap<String, Object>();
				for (String k : new String[] { "dictid", "key", "word", "sort" }) {
					r.put(k, s(d, k));
				}
				out.add(r);
			}
			return ok(out);
		}
		case "translate/getAllPrice":
			return ok(list(mSeed, "prices"));
		case "translate/getAllScene": {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> sc : list(mSeed, "scenes")) {
				Map<String, Object> r = new LinkedHashMap<String, Object>(sc);
				r.put("backimage", media(s(sc, "backimage")));
				out.add(r);
			}
			return ok(out);
		}
		case "callcenter/callTransaletor":
			return callCentre.call(p);
		case "callcenter/getMyPosition":
			return callCentre.position(p.get("phone"));
		case "callcenter/cancelCall":
			return callCentre.cancel(p.get("phone"));
		case "order/getTranorderList": {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> o : newestFirst(mOrders)) {
				if (s(o, "tomember_id").equals(p.get("member_id"))) {
					rows.add(customerOrder(o));
				}
			}
			return pageResult(page(rows, p.page("page", 1), p.page("pagesize", 10)), "暂无订单");
		}
		case "order/pushTraneval": {
			// 订单 id 取自 nextId，ordersn 含该 id，两者都不重复，至多一单相符
			Map<String, Object> o = find(mOrders, "1".equals(p.get("is_ordersn")) ? "ordersn" : "id",
					p.get("tranorder_id"));
			if (o == null) {
				return fail("订单不存在");
			}
			if (!"0".equals(s(o, "iseval"))) {
				return fail("该订单已评价");
			}
			double points = num(p.get("points"));
			if (Double.isNaN(points)) {
				points = 0;
			}
			o.put("iseval", "1");
			o.put("points", String.valueOf(Math.max(0, Math.min(5, (int) points))));
			o.put("evalcontent", p.get("evalcontent"));
			Map<String, Object> t = mTranslators.get(s(o, "translator_id"));
			if (t != null) {
				double sum = 0;
				int n = 0;
				for (Map<String, Object> x : mOrders) {
					if (s(x, "translator_id").equals(s(t, "id")) && x.get("points") != null) {
						sum += num(s(x, "points"));
						n++;
					}
				}
				t.put("scores", String.format(Locale.ROOT, "%.1f", sum / n));
			}
			return result("200", "评价成功", null);
		}
		// ---------------------------------------------------------- places
		case "system/getCountry":
			return ok(geoRows("countries", null, null, new String[] { "countryid" }, "country"));
		case "system/getProvince":
			return ok(geoRows("provinces", "countryid", p.get("country_id"),
					new String[] { "id", "provinceid", "countryid" }, "province"));
		case "system/getCity": {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			Set<String> provinces = provincesOf(p.get("country_id"));
			for (Map<String, Object> c : geoRows("cities", null, null, new String[] { "cityid", "provinceid", "code" },
					"city")) {
				if (provinces.contains(s(c, "provinceid"))) {
					out.add(c);
				}
			}
			return ok(out);
		}
		case "view/filtrateViewarea": {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : mAreas.values()) {
				if (s(a, "va_city").equals(p.get("cityId"))) {
					rows.add(areaBean(a));
				}
			}
			return pageResult(page(rows, p.page("page", 1), p.page("pagesize", 10)), "该城市暂无景区");
		}
		case "view/getViewspot": {
			Map<String, Object> a = areaByFlag(p.get("lang_flag"));
			if (a == null) {
				return fail("景区不存在");
			}
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> sp : mSpots.values()) {
				if (s(sp, "viewarea_id").equals(s(a, "id"))) {
					out.add(spotBean(sp));
				}
			}
			return ok(out);
		}
		case "view/getViewareaInfo": {
			Map<String, Object> a = areaByFlag(p.get("lang_flag"));
			return a == null ? fail("景区不存在") : ok(areaBean(a));
		}
		case "view/getViewspotinfo": {
			Map<String, Object> sp = spotByFlag(p.get("lang_flag"));
			return sp == null ? fail("景点不存在") : ok(spotBean(sp));
		}
		case "view/getViewMark": {
			boolean spot = "2".equals(p.get("type"));
			Map<String, Object> place = spot ? spotByFlag(p.get("lang_flag")) : areaByFlag(p.get("lang_flag"));
			if (place == null) {
				return fail(spot ? "景点不存在" : "景区不存在");
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> mk : newestFirst(mMarks)) {
				boolean here = spot ? s(mk, "viewspot_id").equals(s(place, "id"))
						: s(mk, "viewarea_id").equals(s(place, "id")) && "0".equals(s(mk, "viewspot_id"));
				if (here && byAuthors(mk, p.get("imkey"), p.get("fimkey"))) {
					rows.add(markBean(mk));
				}
			}
			return pageResult(page(rows, p.page("p", 1), p.page("pages", 4)), "暂无印记");
		}
		case "view/getMyMark": {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> mk : newestFirst(mMarks)) {
				if (byAuthors(mk, p.get("imkey"), p.get("fimkey"))) {
					rows.add(markBean(mk, "imkey", "va_lang_flag", "vs_lang_flag", "Markcomment"));
				}
			}
			return pageResult(page(rows, p.page("page", 1), p.page("pagesize", 10)), "暂无足迹");
		}
		case "view/delMark": {
			Map<String, Object> mk = find(mMarks, "id", p.get("mark_id"));
			if (mk == null) {
				return fail("印记不存在");
			}
			mMarks.remove(mk);
			changeCommentNum(mk, -1);
			return result("200", "删除成功", null);
		}
		case "view/addMark": {
			Map<String, Object> m = mMembers.get(p.get("member_id"));
			if (m == null) {
				return fail("用户不存在");
			}
			Map<String, Object> sp = mSpots.get(p.get("viewspot_id"));
			Map<String, Object> a = sp != null ? mAreas.get(s(sp, "viewarea_id")) : mAreas.get(p.get("viewarea_id"));
			if (a == null) {
				return fail("景点不存在");
			}
			List<String> images = new ArrayList<String>();
			for (Object[] f : p.files("img")) {
				images.add(saveFile("mark_", (String) f[0], (byte[]) f[1]));
			}
			Map<String, Object> mk = new LinkedHashMap<String, Object>();
			mk.put("id", nextId());
			mk.put("member_id", s(m, "id"));
			mk.put("member_name", p.get("member_name"));
			mk.put("viewarea_id", s(a, "id"));
			mk.put("viewspot_id", sp == null ? "0" : s(sp, "id"));
			mk.put("markwords", p.get("message"));
			mk.put("markcontent", images);
			mk.put("marktype", p.get("markType").length() > 0 ? p.get("markType") : (images.isEmpty() ? "4" : "1"));
			mk.put("markpraise", "0");
			mk.put("address", p.get("address"));
			mk.put("addtime", now());
			mk.put("memberids", "");
			mk.put("marklongitude", s(a, "va_longitude"));
			mk.put("marklatitude", s(a, "va_latitude"));
			mk.put("isshield", "0");
			mk.put("allowids", "");
			mk.put("markgroupids", "");
			mMarks.add(mk);
			changeCommentNum(mk, 1);
			return result("200", "发布成功", null);
		}
		// ---------------------------------------------------------- app
		case "appversion/getversion": {
			Map<String, Object> v = map(mSeed, "version");
			Map<String, Object> d = new LinkedHashMap<String, Object>();
			d.put("version", s(v, "version"));
			d.put("content", s(v, "content"));
			d.put("download_url", fileUrl("seed/" + s(v, "apk")));
			return ok(d);
		}
		case "appstart/create": {
			return result("200", "ok", null);
		}
		// ---------------------------------------------------------- admin (README / tests)
		case "admin/approveTranslator":
			return approveTranslator(p.get("member_id")) ? result("200", "已审核通过", null) : fail("没有该会员的申请");
		case "admin/answer":
			return callCentre.answer(p.get("phone")) ? result("200", "翻译官已接听", null) : fail("没有振铃中的呼叫");
		case "admin/absent":
			return callCentre.absent(p.get("phone")) ? result("200", "翻译官未接听", null) : fail("没有振铃中的呼叫");
		case "admin/hangUp": {
			Map<String, Object> o = callCentre.hangUp(p.get("phone"), p.get("talktime"));
			return o == null ? fail("没有通话中的呼叫") : ok(orderFields(o));
		}
		default:
			return null;
		}
	}

	private Map<String, Object> cardOf(String memberId) {
		return find(mCards.values(), "member_id", memberId);
	}

	private static Map<String, Object> cardBean(Map<String, Object> c) {
		Map<String, Object> b = new LinkedHashMap<String, Object>(c);
		b.remove("member_id");
		return b;
	}

	/** 生日（秒）到今天的周岁 */
	private static String age(String birthday) {
		try {
			Calendar b = Calendar.getInstance();
			b.setTimeInMillis(Long.parseLong(birthday) * 1000);
			Calendar n = Calendar.getInstance();
			int age = n.get(Calendar.YEAR) - b.get(Calendar.YEAR);
			if (n.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) {
				age--;
			}
			return String.valueOf(Math.max(0, age));
		} catch (NumberFormatException e) {
			return "";
		}
	}
}
