/*
 * Receives JPush custom messages whose extras JSON has a "type". Every message that parses is
 * re-broadcast as translate_over with that type. When the type is "5", it also opens the
 * translator evaluation screen with the extras mapped onto a TranslateOverBean.
 */
package com.mx.alvolor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.exploit.common.util.log.L;
import com.google.gson.Gson;
import com.mx.alvolor.TranslatorsEvaluateActivity;
import com.mx.alvolor.bean.TranslateOverBean;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * JPush自定义消息接收：呼叫翻译官的过程由服务器推送（extras 里的 type：1 振铃中，2 翻译官未接听，
 * 3 暂无翻译官，4 已接通，5 通话结束），转成首页翻译界面接收的 translate_over 广播；
 * 通话结束时打开翻译官评价界面
 */
public class JPushReceiver extends BroadcastReceiver {

	private static final String ACTION_TRANSLATE_OVER = "com.mx.alvolor.receive.translate_over";

	@Override
	public void onReceive(Context context, Intent intent) {
		// 清单里只接收自定义消息（ACTION_MESSAGE_RECEIVED）
		Bundle bundle = intent.getExtras();
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		L.i("wll", "JPush message=====" + message + " extras=" + extras);
		String type;
		try {
			// optString yields an empty string when "type" is absent. Only invalid JSON ends
			// processing here.
			type = new JSONObject(extras).optString("type");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// 通知首页翻译界面更新呼叫状态
		Intent over = new Intent(ACTION_TRANSLATE_OVER);
		// The broadcast goes out for every parsed message, including unknown types and an empty
		// type.
		over.putExtra("type", type);
		context.sendBroadcast(over);
		if ("5".equals(type)) {
			// 通话结束，进入评价翻译官界面
			TranslateOverBean bean = new Gson().fromJson(extras, TranslateOverBean.class);
			Intent evaluate = new Intent(context, TranslatorsEvaluateActivity.class);
			evaluate.putExtra("TranslateOver", bean);
			// A BroadcastReceiver's context is not an Activity, so starting an Activity from it
			// requires FLAG_ACTIVITY_NEW_TASK.
			evaluate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(evaluate);
		}
	}
}
