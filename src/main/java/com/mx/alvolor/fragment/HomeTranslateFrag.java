/*
 * Drives the home translation screen. On creation it requests the scene list, which fills a
 * looping gallery, and registers a receiver for translation-over broadcasts. Tapping the
 * interpretation button chains three steps: a language request builds the language dialog, a price
 * request then shows it, and choosing two languages sends a queue request. The shared callbacks
 * updateSuccess, updateHttpFail and updateResponseError dispatch on the task id each request
 * stored, so each id field names the latest request of its kind. When the queue position is above
 * 1, a timer polls the position every 5 seconds until it reads "1", a cancel succeeds, a broadcast
 * arrives or the fragment is destroyed.
 */
package com.mx.alvolor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.exploit.common.util.ResourceUtils;
import com.exploit.common.util.SharePreferencesUtils;
import com.exploit.framework.net.base.BaseRequest;
import com.mx.alvolor.R;
import com.mx.alvolor.TranslateActivity;
import com.mx.alvolor.VoiceTranslateActivity;
import com.mx.alvolor.adapter.SceneImageAdapter;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.bean.BaseResponseBean;
import com.mx.alvolor.bean.CancelCallRequestBean;
import com.mx.alvolor.bean.DictResponseBean;
import com.mx.alvolor.bean.GetMyPositionResponseBean;
import com.mx.alvolor.bean.LanguagePriceResponseBean;
import com.mx.alvolor.bean.SceneResponseBean;
import com.mx.alvolor.bean.TranslateInfoRequestBean;
import com.mx.alvolor.bean.TranslateInfoResponseBean;
import com.mx.alvolor.frame.BaseSupportFragment;
import com.mx.alvolor.tools.DataTools;
import com.mx.alvolor.tools.ImageLoaderProcess;
import com.mx.alvolor.tools.ProcessTools;
import com.mx.alvolor.tools.ValuationUtils;
import com.mx.alvolor.view.BaseHeadView;
import com.mx.alvolor.view.ChooseLanguageDailog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HomeTranslateFrag extends BaseSupportFragment implements Constant,
		View.OnClickListener {
	private SceneImageAdapter mAdapter;
	private BaseHeadView mHeadView;
	/**
	 * Scene list from the last successful scene response; it is also published to
	 * TgApplication.mSceneData, and the gallery index is mapped onto it by modulo.
	 */
	private List<SceneResponseBean.Scene> mDatas;
	private List<LanguagePriceResponseBean.Price> mPriceDatas;
	private Gallery mFancyCoverFlow;
	private Button mAkeyInterpretationBtn;
	private Button mWordTranslateBtn;
	private Button mVoiceTranslateBtn;
	private ChooseLanguageDailog mChooseLangDialog;
	private String mAllSceneId;
	private String mAllPriceId;
	/**
	 * Scene under the gallery's selection, null until scenes load; it is sent with the queue
	 * request and handed to the language dialog.
	 */
	private SceneResponseBean.Scene mScene;
	private String mSendTransInfoTastId;
	private String mGetMyPositionTaskId;
	private String mMyQueueId;// 排队的id
	private RelativeLayout mTipRl;
	private TextView mTipTv;
	private Button mRingOffBtn;
	private TranslateOverReceiver mReceiver;
	/**
	 * mTimer and mTimerTask are set together in scheduleTask and cleared together in cancelTask,
	 * which acts only when both are non-null.
	 */
	private Timer mTimer;
	private TimerTask mTimerTask;
	private String mAllLanguageTaskId;
	private String mCancelCallTaskId;
	/**
	 * When true, the ring-off button sends a cancel request; when false, it only hides the tip
	 * panel locally.
	 */
	private boolean mIsCanCancelCall = true;// 按钮是否可以使用

	@Override
	public View getContentView() {
		return inflater(R.layout.fragment_home_translate);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getAllScene();
		// The receiver registered here must stay paired with the unregisterReceiver call in
		// onDestroy.
		registerTranslateOver();
	}

	@Override
	public void initView() {
		mHeadView = (BaseHeadView) findMyViewById(R.id.headView);
		mFancyCoverFlow = (Gallery) findMyViewById(R.id.fancyCoverFlow);
		mAkeyInterpretationBtn = (Button) this.findMyViewById(R.id.a_key_interpretation_btn);
		mWordTranslateBtn = (Button) this.findMyViewById(R.id.word_translate_btn);
		mVoiceTranslateBtn = (Button) this.findMyViewById(R.id.voice_translate_btn);
		mTipRl = (RelativeLayout) this.findMyViewById(R.id.tip_rl);
		mTipTv = (TextView) this.findMyViewById(R.id.tip_tv);
		mRingOffBtn = (Button) this.findMyViewById(R.id.ring_off_btn);
	}

	private void registerTranslateOver() {
		mReceiver = new TranslateOverReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mx.alvolor.receive.translate_over");
		// The receiver is an inner class, so broadcasts with this action update this fragment's
		// tip text and polling state directly.
		mContext.registerReceiver(mReceiver, filter);
	}

	@Override
	public void initEvent() {
		mVoiceTranslateBtn.setOnClickListener(this);
		mWordTranslateBtn.setOnClickListener(this);
		mAkeyInterpretationBtn.setOnClickListener(this);
		mRingOffBtn.setOnClickListener(this);
	}

	/**
	 * 发送排队信息
	 * 
	 * @param choose1
	 * @param choose2
	 */
	private void sendTranslateInfo(DictResponseBean.Dictionary choose1, DictResponseBean.Dictionary choose2) {
		// Member id and phone number come from the "sp_app" preferences rather than from
		// mUserInfo, which the cancel and position requests use.
		Map<String, ?> map = SharePreferencesUtils.getSharedPreferences(
				mContext, "sp_app");
		// sceneid//场景id
		// memberid//会员id
		// slanguage//源语言id
		// tlanguage//翻译语言id
		// mobile//电话
		// With no scene loaded the call goes out for scene "1", the one the dialog's price was
		// computed for.
		String transceneid = mScene != null ? mScene.getId() : "1";
		String memberid = (String) map.get("id");
		String slanguage = choose1.getDictid();
		String tlanguage = choose2.getDictid();
		String mobile = (String) map.get("user_phone");
		// The price is read from the dialog, which is never null here because this method is only
		// reached from that dialog's own submit listener.
		TranslateInfoRequestBean bean = new TranslateInfoRequestBean(
				transceneid, memberid, slanguage, tlanguage, mobile,
				mChooseLangDialog.getComputedPrice(), "1");
		BaseRequest request = intoBaseRequest(
				"http://api.translate.example/?mod=Callcenter&act=callTransaletor", this, bean,
				TranslateInfoResponseBean.class);
		request.setConnectResponse(90000);
		// The tip panel is shown before the request goes out, so the ring-off button is available
		// while waiting; a failure, an error or a non-200 code hides it again.
		ValuationUtils.showLayout(mTipRl);
		mSendTransInfoTastId = putTask(request, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping the timer here keeps position polls from firing after the fragment is gone.
		mContext.unregisterReceiver(mReceiver);
		cancelTask();
	}

	private void cancelTask() {
		// Nulling both fields makes a second call a no-op and lets scheduleTask start a fresh
		// timer later.
		if (mTimer != null && mTimerTask != null) {
			mTimer.cancel();
			mTimerTask.cancel();
			mTimer = null;
			mTimerTask = null;
		}
	}

	@Override
	public void updateHttpFail(String taskid) {
		super.updateHttpFail(taskid);
		// Only a failed queue request hides the tip panel; after a failed position poll or cancel
		// the caller is still queued and keeps the ring-off button.
		if (taskid.equals(mSendTransInfoTastId)) {
			ValuationUtils.hideLayout(mTipRl);
		}
	}

	@Override
	public void updateResponseError(String taskid, String rspdesc) {
		super.updateResponseError(taskid, rspdesc);
		if (taskid.equals(mSendTransInfoTastId)) {
			ValuationUtils.hideLayout(mTipRl);
		}
	}

	@Override
	public void initTopView() {
		mHeadView.initStyle(BaseHeadView.HeadStyle.ONLY_TITLE);
		mHeadView.setHeadViewTitleText(this
				.getString(R.string.str_translation));
		mHeadView
				.openNotifyModel(TgApplication.getInstance(mContext).haveNewMsg());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a_key_interpretation_btn:
			getAllLanguage();
			break;
		case R.id.word_translate_btn:
			this.startActivity(TranslateActivity.class);
			break;
		case R.id.voice_translate_btn:
			this.startActivity(VoiceTranslateActivity.class);
			break;
		case R.id.ring_off_btn:
			// With cancelling enabled, the panel stays up until the cancel request succeeds;
			// otherwise it is hidden at once without a request.
			if (mIsCanCancelCall) {
				cancelCall();
			} else {
				ValuationUtils.hideLayout(mTipRl);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 取消电话
	 */
	private void cancelCall() {
		// The call is identified only by the user's mobile number, not by the queue id from the
		// queue response.
		CancelCallRequestBean bean = new CancelCallRequestBean(mUserInfo.getUserMobile());
		BaseRequest request = intoBaseRequest(
				"http://api.translate.example/?mod=Callcenter&act=cancelCall", this, bean,
				BaseResponseBean.class);
		mCancelCallTaskId = putTask(request, true);
	}

	private void getAllLanguage() {
		BaseRequest request = intoBaseRequest("http://api.translate.example/?mod=dictionary&act=getlanguages",
				this, null, DictResponseBean.class);
		// The progress dialog is shown only when a connection exists. It is dismissed in the price
		// branch of updateSuccess, or when the language or price request fails.
		if (DataTools.checkConnection(mContext)) {
			mDialog.show();
		}
		mAllLanguageTaskId = putTask(request, true);
	}

	/**
	 * 获取语言价格.
	 */
	private void getLanguagePrice() {
		BaseRequest request = intoBaseRequest(
				"http://api.translate.example/?mod=Translate&act=getAllPrice", this, null,
				LanguagePriceResponseBean.class);
		mAllPriceId = putTask(request, false);
	}

	/**
	 * 获取所有场景
	 */
	private void getAllScene() {
		BaseRequest request = intoBaseRequest("http://api.translate.example/?mod=Translate&act=getAllScene",
				this, null, SceneResponseBean.class);
		mAllSceneId = putTask(request, true);
	}

	private void showChangeLanguage() {
		// 选择语言
		mChooseLangDialog.showDialog();
		mChooseLangDialog.setSceneData(mScene);
		mChooseLangDialog.setPrices(mPriceDatas);
	}

	@Override
	public void updateSuccess(String taskid, Message msg, Object entity) {
		super.updateSuccess(taskid, msg, entity);
		// Each branch matches the id stored by the request that produced this response; a response
		// whose id matches none of them is ignored.
		if (taskid.equals(mAllSceneId)) {
			if (entity != null) {
				SceneResponseBean bean = (SceneResponseBean) entity;
				List<SceneResponseBean.Scene> datas = bean.getData();
				if (datas != null) {
					mDatas = datas;
					TgApplication.mSceneData = mDatas;
					// The gallery adapter is rebuilt on every successful scene load, which also
					// resets mScene to the first scene.
					initAdapter();
				}
			}
		} else if (taskid.equals(mAllPriceId)) {
			// The progress dialog opened in getAllLanguage is dismissed here even when the entity
			// is null.
			mDialog.dismiss();
			if (entity != null) {
				LanguagePriceResponseBean bean = (LanguagePriceResponseBean) entity;
				List<LanguagePriceResponseBean.Price> datas = bean.getData();
				if (datas != null) {
					mPriceDatas = datas;
					// The language dialog exists by now, because the price request is only sent
					// after the language branch has built it.
					showChangeLanguage();
				}
			}
		} else if (taskid.equals(mSendTransInfoTastId)) {
			if (entity != null) {
				TranslateInfoResponseBean bean = (TranslateInfoResponseBean) entity;
				// Code "200" means the caller was queued; any other code hides the panel and shows
				// the server's message.
				if (bean.getCode().equals("200")) {
					mMyQueueId = bean.getData().getMy_call_quee_id();
					String position = bean.getData().getPosition();
					String tip = String.format(
							getResources().getString(
									R.string.str_translate_tip_1), position);
					mTipTv.setText(tip);
					// Polling starts only when someone is ahead: position "3" schedules polls,
					// while position "1" just shows the tip.
					if (Integer.parseInt(position) > 1) {
						scheduleTask();
					}
				} else {
					mTipRl.setVisibility(View.GONE);
					this.showToast(bean.getMessage());
				}
			}
		} else if (taskid.equals(mCancelCallTaskId)) {
			if (entity != null) {
				BaseResponseBean bean = (BaseResponseBean) entity;
				if (bean.getCode().equals("200")) {
					// A successful cancel both hides the panel and stops any running position
					// polls.
					mTipRl.setVisibility(View.GONE);
					cancelTask();
				} else {
					this.showToast(bean.getMessage());
				}
			}
		} else if (taskid.equals(mGetMyPositionTaskId)) {
			if (entity != null) {
				GetMyPositionResponseBean bean = (GetMyPositionResponseBean) entity;
				if (bean.getCode().equals("200")) {
					String position = bean.getData().getPosition();
					String tip = String.format(
							getResources().getString(
									R.string.str_translate_tip_1), position);
					mTipTv.setText(tip);
					// Reaching position "1" stops polling but leaves the panel and its tip showing
					// until a broadcast or a cancel changes them.
					if (position.equals("1")) {
						cancelTask();
					}
				} else {
					this.showToast(bean.getMessage());
				}
			}
		} else if (taskid.equals(mAllLanguageTaskId)) {
			if (entity != null) {
				DictResponseBean bean = (DictResponseBean) entity;
				if (bean.getCode().equals("200")) {
					List<DictResponseBean.Dictionary> data = bean.getData();
					// A new dialog is built on each successful language response, replacing any
					// earlier one.
					mChooseLangDialog = new ChooseLanguageDailog(mContext,
							data, ChooseLanguageDailog.AKEYTRANSLATE);
					mChooseLangDialog
							.setOnChooseFinishSubmitListener(new ChooseLanguageDailog.OnChooseFinishSubmitListener() {

								@Override
								public void onChooseFinish(DictResponseBean.Dictionary choose1,
										DictResponseBean.Dictionary choose2) {
									mChooseLangDialog.dismiss();
									sendTranslateInfo(choose1, choose2);
								}
							});
					// Prices are fetched only after languages succeed, so the dialog is shown with
					// both data sets in place.
					getLanguagePrice();
				}
			}
		}
	}

	public class TranslateOverReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String type = intent.getStringExtra("type");
			// Every broadcast stops polling first; types "1" to "4" then re-enable cancelling and
			// set a matching tip text, "5" hides the panel, and any other type does nothing more.
			cancelTask();
			if ("1".equals(type)) {
				mIsCanCancelCall = true;
				mTipTv.setText(R.string.str_please_wait_translator_ring_on);
			} else if ("2".equals(type)) {
				mIsCanCancelCall = true;
				mTipTv.setText(R.string.str_translator_absence_for_a_call);
			} else if ("3".equals(type)) {
				mIsCanCancelCall = true;
				mTipTv.setText(R.string.str_no_translator);
			} else if ("4".equals(type)) {
				mIsCanCancelCall = true;
				mTipTv.setText(R.string.str_translator_ring_on);
			} else if ("5".equals(type)) {
				ValuationUtils.hideLayout(mTipRl);
			}
		}
	}

	/**
	 * 5秒询问我的排队位置
	 */
	private void scheduleTask() {
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				getMyPosition();
			}
		};
		mTimer = new Timer();
		// The first poll runs 5000 ms after scheduling and then every 5000 ms, on the Timer's own
		// background thread.
		mTimer.schedule(mTimerTask, 5000, 5000);
	}

	/**
	 * 获取我的排队位置
	 */
	private void getMyPosition() {
		CancelCallRequestBean bean = new CancelCallRequestBean(mUserInfo.getUserMobile());
		BaseRequest request = intoBaseRequest(
				"http://api.translate.example/?mod=Callcenter&act=getMyPosition", this, bean,
				GetMyPositionResponseBean.class);
		mGetMyPositionTaskId = putTask(request, false);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 初始化适配器
	 */
	private void initAdapter() {
		mAdapter = new SceneImageAdapter(mContext, mDatas);
		mFancyCoverFlow.setAdapter(mAdapter);
		int spacing = ResourceUtils.getDimen(R.dimen.x20);
		// A negative spacing makes neighbouring scene cards overlap by the x20 dimension.
		mFancyCoverFlow.setSpacing(-spacing);
		mFancyCoverFlow.setUnselectedAlpha(0.5f);
		// The start index is a multiple of the list size, so it maps back to scene 0 and matches
		// mScene below; with 4 scenes it is 4000, and 4000 % 4 = 0.
		mFancyCoverFlow.setSelection(mDatas.size() * 1000);
		mScene = mDatas.get(0);
		mFancyCoverFlow
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Gallery positions run past the list size, so the modulo maps them back;
						// with 4 scenes, position 4001 selects scene 1.
						mScene = mDatas.get(position % mDatas.size());
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	/**
	 * Pager adapter that reports Integer.MAX_VALUE pages and wraps each position onto the scene
	 * list, so swiping can continue in either direction.
	 */
	private class SceneAdapter extends PagerAdapter {

		private List<SceneResponseBean.Scene> mDatas;

		public SceneAdapter(List<SceneResponseBean.Scene> datas) {
			mDatas = datas;
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Position 7 with 3 scenes selects scene 1 (7 % 3).
			SceneResponseBean.Scene scene = mDatas.get(position % mDatas.size());
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.layout_translate_scene_item, null, false);
			ImageView mSceneImage = (ImageView) view
					.findViewById(R.id.scene_image_iv);
			TextView mSceneName = (TextView) view.findViewById(R.id.scene_name_tv);
			TextView mSceneDetail = (TextView) view
					.findViewById(R.id.scene_detail_tv);
			setSceneImage(mSceneImage,
					ProcessTools.checkOutUrl(scene.getBackimage()));
			mSceneName.setText(scene.getTitle());
			mSceneDetail.setText(scene.getDesc());
			((ViewPager) container).addView(view);
			return view;
		}

	}

	/**
	 * The loader's placeholder, failure and empty-URL drawables and its corner radius of 10 are
	 * set before getDisplayImageOptions, so the options built from them carry these settings.
	 */
	private void setSceneImage(ImageView view, String url) {
		ImageLoaderProcess.getInstance(mContext).loadErrorImage = R.drawable.bg_scene_load_fail;
		ImageLoaderProcess.getInstance(mContext).loadUrlIsEmpty = R.drawable.bg_scene_load_fail;
		ImageLoaderProcess.getInstance(mContext).loadShowImage = R.drawable.bg_scene_load_before;
		ImageLoaderProcess.getInstance(mContext).roundAngle = 10;
		DisplayImageOptions displayImageOption = ImageLoaderProcess.getInstance(mContext)
				.getDisplayImageOptions();
		ImageLoader.getInstance().displayImage(url, view,
				displayImageOption);
	}
}
