/*
 * Robolectric tests that drive the Me tab's translator screens and the post-visibility screens as
 * a user would, then check the results on both the phone and the test servers. Each test creates
 * its members or translators through the server API, logs in, and walks the screens with the
 * click, next and back helpers. The checked helper reads the server's own review record so that
 * screen input can be compared with stored values. The translator object saved at OBJ is state the
 * screens share: some tests delete it to force the Me tab to fetch it again, or to show that the
 * screens refuse to open without it.
 */
package com.mx.alvolor;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.exploit.common.util.FileUtil;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.bean.LoginResponseBean;

/** The Me tab and the translator's screens (J27, J29-J32) and the post-visibility screens (J45). */
public class MeTest extends AppTest {

	private static final String PWD = "123456";
	/**
	 * File the app writes the logged-in translator object to and reads it back from; deleting it
	 * makes the app behave as if no translator data were saved.
	 */
	private static final String OBJ = Constant.Config.APP_OBJ + "_translateObj";

	/**
	 * Returns the "data" object of the server's getTranChecked reply, which holds the "checked"
	 * review flag and the stored "translate" record for the member.
	 */
	private static JsonObject checked(String memberId) throws Exception {
		return json(post("translate", "getTranChecked", "member_id=" + memberId)).getAsJsonObject("data");
	}

