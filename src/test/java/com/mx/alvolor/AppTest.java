package com.mx.alvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.exploit.common.util.SharePreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mx.alvolor.app.ImService;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.bean.CountryBean;
import com.mx.alvolor.bean.UserInfo;
import com.mx.alvolor.db.TanslateGoDao;
import com.mx.alvolor.download.impl.DownloadService;
import com.mx.alvolor.view.SelectAeraDialog;
import server.LocalServers;

/**
 * Base of the app's tests: the replacement servers run on loopback and the app's addresses point at
 * them; helpers drive the app as a user would and let the main looper and the servers answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static LocalServers servers;
	private static ImService sImService;

	@BeforeClass
	public static void startServers() throws Exception {
		if (servers == null) {
			servers = LocalServers.start(0, 0);
		}
		System.setProperty("alvolor.servers", servers.servers());
	}

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * A phone creates the download service that the download module binds (audio guides, recordings,
	 * the update's APK); Robolectric does not, so each test registers it for the module's intent.
	 */
	@Before
	public void serveDownloadService() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, DownloadService.class);
		DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, DownloadService.class),
				service.onBind(intent));
	}

	/** Runs the main looper until the condition holds, letting background work and the servers answer. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			pass(20);
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Runs the step with the API server out of reach (the IM server stays), as a phone whose network
	 * fails, until the condition holds; then the server is back. The step's result.
	 */
	protected static <T> T offline(Supplier<T> step, String what, BooleanSupplier until) {
		String setting = System.getProperty("alvolor.servers");
		System.setProperty("alvolor.servers", "http://127.0.0.1:1," + setting.split(",")[1]);
		try {
			T t = step.get();
			waitFor(what, until);
			return t;
		} finally {
			System.setProperty("alvolor.servers", setting);
		}
	}

	/** Lets the given time pass on the main looper (delayed jumps, splash). */
	protected static void pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/**
	 * A phone creates the service that the home tabs bind; Robolectric does not, so the test does it
	 * as Android would, for the logged-in user.
	 */
	protected static void serveImService() {
		if (sImService != null) {
			// the IM SDK is one per process: the previous test's service lets go of it first
			sImService.onDestroy();
		}
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, ImService.class).putExtra("userInfo", UserInfo.getInstance());
		ImService service = Robolectric.buildService(ImService.class, intent).create().get();
		sImService = service;
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ImService.class),
				service.onBind(intent));
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		if (cls == HomeTabActivity.class) {
			serveImService();
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the activity the app asked for last (waiting for it), checking its class. */
	protected static <T extends Activity> T next(Class<T> cls) {
		Intent[] found = new Intent[1];
		waitFor("start of " + cls.getSimpleName(), () -> {
			Intent i;
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		});
		return start(cls, found[0]);
	}

	/** A member made through the server's own API, as a user who registered and filled in a name. */
	protected static String member(String mobile, String password, String name) throws Exception {
		post("member", "mobileIdentify", "mobile=" + mobile + "&type=1");
		post("member", "register", "mobile=" + mobile + "&password=" + password + "&code="
				+ servers.api.lastSmsCode(mobile) + "&from_platform=android&from_channel=");
		String login = post("member", "login", "mobile=" + mobile + "&password=" + password + "&nopsw=0&token=");
		String id = json(login).getAsJsonObject("data").get("id").getAsString();
		post("member", "personalDataEdit", "memberId=" + id + "&name=" + URLEncoder.encode(name, "UTF-8") + "&sex=1");
		return id;
	}

	/**
	 * A member who applied as a translator of the languages (ids, e.g. "27,30") under the real name, with
	 * more fields of the application as name, value, ..., and whom the back office approved.
	 */
	protected static String translator(String mobile, String password, String name, String realName, String languages,
			String... more) throws Exception {
		String id = member(mobile, password, name);
		String form = "member_id=" + id + "&languages=" + languages + "&sex=1&real_name=" + URLEncoder.encode(realName, "UTF-8");
		for (int i = 0; i < more.length; i += 2) {
			form += "&" + more[i] + "=" + URLEncoder.encode(more[i + 1], "UTF-8");
		}
		post("translate", "translateApply", form);
		assertTrue(servers.api.approveTranslator(id));
		return id;
	}

	/** The translator goes on duty. */
	protected static void onDuty(String translatorId) throws Exception {
		post("member", "changeWork", "member_id=" + translatorId + "&iswork=1");
	}

	/**
	 * The caller phones the translator (on duty meanwhile) count times for the language pair (ids, e.g.
	 * "28,30"); each call lasts minutes.
	 */
	protected static void calls(String callerId, String phone, String translatorId, String pair, int count, int minutes)
			throws Exception {
		String[] languages = pair.split(",");
		onDuty(translatorId);
		for (int i = 0; i < count; i++) {
			post("callcenter", "callTransaletor", "memberid=" + callerId + "&slanguage=" + languages[0] + "&tlanguage="
					+ languages[1] + "&transceneid=1&mobile=" + phone);
			waitFor("ringing", () -> servers.api.callCentre.answer(phone));
			servers.api.callCentre.hangUp(phone, String.valueOf(minutes));
		}
		post("member", "changeWork", "member_id=" + translatorId + "&iswork=0");
	}

	/** The member's IM number. */
	protected static String imkey(String mobile) {
		return (String) servers.api.memberByMobile(mobile).get("imkey");
	}

	protected static JsonObject json(String body) {
		return new Gson().fromJson(body, JsonObject.class);
	}

	/** POSTs a form to the replacement API server and returns the body. */
	protected static String post(String mod, String act, String form) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
				servers.api.getBase() + "/?mod=" + mod + "&act=" + act).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	/** Logs in by password from the login screen, as the user would, and opens the home tabs. */
	protected static HomeTabActivity login(String mobile, String password) {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.change_login_type_tv);
		type(login, R.id.et_username, mobile);
		type(login, R.id.et_password, password);
		click(login, R.id.btn_login);
		return next(HomeTabActivity.class);
	}

	/** Opens the Me tab; it shows once the server has answered the translator status. */
	protected static HomeTabActivity openMe(HomeTabActivity home) {
		click(home, R.id.id_home_tab_me);
		waitFor("Me tab", () -> home.findViewById(R.id.rl_translation) != null && home.findViewById(R.id.rl_translation).isShown());
		return home;
	}

	/** Logs in, opens the Me tab and taps one of its rows. */
	protected static <T extends Activity> T fromMe(String mobile, String password, int row, Class<T> cls) {
		click(openMe(login(mobile, password)), row);
		return next(cls);
	}

	/**
	 * Opens CityChooseActivity from the row, picks China (one row a country after the search box),
	 * confirms the area wheel and hands the result back.
	 */
	protected static void pickChina(Activity a, int row) {
		click(a, row);
		CityChooseActivity city = next(CityChooseActivity.class);
		ListView list = (ListView) city.findViewById(R.id.lv_city);
		waitFor("countries", () -> list.getAdapter().getCount() == 3);
		int china = "1".equals(((CountryBean) list.getAdapter().getItem(1)).getCountryid()) ? 1 : 2;
		list.getAdapter().getView(china, null, list).findViewById(R.id.ll_item_sort).performClick();
		waitFor("area wheel", () -> ShadowDialog.getLatestDialog() instanceof SelectAeraDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		clickInDialog(R.id.tv_choose_top_comfirm);
		back(a, city);
	}

	/** Hands the result of a finished screen back to the screen that started it. */
	protected static void back(Activity parent, Activity child) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		pass(0);
	}

	/** Opens a text field (the row) in InfoEdit, types and goes back. */
	protected static InfoEditActivity edit(Activity a, int row, String value) {
		click(a, row);
		InfoEditActivity edit = next(InfoEditActivity.class);
		type(edit, R.id.ed_input, value);
		edit.onBackPressed();
		back(a, edit);
		return edit;
	}

	/** Clicks a view of the last shown dialog or pop-up. */
	protected static void clickInDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		pass(10);
	}

	/** Scrolls to the end of the list and pulls it up, as the finger would. */
	protected static void pullUp(PullToRefreshListView v) {
		ListView list = v.getRefreshableView();
		list.setSelection(list.getCount() - 1);
		pass(10);
		float y = v.getHeight() / 2f;
		drag(v, y, y - 300);
	}

	/** A pull-up whose request fails on the network. */
	protected static void pullUpOffline(PullToRefreshListView v) {
		offline(() -> {
			pullUp(v);
			return v;
		}, "failed page", () -> str(R.string.str_network_stauts_bad).equals(toast()));
	}

	/** Turns a wheel of the shown pop-up by rows (on to later items when positive), as a finger drag would. */
	protected static void turn(int wheel, int rows) {
		ViewGroup w = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(wheel);
		float dy = rows * w.getChildAt(w.getChildCount() / 2).getHeight();
		w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, -dy, 0));
		pass(50);
	}

	/** A finger dragged along the view from y0 to y1. */
	protected static void drag(View v, float y0, float y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, (y0 + y1) / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, y1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Plays the gallery, camera or crop app: writes a picture to the file the app asked for and answers OK. */
	protected static void crop(Activity a, IntentForResult req, int color) throws Exception {
		Uri out = req.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if (out == null) {
			out = req.intent.getData();
		}
		Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream f = new FileOutputStream(out.getPath())) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, null);
		pass(0);
	}

	/** A picture file (a PNG if so named, else a JPEG) at the path, as the camera or the gallery holds. */
	protected static String picture(String path) throws Exception {
		new File(path).getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), path.endsWith(".png") ? "png" : "jpg", new File(path));
		return path;
	}

	/** A picture file at a new place. */
	protected static String picture() throws Exception {
		return picture(File.createTempFile("pic", ".png").getPath());
	}

	/** The phone's gallery holds these pictures. */
	protected static void gallery(String... paths) {
		Object[][] rows = new Object[paths.length][];
		for (int i = 0; i < paths.length; i++) {
			rows[i] = new Object[] { paths[i] };
		}
		provider(MediaStore.AUTHORITY, rows);
	}

	/** The phone's content of the authority (gallery, contacts): every query answers these rows. */
	protected static void provider(String authority, Object[]... rows) {
		provider(authority, new CountDownLatch(0), rows);
	}

	/** As above; each query first waits, up to 15 seconds, for the gate to open. */
	protected static void provider(String authority, CountDownLatch gate, Object[]... rows) {
		ShadowContentResolver.registerProviderInternal(authority, new ContentProvider() {
			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
				try {
					gate.await(15, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
				MatrixCursor c = new MatrixCursor(projection);
				for (Object[] r : rows) {
					c.addRow(r);
				}
				return c;
			}

			// @formatter:off
			@Override public boolean onCreate() { return true; }
			@Override public String getType(Uri uri) { return null; }
			@Override public Uri insert(Uri uri, ContentValues values) { return null; }
			@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
			@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
			// @formatter:on
		});
	}

	/** The app's preferences file. */
	protected static Map<String, ?> sp() {
		return SharePreferencesUtils.getSharedPreferences(RuntimeEnvironment.getApplication(), "sp_app");
	}

	protected static TanslateGoDao dao() {
		return TgApplication.getInstance(RuntimeEnvironment.getApplication()).mTanslateDao;
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull("view " + id, v);
		assertEquals("clicked", true, v.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	/** Clicks the shown view with the text: its nearest clickable parent, else the list row holding it. */
	protected static void clickText(View root, String text) {
		View v = find(root, text);
		assertNotNull("text " + text + " in " + texts(root), v);
		while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		if (v.hasOnClickListeners()) {
			assertTrue(v.performClick());
		} else {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int pos = list.getPositionForView(v);
			list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The shown text view with the text, or null. */
	protected static View find(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** The texts a user sees on the screen, in order. */
	protected static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
