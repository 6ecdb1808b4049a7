/*
 * Robolectric tests that drive the order, wallet, top-up, withdrawal, bank card and bill screens
 * of the app, then check both what the screens show and what the server answers when asked
 * directly through post(...). Each test first builds its own data on the server: a fresh caller,
 * often a translator, and calls between them. It then logs in, opens a screen from the "me" page
 * and walks through it with the shared helpers of AppTest. The private helpers here read server
 * JSON, flatten a list row into its visible texts and pick entries from a header popup menu.
 */
package com.mx.alvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mx.alvolor.app.Constant;

/** Orders and wallet (J33, J34, J36-J40). Orders and income come only from calls through the call centre. */
public class WalletTest extends AppTest {

	private static final String PWD = "abc123";

	/** French-Korean: a pair no other test calls for. */
	private static final String PAIR = "28,30";

	/**
	 * Returns element 0 of the "data" array; an empty array makes Gson throw, so callers must only
	 * use it where at least one record is expected.
	 */
	private static JsonObject first(String body) {
		return json(body).getAsJsonArray("data").get(0).getAsJsonObject();
	}

	/**
	 * Reads one field of the "data" object of getTotalincomeMicurrency; the tests use "micurrency"
	 * for cloud money and "totalincome" for income that can still be withdrawn or converted.
	 */
	private static String wallet(String id, String key) throws Exception {
		return json(post("member", "getTotalincomeMicurrency", "member_id=" + id)).getAsJsonObject("data").get(key).getAsString();
	}

