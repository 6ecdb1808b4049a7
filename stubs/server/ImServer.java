/*
 * Replacement of the app's IM server: a Java-WebSocket server on loopback speaking the protocol of
 * shared/inventory/gaps-im.md section 3 (client: com.jalnotor.im.sdk). The handshake URL carries
 * ?skey=... as handed out by ApiServer's login; members' IM numbers are their imkeys. Friends,
 * teams, friend requests and chats live in memory; what an offline member must find on
 * connecting (requests, answers, removals, chats) is kept and delivered then.
 */
package server;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ImServer extends WebSocketServer {

	private static final String DEFAULT_TEAM = "我的好友";

	private final ApiServer mApi;
	private final CountDownLatch mStarted = new CountDownLatch(1);
	/** IM 号 -> 连接 */
	private final Map<String, WebSocket> mOnline = new HashMap<String, WebSocket>();
	/** IM 号 -> 分组 (team_id -> 名称) */
	private final Map<String, Map<Integer, String>> mTeams = new HashMap<String, Map<Integer, String>>();
	/** IM 号 -> 好友 (好友号 -> {team_id, nickname}) */
	private final Map<String, Map<String, Map<String, Object>>> mFriends = new HashMap<String, Map<String, Map<String, Object>>>();
	/** data_id -> 好友申请 {from, to, content, nickname, datetime} */
	private final Map<Integer, Map<String, Object>> mRequests = new LinkedHashMap<Integer, Map<String, Object>>();
	/** IM 号 -> 离线时待送达的消息帧 */
	private final Map<String, List<JsonObject>> mOffline = new HashMap<String, List<JsonObject>>();
	private int mSeq = 0;
	private long mMsgId = 0;

	public ImServer(ApiServer api, int port) {
		super(new InetSocketAddress("127.0.0.1", port));
		mApi = api;
		setReuseAddr(true);
	}

	/** 启动并等到端口绑定好 */
	public ImServer startAndWait() throws InterruptedException {
		start();
		mStarted.await(10, TimeUnit.SECONDS);
		System.out.println("[im] listening on ws://127.0.0.1:" + getPort());
		return this;
	}

	@Override
	public void onStart() {
		mStarted.countDown();
	}

	// ------------------------------------------------------------------ connection

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
		String skey = ApiServer.parseForm(query(handshake.getResourceDescriptor())).get("skey");
		Map<String, Object> member = skey == null ? null : mApi.memberBySkey(skey);
		if (member == null) {
			conn.send(frame("skeyinvalid", 200, "skey无效，请重新登录", new JsonObject()).toString());
			conn.close(1000, "skey invalid");
			return;
		}
		String number = ApiServer.s(member, "imkey");
		synchronized (this) {
			conn.setAttachment(number);
			WebSocket old = mOnline.put(number, conn);
			if (old != null && old != conn) {
				old.setAttachment(null);
				old.close(1000, "logged in elsewhere");
			}
			System.out.println("[im] " + number + " online");
			notifyStatus(number, 1);
			JsonArray kefu = new JsonArray();
			for (String n : mApi.kefuNumbers()) {
				// 客服在每个会员的默认分组里（通讯录的客服一行，可以直接聊天）
				if (!n.equals(number) && !friends(number).containsKey(n)) {
					befriend(number, n, "");
					befriend(n, number, "");
				}
				JsonObject o = new JsonObject();
				o.addProperty("number", n);
				kefu.add(o);
			}
			conn.send(frame("getkefu", 200, "", kefu).toString());
			deliverOffline(number, false);
		}
	}

	private static String query(String resource) {
		int i = resource == null ? -1 : resource.indexOf('?');
		return i < 0 ? "" : resource.substring(i + 1);
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		String number = conn.getAttachment();
		if (number == null) {
			return;
		}
		synchronized (this) {
			if (mOnline.get(number) == conn) {
				mOnline.remove(number);
				System.out.println("[im] " + number + " offline");
				notifyStatus(number, 0);
			}
		}
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		ex.printStackTrace();
	}

	/** 心跳：收到 0x10 回 0x0A */
	@Override
	public void onMessage(WebSocket conn, ByteBuffer message) {
		if (message.remaining() == 1 && message.get(message.position()) == 0x10) {
			conn.send(new byte[] { 0x0A });
		}
	}

	@Override
	public void onMessage(WebSocket conn, String message) {
		String me = conn.getAttachment();
		if (me == null) {
			return;
		}
		String act = "";
		try {
			JsonObject json = JsonParser.parseString(message).getAsJsonObject();
			act = str(json, "act");
			JsonObject data = json.has("data") && json.get("data").isJsonObject() ? json.getAsJsonObject("data")
					: new JsonObject();
			synchronized (this) {
				handle(conn, me, act, data);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			conn.send(frame(act, 400, "bad request: " + e.getMessage(), null).toString());
		}
	}

	// ------------------------------------------------------------------ acts

	private void handle(WebSocket conn, String me, String act, JsonObject d) {
		switch (act) {
		case "findmembers": {
			JsonArray out = new JsonArray();
			for (Map<String, Object> m : mApi.searchMembers(str(d, "keyword"))) {
				JsonObject o = new JsonObject();
				o.addProperty("name", mApi.displayName(m));
				o.addProperty("number", ApiServer.s(m, "imkey"));
				out.add(o);
			}
			reply(conn, act, out);
			break;
		}
		case "getfriendslist":
			reply(conn, act, friendList(me));
			deliverOffline(me, true);
			break;
		case "addfriend": {
			String to = str(d, "number");
			if (mApi.memberByImkey(to) == null || to.equals(me)) {
				error(conn, act, 404, "用户不存在");
				break;
			}
			if (friends(me).containsKey(to)) {
				error(conn, act, 409, "你们已经是好友了");
				break;
			}
			Map<String, Object> req = new LinkedHashMap<String, Object>();
			int id = ++mSeq;
			req.put("from", me);
			req.put("to", to);
			req.put("content", str(d, "content"));
			req.put("nickname", str(d, "nickname"));
			req.put("datetime", System.currentTimeMillis() / 1000);
			mRequests.put(id, req);
			JsonObject ack = new JsonObject();
			ack.addProperty("number", to);
			ack.addProperty("content", str(d, "content"));
			reply(conn, act, ack);
			JsonObject push = new JsonObject();
			push.addProperty("number", me);
			push.addProperty("message", str(d, "content"));
			push.addProperty("data_id", id);
			push.addProperty("datetime", (Long) req.get("datetime"));
			send(to, frame("addfriendrequest", 200, "", push));
			break;
		}
		case "addfriendcall": {
			String from = str(d, "number");
			int id = d.has("id") ? d.get("id").getAsInt() : 0;
			Map<String, Object> req = mRequests.get(id);
			if (req == null || !isRequest(req, from, me)) {
				// id 不符时取 from 发给 me 的最后一条申请
				req = null;
				for (Map<String, Object> r : mRequests.values()) {
					if (isRequest(r, from, me)) {
						req = r;
					}
				}
			}
			if (req == null) {
				error(conn, act, 404, "好友申请不存在");
				break;
			}
			removeRequests(from, me);
			int status = d.has("status") ? d.get("status").getAsInt() : 0;
			if (status != 1) {
				break;
			}
			befriend(me, from, str(d, "nickname"));
			befriend(from, me, (String) req.get("nickname"));
			JsonObject mine = new JsonObject();
			mine.addProperty("number", from);
			reply(conn, act, mine);
			JsonObject theirs = new JsonObject();
			theirs.addProperty("number", me);
			send(from, frame(act, 200, "", theirs));
			break;
		}
		case "cancelfriendrequest": {
			mRequests.values().removeIf(r -> me.equals(r.get("to")));
			dropOffline(me, "addfriendrequest", null);
			reply(conn, act, new JsonObject());
			break;
		}
		case "removefriend": {
			String other = str(d, "number");
			if (friends(me).remove(other) == null) {
				error(conn, act, 404, "不是好友");
				break;
			}
			friends(other).remove(me);
			dropOffline(other, "offsinglechat", me);
			JsonObject r = new JsonObject();
			r.addProperty("number", other);
			reply(conn, act, r);
			JsonObject push = new JsonObject();
			push.addProperty("number", me);
			send(other, frame("byremovefriend", 200, "", push));
			break;
		}
		case "modifyfriend": {
			Map<String, Object> f = friends(me).get(str(d, "number"));
			if (f == null) {
				error(conn, act, 404, "不是好友");
				break;
			}
			f.put("nickname", str(d, "nickname"));
			JsonObject r = new JsonObject();
			r.addProperty("number", str(d, "number"));
			r.addProperty("nickname", str(d, "nickname"));
			reply(conn, act, r);
			break;
		}
		case "createteam": {
			Map<Integer, String> teams = teams(me);
			int id = 1;
			for (int t : teams.keySet()) {
				id = Math.max(id, t + 1);
			}
			teams.put(id, str(d, "name"));
			JsonObject r = new JsonObject();
			r.addProperty("team_id", id);
			r.addProperty("name", str(d, "name"));
			reply(conn, act, r);
			break;
		}
		case "teamadd": {
			int team = d.has("newid") ? d.get("newid").getAsInt() : 0;
			Map<String, Object> f = friends(me).get(str(d, "number"));
			if (f == null || !teams(me).containsKey(team)) {
				error(conn, act, 404, f == null ? "不是好友" : "分组不存在");
				break;
			}
			f.put("team_id", team);
			JsonObject r = new JsonObject();
			r.addProperty("newid", team);
			r.addProperty("number", str(d, "number"));
			reply(conn, act, r);
			break;
		}
		case "modifyteam": {
			int team = d.has("id") ? d.get("id").getAsInt() : -1;
			if (!teams(me).containsKey(team)) {
				error(conn, act, 404, "分组不存在");
				break;
			}
			teams(me).put(team, str(d, "name"));
			JsonObject r = new JsonObject();
			r.addProperty("id", team);
			r.addProperty("name", str(d, "name"));
			reply(conn, act, r);
			break;
		}
		case "removeteam": {
			int team = d.has("id") ? d.get("id").getAsInt() : -1;
			if (team == 0 || !teams(me).containsKey(team)) {
				error(conn, act, team == 0 ? 403 : 404, team == 0 ? "默认分组不能删除" : "分组不存在");
				break;
			}
			teams(me).remove(team);
			for (Map<String, Object> f : friends(me).values()) {
				if (((Integer) f.get("team_id")) == team) {
					f.put("team_id", 0);
				}
			}
			JsonObject r = new JsonObject();
			r.addProperty("id", team);
			reply(conn, act, r);
			break;
		}
		case "singlechat": {
			String to = str(d, "number");
			if (!friends(me).containsKey(to)) {
				error(conn, act, 403, "对方不是你的好友");
				break;
			}
			JsonObject msg = new JsonObject();
			msg.addProperty("number", me);
			msg.addProperty("message", str(d, "message"));
			msg.addProperty("datetime", System.currentTimeMillis() / 1000);
			msg.addProperty("msg_id", ++mMsgId);
			WebSocket c = mOnline.get(to);
			if (c != null) {
				c.send(frame("singlechat", 200, "", msg).toString());
			} else {
				queue(to, frame("offsinglechat", 200, "", msg));
			}
			break;
		}
		case "dataread": {
			JsonObject r = new JsonObject();
			r.addProperty("number", me);
			r.addProperty("type", d.has("type") ? d.get("type").getAsInt() : 1);
			WebSocket c = mOnline.get(str(d, "number"));
			if (c != null) {
				c.send(frame(act, 200, "", r).toString());
			}
			break;
		}
		case "closeline":
			conn.close(1000, "closeline");
			break;
		default:
			error(conn, act, 400, "unknown act: " + act);
		}
	}

	// ------------------------------------------------------------------ state

	private Map<Integer, String> teams(String number) {
		return mTeams.computeIfAbsent(number, k -> {
			Map<Integer, String> t = new LinkedHashMap<Integer, String>();
			t.put(0, DEFAULT_TEAM);
			return t;
		});
	}

	private Map<String, Map<String, Object>> friends(String number) {
		return mFriends.computeIfAbsent(number, k -> new LinkedHashMap<String, Map<String, Object>>());
	}

	private void befriend(String owner, String friend, String nickname) {
		Map<String, Object> f = new HashMap<String, Object>();
		f.put("team_id", 0);
		f.put("nickname", nickname == null ? "" : nickname);
		friends(owner).put(friend, f);
	}

	/** 申请 r 是 from 发给 to 的 */
	private static boolean isRequest(Map<String, Object> r, String from, String to) {
		return from.equals(r.get("from")) && to.equals(r.get("to"));
	}

	private void removeRequests(String from, String to) {
		mRequests.values().removeIf(r -> isRequest(r, from, to));
	}

	/** 测试用：两人是否互为好友 */
	public synchronized boolean areFriends(String a, String b) {
		return friends(a).containsKey(b) && friends(b).containsKey(a);
	}

	/** 测试用：是否有 from 发给 to 的未处理好友申请 */
	public synchronized boolean hasRequest(String from, String to) {
		return mRequests.values().stream().anyMatch(r -> isRequest(r, from, to));
	}

	/** 测试用：IM 号是否在线 */
	public synchronized boolean isOnline(String number) {
		return mOnline.containsKey(number);
	}

	private JsonArray friendList(String me) {
		JsonArray out = new JsonArray();
		for (Map.Entry<Integer, String> t : teams(me).entrySet()) {
			JsonObject team = new JsonObject();
			team.addProperty("team_id", t.getKey());
			team.addProperty("team_name", t.getValue());
			JsonArray members = new JsonArray();
			for (Map.Entry<String, Map<String, Object>> f : friends(me).entrySet()) {
				if (!t.getKey().equals(f.getValue().get("team_id"))) {
					continue;
				}
				Map<String, Object> m = mApi.memberByImkey(f.getKey());
				JsonObject o = new JsonObject();
				o.addProperty("team_id", t.getKey());
				o.addProperty("team_name", t.getValue());
				o.addProperty("nickname", (String) f.getValue().get("nickname"));
				o.addProperty("status", mOnline.containsKey(f.getKey()) ? 1 : 0);
				o.addProperty("name", m == null ? f.getKey() : mApi.displayName(m));
				o.addProperty("number", f.getKey());
				members.add(o);
			}
			team.add("members", members);
			out.add(team);
		}
		return out;
	}

	private void notifyStatus(String number, int status) {
		for (Map.Entry<String, Map<String, Map<String, Object>>> e : mFriends.entrySet()) {
			WebSocket c = mOnline.get(e.getKey());
			if (c != null && e.getValue().containsKey(number)) {
				JsonObject r = new JsonObject();
				r.addProperty("number", number);
				r.addProperty("status", status);
				c.send(frame("updatefriends", 200, "", r).toString());
			}
		}
	}

	/** 在线则立即送达，否则存为离线消息 */
	private void send(String number, JsonObject frame) {
		WebSocket c = mOnline.get(number);
		if (c != null) {
			c.send(frame.toString());
		} else {
			queue(number, frame);
		}
	}

	private void queue(String number, JsonObject frame) {
		mOffline.computeIfAbsent(number, k -> new ArrayList<JsonObject>()).add(frame);
	}

	private void dropOffline(String number, String act, String from) {
		List<JsonObject> q = mOffline.get(number);
		if (q == null) {
			return;
		}
		q.removeIf(f -> act.equals(str(f, "act"))
				&& (from == null || from.equals(str(f.getAsJsonObject("result"), "number"))));
	}

	/**
	 * 连接时送达申请、应答、删除等；离线聊天在客户端取过好友列表之后送达（客户端丢弃非好友的聊天）。
	 */
	private void deliverOffline(String number, boolean chats) {
		List<JsonObject> q = mOffline.get(number);
		WebSocket c = mOnline.get(number);
		if (q == null || c == null) {
			return;
		}
		Iterator<JsonObject> it = q.iterator();
		while (it.hasNext()) {
			JsonObject f = it.next();
			if ("offsinglechat".equals(str(f, "act")) == chats) {
				c.send(f.toString());
				it.remove();
			}
		}
	}

	// ------------------------------------------------------------------ frames

	private static JsonObject frame(String act, int status, String message, JsonElement result) {
		JsonObject f = new JsonObject();
		f.addProperty("act", act);
		f.addProperty("status", status);
		f.addProperty("message", message);
		if (result != null) {
			f.add("result", result);
		}
		return f;
	}

	private static void reply(WebSocket conn, String act, JsonElement result) {
		conn.send(frame(act, 200, "", result).toString());
	}

	private static void error(WebSocket conn, String act, int status, String message) {
		conn.send(frame(act, status, message, null).toString());
	}

	private static String str(JsonObject o, String key) {
		if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
			return "";
		}
		return o.get(key).getAsString();
	}
}
