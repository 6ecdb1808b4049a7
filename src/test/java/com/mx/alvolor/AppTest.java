package com.mx.alvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import com.mx.alvolor.app.ImService;
import com.mx.alvolor.bean.UserInfo;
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
			// a push reaches the app only when its alias is the one the app registered, as JPush does
			servers.api.setPusher((alias, message, extras) -> new android.os.Handler(Looper.getMainLooper())
					.post(() -> {
						if (alias.equals(JPushInterface.getAlias())) {
							JPushInterface.deliver(JPushInterface.getContext(), message, extras);
						}
					}));
		}
		System.setProperty("alvolor.servers", servers.servers());
	}

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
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
		String id = new com.google.gson.Gson().fromJson(login, com.google.gson.JsonObject.class)
				.getAsJsonObject("data").get("id").getAsString();
		post("member", "personalDataEdit", "memberId=" + id + "&name=" + java.net.URLEncoder.encode(name, "UTF-8") + "&sex=1");
		return id;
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
