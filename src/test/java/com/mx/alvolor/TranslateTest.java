package com.mx.alvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.mx.alvolor.download.AppDownloadManager;
import com.mx.alvolor.download.DownloadManager;
import com.mx.alvolor.download.DownloadTask;
import com.mx.alvolor.download.utils.DownloadConstant;
import com.mx.alvolor.view.ChooseLanguageDailog;

import kankan.wheel.widget.WheelView;

/** Translate tab: calling an interpreter, reviewing the call, text and voice translation, update check. */
public class TranslateTest extends AppTest {

	/** Opens the language and price dialog of the one-key call, picks the pair and calls. */
	private static void call(HomeTabActivity home, int to, String price) {
		click(home, R.id.a_key_interpretation_btn);
		waitFor("language dialog", () -> ShadowDialog.getLatestDialog() instanceof ChooseLanguageDailog);
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.list_choose_your_language)).setCurrentItem(to);
		assertEquals(price, text(d.findViewById(R.id.price_tv)));
		d.findViewById(R.id.btn_comfirm_choose).performClick();
	}

	private static void waitForText(TextView v, String text) {
		waitFor(text, () -> text.equals(v.getText().toString()));
	}

	/** J8 + J35: the call rings an on-duty translator, is answered, ends, and the review shows minutes and fee. */
	@Test
	public void callInterpreterAndReview() throws Exception {
		onDuty(translator("13910000001", "123456", "译员01", "王译01", "25,26"));
		String me = member("13910000002", "123456", "客户");
		HomeTabActivity home = login("13910000002", "123456");
		waitFor("scenes", () -> home.findViewById(R.id.fancyCoverFlow) != null
				&& ((android.widget.Gallery) home.findViewById(R.id.fancyCoverFlow)).getAdapter() != null);
		call(home, 1, "3");
		TextView tip = home.findViewById(R.id.tip_tv);
		waitForText(tip, str(R.string.str_please_wait_translator_ring_on));
		assertTrue(home.findViewById(R.id.tip_rl).isShown());
		assertTrue(servers.api.callCentre.answer("13910000002"));
		waitForText(tip, str(R.string.str_translator_ring_on));
		servers.api.callCentre.hangUp("13910000002", "2");

		TranslatorsEvaluateActivity review = next(TranslatorsEvaluateActivity.class);
		assertFalse(home.findViewById(R.id.tip_rl).isShown());
		assertEquals(String.format(str(R.string.str_translate_tip), "王译01"), text(review, R.id.tip_tv));
		assertEquals("2", text(review, R.id.minute_tv));
		assertEquals("6.00", text(review, R.id.yuan_tv));
		assertEquals(str(R.string.str_add_for_friend), text(review, R.id.add_friend_btn));
		String orders = post("order", "getTranorderList", "member_id=" + me);
		assertTrue(orders, orders.contains("\"talktime\":\"2\"") && orders.contains("\"fee\":\"6.00\""));
		click(review, R.id.order_evaluate_btn);
		Intent rate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), rate.getComponent().getClassName());
		assertTrue(review.isFinishing());
	}

	/**
	 * J8 rules: while the only matching translator is busy the caller waits in the queue and the app
	 * polls the position until it is first; hanging up leaves the queue; with no matching translator
	 * at all the app is told so.
	 */
	@Test
	public void queuePositionHangUpAndNoTranslator() throws Exception {
		onDuty(translator("13910000011", "123456", "译员11", "王译11", "25,28"));
		String a = member("13910000012", "123456", "甲");
		String b = member("13910000013", "123456", "乙");
		post("Callcenter", "callTransaletor", "transceneid=1&memberid=" + a + "&slanguage=25&tlanguage=28&mobile=13910000012&perprice=3&type=1");
		post("Callcenter", "callTransaletor", "transceneid=1&memberid=" + b + "&slanguage=25&tlanguage=28&mobile=13910000013&perprice=3&type=1");
		member("13910000014", "123456", "丙");
		HomeTabActivity home = login("13910000014", "123456");
		call(home, 3, "3");
		TextView tip = home.findViewById(R.id.tip_tv);
		waitForText(tip, String.format(str(R.string.str_translate_tip_1), "2"));
		// a position poll (every 5 s) that fails on the network leaves the panel and its ring-off button
		long polled = System.currentTimeMillis() + 6000;
		offline(() -> tip, "a failed poll", () -> System.currentTimeMillis() > polled);
		assertTrue(home.findViewById(R.id.tip_rl).isShown());
		post("Callcenter", "cancelCall", "phone=13910000013");
		waitForText(tip, String.format(str(R.string.str_translate_tip_1), "1"));
		click(home, R.id.ring_off_btn);
		waitFor("hung up", () -> !home.findViewById(R.id.tip_rl).isShown());
		assertTrue(post("Callcenter", "getMyPosition", "phone=13910000014").contains("您不在排队中"));

		call(home, 4, "3");
		waitForText(tip, str(R.string.str_no_translator));
		click(home, R.id.ring_off_btn);
		waitFor("hung up", () -> !home.findViewById(R.id.tip_rl).isShown());
	}

	/**
	 * J8 failures: the scene list failing at start and the language list failing on the one-key
	 * call each end their spinner; the call then goes out for the default scene.
	 */
	@Test
	public void callAfterFailedLists() throws Exception {
		member("13910000015", "123456", "丁");
		login("13910000015", "123456");
		HomeTabActivity home = offline(() -> start(HomeTabActivity.class), "failed scene list",
				() -> !ShadowDialog.getLatestDialog().isShowing());
		offline(() -> home.findViewById(R.id.a_key_interpretation_btn).performClick(), "failed language list",
				() -> !ShadowDialog.getLatestDialog().isShowing());
		call(home, 4, "3");
		waitForText(home.findViewById(R.id.tip_tv), str(R.string.str_no_translator));
		click(home, R.id.ring_off_btn);
	}

	/** J9: the typed text is translated between the default languages Chinese and English. */
	@Test
	public void translateTypedText() {
		TranslateActivity t = start(TranslateActivity.class);
		waitForText(t.findViewById(R.id.from_language_tv), "中文");
		assertEquals("英语", text(t, R.id.to_language_tv));
		type(t, R.id.query_content_et, "你好");
		click(t, R.id.affirm_btn);
		waitForText(t.findViewById(R.id.dst_context_tv), "hello");
	}

	/** J9 rules: the picker changes the pair; empty text is refused; a failing and an unreachable service. */
	@Test
	public void translatePickerEmptyAndErrors() {
		TranslateActivity t = start(TranslateActivity.class);
		waitForText(t.findViewById(R.id.from_language_tv), "中文");
		click(t, R.id.change_language_ll);
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.list_choose_my_language)).setCurrentItem(1);
		((WheelView) d.findViewById(R.id.list_choose_your_language)).setCurrentItem(2);
		d.findViewById(R.id.btn_comfirm_choose).performClick();
		assertEquals("英语", text(t, R.id.from_language_tv));
		assertEquals("日语", text(t, R.id.to_language_tv));
		type(t, R.id.query_content_et, "thank you");
		click(t, R.id.affirm_btn);
		waitForText(t.findViewById(R.id.dst_context_tv), "ありがとう");

		type(t, R.id.query_content_et, "   ");
		click(t, R.id.affirm_btn);
		assertEquals(str(R.string.str_translate_content_is_null), toast());

		String setting = System.getProperty("alvolor.servers");
		try {
			type(t, R.id.query_content_et, "hello");
			System.setProperty("alvolor.servers", servers.api.getBase() + "/down");
			click(t, R.id.affirm_btn);
			waitForToast(str(R.string.str_translate_field));
			System.setProperty("alvolor.servers", "http://127.0.0.1:1");
			click(t, R.id.affirm_btn);
			waitForToast(str(R.string.str_translate_eror));
		} finally {
			System.setProperty("alvolor.servers", setting);
		}
	}

	/** J11: what was said is translated, listed and read aloud; the swap turns the direction round. */
	@Test
	public void voiceTranslation() {
		VoiceTranslateActivity v = start(VoiceTranslateActivity.class);
		ListView list = v.findViewById(R.id.voice_translate_lv);
		try {
			System.setProperty("alvolor.speech.text", "谢谢");
			click(v, R.id.voice_btn);
			assertEquals(str(R.string.str_start_recorde), toast());
			Dialog d = ShadowDialog.getLatestDialog();
			clickInDialog(R.id.btn_right_id);
			waitFor("first row", () -> list.getAdapter().getCount() == 2);
			assertEquals("[谢谢, thank you]", texts(list.getChildAt(0)).toString());
			waitFor("read aloud", () -> !d.isShowing());

			click(v, R.id.change_language_ib);
			assertEquals(str(R.string.str_english), text(v, R.id.from_language_tv));
			assertEquals(str(R.string.str_china), text(v, R.id.to_language_tv));
			System.setProperty("alvolor.speech.text", "goodbye");
			click(v, R.id.voice_btn);
			clickInDialog(R.id.btn_right_id);
			waitFor("second row", () -> list.getAdapter().getCount() == 3);
			assertEquals("[goodbye, 再见]", texts(list.getChildAt(1)).toString());
		} finally {
			System.clearProperty("alvolor.speech.text");
		}
	}

	/**
	 * J10: the home tabs offer the differing server version and the APK downloads into the app's
	 * download directory; the settings show the red dot and, once the app has that version, "latest".
	 */
	@Test
	public void updateCheck() throws Exception {
		member("13910000021", "123456", "更新");
		HomeTabActivity home = login("13910000021", "123456");
		Dialog[] found = new Dialog[1];
		waitFor("update dialog", () -> {
			for (Dialog x : ShadowDialog.getShownDialogs()) {
				if (x.isShowing() && texts(x.getWindow().getDecorView()).contains(str(R.string.str_find_new_version))) {
					found[0] = x;
				}
			}
			return found[0] != null;
		});
		Dialog d = found[0];
		assertTrue(texts(d.getWindow().getDecorView()).contains("1. 新增语音导览\n2. 修复已知问题"));
		Application app = RuntimeEnvironment.getApplication();
		clickText(d.getWindow().getDecorView(), str(R.string.str_updata));
		Intent[] install = new Intent[1];
		waitFor("install", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null
				&& Intent.ACTION_VIEW.equals(install[0].getAction()));
		File apk = new File(install[0].getData().getPath());
		assertTrue(apk.getPath(), apk.getPath().startsWith(AppDownloadManager.getInstance().getFilePath()));
		assertTrue(apk.length() > 0);
		assertEquals("application/vnd.android.package-archive", install[0].getType());

		AppSettingActiivty settings = start(AppSettingActiivty.class);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.new_version_im).getVisibility());
		click(settings, R.id.rl_version);
		waitFor("settings update dialog", () -> ShadowDialog.getLatestDialog().isShowing() && texts(
				ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(str(R.string.str_find_new_version)));
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.0.0";
		settings = start(AppSettingActiivty.class);
		assertEquals(View.INVISIBLE, settings.findViewById(R.id.new_version_im).getVisibility());
		click(settings, R.id.rl_version);
		waitForToast(str(R.string.str_already_lastest_version));
	}

	/**
	 * J10's downloads across app starts: a failed download stays listed in the download directory and
	 * starts again when asked after a new start; a later start tells the new caller it finished.
	 */
	@Test
	public void downloadsAcrossAppStarts() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String url = "http://203.0.113.10:81/files/seed/alvolor-2.0.0.apk";
		DownloadTask task = new DownloadTask(url, "again.apk", null);
		File listed = new File(DownloadConstant.DEFAULT_FILE_PATH, DownloadConstant.DEFAULT_TASK_UNFINISH_PATH);
		offline(() -> {
			new DownloadManager(app).startDownload(task);
			return task;
		}, "failure listed", () -> listed.exists() && new DownloadManager(app).getTaskById(task.getId()) != null);
		assertEquals(DownloadTask.STATE_FAIL, task.getState());
		DownloadManager restarted = new DownloadManager(app);
		restarted.startDownloadById(task.getId());
		waitFor("download after the new start", () -> new DownloadManager(app).getFinishTaskList().stream()
				.anyMatch(t -> t.getId() == task.getId()));
		assertTrue(new File(restarted.getFilePath(), "again.apk").exists());

		int[] state = new int[1];
		new DownloadManager(app).startDownload(new DownloadTask(url, "again.apk", (t, s, p, o, l) -> state[0] = s));
		waitFor("the new caller told", () -> state[0] == DownloadTask.STATE_FINISH);
	}
}