	/** The texts of a list row. */
	private static List<String> row(ListView list, int position) {
		// Builds the row view fresh from the adapter, so the result reflects the adapter's current
		// data rather than what is on screen; hidden and empty TextViews are dropped, so
		// assertions use contains and never rely on positions.
		List<String> out = new java.util.ArrayList<String>();
		for (View v : views(list.getAdapter().getView(position, null, list))) {
			if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).length() > 0) {
				out.add(((TextView) v).getText().toString());
			}
		}
		return out;
	}

	private static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** Taps an entry of the header's corner menu. */
	private static void menu(Activity a, String entry) {
		// Opening the corner menu shows a PopupWindow, which is found through the shadow
		// application as the most recent one; if a later popup has been opened, a different window
		// would be searched.
		click(a, R.id.ll_right_layout);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = (ListView) pop.getContentView().findViewById(R.id.listView);
		for (int i = 0; i < items.getCount(); i++) {
			// Entries are compared with equals against the adapter items, so the menu adapter is
			// expected to hold the label strings themselves.
			if (entry.equals(items.getItemAtPosition(i))) {
				items.performItemClick(null, i, i);
				// Gives the click time to start the next activity before the caller goes on.
				pass(10);
				return;
			}
		}
		// A missing label fails the test here instead of leaving the test on the wrong screen.
		throw new AssertionError("no menu entry " + entry);
	}

	// ------------------------------------------------------------------ J33, J34

	@Test
	public void myOrdersPageByTenAndOpenDetail() throws Exception {
		// The caller gets 11 orders of 2 minutes each, one more than a page, so the list has to
		// load a second page to show them all.
		String caller = member("13910000101", PWD, "客户");
		calls(caller, "13910000101", translator("13910000102", PWD, "译员0102", "李四", PAIR), PAIR, 11, 2);
		MyOrderListActivity orders = fromMe("13910000101", PWD, R.id.rl_my_order, MyOrderListActivity.class);
		ListView list = list(orders, R.id.my_order_lv);
		// The first load stops at 10 rows; pulling up should add just the 11th.
		waitFor("first page", () -> list.getCount() == 10);
		pullUp((PullToRefreshListView) orders.findViewById(R.id.my_order_lv));
		waitFor("second page", () -> list.getCount() == 11);

		list.performItemClick(null, 0, 0);
		OrderDetailActivity detail = next(OrderDetailActivity.class);
		// A 2-minute order shows 6.00 as its cost, and rating stays possible because none of these
		// orders has been rated yet.
		assertEquals("2", text(detail, R.id.minute_tv));
		assertEquals("6.00", text(detail, R.id.menony_tv));
		assertEquals("译员0102", text(detail, R.id.tv_nickName));
		assertTrue(detail.findViewById(R.id.suer_evaluate_btn).isEnabled());
	}

	@Test
	public void rateOnceThenReplayRecording() throws Exception {
		// A single order of 1 minute, rated through one screen and then again through a second
		// one.
		String caller = member("13910000201", PWD, "客户");
		calls(caller, "13910000201", translator("13910000202", PWD, "译员0202", "李四", PAIR), PAIR, 1, 1);
		MyOrderListActivity orders = fromMe("13910000201", PWD, R.id.rl_my_order, MyOrderListActivity.class);
		ListView list = list(orders, R.id.my_order_lv);
		waitFor("orders", () -> list.getCount() == 1);
		list.performItemClick(null, 0, 0);
		OrderDetailActivity detail = next(OrderDetailActivity.class);
		// Both detail screens are opened before any rating, so the second still has an enabled
		// button and its submit reaches the server, which must refuse it.
		list.performItemClick(null, 0, 0); // the same order open a second time
		OrderDetailActivity twice = next(OrderDetailActivity.class);
		((RatingBar) detail.findViewById(R.id.ratingbar)).setRating(4.5f);
		type(detail, R.id.pinglun_content_et, "很专业");
		click(detail, R.id.suer_evaluate_btn);
		waitFor("rating sent", detail::isFinishing);
		// The rating of 4.5 from the bar is stored by the server as points "4", which is also what
		// the read-only bar shows later.
		JsonObject order = first(post("order", "getTranorderList", "member_id=" + caller));
		assertEquals("1", order.get("iseval").getAsString());
		assertEquals("4", order.get("points").getAsString());
		assertEquals("很专业", order.get("evalcontent").getAsString());
		// the server refuses a second rating: that screen stays open with its message
		click(twice, R.id.suer_evaluate_btn);
		waitForToast("该订单已评价");
		assertFalse(twice.isFinishing());

		assertTrue(detail.isFinishing());
		// Returning to the list reloads it; the row must carry the "already rated" text before it
		// is opened again.
		back(orders, detail); // the list reloads: the order now shows as rated and opens read-only
		waitFor("reload", () -> list.getAdapter().getCount() == 1
				&& row(list, 0).contains(str(R.string.str_already_pingjia)));
		list.performItemClick(null, 0, 0);
		detail = next(OrderDetailActivity.class);
		// Once the order is rated, the detail screen disables both the submit button and the
		// rating bar.
		assertFalse(detail.findViewById(R.id.suer_evaluate_btn).isEnabled());
		assertFalse(detail.findViewById(R.id.ratingbar).isEnabled());
		assertEquals(4f, ((RatingBar) detail.findViewById(R.id.ratingbar)).getRating(), 0.01);

		// the recording downloads through the download module, then plays to its end
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		click(detail, R.id.download_ib);
		View button = detail.findViewById(R.id.download_ib);
		// The button's background switches to the play icon only when the download has finished.
		waitFor("download", () -> shadowOf(button.getBackground()).getCreatedFromResId() == R.drawable.icon_translate_play_voice_2);
		String voice = order.get("voiceurl").getAsString();
		// The cached file takes the last path segment of voiceurl without its extension and adds
		// ".mp3", inside the app's disk cache folder.
		File file = new File(com.mx.alvolor.tools.ProcessTools.getDiskCacheDir(detail),
				voice.substring(voice.lastIndexOf('/') + 1, voice.lastIndexOf('.')) + ".mp3");
		assertTrue(file.length() > 44);
		click(detail, R.id.download_ib);
		// Right after the second tap the button shows the playing selector; after 1500 ms playback
		// has ended and the play icon is back.
		pass(10);
		assertEquals(R.drawable.selector_translate_play_voice, shadowOf(button.getBackground()).getCreatedFromResId());
		pass(1500);
		assertEquals(R.drawable.icon_translate_play_voice_2, shadowOf(button.getBackground()).getCreatedFromResId());
	}

	// ------------------------------------------------------------------ J36, J37

	@Test
	public void walletShowsBalanceAndCloudMoney() throws Exception {
		// The translator, not the caller, logs in here, so the wallet shows the translator's
		// income of 4.80 from the 6.00 order and no cloud money yet.
		String caller = member("13910000301", PWD, "客户");
		String tr = translator("13910000302", PWD, "译员0302", "李四", PAIR);
		calls(caller, "13910000301", tr, PAIR, 1, 2);
		MyWalletActivity wallet = fromMe("13910000302", PWD, R.id.rl_clock_bag, MyWalletActivity.class);
		waitFor("balance", () -> text(wallet, R.id.tv_money).equals("4.80" + str(R.string.str_yuan)));
		assertEquals("0.00" + str(R.string.str_ge), text(wallet, R.id.tv_clound_money));
	}

	@Test
	public void topUpByAlipayIsNotPaid() throws Exception {
		// Alipay payment in this build returns resultStatus 6001 and never succeeds, so the top-up
		// must report failure and leave the cloud money unchanged.
		String id = member("13910000401", PWD, "客户");
		MyWalletActivity wallet = fromMe("13910000401", PWD, R.id.rl_clock_bag, MyWalletActivity.class);
		click(wallet, R.id.btn_top_up);
		PayPageActivity pay = next(PayPageActivity.class);
		click(pay, R.id.rl_zfb);
		type(pay, R.id.ed_input_money, "20");
		click(pay, R.id.btn_next);
		waitForToast("支付失败");
		// Child 1 is the page with the amount entry; the flipper must not move on after a failed
		// payment.
		assertEquals(1, ((ViewFlipper) pay.findViewById(R.id.viewSwitcher)).getDisplayedChild());
		assertEquals("0.00", wallet(id, "micurrency"));
	}

	@Test
	public void topUpFromIncome() throws Exception {
		// The translator converts part of the 4.80 income into cloud money by paying from the
		// balance.
		String caller = member("13910000501", PWD, "客户");
		String tr = translator("13910000502", PWD, "译员0502", "李四", PAIR);
		calls(caller, "13910000501", tr, PAIR, 1, 2);
		MyWalletActivity wallet = fromMe("13910000502", PWD, R.id.rl_clock_bag, MyWalletActivity.class);
		waitFor("balance", () -> text(wallet, R.id.tv_money).startsWith("4.80"));
		click(wallet, R.id.btn_top_up);
		PayPageActivity pay = next(PayPageActivity.class);
		click(pay, R.id.rl_balance_pay);
		type(pay, R.id.ed_input_money, "3");
		click(pay, R.id.btn_next);
		// The confirm page repeats the amount before anything is sent.
		assertEquals("3" + str(R.string.str_cloud_money), text(pay, R.id.tv_top_up_money));
		click(pay, R.id.btn_top_up_confirm);
		ViewFlipper pages = (ViewFlipper) pay.findViewById(R.id.viewSwitcher);
		// Child 3 is the success page, reached only after the server has accepted the top-up.
		waitFor("success page", () -> pages.getDisplayedChild() == 3);
		assertEquals("3", text(pay, R.id.tv_money));
		// The time has the form yyyy-MM-dd HH:mm.
		assertTrue(text(pay, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertEquals("3.00", wallet(tr, "micurrency"));
		// Converting 3 leaves 4.80 - 3 = 1.80 of income.
		assertEquals("1.80", wallet(tr, "totalincome"));

		click(pay, R.id.btn_return_wallet);
		assertTrue(pay.isFinishing());
		// Going back to the wallet reloads both figures, so the cloud money reads 3.00 and the
		// income 1.80.
		back(wallet, pay);
		waitFor("refreshed", () -> text(wallet, R.id.tv_clound_money).startsWith("3.00"));
		assertEquals("1.80" + str(R.string.str_yuan), text(wallet, R.id.tv_money));
	}

	/** Top-up amount: required, then above zero; nothing is asked of the server before. */
	@Test
	public void topUpAmountChecks() throws Exception {
		// No calls are made, so the member has neither income nor a card; only the checks made on
		// the device can be reached.
		member("13910000601", PWD, "客户");
		MyWalletActivity wallet = fromMe("13910000601", PWD, R.id.rl_clock_bag, MyWalletActivity.class);
		click(wallet, R.id.btn_top_up);
		PayPageActivity pay = next(PayPageActivity.class);
		click(pay, R.id.rl_balance_pay);
		click(pay, R.id.btn_next);
		// With an empty field the toast asks for an amount; with 0 it asks for an amount above
		// zero, and the flipper stays on child 1.
		assertEquals(str(R.string.str_input_money), toast());
		type(pay, R.id.ed_input_money, "0");
		click(pay, R.id.btn_next);
		assertEquals(str(R.string.str_top_up_money_need_gt_zero), toast());
		assertEquals(1, ((ViewFlipper) pay.findViewById(R.id.viewSwitcher)).getDisplayedChild());
	}

	// ------------------------------------------------------------------ J38, J39

	@Test
	public void withdrawLowersIncome() throws Exception {
		String caller = member("13910000701", PWD, "客户");
		String tr = translator("13910000702", PWD, "译员0702", "李四", PAIR);
		calls(caller, "13910000701", tr, PAIR, 1, 2);
		// The card is bound directly on the server with URL-encoded Chinese values, so the
		// withdrawal screen has a card to load.
		post("member", "bindcard", "member_id=" + tr + "&real_name=%E6%9D%8E%E5%9B%9B&bank=%E4%B8%AD%E5%9B%BD%E9%93%B6%E8%A1%8C&card_number=6222020200112345");
		MyWalletActivity wallet = fromMe("13910000702", PWD, R.id.rl_clock_bag, MyWalletActivity.class);
		waitFor("balance", () -> text(wallet, R.id.tv_money).startsWith("4.80"));
		click(wallet, R.id.btn_withdraw);
		WithdrawActivity withdraw = next(WithdrawActivity.class);
		// The card line shows the bank, a separator and the last four digits of the number.
		waitFor("card", () -> text(withdraw, R.id.tv_bank_and_number).endsWith("2345"));
		assertEquals("中国银行 - " + str(R.string.str_tail_nulber) + " 2345", text(withdraw, R.id.tv_bank_and_number));
		type(withdraw, R.id.ed_input_money, "2");
		click(withdraw, R.id.btn_submit_apply_for);
		ViewFlipper pages = (ViewFlipper) withdraw.findViewById(R.id.viewflipper);
		// Child 1 of this flipper is the success page; withdrawing 2 from 4.80 leaves 2.80 of
		// income.
		waitFor("success page", () -> pages.getDisplayedChild() == 1);
		assertEquals("2.80", wallet(tr, "totalincome"));
		JsonObject w = first(post("order", "withdrawallist", "member_id=" + tr));
		// The server stores the amount with two decimals and keeps the full card number with the
		// record.
		assertEquals("2.00", w.get("withdrawal_amount").getAsString());
		assertEquals("6222020200112345", w.get("account_number").getAsString());

		click(withdraw, R.id.btn_return_wallet);
		assertTrue(withdraw.isFinishing());
		back(wallet, withdraw);
		waitFor("refreshed", () -> text(wallet, R.id.tv_money).equals("2.80" + str(R.string.str_yuan)));
	}

	/** Withdrawal amount: required, a number, not above the income; a card that did not arrive; nothing is sent before. */
	@Test
	public void withdrawAmountChecks() throws Exception {
		// The card is bound before login and the screen is started directly, with "_int" = 1.5
		// passed as the income the amount is checked against.
		String id = member("13910000801", PWD, "客户");
		post("member", "bindcard", "member_id=" + id + "&real_name=Wang&bank=x&card_number=62220001");
		login("13910000801", PWD);
		WithdrawActivity withdraw = start(WithdrawActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class).putExtra("_int", 1.5d));
		waitFor("card", () -> text(withdraw, R.id.tv_bank_and_number).endsWith("0001"));
		// The checks run in this order: an empty field, a value that is not a number, then 1.51,
		// which is above 1.5; each must give its own toast.
		String[][] cases = { { "", str(R.string.str_input_money_is_a_must) }, { "1.2.3", str(R.string.str_input_illegal) },
				{ "1.51", str(R.string.str_withdraw_money_big_owned) } };
		for (String[] c : cases) {
			type(withdraw, R.id.ed_input_money, c[0]);
			click(withdraw, R.id.btn_submit_apply_for);
			assertEquals(c[1], toast());
		}
		// the card did not arrive (the network failed): the screen stays open and submitting sends nothing
		WithdrawActivity failed = offline(() -> start(WithdrawActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				WithdrawActivity.class).putExtra("_int", 1.5d)), "failed card", () -> str(R.string.str_network_stauts_bad).equals(toast()));
		type(failed, R.id.ed_input_money, "1");
		click(failed, R.id.btn_submit_apply_for);
		// Submitting without a loaded card shows Constant.UNKNOWN, and the withdrawal list still
		// answers code "0", with no record created by any of the attempts.
		assertEquals(Constant.UNKNOWN, toast());
		assertEquals("0", json(post("order", "withdrawallist", "member_id=" + id)).get("code").getAsString());
	}

	@Test
	public void bindCardWhenWithdrawingThenChangeIt() throws Exception {
		// The member has no card, so the withdrawal screen opens a dialog offering to bind one.
		String id = member("13910000901", PWD, "客户");
		MyWalletActivity wallet = fromMe("13910000901", PWD, R.id.rl_clock_bag, MyWalletActivity.class);
		click(wallet, R.id.btn_withdraw);
		WithdrawActivity withdraw = next(WithdrawActivity.class);
		waitFor("no card dialog", () -> ShadowDialog.getLatestDialog() != null
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(str(R.string.str_not_bind_bank_card)));
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), str(R.string.str_go_to_bind));
		// Choosing to bind closes the withdrawal screen and opens the card page in its place.
		assertTrue(withdraw.isFinishing());

		BindBankBlockActivity bind = next(BindBankBlockActivity.class);
		click(bind, R.id.tv_immediately_bind);
		click(bind, R.id.ll_choose_bank);
		ListChooseActivity banks = next(ListChooseActivity.class);
		ListView bankList = list(banks, R.id.pl_listview);
		// The click goes to the rl_item view inside the row, where the handler is attached;
		// position 5 is expected to be the bank asserted below.
		bankList.getAdapter().getView(5, null, bankList).findViewById(R.id.rl_item).performClick();
		// Picking a bank closes the chooser and returns the choice to the card form.
		assertTrue(banks.isFinishing());
		back(bind, banks);
		assertEquals("招商银行", text(bind, R.id.tv_choose_bank));
		type(bind, R.id.et_realname, "王五");
		type(bind, R.id.et_bank_number, "6225880011112222");
		click(bind, R.id.btn_confirm);
		// The confirm button opens a dialog, and the form is only sent once its right button is
		// pressed.
		clickInDialog(R.id.btn_right_id);
		ViewFlipper pages = (ViewFlipper) bind.findViewById(R.id.viewFlipper);
		// Child 2 of the card page's flipper is the success page, whose title reads as bound.
		waitFor("bound", () -> pages.getDisplayedChild() == 2);
		assertEquals(str(R.string.str_bind_succeed), text(bind, R.id.id_title_headView));

		WithdrawActivity again = start(WithdrawActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class).putExtra("_int", 0d));
		waitFor("card", () -> text(again, R.id.tv_bank_and_number).equals("招商银行 - " + str(R.string.str_tail_nulber) + " 2222"));

		// change it from the corner menu of the card page
		BindBankBlockActivity change = start(BindBankBlockActivity.class);
		waitFor("card shown", () -> text(change, R.id.tv_bind_card_des).contains("2222"));
		// The modify entry opens the form filled with the saved card number, which is then
		// replaced.
		menu(change, str(R.string.str_modify));
		assertEquals("6225880011112222", text(change, R.id.et_bank_number));
		type(change, R.id.et_bank_number, "6225880011113333");
		click(change, R.id.btn_confirm);
		clickInDialog(R.id.btn_right_id);
		waitFor("changed", () -> ((ViewFlipper) change.findViewById(R.id.viewFlipper)).getDisplayedChild() == 2);
		// The server keeps the new number and carries over the bank and holder name.
		JsonObject card = first(post("member", "getBankCard", "member_id=" + id));
		assertEquals("6225880011113333", card.get("card_number").getAsString());
		assertEquals("招商银行", card.get("bank").getAsString());
		assertEquals("王五", card.get("real_name").getAsString());
	}

	/**
	 * Returns root and all its descendants depth first, root before its children, so row() sees
	 * the texts in layout order.
	 */
	private static List<View> views(View root) {
		List<View> out = new java.util.ArrayList<View>();
		out.add(root);
		if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				out.addAll(views(((android.view.ViewGroup) root).getChildAt(i)));
			}
		}
		return out;
	}

	/** Card form checks in order: number of four digits or more, then holder name, then bank. */
	@Test
	public void bindCardChecks() throws Exception {
		// The member has no card, and the form is opened straight from the card page.
		String id = member("13910001001", PWD, "客户");
		login("13910001001", PWD);
		BindBankBlockActivity bind = start(BindBankBlockActivity.class);
		click(bind, R.id.tv_immediately_bind);
		// A three-digit number is refused before any dialog; four digits pass on to the name
		// check.
		type(bind, R.id.et_bank_number, "622");
		click(bind, R.id.btn_confirm);
		assertEquals(str(R.string.str_band_number_short), toast());
		type(bind, R.id.et_bank_number, "6222");
		click(bind, R.id.btn_confirm);
		// The empty name is only reported after the confirm dialog is accepted.
		clickInDialog(R.id.btn_right_id);
		assertEquals(str(R.string.str_real_name_not_null), toast());
		type(bind, R.id.et_realname, "赵六");
		click(bind, R.id.btn_confirm);
		clickInDialog(R.id.btn_right_id);
		// Without a chosen bank the form stops at the bank check, the last of the three.
		assertEquals("请选择卡号所在银行", toast());
		// Waits in case a request is still going out, then checks that no card was stored.
		pass(200);
		assertEquals("0", json(post("member", "getBankCard", "member_id=" + id)).get("code").getAsString());
	}

	// ------------------------------------------------------------------ J40

	@Test
	public void billsWithdrawalRecordsAndDetail() throws Exception {
		String caller = member("13910001101", PWD, "客户");
		String tr = translator("13910001102", PWD, "译员1102", "李四", PAIR);
		calls(caller, "13910001101", tr, PAIR, 1, 2);
		// The data is built on the server: 1 of the 4.80 income turns into cloud money and 2 is
		// withdrawn, leaving 4.80 - 1 - 2 = 1.80 in the wallet.
		post("member", "totalincomeToMicurrency", "member_id=" + tr + "&amount=1");
		post("member", "bindcard", "member_id=" + tr + "&real_name=Li&bank=%E4%B8%AD%E5%9B%BD%E9%93%B6%E8%A1%8C&card_number=6222000099998888");
		post("order", "withdrawal", "member_id=" + tr + "&name=Li&withdrawal_amount=2&account_number=6222000099998888");
		MyWalletActivity wallet = fromMe("13910001102", PWD, R.id.rl_clock_bag, MyWalletActivity.class);
		waitFor("balance", () -> text(wallet, R.id.tv_money).startsWith("1.80"));

		click(wallet, R.id.rl_income);
		BillListActivity income = next(BillListActivity.class);
		ListView rows = list(income, R.id.refreshListView);
		waitFor("income", () -> rows.getCount() == 1);
		// The row's texts are used as the failure message, so a failed match shows what the row
		// held.
		assertTrue(row(rows, 0).toString(), row(rows, 0).contains("+4.80" + str(R.string.str_yuan)));
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.rl_content).performClick();
		BillDetailActivity detail = next(BillDetailActivity.class);
		// The bill detail shows the language pair, the 2 minutes and the 6.00 order cost, not the
		// translator's 4.80 share.
		waitFor("detail", () -> text(detail, R.id.tv_text1_text).equals("法语 - 韩语"));
		assertEquals("2" + str(R.string.str_minute), text(detail, R.id.tv_text2_text));
		assertEquals("6.00" + str(R.string.str_cloud_money), text(detail, R.id.tv_text4_text));

		// The withdrawal records come from the corner menu of the income list and open in another
		// list screen.
		menu(income, str(R.string.str_withdraw_record));
		BillListActivity records = next(BillListActivity.class);
		ListView wrows = list(records, R.id.refreshListView);
		waitFor("withdrawals", () -> wrows.getCount() == 1);
		List<String> w = row(wrows, 0);
		assertTrue(w.toString(), w.contains(str(R.string.str_wait_process)));
		// The single pending record shows the amount of 2 with two decimals after the yuan sign.
		assertTrue(w.toString(), w.contains(str(R.string.str_withdraw_money) + " : ￥2.00"));

		click(wallet, R.id.rl_top_up_record); // the income turned into cloud money is a top-up; its outgoing half is not listed
		BillListActivity topUps = next(BillListActivity.class);
		ListView trows = list(topUps, R.id.refreshListView);
		waitFor("top-ups", () -> trows.getCount() == 1);
		// The conversion of 1 shows up in the top-up list as +1.00 cloud money.
		assertTrue(row(trows, 0).contains("+1.00" + str(R.string.str_cloud_money)));

		click(wallet, R.id.rl_zf_bill); // spending lists top-ups too
		BillListActivity spent = next(BillListActivity.class);
		// The spending list also holds exactly one row, the same top-up.
		waitFor("spending", () -> list(spent, R.id.refreshListView).getCount() == 1);
	}
}
