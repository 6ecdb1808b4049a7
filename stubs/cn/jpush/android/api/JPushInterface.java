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
 * Delivery: the replacement server, running in the same process, hands each push to push(...).
 * For the alias that the app registered it reaches the app as JPush's custom-message broadcast:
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

	/**
	 * A push of the replacement server for the alias: it reaches the app on its main thread, and
	 * only when the app registered that alias, as JPush does. Without an app nothing is delivered.
	 */
	public static void push(final String alias, final String message, final String extras) {
		if (sContext != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (alias.equals(sAlias)) {
						deliver(sContext, message, extras);
					}
				}
			});
		}
	}

	/**
	 * Sends a custom message to the app as JPush's broadcast. extras is JPush's JSON object text
	 * of the message's extra fields (may be null).
	 */
	private static void deliver(Context ctx, String message, String extras) {
		Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
		intent.setPackage(ctx.getPackageName());
		intent.addCategory(ctx.getPackageName());
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra(EXTRA_EXTRA, extras);
		ctx.sendBroadcast(intent);
	}
}
