/*
 * Gathers environment queries and network helpers: the server language version, channel code,
 * version name, language codes, translation requests, phone contacts and update packages.
 * getTranslateData and getPhoneContacts block and are meant for worker threads. getTranslateData
 * reports through Handler messages whose what values are the TRANSLATE constants. downloadApkFile
 * hands a task to AppDownloadManager and opens the installer when its listener sees STATE_FINISH.
 */
package com.mx.alvolor.tools;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.exploit.common.util.FileUtil;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.bean.PhoneAddressBookBean;
import com.mx.alvolor.download.AppDownloadManager;
import com.mx.alvolor.download.DownloadTask;
import com.mx.alvolor.download.IDownloadListener;
import com.mx.alvolor.download.SimpleDownloadlistener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.Servers;

/**
 * 语言版本、渠道、版本号、通讯录、百度翻译和安装包下载
 */
public class TranslateTools {

	/** 服务器的语言版本：0 中文，1 英文，2 日文（与语言设置页的 1、2、3 对应） */
	public static String[] mServerLangVersion = { "1", "2", "3" };

	/** 翻译成功，obj 为返回的 json */
	public static final int TRANSLATE_SUCCEED = 1;
	/** 翻译服务返回的不是 200 */
	public static final int TRANSLATE_FAILED = 546;
	/** 请求出现异常 */
	public static final int TRANSLATE_EXCEPTION = 819;

	/** 百度 APIStore 的 apikey */
	private static final String BAIDU_APIKEY = "YOUR_BAIDU_APIKEY";

	/**
	 * Used for both the connect and the read timeout in milliseconds, so one request can wait up
	 * to about 20 seconds.
	 */
	private static final int TIMEOUT = 10000;

	/** 渠道号写在 AndroidManifest 的 meta-data 里 */
	private static final String CHANNEL_META_DATA = "JPUSH_CHANNEL";

	/** 语言字典 id -> 百度翻译的语言代码 */
	private static final Map<String, String> mLanguageCodes = new HashMap<String, String>();

	static {
		// Filled once when the class loads and afterwards only read, through getLanguageCode.
		mLanguageCodes.put("25", "zh");
		mLanguageCodes.put("26", "en");
		mLanguageCodes.put("27", "jp");
		mLanguageCodes.put("28", "fra");
		mLanguageCodes.put("29", "de");
		mLanguageCodes.put("30", "kor");
		mLanguageCodes.put("31", "spa");
		mLanguageCodes.put("32", "pt");
		mLanguageCodes.put("33", "ara");
	}

	private TranslateTools() {
	}

	/**
	 * 应用当前使用的语言对应的服务器语言版本：中文、日文各自对应，其它语言都用英文版本
	 */
	public static String getAppLangVersion(Context context) {
		// Only the language part is compared, so zh_CN and zh_TW both map to the Chinese version.
		String language = TgApplication.getSystemLacale(context).getLanguage();
		if (Locale.CHINESE.getLanguage().equals(language)) {
			return mServerLangVersion[0];
		} else if (Locale.JAPANESE.getLanguage().equals(language)) {
			return mServerLangVersion[2];
		}
		// Any language other than Chinese or Japanese, including an empty one, falls back to index
		// 1.
		return mServerLangVersion[1];
	}

	/**
	 * 系统（而不是应用自己设置）的语言和国家。BaseActivity 会改 Locale.setDefault 和应用的配置，
	 * 所以读系统资源的配置
	 */
	@SuppressWarnings("deprecation")
	public static Locale getSystemLangVersion(Context context) {
		// Resources.getSystem reflects the device configuration, not the app's own configuration
		// changes.
		return Resources.getSystem().getConfiguration().locale;
	}

