/*
 * Records speech, turns it into text, translates it and reads the result aloud, keeping each
 * source and translation pair in a scrolling list. A tap on the voice button shows the dialog and
 * starts the recognizer. Fragments from onResult are gathered in mIatResults; on the last one they
 * are joined and sent on a background thread to the translate service with the current from and to
 * codes. The reply comes back through mHandler on the main thread, which fills mCurrentVoiceBean,
 * appends it to mVoiceBeans and speaks the translation, and the start of speech closes the dialog.
 * Swapping languages flips the codes, the labels and the synthesizer voice together, so those
 * three must stay in step.
 */
package com.mx.alvolor;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.exploit.common.util.ResourceUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.mx.alvolor.adapter.TranslateVoiceAdapter;
import com.mx.alvolor.bean.TranslateResponseBean;
import com.mx.alvolor.bean.TranslateVoiceBean;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.tools.DataTools;
import com.mx.alvolor.tools.JsonParser;
import com.mx.alvolor.tools.TranslateTools;
import com.mx.alvolor.view.BaseHeadView;
import com.mx.alvolor.view.TranslateVoiceDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceTranslateActivity extends BaseUIActivity implements
		View.OnClickListener, TranslateVoiceDialog.OnButtonClickListener {

	private static final String TAG = VoiceTranslateActivity.class
			.getSimpleName();
	private TextView mFromLanguageTv;
	private TextView mToLanguageTv;
	private Button mVoiceBtn;
	private ListView mTranslateLv;
	private BaseHeadView mHeadView;
	private ImageView mChangeLanguageIb;
	/**
	 * Holds the pair for the translation in flight: each getTranslate call replaces it, and
	 * mHandler reads it when the reply arrives.
	 */
	private TranslateVoiceBean mCurrentVoiceBean;

	/**
	 * Backing list for the adapter; an item position in the list view indexes straight into it,
	 * because the footer row comes after all data rows.
	 */
	private LinkedList<TranslateVoiceBean> mVoiceBeans;

	private TranslateVoiceAdapter mAdapter;

	private SpeechRecognizer mIat;

	private RecognizerResult mRecognizerResult;

	private TranslateVoiceDialog mDialog;

	// 选择云端。
	private String voicer_en = "catherine";
	private String voicer_zh = "xiaoyan";
	private String voicer = voicer_en;
	private String mEngineType = "cloud";
	// 语音合成对象
	private SpeechSynthesizer mTts;

	/**
	 * Recognizer fragments keyed by their "sn" field. Insertion order is kept, so joining the
	 * values rebuilds the sentence. It is cleared when a session begins.
	 */
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

	// from和to的编码
	private String mFromCode = "zh";
	/**
	 * Start as zh to en; switchLanguage swaps them and getTranslate writes them into the request
	 * body.
	 */
	private String mToCode = "en";

	private ImageView mAnimView;

	private AnimationDrawable mAmin;

	/**
	 * Labels for source and target; changeLanguageText swaps them, so after one swap mChineseStr
	 * holds the English label and is shown as the source.
	 */
	private String mChineseStr = ResourceUtils.getString(R.string.str_china);
	private String mEnglishStr = ResourceUtils.getString(R.string.str_english);

	/**
	 * Created on the main thread, so the worker thread started in getTranslate delivers its
	 * outcome here as one of three TranslateTools codes. The success branch posts TRANSLATE_FAILED
	 * to itself on any error, so the dialog is still closed.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TranslateTools.TRANSLATE_SUCCEED:
				String json = (String) msg.obj;
				try {
					GsonBuilder gsonBuilder = new GsonBuilder();
					Gson gson2 = gsonBuilder.create();
					// Only the first entry of trans_result is used. A malformed reply or an empty
					// list lands in the catch: nothing is added to the list and it is reported
					// as a failed translation.
					TranslateResponseBean respone = gson2.fromJson(json,
							TranslateResponseBean.class);
					showToast(respone.getErrMsg());
					String dst = respone.getRetData().getTrans_result().get(0)
							.getDst();
					Log.i("wll", "dst======" + dst);
					// mCurrentVoiceBean is the bean created by the latest getTranslate call. Its source
					// text is already set.
					mCurrentVoiceBean.setTo(dst);
					mCurrentVoiceBean.setPlaying(true);
					mVoiceBeans.add(mCurrentVoiceBean);
					mAdapter.setData(mVoiceBeans);
					mAdapter.notifyDataSetChanged();

					// Position size is one past the last data row, which is the footer, so this
					// scrolls the list to its end.
					mTranslateLv.setSelection(mVoiceBeans.size());
					// The dialog is not closed here; mTtsListener.onSpeakBegin closes it once
					// speech starts.
					mTts.startSpeaking(dst, mTtsListener);
				} catch (Exception e) {
					e.printStackTrace();
					sendEmptyMessage(TranslateTools.TRANSLATE_FAILED);
				}

				break;
			case TranslateTools.TRANSLATE_FAILED:
				mDialog.setProgressWheelVisible(false);
				mDialog.dismiss();
				showToast(ResourceUtils.getString(R.string.str_translate_faild));

				break;
			case TranslateTools.TRANSLATE_EXCEPTION:
				mDialog.setProgressWheelVisible(false);
				mDialog.dismiss();
				showToast(ResourceUtils
						.getString(R.string.str_translate_exception));

				break;

			default:
				break;
			}
		};
	};

	/**
	 * Both engines are created before setParam, which writes to mTts. initView must run before
	 * initEvent, which uses the views it looks up. Showing the network warning does not stop the
	 * rest of the setup.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mHeadView = new BaseHeadView(this);
		setTgTitleView(mHeadView);
		setTgContentView(R.layout.activity_voice_translate);

		mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
		mTts = SpeechSynthesizer.createSynthesizer(this, mTtsInitListener);

		mVoiceBeans = new LinkedList<TranslateVoiceBean>();

		mDialog = new TranslateVoiceDialog(this);
		mDialog.setListener(this);

		if (!DataTools.checkConnection(this)) {
			mNetWaringDialog.show();

		} 
		
			setParam();

			initView();
			initTopbar();
			initEvent();

	}

	@Override
	protected void initView() {
		mFromLanguageTv = (TextView) this.findViewById(R.id.from_language_tv);
		mToLanguageTv = (TextView) this.findViewById(R.id.to_language_tv);
		mVoiceBtn = (Button) this.findViewById(R.id.voice_btn);
		mTranslateLv = (ListView) this.findViewById(R.id.voice_translate_lv);
		mChangeLanguageIb = (ImageView) this
				.findViewById(R.id.change_language_ib);
		// Inflated with the list as parent but not attached, so the list's layout params apply;
		// the list then adds it as one extra row after the data.
		View footView = LayoutInflater.from(this).inflate(R.layout.foot_view,
				mTranslateLv, false);
		mTranslateLv.addFooterView(footView);

	}

	@Override
	protected void initEvent() {
		mFromLanguageTv.setText(mChineseStr);
		mToLanguageTv.setText(mEnglishStr);
		mVoiceBtn.setOnClickListener(this);
		mChangeLanguageIb.setOnClickListener(this);
		mAdapter = new TranslateVoiceAdapter(this);
		mTranslateLv.setAdapter(mAdapter);
		mTranslateLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Puts the previously animating row back to its still icon before the new one
				// starts, so only the latest tapped row animates.
				if (mAnimView != null) {
					mAnimView.setBackgroundResource(R.drawable.icon_voice_item_2);
					mAnimView = null;
				}

				mAnimView = (ImageView) view.findViewById(R.id.voice_iv);
				if (mAnimView != null) {
					mAnimView
							.setBackgroundResource(R.drawable.selector_translate_voice);
					mAmin = (AnimationDrawable) mAnimView.getBackground();
					mAmin.start();
					// Replays the stored translation of the tapped row; mTtsListener.onCompleted
					// stops the animation when speech ends.
					mTts.startSpeaking(mVoiceBeans.get(position).getTo(),
							mTtsListener);
				}
			}
		});

	}

	@Override
	protected void initTopbar() {
		String title = ResourceUtils.getString(R.string.str_voice_translate);
		mHeadView.initStyle(BaseHeadView.HeadStyle.NORMAL);
		mHeadView.getHeadViewMore().setVisibility(View.GONE);
		mHeadView.setHeadViewTitleText(title);
		mHeadView.setHeadViewBackIcon(R.drawable.icon_left_arrow);
	}

	@Override
	protected void initBottombar() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_language_ib:
			showToast(R.string.str_change_language);
			switchLanguage();
			changeLanguageText();

			// isChange starts true, so the first swap picks voicer_zh and the second voicer_en.
			// Because the target starts as English, the voice keeps matching the target language
			// after each swap.
			if (isChange) {
				setVoicePorper(voicer_zh);
				isChange = false;
			} else {
				setVoicePorper(voicer_en);
				isChange = true;
			}

			break;
		case R.id.voice_btn:
			mDialog.show();
			mDialog.setAffirmText(R.string.str_affirm);
			/**
			 * 开启语音听录
			 */
			ret = mIat.startListening(recognizerListener);
			// A non-zero return is the recognizer's error code. On zero, the session events arrive
			// at recognizerListener.
			if (ret != 0) {
				showToast(R.string.str_listen_erroe);
			} else {
				showToast(R.string.str_start_recorde);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Last return code of startListening, written by both onClick and onClickAffirm.
	 */
	int ret;

	private void changeLanguageText() {
		String temp = mChineseStr;
		mChineseStr = mEnglishStr;
		mEnglishStr = temp;
		mFromLanguageTv.setText(mChineseStr);
		mToLanguageTv.setText(mEnglishStr);
	}

	/**
	 * 交换源语言和目标语言编码
	 */
	public void switchLanguage() {
		String temp = mFromCode;
		mFromCode = mToCode;
		mToCode = temp;
	}

	/**
	 * A non-zero init code is shown as a toast; zero means the recognizer is ready.
	 */
	private InitListener mInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			Log.d(TAG, "SpeechRecognizer init() code = " + code);
			if (code != 0) {
				showToast("初始化初始化语音监听器失败，错误码：" + code);
			}
		}
	};

	/**
	 * 初始化监听。
	 */
	private InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			Log.d(TAG, "InitListener init() code = " + code);
			if (code != 0) {
				showToast("初始化失败,初始化语音播报监听。错误码：" + code);
			}
		}
	};

	private boolean isChange = true;
	/**
	 * Set by onError; it decides whether the dialog's affirm button restarts listening or stops
	 * the current recording.
	 */
	private boolean isFaild = false;

	/**
	 * 语音监听器
	 */
	private RecognizerListener recognizerListener = new RecognizerListener() {
		@Override
		public void onBeginOfSpeech() {
			// A new session starts with no result and no fragments.
			mRecognizerResult = null;
			mIatResults.clear();
		}

		@Override
		public void onError(SpeechError error) {
			showToast(error.getPlainDescription(true));
			// Puts the dialog into retry mode; the next affirm click restarts listening because
			// isFaild is now true.
			mDialog.setVoiceFail();
			mDialog.setAffirmText(R.string.str_again);
			mDialog.setProgressWheelVisible(false);
			isFaild = true;
		}

		@Override
		public void onEndOfSpeech() {
			Log.i("wll", "onEndOfSpeech=========");
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {

			Log.i("wll", "isLast=======" + isLast);
			// Every fragment of the session is kept; the joined text is translated once the last
			// one has arrived.
			mRecognizerResult = results;
			printResult(results, isLast);

		}

		@Override
		public void onVolumeChanged(int volume) {
			mDialog.setVoiceLevel(volume);
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	/**
	 * 语音听录结束，得到结果
	 * 
	 * @param results
	 */
	private void printResult(RecognizerResult results, boolean isLast) {
		// The text comes from the shared parser and the sn from a second parse of the same string.
		// If that parse fails, sn stays null and the fragment is stored under the null key, which
		// LinkedHashMap accepts.
		String text = JsonParser.parseIatResult(results.getResultString());

		String sn = null;
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A repeated sn replaces the earlier text but keeps the key's first position in the order.
		mIatResults.put(sn, text);
		if (!isLast) {
			return;
		}

		// Example: fragments with sn 1, 2 and 3 carrying "how", " are" and " you" are joined on
		// the last one into "how are you".
		StringBuffer resultBuffer = new StringBuffer();
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}

		/**
		 * 请求百度翻译API进行翻译
		 */
		getTranslate(resultBuffer);

	}

	/**
	 * 请求百度翻译API
	 * 
	 * @param resultBuffer
	 */
	private void getTranslate(StringBuffer resultBuffer) {
		// If encoding fails the query stays empty, yet the request is still sent.
		String result = "";

		// Created before the request so that mHandler can add the translation to the same bean.
		mCurrentVoiceBean = new TranslateVoiceBean();
		mCurrentVoiceBean.setFrom(resultBuffer.toString());
		try {
			result = URLEncoder.encode(resultBuffer.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		mDialog.setProgressWheelVisible(true);
		// Example: "hello world" from zh to en gives query=hello+world&from=zh&to=en, since
		// URLEncoder turns spaces into plus signs.
		final String params = "query=" + result + "&from=" + mFromCode + "&to="
				+ mToCode;
		// The network call runs off the main thread; TranslateTools posts its result code to
		// mHandler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				TranslateTools
						.getTranslateData(
								"http://apis.baidu.com/apistore/tranlateservice/translate",
								params, mHandler);

			}
		}).start();

	}

	/**
	 * 语音朗读监听
	 */
	private SynthesizerListener mTtsListener = new SynthesizerListener() {
		@Override
		public void onSpeakBegin() {

			// Checked first because replays started from the list speak while no dialog is
			// showing.
			if (mDialog.isShowing()) {
				mDialog.setProgressWheelVisible(false);
				mDialog.dismiss();
			}
		}

		@Override
		public void onSpeakPaused() {
		}

		@Override
		public void onSpeakResumed() {

		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos,
				String info) {
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {

		}

		@Override
		public void onCompleted(SpeechError error) {
			// Stops the animation started by a list tap and puts the still icon back.
			if (mAmin != null) {
				mAmin.stop();
				mAnimView.setBackgroundResource(R.drawable.icon_voice_item_2);
			}

			if (error == null) {
			} else if (error != null) {
				showToast(error.getPlainDescription(true));
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	/**
	 * Clearing params first drops earlier settings. With the cloud engine only the voice is chosen
	 * in the branch, and the settings after it apply to either engine. stream_type 3 is the
	 * Android music stream.
	 */
	private void setParam() {
		// 清空参数
		mTts.setParameter("params", null);
		// 根据合成引擎设置相应参数
		if (mEngineType.equals("cloud")) {
			// 设置在线合成发音人
			setVoicePorper(voicer_en);
		} else {
			mTts.setParameter("engine_type", "local");
			// 设置本地合成发音人 voicer为空，默认通过语音+界面指定发音人。
			mTts.setParameter("voice_name", "");

		}

		mTts.setParameter("speed", "50");

		mTts.setParameter("pitch", "50");

		mTts.setParameter("volume", "50");

		mTts.setParameter("stream_type", "3");

		mTts.setParameter("request_audio_focus", "true");

		// 设置音频保存路径
		mTts.setParameter("params", "tts_audio_path="
				+ Environment.getExternalStorageDirectory() + "/test.pcm");
	}

	/**
	 * Sets the cloud engine every time, so any voice switch also selects cloud synthesis.
	 */
	private void setVoicePorper(String voicer) {

		mTts.setParameter("engine_type", "cloud");
		// 设置合成发音人
		mTts.setParameter("voice_name", voicer);

	}

	/**
	 * Stops the recording and cancels the session, so no result is delivered and no translation
	 * starts.
	 */
	@Override
	public void onClickCancel() {
		mDialog.dismiss();
		mIat.stopListening();
		mIat.cancel();
	}

	/**
	 * In retry mode it starts a new session. Otherwise stopListening ends the recording, and the
	 * final onResult with isLast true starts the translation while the progress wheel spins.
	 */
	@Override
	public void onClickAffirm() {
		if (isFaild) {
			isFaild = false;
			mDialog.setAffirmText(R.string.str_affirm);
			ret = mIat.startListening(recognizerListener);
			if (ret != 0) {
				showToast(ResourceUtils.getString(R.string.str_listen_erroe)
						+ ret);
			} else {
				showToast(R.string.str_start_recorde);
			}

		} else {
			mDialog.setProgressWheelVisible(true);
			mIat.stopListening();
		}

	}

}
