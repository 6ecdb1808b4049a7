/*
 * Drives the app's messaging screens under Robolectric against a test IM server, with Peer
 * websocket clients acting as the other members. Each test creates members, may befriend them
 * through Peer exchanges, logs the app in, then taps through activities and checks the views, the
 * local store (dao, chats) and the server's state. Peer queues every incoming frame from its
 * socket thread, and await takes the first matching successful frame off that queue, so each
 * awaited frame is used once. settingOf records the detail intent in sDetailIntent, and
 * manageFriend later hands that intent to the address book as a returned result, so settingOf must
 * run before those calls.
 */
package com.mx.alvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnotor.im.MainController;
import com.jalnotor.im.sdk.ImManager;
import com.mx.alvolor.bean.ChattingRecordsBean;
import com.mx.alvolor.bean.FindNewFriendResponseBean;

/** Messages tab and IM: conversations, chat, friends, address book; the IM SDK's demo screens. */
public class ImTest extends AppTest {

	/** J19, J20: last chat and request rows; swipe-delete after confirming; the bar follows the connection. */
	@Test
	public void conversationsAndReconnect() throws Exception {
		// Every member here uses the password 123456, which peer() also logs in with, so a member
		// with another password could not be driven by a Peer.
		member("13920000001", "123456", "Amy");
		member("13920000002", "123456", "Bob");
		member("13920000003", "123456", "Cat");
		befriend("13920000001", "13920000002");
		Peer bob = peer("13920000002");
		// Bob sends before the app logs in, so the app has to pick this message up after its login
		// rather than receive it live.
		bob.send("singlechat", "number", imkey("13920000001"), "message", "offline hello");
		Peer cat = peer("13920000003");
		HomeTabActivity home = login("13920000001", "123456");
		// Cat's request is sent after login, so the list must show both kinds of row: Bob's chat
		// row and Cat's request row.
		cat.send("addfriend", "number", imkey("13920000001"), "content", "hi", "nickname", "");
		click(home, R.id.id_home_tab_message);
		ListView list = (ListView) home.findViewById(R.id.listView);
		// A request row reads the sender's name, a space and the request string.
		waitFor("chat and request rows", () -> texts(list).containsAll(
				List.of("Bob", "offline hello", "Cat " + str(R.string.str_request_for_you_friend))));
		// swipeDelete also confirms the dialog; it throws if no visible row holds the text.
		swipeDelete(list, "Bob");
		// Only Bob's chat row goes; the new-friend row standing for Cat's request stays.
		waitFor("chat row gone", () -> !texts(list).contains("Bob") && texts(list).contains(str(R.string.str_new_friend)));
		// Deleting the row also drops the stored records from Bob to Amy, so the count falls from
		// 1 to 0.
		assertEquals(0, chats("13920000002", "13920000001"));

		TextView bar = (TextView) home.findViewById(R.id.im_disconcent);
		// Dropping the connection from the client side must show the bar and make the server see
		// the member offline.
		ImManager.getInstance().disconnect();
		waitFor("bar shown", () -> bar.getVisibility() == View.VISIBLE && !servers.im.isOnline(imkey("13920000001")));
		// Tapping the bar reconnects; the wait checks both the bar and the server's online state.
		click(home, R.id.im_disconcent);
		waitFor("bar hidden", () -> bar.getVisibility() == View.GONE && servers.im.isOnline(imkey("13920000001")));
		bob.close();
		cat.close();
	}

