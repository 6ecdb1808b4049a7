/*
 * Static helpers that build list data for pickers and forms: visibility levels, languages, day
 * names, half-hour time slots, years, months, days and banks. It also holds phone and tag regex
 * checks, a connectivity check and a launcher for network settings. The three work-time strings
 * and overlayValue are public static fields shared by all callers. getWorkTime refreshes the
 * strings from the clock and then steps from 09:00 of the chosen day in overlayValue increments.
 */
package com.mx.alvolor.tools;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.exploit.common.MyApp;
import com.exploit.common.util.DateUtil;
import com.exploit.common.util.ResourceUtils;
import com.exploit.common.util.log.L;
import com.mx.alvolor.R;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.bean.BankBean;
import com.mx.alvolor.bean.LegalTimeBean;
import com.mx.alvolor.bean.OpenLevelBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataTools {

	/**
	 * These three strings are built when the class loads, and getWorkTime builds them again from
	 * the current date at each call.
	 */
	public static String start_work_time = workTime(0);
	public static String tomorrow_work_time = workTime(1);
	public static String after_tomorrow_work_time = workTime(2);

	/**
	 * 09:00 of the day that many days from today. 24 * 60 * 60 * 1000L is 86,400,000 ms, one day
	 * ahead; the L keeps the product in long arithmetic.
	 */
	private static String workTime(int days) {
		// Only the date part of the shifted time is kept, so the hour of the call never matters
		// and the time is always 09:00.
		return DateUtil.formatDate(new Date(System.currentTimeMillis() + days * 24 * 60 * 60 * 1000L),
				"yyyy-MM-dd") + " 09:00";
	}

	/**
	 * @category 获取公开范围数据
	 * @return
	 */
	public static List<OpenLevelBean> getOpenLevelData() {
		// Four levels in a fixed order; the first and last have a null description.
		List<OpenLevelBean> data = new ArrayList<OpenLevelBean>();
		data.add(new OpenLevelBean("公开", null));
		data.add(new OpenLevelBean("好友", "你加的好友"));
		data.add(new OpenLevelBean("部分", "自定义选择"));
		data.add(new OpenLevelBean("仅自己", null));
		return data;
	}

	/**
	 * @category 获取图片地址
	 * @return
	 */
	public static List<String> getUrls() {
		List<String> list = new ArrayList<String>();
		list.add("1");
		list.add("2");
		return list;
	}

	/**
	 * @category 获取语言
	 * @return
	 */
	public static List<String> getData() {
		List<String> data = new ArrayList<String>();
		// Ten entries with suffixes 0 through 9.
		for (int i = 0; i < 10; i++) {
			data.add("英语-" + i);
		}
		return data;
	}

	/**
	 * @category 获取语言
	 * @return
	 */
	public static List<String> getLanguageData() {
		List<String> data = new ArrayList<String>();
		// Copies the string-array resource in order into a new mutable list.
		String[] strings = MyApp.getContext().getResources().getStringArray(R.array.array_language);
		for (String d : strings) {
			data.add(d);
		}
		return data;
	}
	
	/**
	 * 1000 * 30 * 60 = 1,800,000 ms, 30 minutes, the step between slots in getWorkTime; it is not
	 * final, so changing it changes every later slot list.
	 */
	public static long overlayValue = 1000 * 30 * 60;

	/**
	 * @category 获取工作事时间
	 * @return
	 */

	public static List<LegalTimeBean> getWorkTime(String currentDay) {
		// Builds 29 slots: slot 0 is 09:00, and each later slot adds overlayValue, so slot 28 is
		// 09:00 + 28 × 30 min = 23:00. Each slot's times are its "yyyy-MM-dd HH:mm" string split
		// at the space into a date part and a time part. A currentDay that matches none of the
		// three constants gives an empty list, and a null one throws from equals.
		List<LegalTimeBean> data = new ArrayList<LegalTimeBean>();
		// Without this refresh the slots would use the dates computed when the class first loaded.
		start_work_time = workTime(0);
		tomorrow_work_time = workTime(1);
		after_tomorrow_work_time = workTime(2);
		// Parsing back with the same pattern gives the millisecond timestamp of 09:00 that the
		// loop advances.
		Date date = DateUtil.parseString(start_work_time,
				new SimpleDateFormat("yyyy-MM-dd HH:mm"));
		long current_timestamp = date.getTime();

		Date tomorrow_date = DateUtil.parseString(tomorrow_work_time,
				new SimpleDateFormat("yyyy-MM-dd HH:mm"));
		long tomorrow_timestamp = tomorrow_date.getTime();

		Date after_tomorrow_date = DateUtil.parseString(
				after_tomorrow_work_time, new SimpleDateFormat(
						"yyyy-MM-dd HH:mm"));
		long after_tomorrow_timestamp = after_tomorrow_date.getTime();

		for (int i = 0; i < 29; i++) {
			// Only one branch can match for a given currentDay, so all 29 passes take the same
			// branch.
			if (currentDay.equals(Constant.TODAT)) {
				if (i == 0) {
					LegalTimeBean timeBean = new LegalTimeBean();
					String[] currentItems = start_work_time.split(" ");
					timeBean.setTimes(currentItems);
					// The ":00" adds a seconds field before the slot is compared with the current
					// time; the outcome sets VALID or INVALID.
					String timesTamp = start_work_time + ":00";
					if (DateUtil.isBefore(DateUtil.getCurrentTime(), timesTamp)) {
						timeBean.setType(LegalTimeBean.Type.VALID);
					} else {
						timeBean.setType(LegalTimeBean.Type.INVALID);
					}
					data.add(timeBean);

				} else {
					LegalTimeBean timeBean = new LegalTimeBean();
					// Advanced before formatting, so i = 1 gives 09:30 and i = 2 gives 10:00.
					current_timestamp = current_timestamp + overlayValue;
					String time_currentStr = DateUtil.formatDate(new Date(
							current_timestamp), "yyyy-MM-dd HH:mm");
					String[] currentItems = time_currentStr.split(" ");
					timeBean.setTimes(currentItems);

					if (DateUtil.isBefore(DateUtil.getCurrentTime(),
							time_currentStr + ":00")) {

						timeBean.setType(LegalTimeBean.Type.VALID);
					} else {
						timeBean.setType(LegalTimeBean.Type.INVALID);
					}

					data.add(timeBean);
				}

			} else if (currentDay.equals(Constant.TOMORROW)) {

				if (i == 0) {
					LegalTimeBean timeBean = new LegalTimeBean();
					String[] currentItems = tomorrow_work_time.split(" ");
					timeBean.setTimes(currentItems);
					// Slots for tomorrow and the day after are always VALID, with no clock check.
					timeBean.setType(LegalTimeBean.Type.VALID);
					data.add(timeBean);

				} else {
					LegalTimeBean timeBean = new LegalTimeBean();
					tomorrow_timestamp = tomorrow_timestamp + overlayValue;
					String time_currentStr = DateUtil.formatDate(new Date(
							tomorrow_timestamp), "yyyy-MM-dd HH:mm");
					String[] currentItems = time_currentStr.split(" ");
					timeBean.setTimes(currentItems);
						timeBean.setType(LegalTimeBean.Type.VALID);
					
					data.add(timeBean);
				}

			} else if (currentDay.equals(Constant.AFTER_TOMORROW)) {
				if (i == 0) {
					LegalTimeBean timeBean = new LegalTimeBean();
					String[] currentItems = after_tomorrow_work_time.split(" ");
					timeBean.setTimes(currentItems);
					timeBean.setType(LegalTimeBean.Type.VALID);
					data.add(timeBean);

				} else {
					LegalTimeBean timeBean = new LegalTimeBean();
					after_tomorrow_timestamp = after_tomorrow_timestamp
							+ overlayValue;
					String time_currentStr = DateUtil.formatDate(new Date(
							after_tomorrow_timestamp), "yyyy-MM-dd HH:mm");
					String[] currentItems = time_currentStr.split(" ");
					timeBean.setTimes(currentItems);
					timeBean.setType(LegalTimeBean.Type.VALID);
					data.add(timeBean);
				}
			}
		}
		L.e(data.toString());
		return data;
	}

	/**
	 * @category 获取约聊日期
	 * @return
	 */
	public static List<String> getDay() {
		List<String> data = new ArrayList<String>();
		data.add("今天");
		data.add("明天");
		data.add("后天");
		return data;
	}

	public static boolean isCellphone(String str) {
		// Eleven characters: "13" and any digit, "15" and a digit other than 4, or "18" and one
		// character from [0,5-9], then eight digits. For example "13812345678" matches and
		// "15412345678" does not; a null str throws.
		Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(str);
		return m.matches();
	}

	/*
	 * 检查网络状态
	 */
	public static boolean checkConnection(Context context) {
		// Returns true at the first network whose state is CONNECTED; a null service, a null array
		// or no connected entry gives false.
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * @category 打开网络设置
	 * @param context
	 */
	public static void openNetWorkSetting(Context context){
		Intent intent = null;
		// Above GINGERBREAD_MR1 the public wireless-settings action is used; on older levels the
		// settings component is named directly with ACTION_VIEW.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		} else {
			intent = new Intent();
			ComponentName comp = new ComponentName("com.android.settings",
					"com.android.settings.WirelessSettings");
			intent.setComponent(comp);
			intent.setAction(Intent.ACTION_VIEW);
		}
		context.startActivity(intent);
	}

	public static boolean isValidTagAndAlias(String s) {
		// Letters, digits, underscore, hyphen and the range 一 to 龥, repeated any number of times
		// including zero.
		Pattern p = Pattern.compile("^[一-龥0-9a-zA-Z_-]{0,}$");
		Matcher m = p.matcher(s);
		return m.matches();
	}
	
	public static List<String> getYears(int startYear) {
		List<String> list = new ArrayList<String>();
		// Counts down from the current year but inserts each at index 0, so the list ends up
		// ascending: startYear Y-1 in year Y gives [Y-1, Y], and a startYear after Y gives an
		// empty list.
		int endYear = Calendar.getInstance().get(Calendar.YEAR);
		for (int i = endYear; i >= startYear; i--) {
			list.add(0, i+"");
		}
		return list;
	}

	public static List<String> getMonth() {
		List<String> list = new ArrayList<String>();
		for (int i = 1; i <= 12; i++) {
			// Zero-pads to two digits: 1 becomes "01", and 12 stays "12".
			if (i < 10) {
				list.add("0" + i);
			} else {
				list.add(i + "");
			}
		}
		return list;
	}
	
	public static List<String> getDays(int year,int month) {
		List<String> list = new ArrayList<String>();
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		// From the first day, so that today's 29th to 31st does not run over into the next month.
		calendar.set(Calendar.DATE, 1);
		// Calendar months are zero-based, so month 2 becomes index 1, February, and
		// getActualMaximum then gives 28 or 29 depending on the year.
		calendar.set(Calendar.MONTH, month-1);
		int endDay = calendar.getActualMaximum(Calendar.DATE);
		for (int i = 1; i <= endDay; i++) {
			if (i < 10) {
				list.add("0" + i);
			} else {
				list.add(i + "");
			}
		}
		return list;
	}
	
	public static List<BankBean> getBankListData(Activity act) {
		List<BankBean> data = new ArrayList<BankBean>();
		// Looks up str_bank1 to str_bank15 and selector_bank1 to selector_bank15 by name;
		// getIdentifier returns 0 for a missing resource, so a bank is added only when both exist.
		for (int i = 1; i < 16; i++) {
			int nameResId = act.getResources().getIdentifier("str_bank"+i, "string", "com.mx.alvolor");
			int resId = act.getResources().getIdentifier("selector_bank"+i, "drawable", "com.mx.alvolor");
			L.d("getBankListData", "nameId:"+nameResId+"::resId:"+resId);
			if(nameResId > 0 && resId > 0){
				BankBean bankBean = new BankBean(ResourceUtils.getString(nameResId), resId);
				data.add(bankBean);
			}
		}		
		return data;
	}
	
	/**
	 * @category 返回银行卡尾号
	 * @param number
	 * @return
	 */
	public static final String getFourTailNumber(String number){
		String n = "0000";
		// Null, or a length of four or less, gives "0000"; otherwise the last four characters are
		// kept, so "6222021234" gives "1234".
		if(number != null && number.length() > 4){
			n = number.substring(number.length() - 4, number.length());
		}
		return n;
	}

	/**
	 * @param money
	 * @param totalMoney
	 * @return
	 * @category 比較两个钱
	 */
	public static final boolean equalsMoneyPoor(double money, double totalMoney){
		// Equal amounts also give true.
		return totalMoney >= money;
	}
}