	/**
	 * 渠道号（meta-data JPUSH_CHANNEL），没有时为 ""
	 */
	public static String getChannelCode(Context context) {
		try {
			// GET_META_DATA is requested because without it metaData is not filled in.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				Object channel = info.metaData.get(CHANNEL_META_DATA);
				if (channel != null) {
					// String.valueOf also covers non-string meta-data values, so a numeric channel
					// such as 123 becomes "123".
					return String.valueOf(channel);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 当前版本名，取不到时为 ""
	 */
	public static String getVersionName(Context context) {
		try {
			String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// versionName can be null when the manifest sets none, so it is turned into "".
			return versionName == null ? "" : versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 字典 id 对应的百度翻译语言代码，如 "25" -> "zh"，"26" -> "en"；不认识的 id 为 "auto"（自动检测）
	 */
	public static String getLanguageCode(String dictId) {
		String code = mLanguageCodes.get(dictId);
		// For example, "28" gives "fra", while an unknown id such as "99" gives "auto".
		return code == null ? "auto" : code;
	}

	/**
	 * 百度翻译：GET url?httpArg，会阻塞，要在子线程调用。
	 * 返回 200 时 what=1、obj 为返回内容；其它状态 what=546；异常 what=819
	 */
	public static void getTranslateData(String url, String httpArg, Handler handler) {
		HttpURLConnection connection = null;
		InputStream in = null;
		try {
			// The query string is joined with "?", so httpArg must already be URL-encoded and url
			// must not already carry a query.
			connection = (HttpURLConnection) new URL(Servers.local(url + "?" + httpArg)).openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			// The key is sent as a request header, not in the query string.
			connection.setRequestProperty("apikey", BAIDU_APIKEY);
			int code = connection.getResponseCode();
			// Only status 200 reads the body; any other status, including other 2xx codes, sends
			// TRANSLATE_FAILED.
			if (code == HttpURLConnection.HTTP_OK) {
				in = connection.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				Message msg = Message.obtain();
				msg.what = TRANSLATE_SUCCEED;
				// The body is decoded as UTF-8 whatever charset the response declares.
				msg.obj = out.toString("UTF-8");
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(TRANSLATE_FAILED);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions from connecting or reading the body all land here, so a failed request
			// still sends a message.
			handler.sendEmptyMessage(TRANSLATE_EXCEPTION);
		} finally {
			// The finally block closes the stream and disconnects on every path.
			IoUtils.closeStream(in);
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * 读手机通讯录里每个电话号码（需要 READ_CONTACTS），会阻塞，要在子线程调用。
	 * 有头像的联系人设置 contactPhoto（联系人的 uri）。读不到时返回空列表
	 */
	public static List<PhoneAddressBookBean> getPhoneContacts(Context context) {
		List<PhoneAddressBookBean> list = new ArrayList<PhoneAddressBookBean>();
		ContentResolver resolver = context.getContentResolver();
		String[] projection = { ContactsContract.CommonDataKinds.Phone._ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID };
		Cursor cursor = null;
		try {
			// Querying the phone data table returns one row per number, so a contact with two
			// numbers yields two beans.
			cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
			if (cursor == null) {
				return list;
			}
			while (cursor.moveToNext()) {
				// Column indexes follow the projection order: 0 id, 1 name, 2 number, 3 photo id,
				// 4 contact id.
				String phoneNumber = cursor.getString(2);
				if (TextUtils.isEmpty(phoneNumber)) {
					continue;
				}
				PhoneAddressBookBean bean = new PhoneAddressBookBean();
				bean.setPhoneId(cursor.getString(0));
				bean.setContactName(cursor.getString(1));
				// Spaces and dashes are removed, so "138-0000 1234" becomes "13800001234".
				bean.setPhoneNumber(phoneNumber.replace(" ", "").replace("-", ""));
				bean.setPhotoid(String.valueOf(cursor.getLong(3)));
				bean.setContactid(String.valueOf(cursor.getLong(4)));
				// A photo id above 0 marks a contact with a photo; the URI is built from the
				// contact id, not the photo id.
				if (cursor.getLong(3) > 0) {
					bean.setContactPhoto(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
							cursor.getLong(4)));
				}
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeStream(cursor);
		}
		return list;
	}

	/**
	 * 用 AppDownloadManager 下载新版安装包（文件名为地址的 MD5 加 .apk，放在下载目录），下载完成后打开安装界面
	 */
	public static void downloadApkFile(final Context context, String url) {
		// The file name is derived from the URL, so the same URL always maps to the same local
		// file name.
		DownloadTask task = new DownloadTask(url, FileUtil.getFileNameByMd5(url) + ".apk",
				new SimpleDownloadlistener(new IDownloadListener() {
					@Override
					public void onDownloadCallback(DownloadTask task, int state, int param1, Object param2,
							List<Object> params) {
						if (state == DownloadTask.STATE_FINISH) {
							// The path is built by plain concatenation, so it relies on
							// getFilePath ending with a separator.
							installApk(context, new File(task.getFilePath() + task.getFileName()));
						}
					}
				}));
		AppDownloadManager.getInstance().startDownload(task);
	}

	private static void installApk(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK is added because the context may not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