	/** Taps a row of a list as laid out on the screen. */
	private static void tap(AdapterView<?> list, int position, int id) {
		// Scrolling first is needed because a list only creates views for rows on screen.
		// getChildAt counts from the first visible row, so row 5 with row 3 at the top is child 2.
		list.setSelection(position);
		waitFor("row " + position, () -> list.getChildCount() > 0 && position >= list.getFirstVisiblePosition()
				&& position <= list.getLastVisiblePosition());
		list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id).performClick();
		pass(50);
	}

	/** Picks photos from the gallery screen of the picture screen opened by the row. */
	private static void photos(Activity a, int row, String... paths) {
		click(a, row);
		PictrueVerficationActivity p = next(PictrueVerficationActivity.class);
		GridView grid = (GridView) p.findViewById(R.id.gv_photo_set);
		// Clicking the grid's last cell is what the test expects to open the gallery screen
		// checked on the next line.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		SystemPhotoListActivity s = next(SystemPhotoListActivity.class);
		GridView pics = (GridView) s.findViewById(R.id.main_grid);
		for (String path : paths) {
			int i = 1;
			waitFor("pictures", () -> pics.getChildCount() > 3);
			while (!path.equals(pics.getAdapter().getItem(i))) {
				i++;
			}
			pics.getChildAt(i).findViewById(R.id.iv_pic).performClick();
		}
		// Backing out of the gallery screen and then the picture screen, in that order, hands each
		// result to its parent, so the chosen photos reach the form.
		s.onBackPressed();
		back(p, s);
		p.onBackPressed();
		back(a, p);
	}

	// ------------------------------------------------------------------ J27

	@Test
	public void meTabAsksTheTranslatorStatus() throws Exception {
		String id = member("13913000001", PWD, "小我");
		HomeTabActivity home = login("13913000001", PWD);
		// approved after this login: the phone still holds "not applied" and asks the server
		post("translate", "translateApply", "member_id=" + id + "&languages=27,30&real_name=x&sex=1");
		servers.api.approveTranslator(id);
		// With the saved translator object gone, only the Me tab's own status request can write it
		// again, and the comparison below checks that it did.
		new File(OBJ).delete();
		openMe(home);
		assertTrue(texts(home.findViewById(R.id.fl_home_container)).contains("小我"));
		LoginResponseBean.TranslateBean saved = (LoginResponseBean.TranslateBean) FileUtil.readObjectFromFile(OBJ);
		// The id saved on the phone must equal the id the server holds, which shows the Me tab
		// stored the server's record.
		assertEquals(checked(id).getAsJsonObject("translate").get("id").getAsString(), saved.getId());
	}

	// ------------------------------------------------------------------ J29

	@Test
	public void applyToBecomeTranslator() throws Exception {
		String id = member("13913000002", PWD, "申请人");
		HomeTabActivity home = openMe(login("13913000002", PWD));
		click(home, R.id.rl_translation);
		ApplyForBecomeTranslationActivity a = next(ApplyForBecomeTranslationActivity.class);

		// avatar from the gallery, cropped
		click(a, R.id.iv_head);
		clickInDialog(R.id.tv_get_pic);
		crop(a, shadowOf(a).getNextStartedActivityForResult(), 0xFF000000);

		// the required fields, checked in order
		click(a, R.id.btn_apply_for);
		assertEquals(str(R.string.str_real_name_not_null), toast());
		edit(a, R.id.rl_real_name, "王小明");
		click(a, R.id.btn_apply_for);
		assertEquals(str(R.string.str_sex_not_null), toast());
		click(a, R.id.rl_sex);
		clickInDialog(R.id.tv_choose_top_comfirm);
		click(a, R.id.rl_birthday);
		clickInDialog(R.id.tv_choose_top_comfirm);
		// the 31st, then a month of 30 days; February 29, then a year that is not a leap year
		click(a, R.id.rl_birthday);
		// The expected 1904-06-30 shows that the day is clamped to the last day of the new month
		// and does not roll over into the next one.
		turn(R.id.wheelView1, -500);
		turn(R.id.wheelView1, 4);
		turn(R.id.wheelView3, 40);
		turn(R.id.wheelView2, -1);
		clickInDialog(R.id.tv_choose_top_comfirm);
		assertEquals("1904-06-30", text(a, R.id.tv_birthday_value));
		click(a, R.id.rl_birthday);
		turn(R.id.wheelView2, -4);
		turn(R.id.wheelView1, 1);
		clickInDialog(R.id.tv_choose_top_comfirm);
		// February 29 in a year that is not a leap year becomes the 28th, again by clamping.
		assertEquals("1905-02-28", text(a, R.id.tv_birthday_value));
		click(a, R.id.btn_apply_for);
		assertEquals(str(R.string.str_address_not_null), toast());
		pickChina(a, R.id.rl_address);
		click(a, R.id.btn_apply_for);
		assertEquals(str(R.string.str_translate_language_not_null), toast());
		edit(a, R.id.rl_jy, "本科");
		edit(a, R.id.rl_work, "导游五年");

		// two languages at least, then specialities
		click(a, R.id.rl_translation_language);
		ApplyForBecomeTranslationMoreSelect langs = next(ApplyForBecomeTranslationMoreSelect.class);
		ListView lv = (ListView) langs.findViewById(R.id.lv_list);
		// With only one language ticked, back is refused with a toast, so the screen stays open
		// for the second tap.
		tap(lv, 0, R.id.rl_select_language);
		langs.onBackPressed();
		assertEquals(str(R.string.str_select_two_language), toast());
		tap(lv, 1, R.id.rl_select_language);
		langs.onBackPressed();
		back(a, langs);
		click(a, R.id.rl_translation_orientation);
		ApplyForBecomeTranslationMoreSelect scenes = next(ApplyForBecomeTranslationMoreSelect.class);
		tap((ListView) scenes.findViewById(R.id.lv_list), 1, R.id.rl_select_language);
		scenes.onBackPressed();
		back(a, scenes);
		List<String> form = texts(a.getWindow().getDecorView());
		// The two picked languages appear joined by a comma in the order the rows were tapped.
		assertTrue(form.containsAll(asList("王小明", "男", "本科", "导游五年", "中文,英语", "商务")));
		assertTrue(form.stream().anyMatch(x -> x.startsWith("中国 广东 ")));

		// ID card (two) and qualification photos from the phone's gallery
		String dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null) + "/dcim/";
		gallery(picture(dir + "id1.jpg"), picture(dir + "id2.jpg"), picture(dir + "proof.jpg"));
		photos(a, R.id.rl_certification, dir + "id1.jpg", dir + "id2.jpg");
		photos(a, R.id.rl_qualification, dir + "proof.jpg");
		assertEquals(2, ((GridView) a.findViewById(R.id.gv_certification)).getAdapter().getCount());

		click(a, R.id.btn_apply_for);
		assertEquals(str(R.string.str_agreement_not_null), toast());
		a.findViewById(R.id.cb_agree_agreement).performClick();
		click(a, R.id.btn_apply_for);
		waitForToast("申请成功");
		JsonObject t = checked(id);
		assertEquals("1", t.get("checked").getAsString());
		// Rows 0 and 1 of the language list are stored on the server as ids 25 and 26, and row 1
		// of the speciality list as 2.
		assertEquals("25,26", t.getAsJsonObject("translate").get("tran_languages").getAsString());
		assertEquals("2", t.getAsJsonObject("translate").get("goodat_translate").getAsString());
		// The server holds one qualification proof, while the ID card grid on the form holds two
		// pictures.
		assertEquals(1, t.getAsJsonObject("translate").getAsJsonArray("certification_proof").size());
		assertTrue(t.getAsJsonObject("translate").get("header_translator").getAsString().contains("translator_"));

		// under review until the back office approves; the next login opens the translator page
		back(home, a);
		click(home, R.id.rl_translation);
		// Before approval, the translator row opens the edit screen showing the under-review text,
		// not the translator page.
		assertTrue(texts(next(InfoEditActivity.class).getWindow().getDecorView()).contains(str(R.string.str_audit)));
		assertTrue(servers.api.approveTranslator(id));
		assertTrue(texts(fromMe("13913000002", PWD, R.id.rl_translation, MyIsTranslationActivity.class).getWindow().getDecorView())
				.contains("王小明"));
	}

	/** J29 rule: a language ticked on its box stays chosen when another row is tapped. */
	@Test
	public void tickedLanguageStaysChosen() {
		ApplyForBecomeTranslationMoreSelect langs = start(ApplyForBecomeTranslationMoreSelect.class);
		ListView lv = (ListView) langs.findViewById(R.id.lv_list);
		waitFor("languages", () -> lv.getAdapter().getCount() > 2);
		tap(lv, 0, R.id.cb_select_box);
		tap(lv, 1, R.id.rl_select_language);
		langs.onBackPressed();
		// Back returns result code 2096 with both rows in "_list": row 0 chosen through its box,
		// row 1 through the row.
		assertEquals(2096, shadowOf(langs).getResultCode());
		assertEquals(2, ((List<?>) shadowOf(langs).getResultIntent().getSerializableExtra("_list")).size());
	}

	// ------------------------------------------------------------------ J30

	@Test
	public void goOnAndOffDuty() throws Exception {
		translator("13913000003", PWD, "值班", "王值班", "27,30", "work_experience", "会议口译");
		String caller = member("13913000004", PWD, "客人");
		MyIsTranslationActivity my = fromMe("13913000003", PWD, R.id.rl_translation, MyIsTranslationActivity.class);
		String call = "memberid=" + caller + "&slanguage=27&tlanguage=30&transceneid=1&mobile=13913000004";

		// a change that never reached the server is undone
		CheckBox status = (CheckBox) my.findViewById(R.id.cb_selector_work_status);
		// The click runs while the network fails, and the test waits until the failure toast
		// shows. After that the box must be unchecked again.
		offline(() -> status.performClick(), "failed change", () -> str(R.string.str_change_work_status_fail).equals(toast()));
		assertFalse(status.isChecked());

		my.findViewById(R.id.cb_selector_work_status).performClick();
		// The on-duty state is confirmed through the shared preference, which the app writes only
		// after the server accepts the change.
		waitFor("on duty", () -> "1".equals(sp().get("sp_translate_work_status")));
		post("callcenter", "callTransaletor", call);
		// answer succeeds only once the call centre has matched the call to a translator, so this
		// waits for the match.
		waitFor("ringing", () -> servers.api.callCentre.answer("13913000004"));
		servers.api.callCentre.hangUp("13913000004", "1");

		my.findViewById(R.id.cb_selector_work_status).performClick();
		waitFor("off duty", () -> "0".equals(sp().get("sp_translate_work_status")));
		post("callcenter", "callTransaletor", call);
		Thread.sleep(700); // the call centre matches 300 ms after a call
		// No translator took the call while this one was off duty, so answer fails. The waiting
		// call is then cancelled.
		assertFalse(servers.api.callCentre.answer("13913000004"));
		post("callcenter", "cancelCall", "phone=13913000004");
	}

	// ------------------------------------------------------------------ J31

	@Test
	public void translatorProfilesAndAddFriend() throws Exception {
		String other = translator("13913000005", PWD, "他人", "王他人", "27,30", "work_experience", "会议口译", "education", "硕士");
		translator("13913000006", PWD, "自己", "王自己", "27,30", "work_experience", "会议口译", "education", "本科");
		MyIsTranslationActivity my = fromMe("13913000006", PWD, R.id.rl_translation, MyIsTranslationActivity.class);
		click(my, R.id.ll_head_main_layout);
		TranslateIdInfoActivity own = next(TranslateIdInfoActivity.class);
		// The languages 27 and 30 show as 日语 and 韩语, and the education shown is this translator's
		// own.
		assertTrue(texts(own.getWindow().getDecorView()).containsAll(asList("王自己", "日语", "韩语", "会议口译", "本科")));
		assertFalse(own.findViewById(R.id.btn_add_friends).isShown());
		// started with no extras at all it is the own profile too
		assertTrue(texts(start(TranslateIdInfoActivity.class).getWindow().getDecorView()).contains("王自己"));

		JsonObject o = checked(other).getAsJsonObject("translate");
		String imkey = imkey("13913000005");
		String me = com.mx.alvolor.bean.UserInfo.getInstance().getUserNumber();
		// The friend request goes through the IM server, so the test waits until this member is
		// online there before opening the profile.
		waitFor("online", () -> servers.im.isOnline(me));
		TranslateIdInfoActivity info = start(TranslateIdInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				TranslateIdInfoActivity.class).putExtra("_entrance", 2197).putExtra("translate_id", o.get("id").getAsString())
				.putExtra("imkey", imkey));
		waitFor("profile", () -> texts(info.getWindow().getDecorView()).contains("王他人"));
		assertTrue(texts(info.getWindow().getDecorView()).contains("硕士"));
		// Only the other translator's education may show, not the logged-in translator's.
		assertFalse(texts(info.getWindow().getDecorView()).contains("本科"));
		click(info, R.id.btn_add_friends);
		waitFor("friend request", () -> servers.im.hasRequest(me, imkey));
	}

	// ------------------------------------------------------------------ J32

	@Test
	public void recordAndEarningsPageByTen() throws Exception {
		String id = translator("13913000007", PWD, "记录", "王记录", "27,30", "work_experience", "会议口译");
		String caller = member("13913000008", PWD, "常客");
		calls(caller, "13913000008", id, "27,30", 11, 2);
		click(fromMe("13913000007", PWD, R.id.rl_translation, MyIsTranslationActivity.class), R.id.rl_translate_record);
		TranslateRecordActivity r = next(TranslateRecordActivity.class);
		PullToRefreshListView refresh = (PullToRefreshListView) r.findViewById(R.id.list_translate_record);
		ListView list = refresh.getRefreshableView();
		// With 11 records the first page shows 10 rows, and the next successful pull adds the
		// 11th.
		waitFor("first page", () -> list.getCount() == 10);
		assertTrue(texts(r.getWindow().getDecorView()).containsAll(asList("11", "22")));
		// a page that did not load is asked again by the next pull
		pullUpOffline(refresh);
		pullUp(refresh);
		waitFor("second page", () -> list.getCount() == 11);
		waitFor("no more", () -> {
			pullUp(refresh);
			return "已经没有更多了".equals(toast());
		});

		tap(list, 0, R.id.ll_click);
		// peek leaves the intent in place, so next() can still open the detail screen after its
		// extra is checked.
		Intent it = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals("0x888", it.getStringExtra("witch_activity"));
		OrderDetailActivity detail = next(OrderDetailActivity.class);
		// When opened from the record, the order detail hides the evaluate button.
		assertFalse(detail.findViewById(R.id.suer_evaluate_btn).isShown());
		assertTrue(texts(detail.getWindow().getDecorView()).containsAll(asList(str(R.string.str_translate_detail), "6.00")));
	}

	/** Translator screens need the translator object the login or the Me tab saved. */
	@Test
	public void translatorScreensNeedTheSavedTranslator() {
		new File(OBJ).delete();
		for (Class<? extends Activity> c : asList(TranslateRecordActivity.class, TranslateIdInfoActivity.class, MyIsTranslationActivity.class)) {
			// Each screen opened with entrance 2196 and no saved translator must show the
			// missing-data toast and finish.
			Activity a = start(c, new Intent(RuntimeEnvironment.getApplication(), c).putExtra("_entrance", 2196));
			assertEquals(str(R.string.str_error_data_is_null), toast());
			assertTrue(a.isFinishing());
		}
	}

	// ------------------------------------------------------------------ J45

	@Test
	public void postVisibilityThroughThreeScreens() throws Exception {
		for (Class<?> c : asList(SelectOPenLevelActivity.class, PartListActivity.class, EditLabelActivity.class)) {
			// getActivityInfo throws NameNotFoundException for any activity the manifest does not
			// declare, so this loop fails the test early in that case.
			RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
					new android.content.ComponentName(RuntimeEnvironment.getApplication(), c), 0); // declared
		}
		SelectOPenLevelActivity open = start(SelectOPenLevelActivity.class);
		ListView levels = (ListView) open.findViewById(R.id.lv_open_level);
		int part = 0;
		// The row is found by its name, so the test does not depend on the order of the levels.
		while (!"部分".equals(((com.mx.alvolor.bean.OpenLevelBean) levels.getItemAtPosition(part)).getName())) {
			part++;
		}
		levels.performItemClick(null, part, part);
		PartListActivity parts = next(PartListActivity.class);
		ExpandableListView groups = (ExpandableListView) parts.findViewById(R.id.expandableListView);
		assertTrue(texts(parts.getWindow().getDecorView()).containsAll(asList(
				str(R.string.str_visible_list), str(R.string.str_invisible_list))));
		waitFor("groups", () -> groups.getChildCount() == 4);
		// Clicking group 3 must open the label editor with entrance 120, read through peek so that
		// next() still gets the intent.
		groups.performItemClick(groups.getChildAt(3), 3, 0);
		Intent it = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals(120, it.getIntExtra("_entrance", 0));
		EditLabelActivity edit = next(EditLabelActivity.class);
		GridView members = (GridView) edit.findViewById(R.id.gv_member);
		assertEquals(5, members.getAdapter().getCount());
		waitFor("cells", () -> members.getChildCount() == 5);
		// The fifth cell, at index 4, is the add cell; the other four hold members.
		assertTrue(texts(members.getChildAt(4)).contains(str(R.string.str_add)));
	}
}
