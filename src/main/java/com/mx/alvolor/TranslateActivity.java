/*
 * Runs a text translation screen. On creation it requests the language list. When updateSuccess
 * matches that task and the reply code is "200", the list fills the from/to labels for dictionary
 * ids "25" and "26" and backs a ChooseLanguageDailog, whose choice replaces mFromCode and mToCode.
 * Typing shows or hides the confirm and clear buttons. Confirm URL-encodes the trimmed input and
 * passes query, from and to to TranslateTools.getTranslateData on a new thread, and mHandler turns
 * the reply into output text or a toast.
 */
package com.mx.alvolor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.exploit.common.util.ResourceUtils;
import com.exploit.common.util.SharePreferencesUtils;
import com.exploit.framework.net.base.BaseRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mx.alvolor.bean.DictResponseBean;
import com.mx.alvolor.bean.TranslateResponseBean;
import com.mx.alvolor.fit.PercentLinearLayout;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.tools.DataTools;
import com.mx.alvolor.tools.ProcessTools;
import com.mx.alvolor.tools.TranslateTools;
import com.mx.alvolor.view.BaseHeadView;
import com.mx.alvolor.view.ChooseLanguageDailog;
import com.mx.alvolor.view.ProgressWheel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class TranslateActivity extends BaseUIActivity implements View.OnClickListener {

	private BaseHeadView mHeadView;

	private EditText mQueyContentEt;

	private TextView mFromLanguageTv;

	private TextView mToLanguageTv;

	private EditText mDstTv;

	private ProgressWheel mPbWheel;

	private ImageButton mClearBtn;

	private PercentLinearLayout mChangeLanguageLl;

	private String mFrom;

	private String mTo;

	/**
	 * Starts as the code for dictionary id "25" and is replaced by the dialog choice. It is sent
	 * as the from parameter of every translation request.
	 */
	private String mFromCode;

	private String mToCode;

	private Button mAffirmBtn;

	/**
	 * Null until the language-list reply with code "200" arrives. onClick checks it before showing
	 * the dialog.
	 */
	private List<DictResponseBean.Dictionary> mDicts;

	/**
	 * Kept so updateSuccess can tell the language-list reply apart from other tasks finished
	 * through the base activity.
	 */
	private String mAllLanguageTaskId;

	/**
	 * Created only in updateSuccess, at the same time mDicts is set, so the non-empty mDicts check
	 * in onClick also means the dialog exists.
	 */
	private ChooseLanguageDailog choosePop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHeadView = new BaseHeadView(this);
		setTgTitleView(mHeadView);
		setTgContentView(R.layout.activity_translate);
		SharePreferencesUtils.getSharedPreferences(this, "sp_app");
		mFromCode = TranslateTools.getLanguageCode("25");
		mToCode = TranslateTools.getLanguageCode("26");
		// Views are looked up first because initTopbar and initEvent attach listeners to them. The
		// request goes last, so its reply finds the labels ready.
		initView();
		initTopbar();
		initEvent();
		getAllLanguage();

	}

	protected void initView() {
		mQueyContentEt = (EditText) findViewById(R.id.query_content_et);
		mClearBtn = (ImageButton) findViewById(R.id.clear_btn);
		mFromLanguageTv = (TextView) findViewById(R.id.from_language_tv);
		mToLanguageTv = (TextView) findViewById(R.id.to_language_tv);
		mDstTv = (EditText) findViewById(R.id.dst_context_tv);
		mPbWheel = (ProgressWheel) findViewById(R.id.net_loading_pb);
		mAffirmBtn = (Button) findViewById(R.id.affirm_btn);
		mChangeLanguageLl = (PercentLinearLayout) findViewById(R.id.change_language_ll);
	}

	private void getAllLanguage() {
		BaseRequest request = intoBaseRequest("http://api.translator.example/?mod=dictionary&act=getlanguages", this, null,
				DictResponseBean.class);
		mAllLanguageTaskId = putTask(request, true);
	}

	@Override
	public void updateSuccess(String taskid, Message msg, Object entity) {
		super.updateSuccess(taskid, msg, entity);
		if (taskid.equals(mAllLanguageTaskId)) {
			if (entity != null) {
				DictResponseBean bean = (DictResponseBean) entity;
				if (bean.getCode().equals("200")) {
					mDicts = bean.getData();
					// Both labels are resolved from the just-stored list. An id missing from the
					// list gives an empty label.
					mFrom = getDictById("25");
					mTo = getDictById("26");
					mFromLanguageTv.setText(mFrom);
					mToLanguageTv.setText(mTo);
					choosePop = new ChooseLanguageDailog(this, mDicts, ChooseLanguageDailog.WORDTRANSLATE);
					choosePop.setOnChooseFinishSubmitListener(new ChooseLanguageDailog.OnChooseFinishSubmitListener() {

						@Override
						public void onChooseFinish(DictResponseBean.Dictionary choose1, DictResponseBean.Dictionary choose2) {
							choosePop.dismiss();
							// Only the codes are replaced here, so a translation already shown
							// keeps its old languages until confirm is pressed again.
							mFromCode = TranslateTools.getLanguageCode(choose1.getDictid());
							mToCode = TranslateTools.getLanguageCode(choose2.getDictid());
							mFromLanguageTv.setText(choose1.getWord());
							mToLanguageTv.setText(choose2.getWord());
						}
					});
				}
			}
		}
	}

	/**
	 * Scans the whole list without stopping, so with duplicate ids the last match wins and with no
	 * match it returns "". Callers must set mDicts first.
	 */
	private String getDictById(String dictId) {
		String word = "";
		for (int i = 0; i < mDicts.size(); i++) {
			DictResponseBean.Dictionary dict = mDicts.get(i);
			if (dict.getDictid().equals(dictId)) {
				word = dict.getWord();
			}
		}
		return word;
	}

	protected void initEvent() {
		mAffirmBtn.setOnClickListener(this);
		// The wheel stays hidden until a request starts in getTranAndDictData, and handleMessage
		// hides it again on every reply.
		mPbWheel.setVisibility(View.GONE);
		mChangeLanguageLl.setOnClickListener(this);
		mClearBtn.setOnClickListener(this);
		mDstTv.setOnKeyListener(null);
	}

	protected void initTopbar() {
		String title = ResourceUtils.getString(R.string.str_text_translate);
		mHeadView.initStyle(BaseHeadView.HeadStyle.NORMAL);
		mHeadView.getHeadViewMore().setVisibility(View.GONE);
		mHeadView.setHeadViewTitleText(title);
		mHeadView.setHeadViewBackIcon(R.drawable.icon_left_arrow);
		mQueyContentEt.addTextChangedListener(textWatcher);
		mAffirmBtn.setVisibility(View.GONE);
		mClearBtn.setVisibility(View.GONE);
	}

	/**
	 * Field initializers run before onCreate, so this watcher already exists when initTopbar
	 * registers it. It reads the field itself rather than s, and only an empty string hides the
	 * buttons. Whitespace alone still shows them.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String str = mQueyContentEt.getText().toString();
			if (str == null || str.equals("")) {
				mAffirmBtn.setVisibility(View.GONE);
				mClearBtn.setVisibility(View.GONE);
			} else {
				mAffirmBtn.setVisibility(View.VISIBLE);
				mClearBtn.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	protected void initBottombar() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_language_ll:
			ProcessTools.closeBoard(this, mQueyContentEt);
			if (mDicts != null && mDicts.size() != 0) {
				choosePop.showDialog();
			}
			break;
		case R.id.clear_btn:
			// Clearing the query also fires the watcher, which hides the confirm and clear buttons
			// again.
			mQueyContentEt.setText("");
			mDstTv.setText("");
			break;
		case R.id.affirm_btn:
			ProcessTools.closeBoard(this, mQueyContentEt);
			if (DataTools.checkConnection(this)) {
				getTranAndDictData("http://apis.baidu.com/apistore/tranlateservice/translate", mHandler);
			} else {
				mNetWaringDialog.show();
			}
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void getTranAndDictData(final String url, final Handler handler) {
		// Encoding happens before the empty check. An empty trimmed input encodes to "" and gives
		// the toast. If encoding throws, the raw trimmed text is sent.
		String fromText = mQueyContentEt.getText().toString().trim();
		try {
			fromText = URLEncoder.encode(fromText, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (fromText == null || fromText.equals("")) {
			showToast(R.string.str_translate_content_is_null);
		} else {
			mPbWheel.setVisibility(View.VISIBLE);
			mPbWheel.spin();
			// For input "hi there" URLEncoder gives "hi+there", so the argument is
			// "query=hi+there&from=" followed by mFromCode, "&to=" and mToCode.
			final String httpArg = "query=" + fromText + "&from=" + mFromCode + "&to=" + mToCode;
			// The request runs off the UI thread. Results come back only as messages to the
			// handler passed in.
			new Thread(new Runnable() {

				@Override
				public void run() {
					TranslateTools.getTranslateData(url, httpArg, handler);
				}
			}).start();
		}
	}

	// Receives the results posted by TranslateTools.getTranslateData
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread that created mHandler, the UI thread, so views may be touched
			// here. The wheel is stopped first for every message type.
			mPbWheel.setVisibility(View.GONE);
			mPbWheel.stopSpinning();
			switch (msg.what) {
			case TranslateTools.TRANSLATE_SUCCEED:
				String json = (String) msg.obj;
				try {
					GsonBuilder gsonBuilder = new GsonBuilder();
					Gson gson = gsonBuilder.create();
					TranslateResponseBean respone = gson.fromJson(json, TranslateResponseBean.class);
					// A malformed reply or an empty trans_result list throws. The catch then
					// leaves the output field as it was and reports a failed translation.
					String dst = respone.getRetData().getTrans_result().get(0).getDst();
					if (dst == null) {
					} else {
						// When both codes match, the trimmed input is copied instead of the
						// service output.
						if (mFromCode.equals(mToCode)) {
							mDstTv.setText(mQueyContentEt.getText().toString().trim());
						} else {
							mDstTv.setText(dst);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Posts to this same handler, which then shows the failed-translation toast
					// through the TRANSLATE_FAILED case.
					sendEmptyMessage(TranslateTools.TRANSLATE_FAILED);
				}
				break;
			case TranslateTools.TRANSLATE_FAILED:
				showToast(R.string.str_translate_field);
				break;
			case TranslateTools.TRANSLATE_EXCEPTION:
				showToast(R.string.str_translate_eror);
				break;
			}
		}
	};

}
