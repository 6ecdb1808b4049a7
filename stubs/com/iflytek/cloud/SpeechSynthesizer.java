package com.iflytek.cloud;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for iFlytek MSC's SpeechSynthesizer. There is no speaker: speaking reports, on the main
 * thread, that it began, went through the whole text and completed.
 */
public class SpeechSynthesizer {

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	private final Map<String, String> mParams = new HashMap<String, String>();

	private SpeechSynthesizer() {
	}

	public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
		SpeechSynthesizer synthesizer = new SpeechSynthesizer();
		if (listener != null) {
			synthesizer.mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onInit(0);
				}
			});
		}
		return synthesizer;
	}

	/** A null value removes the key; the key "params" with null clears all parameters. */
	public boolean setParameter(String key, String value) {
		if (value == null) {
			if ("params".equals(key)) {
				mParams.clear();
			} else {
				mParams.remove(key);
			}
		} else {
			mParams.put(key, value);
		}
		return true;
	}

	/** 0 means speaking started. */
	public int startSpeaking(final String text, final SynthesizerListener listener) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				int length = text == null ? 0 : text.length();
				listener.onSpeakBegin();
				listener.onSpeakProgress(100, 0, length);
				listener.onCompleted(null);
			}
		});
		return 0;
	}
}