	/** J21: empty message refused; the message reaches the friend, both keep it; older history; emoji. */
	@Test
	public void chatWithFriend() throws Exception {
		member("13920000011", "123456", "Ann");
		member("13920000012", "123456", "Ben");
		member("13920000013", "123456", "Cal");
		befriend("13920000011", "13920000012");
		befriend("13920000011", "13920000013");
		Peer ben = peer("13920000012");
		Peer cal = peer("13920000013");
		// Twelve messages: ten fill the first page of the chat and two are left for the pull-down
		// to load.
		for (int i = 0; i < 12; i++) {
			ben.send("singlechat", "number", imkey("13920000011"), "message", "old " + i);
		}
		HomeTabActivity home = login("13920000011", "123456");
		// Waiting until all twelve are stored before the chat opens keeps the first page the same
		// on every run.
		waitFor("history stored", () -> chats("13920000012", "13920000011") == 12);
		click(home, R.id.id_home_tab_message);
		ListView rows = (ListView) home.findViewById(R.id.listView);
		waitFor("row", () -> texts(rows).contains("Ben"));
		clickText(rows, "Ben");
		FriendChatActivity chat = next(FriendChatActivity.class);
		ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) chat
				.findViewById(R.id.friends_chat_lv)).getRefreshableView();
		// Only the newest ten load at first, old 2 to old 11.
		assertEquals(10, messages(list).size());

		click(chat, R.id.send_btn);
		// An empty input sends nothing and only shows this toast.
		assertEquals(str(R.string.str_input_chat_content), toast());
		type(chat, R.id.chat_content_et, "hello Ben");
		click(chat, R.id.send_btn);
		// await consumes Ben's first successful singlechat frame; its result carries the sent
		// text.
		assertEquals("hello Ben", ben.await("singlechat").getAsJsonObject("result").get("message").getAsString());
		// Cal's message belongs to another conversation: it must be stored but must stay out of
		// Ben's chat.
		cal.send("singlechat", "number", imkey("13920000011"), "message", "hello from Cal");
		waitFor("other friend stored", () -> chats("13920000013", "13920000011") == 1);
		ben.send("singlechat", "number", imkey("13920000011"), "message", "hello Ann");
		waitFor("reply shown", () -> messages(list).contains("hello Ann"));
		// Positions 10 and 11 follow the ten history rows: the sent message, then the reply.
		assertEquals(List.of("hello Ben", "hello Ann"), messages(list).subList(10, 12));
		// old 0 is not loaded yet, and Cal's message belongs to another chat.
		assertFalse(messages(list).contains("old 0") || messages(list).contains("hello from Cal"));
		// With the list at its top, a 300 px drag on the pull-to-refresh view asks for older
		// history.
		list.setSelection(0);
		pass(100);
		drag(chat.findViewById(R.id.friends_chat_lv), 5, 300);
		// The remaining two, old 0 and old 1, are prepended: 10 + 2 new + 2 older = 14, with old 0
		// first.
		waitFor("older history", () -> messages(list).size() == 14 && messages(list).get(0).equals("old 0"));
		// 12 history + sent + reply = 14, below the limit of 20 that chats reads.
		assertEquals(14, chats("13920000012", "13920000011"));

		android.widget.CheckBox face = (android.widget.CheckBox) chat.findViewById(R.id.cb_select_face);
		face.setChecked(true);
		waitFor("emoji panel", () -> chat.findViewById(R.id.face_container).getVisibility() == View.VISIBLE);
		// The emoji pager's first page is a grid whose last cell is the delete key.
		android.widget.GridView faces = (android.widget.GridView) ((ViewGroup) chat.findViewById(R.id.vp_face)).getChildAt(0);
		faces.performItemClick(null, 0, 0);
		String emoji = text(chat, R.id.chat_content_et);
		// A chosen emoji is written into the input as a bracketed code beginning with [emjon:.
		assertTrue(emoji.startsWith("[emjon:"));
		// the delete key takes the last typed character, and an emoji whole
		((android.widget.EditText) chat.findViewById(R.id.chat_content_et)).append("ab");
		// The delete key's position is one less than the grid's item count.
		int delete = faces.getAdapter().getCount() - 1;
		faces.performItemClick(null, delete, delete);
		// The first delete removes only the b typed after the emoji.
		assertEquals(emoji + "a", text(chat, R.id.chat_content_et));
		faces.performItemClick(null, delete, delete);
		// The second delete takes the a; the third removes the whole emoji code in one step,
		// leaving the input empty.
		faces.performItemClick(null, delete, delete);
		assertEquals("", text(chat, R.id.chat_content_et));
		// the panel closed again while the keyboard is up does not open when the keyboard goes
		View root = chat.findViewById(R.id.rootView);
		face.setChecked(false);
		// Laying the root out 300 px shorter mimics the keyboard being up; the panel is opened and
		// closed while it is, then the root gets its height back.
		root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom() - 300);
		face.setChecked(true);
		face.setChecked(false);
		root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom() + 300);
		// The sleep and the looper pass give any delayed reopening of the panel time to run before
		// the check.
		Thread.sleep(500);
		pass(10);
		assertFalse(chat.findViewById(R.id.face_container).getVisibility() == View.VISIBLE);
		ben.close();
		cal.close();
	}

	/** J21: once older history comes in, a row shows its time only after a pause of over five minutes. */
	@Test
	public void chatTimesAfterOlderHistory() throws Exception {
		member("13920000014", "123456", "Ida");
		member("13920000015", "123456", "Jon");
		login("13920000014", "123456");
		// the phone keeps twelve of Jon's messages: three an hour ago, the rest a quarter of an hour ago
		long t = System.currentTimeMillis() / 1000 - 4000;
		for (int i = 0; i < 12; i++) {
			ChattingRecordsBean r = new ChattingRecordsBean();
			r.setmFromnumber(imkey("13920000015"));
			r.setmTonumber(imkey("13920000014"));
			r.setmIsMyMessage("1");
			r.setmMessage("m" + i);
			r.setmDatatime(String.valueOf(i < 3 ? t + i : t + 3000 + i));
			dao().saveChattingRecord(r);
		}
		// The chat opens straight from an intent carrying the friend's key and name as extras.
		FriendChatActivity chat = start(FriendChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), FriendChatActivity.class).putExtra(
				"fromNumber", imkey("13920000015")).putExtra("fromName", "Jon"));
		ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) chat
				.findViewById(R.id.friends_chat_lv)).getRefreshableView();
		// With the list at its top, the drag loads the two records older than the first page of
		// ten.
		list.setSelection(0);
		pass(100);
		drag(chat.findViewById(R.id.friends_chat_lv), 5, 300);
		// All twelve stored records are shown once the older ones have loaded.
		waitFor("older history", () -> messages(list).size() == 12);
		// Back to the top so the first rows are the laid-out children checked below.
		list.setSelection(0);
		pass(100);
		List<String> timed = new ArrayList<String>();
		// Only laid-out children are checked; a row counts as timed when its time view is visible,
		// and it is named by its left-side content view.
		for (int i = 0; i < list.getChildCount(); i++) {
			View time = list.getChildAt(i).findViewById(R.id.tv_sendtime);
			if (time != null && time.getVisibility() == View.VISIBLE) {
				timed.add(text(list.getChildAt(i).findViewById(R.id.tv_left_chatcontent)));
			}
		}
		// m0 shows a time as the first row; m1 and m2 come 1 s after the row before; m3 comes 3001
		// s after m2, over 300 s, so it shows one; m4 to m11 are 1 s apart.
		assertEquals(List.of("m0", "m3"), timed);
	}

	/** J22: search by phone, the profile from getDetailInfo, add through the IM; the other sees the request. */
	@Test
	public void findAndAddFriend() throws Exception {
		member("13920000021", "123456", "Al");
		// member returns the new member's id, which the profile later shows after ID.
		String id = member("13920000022", "123456", "Bea");
		// Gives Bea a sign, so the search row and the reuse check below have a sign to look for.
		post("member", "personalDataEdit", "memberId=" + id + "&selfdom_sign=hi there");
		// Beatrix also matches a search for Bea but has no sign.
		member("13920000023", "123456", "Beatrix");
		Peer bea = peer("13920000022");
		HomeTabActivity home = login("13920000021", "123456");
		// The add request goes through the IM connection, so the connection must be up first.
		waitFor("online", () -> ImManager.getInstance().isConnected());
		AddFriedActivity add = start(AddFriedActivity.class);
		type(add, R.id.searcher_friend_et, "13920000022");
		click(add, R.id.search_btn);
		ListView list = (ListView) add.findViewById(R.id.search_friend_lv);
		waitFor("found", () -> texts(list).containsAll(List.of("Bea", "hi there")));
		clickText(list, "Bea");
		FriendDetailActivity detail = next(FriendDetailActivity.class);
		// The profile shows the name and ID followed by the id that member returned.
		waitFor("profile", () -> texts(detail.getWindow().getDecorView()).containsAll(List.of("Bea", "ID" + id)));
		click(detail, R.id.add_friend_btn);
		JsonObject req = bea.await("addfriendrequest");
		// Bea's client receives the request with the app member's key as number.
		assertEquals(imkey("13920000021"), req.getAsJsonObject("result").get("number").getAsString());
		bea.close();
		// Bea's row reused for Beatrix, who has no sign, shows no sign
		type(add, R.id.searcher_friend_et, "Bea");
		click(add, R.id.search_btn);
		waitFor("both found", () -> texts(list).contains("Beatrix"));
		// b is the position of Bea's row among the children; the test does not rely on the order
		// of the two results.
		int b = texts(list.getChildAt(0)).contains("hi there") ? 0 : 1;
		// Rendering Beatrix (position 1 - b) into Bea's row view as convertView must clear Bea's
		// sign, leaving only the name.
		assertEquals(List.of("Beatrix"), texts(list.getAdapter().getView(1 - b, list.getChildAt(b), list)));
		// a key the server does not know: the profile stays empty and its buttons do nothing
		FriendDetailActivity unknown = start(FriendDetailActivity.class, new Intent(detail, FriendDetailActivity.class).putExtra("imkey", "1"));
		waitFor("reply", () -> !ShadowDialog.getLatestDialog().isShowing());
		// Both taps run on the empty profile with no check after them, so the test only needs them
		// to throw nothing.
		click(unknown, R.id.more_ib);
		click(unknown, R.id.add_friend_btn);
	}

	/** J23: the request list, accept, the answer shown; both list each other. */
	@Test
	public void acceptFriendRequest() throws Exception {
		member("13920000031", "123456", "Aki");
		member("13920000032", "123456", "Bo");
		HomeTabActivity home = login("13920000031", "123456");
		// Bo sends after the connection is up, so the request reaches the app live.
		waitFor("online", () -> ImManager.getInstance().isConnected());
		Peer bo = peer("13920000032");
		bo.send("addfriend", "number", imkey("13920000031"), "content", "let us talk", "nickname", "");
		click(home, R.id.id_home_tab_message);
		ListView rows = (ListView) home.findViewById(R.id.listView);
		waitFor("request row", () -> texts(rows).contains("Bo " + str(R.string.str_request_for_you_friend)));
		// The new-friend row opens the application list.
		clickText(rows, str(R.string.str_new_friend));
		FriendApplyListActivity apply = next(FriendApplyListActivity.class);
		ListView list = findList(apply.getWindow().getDecorView());
		waitFor("listed", () -> texts(list).contains("Bo"));
		// Accept is found by its label; with one application there is one such button.
		clickText(list, str(R.string.str_accept));
		waitFor("accepted", () -> texts(list).contains(str(R.string.str_accepted)));
		// The server must record the friendship, Bo must receive the answer, and the app's own
		// friend list must hold Bo.
		assertTrue(servers.im.areFriends(imkey("13920000031"), imkey("13920000032")));
		assertNotNull(bo.await("addfriendcall"));
		assertNotNull(ImManager.getUserBean().getFriendBean(imkey("13920000032")));
		bo.close();
	}

	/** J23: a row reused for an accepted application shows its sign, and its label accepts no other application. */
	@Test
	public void acceptedApplicationOnAReusedRow() throws Exception {
		member("13920000033", "123456", "Ari");
		member("13920000035", "123456", "Cy");
		String id = member("13920000034", "123456", "Eda");
		post("member", "personalDataEdit", "memberId=" + id + "&selfdom_sign=hello");
		login("13920000033", "123456");
		waitFor("online", () -> ImManager.getInstance().isConnected());
		Peer eda = peer("13920000034"), cy = peer("13920000035");
		eda.send("addfriend", "number", imkey("13920000033"), "content", "", "nickname", "");
		cy.send("addfriend", "number", imkey("13920000033"), "content", "", "nickname", "");
		// Both requests must be stored before the list opens, so both rows appear at once.
		waitFor("requests", () -> dao().getFriendApplyRecordByChattingRecord("1", imkey("13920000033")).size() == 2);
		ListView list = findList(start(FriendApplyListActivity.class).getWindow().getDecorView());
		waitFor("listed", () -> texts(list).containsAll(List.of("Eda", "Cy")));
		((View) find(list, "Eda").getParent().getParent()).findViewById(R.id.btn_accept).performClick();
		waitFor("accepted", () -> texts(list).contains(str(R.string.str_accepted)));
		// A fresh list screen reads the stored applications, now with Eda's marked accepted.
		ListView again = findList(start(FriendApplyListActivity.class).getWindow().getDecorView());
		waitFor("listed again", () -> texts(again).containsAll(List.of("Eda", "Cy", str(R.string.str_accepted))));
		// e is Eda's position; her item is rendered below into Cy's row view (child 1 - e) as
		// convertView.
		int e = texts(again.getChildAt(0)).contains("Eda") ? 0 : 1;
		View row = again.getAdapter().getView(e, again.getChildAt(1 - e), again);
		// The reused view must show Eda's sign and the accepted label, not Cy's state.
		assertEquals(List.of("Eda", "hello", str(R.string.str_accepted)), texts(row));
		// Tapping the reused row's button must not accept Cy; the sleep gives a stray request time
		// to reach the server before the check.
		row.findViewById(R.id.btn_accept).performClick();
		Thread.sleep(500);
		assertFalse(servers.im.areFriends(imkey("13920000033"), imkey("13920000035")));
		eda.close();
		cy.close();
	}

	/** J24: members in the phone's contacts are recommended and added through the IM. */
	@Test
	public void addRecommendedFriend() throws Exception {
		member("13920000041", "123456", "Ada");
		member("13920000042", "123456", "Bill");
		// the phone's contacts are read, and so the recommendations come, only once the Messages tab is open
		CountDownLatch tabOpen = new CountDownLatch(1);
		// Billy's number is written with spaces but is member 13920000042's number; Nobody's
		// number belongs to no member.
		provider(ContactsContract.AUTHORITY, tabOpen, new Object[] { 1L, "Billy Phone", "139 2000 0042", 0L, 1L },
				new Object[] { 2L, "Nobody", "13920000049", 0L, 2L });
		Peer bill = peer("13920000042");
		HomeTabActivity home = login("13920000041", "123456");
		click(home, R.id.id_home_tab_message);
		tabOpen.countDown();
		// Only Billy is a member, so one recommendation is stored.
		waitFor("recommendations stored", () -> dao().getAllNewFriend().size() == 1);
		// one stored earlier whose number is no longer among the contacts is not recommended
		FindNewFriendResponseBean.NewFriend gone = new FindNewFriendResponseBean.NewFriend();
		gone.setImkey("109999");
		gone.setName("Gone");
		gone.setMobile("13920000048");
		gone.setIsAdd("0");
		// Gone is saved straight into the store, with a mobile that no contact holds.
		dao().saveNewFriend(gone);
		ListView rows = (ListView) home.findViewById(R.id.listView);
		// The message list holds a single row that leads to the recommendations.
		waitFor("recommend row", () -> rows.getAdapter().getCount() == 1);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		RecommendFriendActivity rec = next(RecommendFriendActivity.class);
		ListView list = findList(rec.getWindow().getDecorView());
		waitFor("listed", () -> texts(list).contains("Billy Phone"));
		// Gone is left out, so only Billy Phone is listed.
		assertEquals(1, list.getCount());
		// Add sends the request through the IM; the row then shows the already-added label.
		clickText(list, str(R.string.str_add));
		JsonObject req = bill.await("addfriendrequest");
		assertEquals(imkey("13920000041"), req.getAsJsonObject("result").get("number").getAsString());
		waitFor("added", () -> texts(list).contains(str(R.string.str_arleady_add)));
		// The added contact stays listed, now with its label, rather than being removed.
		assertEquals(1, list.getCount());
		assertTrue(texts(list).contains("Billy Phone"));
		bill.close();
	}

	/** J24: a row reused for the added contact sends no request with its tap. */
	@Test
	public void addedContactOnAReusedRow() throws Exception {
		member("13920000043", "123456", "Ava");
		member("13920000044", "123456", "Ben");
		member("13920000045", "123456", "Cid");
		contacts(new Object[] { 1L, "Ben Phone", "13920000044", 0L, 1L }, new Object[] { 2L, "Cid Phone", "13920000045", 0L, 2L });
		login("13920000043", "123456");
		waitFor("online", () -> ImManager.getInstance().isConnected());
		// Both contacts are members, so two recommendations are stored.
		waitFor("recommendations stored", () -> dao().getAllNewFriend().size() == 2);
		ListView list = findList(start(RecommendFriendActivity.class).getWindow().getDecorView());
		waitFor("listed", () -> texts(list).contains("Ben Phone"));
		((View) find(list, "Ben Phone").getParent().getParent()).findViewById(R.id.btn_accept).performClick();
		// Both the server's stored request and the row's label must show the add.
		waitFor("added", () -> servers.im.hasRequest(imkey("13920000043"), imkey("13920000044"))
				&& texts(list).contains(str(R.string.str_arleady_add)));
		// ben is the position of the row now labelled as added.
		int ben = texts(list.getChildAt(0)).contains(str(R.string.str_arleady_add)) ? 0 : 1;
		// Ben's added item is rendered into Cid's row view; its button must not send a request for
		// Cid.
		list.getAdapter().getView(ben, list.getChildAt(1 - ben), list).findViewById(R.id.btn_accept).performClick();
		Thread.sleep(500);
		assertFalse(servers.im.hasRequest(imkey("13920000043"), imkey("13920000045")));
	}

	/** J25: friends A-Z with the customer service row; a friend's detail leads to the chat; the phone's contacts. */
	@Test
	public void addressBook() throws Exception {
		member("13920000051", "123456", "Eve");
		member("13920000052", "123456", "Zed");
		member("13920000053", "123456", "Ian");
		befriend("13920000051", "13920000052");
		befriend("13920000051", "13920000053");
		// Mum's number belongs to no member, so she appears only in the phone address book.
		contacts(new Object[] { 1L, "Mum", "13900000000", 0L, 1L });
		HomeTabActivity home = login("13920000051", "123456");
		// The book is opened only once the app's friend list holds Ian, the second friend made.
		waitFor("friend list", () -> ImManager.getUserBean().getFriendBean(imkey("13920000053")) != null);
		MyAddressBookActivity book = start(MyAddressBookActivity.class);
		View root = book.getWindow().getDecorView();
		waitFor("friends", () -> texts(root).containsAll(List.of("Ian", "Zed", "云翻译客服")));
		List<String> t = texts(root);
		// Friends are sorted by name, so Ian comes before Zed.
		assertTrue(t.indexOf("Ian") < t.indexOf("Zed"));
		// The customer service row opens the customer detail screen.
		clickText(root, "云翻译客服");
		next(CustomerDetailActivity.class);
		clickText(root, "Ian");
		// The book starts the detail for a result; the test builds that screen from the captured
		// intent.
		ShadowActivity.IntentForResult forDetail = shadowOf(book).getNextStartedActivityForResult();
		FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class, forDetail.intent).setup().get();
		waitFor("detail", () -> texts(detail.getWindow().getDecorView()).contains("Ian"));
		click(detail, R.id.send_message_btn);
		FriendChatActivity chat = next(FriendChatActivity.class);
		// The chat is keyed by the friend's imkey, passed as fromNumber.
		assertEquals(imkey("13920000053"), chat.getIntent().getStringExtra("fromNumber"));
		clickText(root, str(R.string.str_phone_address_book));
		// The phone address book tab lists the device's contacts.
		waitFor("contacts", () -> texts(root).contains("Mum"));
	}

	/** J26: clear the chat, remark through the IM, delete the friend; the address book reloads. */
	@Test
	public void manageFriend() throws Exception {
		member("13920000061", "123456", "Ola");
		member("13920000062", "123456", "Pip");
		befriend("13920000061", "13920000062");
		login("13920000061", "123456");
		waitFor("friend list", () -> ImManager.getUserBean().getFriendBean(imkey("13920000062")) != null);
		// customer service lets go of this member, so Pip is the last friend
		post("member", "setPassword", "mobile=4008000000&password=123456");
		Peer kefu = peer("4008000000");
		// The removal reaches the app, so its friend list drops that account.
		kefu.send("removefriend", "number", imkey("13920000061"));
		waitFor("no customer service", () -> ImManager.getUserBean().getFriendBean(imkey("4008000000")) == null);
		MyAddressBookActivity book = start(MyAddressBookActivity.class);
		View root = book.getWindow().getDecorView();
		waitFor("friends", () -> texts(root).contains("Pip"));
		Peer pip = peer("13920000062");
		pip.send("singlechat", "number", imkey("13920000061"), "message", "to clear");
		waitFor("chat stored", () -> chats("13920000062", "13920000061") == 1);
		// settingOf also stores the detail intent used by receiveResult below.
		FriendSettingActivity setting = settingOf(book, "Pip");
		click(setting, R.id.delete_chatting_record_ll);
		// Confirming the dialog clears the stored chat with Pip.
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), str(R.string.str_confirm));
		assertEquals(0, chats("13920000062", "13920000061"));

		click(setting, R.id.modify_remark_ll);
		ShadowActivity.IntentForResult m = shadowOf(setting).getNextStartedActivityForResult();
		ModifyRemarkActivity remark = Robolectric.buildActivity(ModifyRemarkActivity.class, m.intent).setup().get();
		// Leaving with back saves the remark; the app's friend record then carries it as its
		// nickname.
		type(remark, R.id.modify_remark_et, "Pippa");
		remark.onBackPressed();
		waitFor("remark saved", () -> remark.isFinishing());
		assertEquals("Pippa", ImManager.getUserBean().getFriendBean(imkey("13920000062")).getNickname());
		pip.send("singlechat", "number", imkey("13920000061"), "message", "after remark");
		// A count of 1 shows the clear held and only the new message was stored.
		waitFor("chat stored after the remark screen", () -> chats("13920000062", "13920000061") == 1);
		// Delivers RESULT_OK for the detail request, as the detail screen would on return, which
		// makes the address book reload.
		shadowOf(book).receiveResult(sDetailIntent, Activity.RESULT_OK, null);
		waitFor("reloaded", () -> texts(root).contains("Pippa"));

		// Calling settingOf again replaces sDetailIntent with this detail's intent.
		setting = settingOf(book, "Pippa");
		click(setting, R.id.delete_friend_btn);
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), str(R.string.str_confirm));
		// Deleting the friend sets RESULT_OK on the settings screen.
		assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
		waitFor("removed", () -> ImManager.getUserBean().getFriendBean(imkey("13920000062")) == null);
		assertFalse(servers.im.areFriends(imkey("13920000061"), imkey("13920000062")));
		// The returned result makes the book reload, now without Pippa.
		shadowOf(book).receiveResult(sDetailIntent, Activity.RESULT_OK, null);
		waitFor("reloaded without", () -> !texts(root).contains("Pippa"));
		pip.close();
		kefu.close();
	}

	/** J46-J48: the IM SDK's demo lists teams and friends, moves a friend, removes a team, chats, finds and adds members. */
	@Test
	public void imDemo() throws Exception {
		member("13920000071", "123456", "Dan");
		member("13920000072", "123456", "Fay");
		member("13920000073", "123456", "Gus");
		befriend("13920000071", "13920000072");
		Peer fay = peer("13920000072");
		Peer gus = peer("13920000073");
		login("13920000071", "123456");
		waitFor("friend list", () -> ImManager.getUserBean().getFriendBean(imkey("13920000072")) != null);
		MainController demo = Robolectric.buildActivity(MainController.class).setup().get();
		View root = demo.getWindow().getDecorView();
		click(demo, R.id.im_friend_list_btn);
		ExpandableListView teams = (ExpandableListView) root.findViewById(R.id.expandListView);
		// Group 0 is the default team.
		teams.expandGroup(0);
		// The default team's name and Fay must both be shown.
		waitFor("team and friend", () -> texts(root).containsAll(List.of("我的好友", "Fay")));
		type(demo, R.id.editText, "Work");
		clickText(root, str(R.string.str_add));
		waitFor("team added", () -> texts(teams).contains("Work"));
		((View) find(teams, "Fay").getParent().getParent()).findViewById(R.id.move).performClick();
		View pick = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The dialog lists the teams; Work must be there before the tap.
		waitFor("teams to pick", () -> find(pick, "Work") != null);
		clickText(pick, "Work");
		// Work is group 1; expanding it lays out its members after its name.
		teams.expandGroup(1);
		// Fay listed after Work means she now sits in Work's group.
		waitFor("moved to Work", () -> texts(teams).indexOf("Fay") > texts(teams).indexOf("Work"));
		((View) find(teams, "Work").getParent()).findViewById(R.id.team_remove).performClick();
		// Fay stays listed after her team is removed.
		waitFor("team removed", () -> !texts(teams).contains("Work") && texts(teams).contains("Fay"));

		((View) find(root, "Fay").getParent().getParent()).findViewById(R.id.chat).performClick();
		View send = root.findViewById(R.id.send);
		assertNotNull(send);
		((TextView) ((View) send.getParent()).findViewById(R.id.editText)).setText("hi Fay");
		send.performClick();
		assertEquals("hi Fay", fay.await("singlechat").getAsJsonObject("result").get("message").getAsString());
		fay.send("singlechat", "number", imkey("13920000071"), "message", "hi Dan");
		waitFor("reply in chat", () -> texts(root).contains("hi Dan"));
		// Two back presses come before the find-members button is tapped.
		demo.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		demo.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);

		click(demo, R.id.im_find_members_btn);
		type(demo, R.id.editText, "Gus");
		click(demo, R.id.search);
		ListView found = (ListView) root.findViewById(R.id.listView);
		waitFor("found", () -> texts(found).contains("Gus"));
		// The first result row's add button sends the request.
		found.getChildAt(0).findViewById(R.id.addFriend).performClick();
		JsonObject req = gus.await("addfriendrequest");
		// The demo's add always sends this fixed message text.
		assertEquals("加我啊，笨！", req.getAsJsonObject("result").get("message").getAsString());
		fay.close();
		gus.close();
	}

	/** The demo's rules: names and keywords are needed, the default team stays, a search without match says so. */
	@Test
	public void imDemoRules() throws Exception {
		member("13920000081", "123456", "Hal");
		login("13920000081", "123456");
		// Waits for the team list so the default team exists for the delete check.
		waitFor("team list", () -> !ImManager.getUserBean().getTeamList().isEmpty());
		MainController demo = Robolectric.buildActivity(MainController.class).setup().get();
		View root = demo.getWindow().getDecorView();
		click(demo, R.id.im_friend_list_btn);
		clickText(root, str(R.string.str_add));
		// An empty team name is refused with a toast.
		assertEquals("输入框中输入组名", toast());
		clickText(root, str(R.string.str_delete));
		// Deleting the default team is refused.
		assertEquals("不能删除默认组", toast());
		demo.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		click(demo, R.id.im_find_members_btn);
		click(demo, R.id.search);
		// An empty keyword is refused.
		assertEquals("在输入框中输入好友关键字", toast());
		type(demo, R.id.editText, "nobody here");
		click(demo, R.id.search);
		// The server's no-match error is shown as text with its code and message.
		waitFor("no match", () -> texts(root).contains("error = 0 message = 没有找到该用户"));
	}

	// ------------------------------------------------------------------ helpers

	/** The messages a chat list holds, oldest first. */
	static List<String> messages(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Skips adapter items of any other type, so only chat records are counted.
			if (list.getAdapter().getItem(i) instanceof ChattingRecordsBean) {
				out.add(((ChattingRecordsBean) list.getAdapter().getItem(i)).getmMessage());
			}
		}
		return out;
	}

	/** How many chat records from one member to the other the app stores. */
	static int chats(String from, String to) {
		// Reads at most 20 records from offset 0, so counts above 20 cannot be seen; the tests
		// stay below that.
		return dao().getAllChattingRecordsFromNumber(imkey(from), imkey(to), 20, 0).size();
	}

	/** Makes two members friends through the IM server, as their own clients would. */
	static void befriend(String a, String b) throws Exception {
		Peer pa = peer(a), pb = peer(b);
		// b asks a; a takes the request's data_id and answers it with status 1.
		pb.send("addfriend", "number", imkey(a), "content", "", "nickname", "");
		int id = pa.await("addfriendrequest").getAsJsonObject("result").get("data_id").getAsInt();
		pa.send("addfriendcall", "number", imkey(b), "id", id, "status", 1, "nickname", "");
		// Waiting for b's answer makes the friendship settled on the server before either client
		// closes.
		pb.await("addfriendcall");
		pa.closeBlocking();
		// Closing blocks until each session ends, before the test goes on.
		pb.closeBlocking();
	}

	/** The phone's contacts: rows of (_id, display name, number, photo id, contact id). */
	static void contacts(Object[]... rows) {
		// Rows are handed to provider for the contacts authority.
		provider(ContactsContract.AUTHORITY, rows);
	}

	/**
	 * Shared between settingOf, which sets it, and manageFriend, which passes it to receiveResult;
	 * null until settingOf runs.
	 */
	private static android.content.Intent sDetailIntent;

	/** From the address book row to the friend's settings (detail, then its "more" button). */
	static FriendSettingActivity settingOf(MyAddressBookActivity book, String name) {
		// The book starts the detail for a result; the intent is kept in sDetailIntent and used to
		// build the detail screen.
		clickText(book.getWindow().getDecorView(), name);
		sDetailIntent = shadowOf(book).getNextStartedActivityForResult().intent;
		FriendDetailActivity d = Robolectric.buildActivity(FriendDetailActivity.class, sDetailIntent).setup().get();
		waitFor("detail", () -> texts(d.getWindow().getDecorView()).contains(name));
		// The more button starts the settings screen for a result, built the same way.
		click(d, R.id.more_ib);
		return Robolectric.buildActivity(FriendSettingActivity.class,
				shadowOf(d).getNextStartedActivityForResult().intent).setup().get();
	}

	/**
	 * Depth-first search in child order: returns the view itself if it is a ListView, else the
	 * first ListView below it, or null if there is none.
	 */
	static ListView findList(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = findList(((ViewGroup) v).getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	/** Swipes the row with the text to the left, taps its delete button and confirms. */
	static void swipeDelete(ListView list, String text) {
		// Only laid-out children are searched, so the row must be on screen.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (texts(row).contains(text)) {
				// The gesture runs along the row's vertical middle.
				float y = row.getTop() + row.getHeight() / 2f;
				long t = SystemClock.uptimeMillis();
				// Down at x 300, moves to 200 and 50, then up: a 250 px leftward swipe over 30 ms
				// that reveals the row's delete button.
				list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
				list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, y, 0));
				list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, y, 0));
				list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, y, 0));
				// Idling the main looper lets the swipe finish before the delete button is looked
				// up in the same row.
				shadowOf(Looper.getMainLooper()).idle();
				clickText(list.getChildAt(i), str(R.string.str_delete));
				// Confirms the dialog that the delete button opens.
				clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), str(R.string.str_confirm));
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	static Peer peer(String mobile) throws Exception {
		// Logs in over HTTP with the shared password to get an skey for the websocket.
		JsonObject d = json(post("member", "login", "mobile=" + mobile + "&password=123456&nopsw=0&token=")).getAsJsonObject("data");
		// The second comma-separated entry of servers() is the IM server's base address; the skey
		// and Origin go in the query.
		Peer p = new Peer(new URI(servers.servers().split(",")[1] + "/?skey=" + d.get("skey").getAsString() + "&Origin=android"));
		assertTrue(p.connectBlocking());
		return p;
	}

	/** The other member: a websocket client speaking the IM protocol. */
	static class Peer extends WebSocketClient {
		/**
		 * onMessage adds on the socket thread while await reads and removes on the test thread;
		 * the copy-on-write list lets both happen without locking.
		 */
		final List<JsonObject> frames = new CopyOnWriteArrayList<JsonObject>();

		Peer(URI uri) {
			super(uri);
		}

		/**
		 * kv holds key, value pairs; each value must be a Number or a String, and it is sent as a
		 * frame {act, data}.
		 */
		void send(String act, Object... kv) {
			JsonObject data = new JsonObject();
			for (int i = 0; i < kv.length; i += 2) {
				// Numbers stay JSON numbers, as addfriendcall's id and status need.
				if (kv[i + 1] instanceof Number) {
					data.addProperty((String) kv[i], (Number) kv[i + 1]);
				} else {
					data.addProperty((String) kv[i], (String) kv[i + 1]);
				}
			}
			JsonObject f = new JsonObject();
			f.addProperty("act", act);
			f.add("data", data);
			send(f.toString());
		}

		/**
		 * Waits for the first frame with this act and status 200, removes it so a later await
		 * needs a new frame, and returns it.
		 */
		JsonObject await(String act) {
			// A one-slot array lets the lambda hand the frame back.
			JsonObject[] got = new JsonObject[1];
			waitFor(act, () -> {
				for (JsonObject f : frames) {
					if (act.equals(f.get("act").getAsString()) && f.get("status").getAsInt() == 200) {
						got[0] = f;
						frames.remove(f);
						return true;
					}
				}
				return false;
			});
			return got[0];
		}

		@Override
		public void onOpen(ServerHandshake h) {
		}

		@Override
		public void onMessage(String message) {
			// Every text frame is parsed as a JSON object and queued for await.
			frames.add(JsonParser.parseString(message).getAsJsonObject());
		}

		@Override
		public void onClose(int code, String reason, boolean remote) {
		}

		@Override
		public void onError(Exception ex) {
		}
	}
}
