package cn.jpush.android.api;

import java.util.Set;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for JPush's JPushInterface (old 1.x/2.x API). There is no push service: init and
 * setAliasAndTags succeed at once (the callback gets code 0 on the main thread), and the alias
 * and the application context (from init, else from the first setAliasAndTags) are kept.
 *
 * Delivery hook: the replacement server, running in the same process, hands a push to the app by
 * calling
 *     JPushInterface.deliver(JPushInterface.getContext(), message, extras)
 * for the alias that getAlias() returns. It reaches the app as JPush's custom-message broadcast:
 * action ACTION_MESSAGE_RECEIVED with extras EXTRA_MESSAGE and EXTRA_EXTRA, sent to the app's own
 * package (category = package name, as JPush sends it).
 */
public class JPushInterface {

	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static Context sContext;
	private static String sAlias;

	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		if (sContext == null) {
			sContext = context.getApplicationContext();
		}
		sAlias = alias;
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, alias, tags);
				}
			});
		}
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** The alias the app registered, or null before setAliasAndTags. */
	public static String getAlias() {
		return sAlias;
	}

	/** The application context recorded by init or setAliasAndTags, or null before either. */
	public static Context getContext() {
		return sContext;
	}

	/**
	 * Sends a custom message to the app as JPush's broadcast. extras is JPush's JSON object text
	 * of the message's extra fields (may be null).
	 */
	public static void deliver(Context ctx, String message, String extras) {
		Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
		intent.setPackage(ctx.getPackageName());
		intent.addCategory(ctx.getPackageName());
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra(EXTRA_EXTRA, extras);
		ctx.sendBroadcast(intent);
	}
}
