/*
 * Replacement of the app's backend call centre (Callcenter endpoints of the API server). The
 * telephony itself is not rebuilt: a plain stand-in keeps the real queue, matches an on-duty
 * translator of the language pair and reports the call's course to the caller as JPush custom
 * messages (extras {"type":"1".."5", ...}); answer/absent/hangUp drive the call forward.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CallCentre {

	/** 推送 type：1 振铃中，2 翻译官未接听，3 暂无翻译官，4 已接通，5 通话结束 */
	public static final String RINGING = "1", ABSENT = "2", NO_TRANSLATOR = "3", ANSWERED = "4", OVER = "5";

	private final ApiServer mApi;
	/** 排队中的呼叫（按呼入顺序）：state waiting / ringing / talking */
	private final List<Map<String, Object>> mQueue = new ArrayList<Map<String, Object>>();
	private final ScheduledExecutorService mTimer = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "call-centre");
		t.setDaemon(true);
		return t;
	});

	CallCentre(ApiServer api) {
		mApi = api;
	}

	/** callTransaletor：排队，价格按价格表重新计算；分配翻译官在应答发出之后进行 */
	Map<String, Object> call(ApiServer.P p) {
		Map<String, Object> m = mApi.mMembers.get(p.get("memberid"));
		if (m == null) {
			return ApiServer.fail("用户不存在");
		}
		if (mApi.language(p.get("slanguage")) == null || mApi.language(p.get("tlanguage")) == null
				|| mApi.scene(p.get("transceneid")) == null) {
			return ApiServer.fail("请选择语言和场景");
		}
		String perprice = mApi.price(p.get("transceneid"), p.get("slanguage"), p.get("tlanguage"));
		String phone = p.get("mobile").length() > 0 ? p.get("mobile") : ApiServer.s(m, "mobile");
		if (entry(phone) != null) {
			return ApiServer.fail("您已在排队中");
		}
		Map<String, Object> e = new LinkedHashMap<String, Object>();
		e.put("id", mApi.nextId());
		e.put("member_id", ApiServer.s(m, "id"));
		e.put("phone", phone);
		e.put("transcene_id", p.get("transceneid"));
		e.put("language", p.get("slanguage"));
		e.put("tolanguage", p.get("tlanguage"));
		e.put("perprice", perprice);
		e.put("state", "waiting");
		e.put("tried", new HashSet<String>());
		e.put("calltime", ApiServer.now());
		mQueue.add(e);
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("my_call_quee_id", ApiServer.s(e, "id"));
		d.put("position", String.valueOf(position(e)));
		System.out.println("[callcentre] queued " + phone + " " + ApiServer.s(e, "language") + "->"
				+ ApiServer.s(e, "tolanguage") + " position " + d.get("position"));
		dispatchLater();
		return ApiServer.result("200", "正在为您呼叫翻译官", d);
	}

	Map<String, Object> position(String phone) {
		Map<String, Object> e = entry(phone);
		if (e == null) {
			return ApiServer.fail("您不在排队中");
		}
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("position", String.valueOf(position(e)));
		return ApiServer.ok(d);
	}

	/** 取消排队；通话中取消即挂断 */
	Map<String, Object> cancel(String phone) {
		Map<String, Object> e = entry(phone);
		if (e == null) {
			return ApiServer.fail("您不在排队中");
		}
		if ("talking".equals(e.get("state"))) {
			hangUp(phone, "");
			return ApiServer.result("200", "通话已结束", null);
		}
		mQueue.remove(e);
		System.out.println("[callcentre] cancelled " + phone);
		dispatchLater();
		return ApiServer.result("200", "已取消", null);
	}

	private Map<String, Object> entry(String phone) {
		return ApiServer.find(mQueue, "phone", phone);
	}

	/** 正在接通或通话中为 1；否则 1 + 前面等待的人数 */
	private int position(Map<String, Object> e) {
		if (!"waiting".equals(e.get("state"))) {
			return 1;
		}
		int ahead = 0;
		for (Map<String, Object> x : mQueue) {
			if (x == e) {
				break;
			}
			if ("waiting".equals(x.get("state"))) {
				ahead++;
			}
		}
		return ahead + 1;
	}

	/** 应答发出后再分配（推送晚于 HTTP 应答到达） */
	void dispatchLater() {
		mTimer.schedule(() -> {
			synchronized (mApi) {
				dispatch();
			}
		}, 300, TimeUnit.MILLISECONDS);
	}

	/**
	 * 按排队顺序给等待的呼叫找在班、语言对相符、空闲的翻译官；相符的翻译官都在通话时继续排队
	 * （客户端轮询排队位置），一个相符的都没有时才推送暂无翻译官
	 */
	@SuppressWarnings("unchecked")
	void dispatch() {
		Set<String> busy = new HashSet<String>();
		for (Map<String, Object> e : mQueue) {
			if (e.get("translator_id") != null) {
				busy.add((String) e.get("translator_id"));
			}
		}
		for (Map<String, Object> e : mQueue) {
			if (!"waiting".equals(e.get("state"))) {
				continue;
			}
			Map<String, Object> found = null;
			boolean matching = false;
			for (Map<String, Object> t : mApi.mTranslators.values()) {
				Map<String, Object> tm = mApi.mMembers.get(ApiServer.s(t, "member_id"));
				List<String> langs = java.util.Arrays.asList(ApiServer.s(t, "tran_languages").split(","));
				if ("2".equals(ApiServer.s(t, "checked")) && "1".equals(ApiServer.s(tm, "iswork"))
						&& langs.contains(ApiServer.s(e, "language")) && langs.contains(ApiServer.s(e, "tolanguage"))
						&& !((Set<String>) e.get("tried")).contains(ApiServer.s(t, "id"))
						&& !ApiServer.s(tm, "id").equals(ApiServer.s(e, "member_id"))) {
					matching = true;
					if (!busy.contains(ApiServer.s(t, "id"))) {
						found = t;
						break;
					}
				}
			}
			if (found != null) {
				e.put("translator_id", ApiServer.s(found, "id"));
				e.put("state", "ringing");
				e.remove("none_told");
				busy.add(ApiServer.s(found, "id"));
				System.out.println("[callcentre] ringing translator " + ApiServer.s(found, "id") + " for " + e.get("phone")
						+ " (answer: " + mApi.getBase() + "/?mod=Admin&act=answer&phone=" + e.get("phone") + ")");
				push(e, RINGING, "翻译官电话振铃中，请稍候", null);
			} else if (!matching && e.get("none_told") == null) {
				e.put("none_told", "1");
				System.out.println("[callcentre] no translator on duty for " + e.get("phone"));
				push(e, NO_TRANSLATOR, "暂时没有空闲的翻译官，请稍候", null);
			}
		}
	}

	private void push(Map<String, Object> e, String type, String message, Map<String, Object> extra) {
		Map<String, Object> extras = new LinkedHashMap<String, Object>();
		extras.put("type", type);
		if (extra != null) {
			extras.putAll(extra);
		}
		mApi.push(ApiServer.s(e, "member_id"), message, extras);
	}

	private Map<String, Object> byState(String phone, String state) {
		Map<String, Object> e = entry(phone);
		return e != null && state.equals(e.get("state")) ? e : null;
	}

	/** 翻译官接听：通话开始 */
	public boolean answer(String phone) {
		synchronized (mApi) {
			Map<String, Object> e = byState(phone, "ringing");
			if (e == null) {
				return false;
			}
			e.put("state", "talking");
			e.put("starttime", String.valueOf(System.currentTimeMillis()));
			System.out.println("[callcentre] translator " + e.get("translator_id") + " answered " + phone);
			push(e, ANSWERED, "翻译官已接通", null);
			return true;
		}
	}

	/** 翻译官未接听：换下一位翻译官 */
	@SuppressWarnings("unchecked")
	public boolean absent(String phone) {
		synchronized (mApi) {
			Map<String, Object> e = byState(phone, "ringing");
			if (e == null) {
				return false;
			}
			((Set<String>) e.get("tried")).add((String) e.remove("translator_id"));
			e.put("state", "waiting");
			push(e, ABSENT, "翻译官未接听", null);
			dispatch();
			return true;
		}
	}

	/**
	 * 挂断：生成订单，扣客户云币，给翻译官记收入，推送通话结束（type 5 + TranslateOverBean 字段）。
	 * talktime 为通话分钟数，空则按接通到现在计算（不足一分钟按一分钟）。返回订单。
	 */
	public Map<String, Object> hangUp(String phone, String talktime) {
		synchronized (mApi) {
			Map<String, Object> e = byState(phone, "talking");
			if (e == null) {
				return null;
			}
			mQueue.remove(e);
			long start = Long.parseLong((String) e.get("starttime"));
			long seconds = Math.max(1, (System.currentTimeMillis() - start + 999) / 1000);
			int minutes;
			try {
				minutes = Integer.parseInt(talktime.trim());
			} catch (RuntimeException ex) {
				minutes = (int) Math.max(1, (seconds + 59) / 60);
			}
			Map<String, Object> t = mApi.mTranslators.get(ApiServer.s(e, "translator_id"));
			Map<String, Object> tm = mApi.mMembers.get(ApiServer.s(t, "member_id"));
			Map<String, Object> caller = mApi.mMembers.get(ApiServer.s(e, "member_id"));
			double perprice = ApiServer.num(ApiServer.s(e, "perprice"));
			double fee = perprice * minutes;
			Object rate = mApi.mSeed.get("tran_income_rate");
			double income = fee * (rate instanceof Number ? ((Number) rate).doubleValue() : 1.0);

			Map<String, Object> o = new LinkedHashMap<String, Object>();
			String id = mApi.nextId();
			o.put("id", id);
			o.put("ordersn", "TR" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
			o.put("transcene_id", ApiServer.s(e, "transcene_id"));
			o.put("translator_id", ApiServer.s(t, "id"));
			o.put("tomember_id", ApiServer.s(caller, "id"));
			o.put("callno", ApiServer.s(e, "phone"));
			o.put("calledno", ApiServer.s(tm, "mobile"));
			o.put("language", ApiServer.s(e, "language"));
			o.put("tolanguage", ApiServer.s(e, "tolanguage"));
			o.put("language_lang", mApi.languageWord(ApiServer.s(e, "language")));
			o.put("tolanguage_lang", mApi.languageWord(ApiServer.s(e, "tolanguage")));
			o.put("transcene_lang", ApiServer.s(mApi.scene(ApiServer.s(e, "transcene_id")), "title"));
			o.put("starttime", String.valueOf(start / 1000));
			o.put("endtime", ApiServer.now());
			o.put("talktime", String.valueOf(minutes));
			o.put("perprice", ApiServer.money(perprice));
			o.put("fee", ApiServer.money(fee));
			o.put("tran_income", ApiServer.money(income));
			// 通话录音（电话不重建：录下的是与通话等长、最长 5 秒的静音）
			o.put("voiceurl", mApi.saveFile("record_", ".wav", Media.wav((int) Math.min(5, seconds))));
			o.put("iseval", "0");
			o.put("ordertime", ApiServer.s(e, "calltime"));
			o.put("evalcontent", "");
			mApi.mOrders.add(o);

			ApiServer.addMoney(caller, "micurrency", -fee);
			mApi.addBill(ApiServer.s(caller, "id"), "3", "2", fee, "翻译消费", ApiServer.s(o, "ordersn"));
			ApiServer.addMoney(tm, "totalincome", income);
			mApi.addBill(ApiServer.s(tm, "id"), "4", "2", income, "翻译收入", ApiServer.s(o, "ordersn"));
			t.put("tran_times", String.valueOf(Integer.parseInt(ApiServer.s(t, "tran_times")) + 1));
			ApiServer.addMoney(t, "tran_income", income);

			Map<String, Object> over = new LinkedHashMap<String, Object>();
			over.put("realname", ApiServer.s(t, "real_name"));
			over.put("translate_id", ApiServer.s(t, "id"));
			over.put("imkey", ApiServer.s(tm, "imkey"));
			over.put("header", ApiServer.translatorHeader(t, tm));
			over.put("tran_member_id", ApiServer.s(tm, "id"));
			over.put("talktime", ApiServer.s(o, "talktime"));
			over.put("voiceurl", ApiServer.s(o, "voiceurl"));
			over.put("ordersn", ApiServer.s(o, "ordersn"));
			over.put("fee", ApiServer.s(o, "fee"));
			over.put("member_name", mApi.displayName(tm));
			System.out.println("[callcentre] call " + phone + " over: " + minutes + " min, fee " + o.get("fee")
					+ ", order " + o.get("ordersn"));
			push(e, OVER, "通话结束", over);
			dispatch();
			return o;
		}
	}
}
