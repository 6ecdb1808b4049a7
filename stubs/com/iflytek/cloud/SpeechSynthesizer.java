package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for iFlytek MSC's SpeechSynthesizer. There is no speaker: speaking reports, on the main
 * thread, that it began, went through the whole text and completed.
 */
public class SpeechSynthesizer {

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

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

	/** There is no voice to tune: every parameter is taken as given. */
	public boolean setParameter(String key, String value) {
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
