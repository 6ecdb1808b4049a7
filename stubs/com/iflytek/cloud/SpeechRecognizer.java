package com.iflytek.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for iFlytek MSC's SpeechRecognizer (dictation). There is no microphone: what the user
 * "said" is the text in the system property "alvolor.speech.text", read when listening stops.
 * Callbacks come on the main thread, as the SDK delivers them. An empty or unset property is
 * reported as the SDK's "no speech" error 10118.
 */
public class SpeechRecognizer {

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	private RecognizerListener mListener;
	/** Numbers the sessions; a callback of an ended session is dropped. */
	private int mSession;

	private SpeechRecognizer() {
	}

	public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
		SpeechRecognizer recognizer = new SpeechRecognizer();
		if (listener != null) {
			recognizer.mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onInit(0);
				}
			});
		}
		return recognizer;
	}

	/** Starts a session; 0 means listening began. */
	public int startListening(final RecognizerListener listener) {
		final int session = ++mSession;
		mListener = listener;
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (session == mSession) {
					listener.onBeginOfSpeech();
				}
			}
		});
		return 0;
	}

	/** Ends the recording; the result of the session follows on the main thread. */
	public void stopListening() {
		final RecognizerListener listener = mListener;
		if (listener == null) {
			return;
		}
		mListener = null;
		final int session = mSession;
		final String text = System.getProperty("alvolor.speech.text");
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (session != mSession) {
					return;
				}
				listener.onEndOfSpeech();
				if (text == null || text.isEmpty()) {
					listener.onError(new SpeechError(10118, "您好像没有说话哦."));
				} else {
					listener.onResult(new RecognizerResult(toIatJson(text)), true);
				}
			}
		});
	}

	/** Ends the session; what it has not delivered yet is dropped. */
	public void cancel() {
		mSession++;
		mListener = null;
	}

	/**
	 * The whole text as one word of the session's one and last result; results are numbered (sn)
	 * from 1 in each session.
	 */
	private static String toIatJson(String text) {
		try {
			JSONObject word = new JSONObject();
			word.put("sc", 0);
			word.put("w", text);
			JSONObject ws = new JSONObject();
			ws.put("bg", 0);
			ws.put("cw", new JSONArray().put(word));
			JSONObject result = new JSONObject();
			result.put("sn", 1);
			result.put("ls", true);
			result.put("bg", 0);
			result.put("ed", 0);
			result.put("ws", new JSONArray().put(ws));
			return result.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
