/*
 * Shows the details of one translation call: a round avatar with a blurred copy behind it, talk
 * time, fee, id and nickname. It also lets the user download and play the call recording and send
 * a star rating with a text evaluation. onCreate copies the intent data into string fields and
 * works out the local recording file. It then runs initView, setDataToView and initEvent in that
 * order, because the last two use the views that initView finds. One button either downloads or
 * plays, depending on mIsVoiceExists, which onDownloadCallback sets once the file arrives.
 * Submitting goes through pushTranvel, whose task id updateSuccess matches before it closes the
 * screen.
 */
package com.mx.alvolor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.exploit.common.util.ResourceUtils;
import com.exploit.common.util.StringUtil;
import com.exploit.framework.net.base.BaseRequest;
import com.mx.alvolor.bean.BaseResponseBean;
import com.mx.alvolor.bean.MyOrderResponseBean;
import com.mx.alvolor.bean.PushTranevalRequestBean;
import com.mx.alvolor.bean.TranslateOverBean;
import com.mx.alvolor.bean.TranslateRecordResponseBean;
import com.mx.alvolor.download.AppDownloadManager;
import com.mx.alvolor.download.DownloadTask;
import com.mx.alvolor.download.IDownloadListener;
import com.mx.alvolor.download.SimpleDownloadlistener;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.port.CommonCallback;
import com.mx.alvolor.tools.FastBlur;
import com.mx.alvolor.tools.Player;
import com.mx.alvolor.tools.ProcessTools;
import com.mx.alvolor.tools.ValuationUtils;

import java.io.File;
import java.util.List;

/***
 * 翻译详情界面
 * 
 */

public class OrderDetailActivity extends BaseUIActivity implements
		View.OnClickListener, IDownloadListener, MediaPlayer.OnCompletionListener {

	/**
	 * Filled by getDataFromIntent from whichever bean the caller passed; fields a given source
	 * does not set stay null.
	 */
	private String mHeaderUrl, mTalkTime, mMember_id, mNickName,
			mPushTranevalTaskId, mFee, mTranslator_id, mOrderId, mVoiceUrl,
			mFileName, mSavePath, mImKey, mGrade, mEvaluateContent;

	private RatingBar mPingfenCgv;
	private Button mSuerEvaluateBtn, mDownloadIb;
	private EditText mPinglunContentEt;

	private TextView mTvTitle, mNickNameTv, mIdTv, mMinuteTv, mMenonyTv,
			mDownLoadTv;
	private ImageView mHeaderIv, mBlurHeaderIv, mBackIv;
	private File mVoiceFile;
	private Player mPlayer;
	/**
	 * mIsVoiceExists picks whether the button plays or downloads, mIsPlay means the next click
	 * starts playback, and isDownload means the next click stops the download.
	 */
	private boolean mIsVoiceExists = false, mIsPlay = true,isDownload=false;
	private DownloadTask mDownLoadtask;
	private AppDownloadManager mDownloadManger;

	/**
	 * "0" when the screen is opened from the order list and "1" otherwise; it is sent as the last
	 * field of the evaluation request.
	 */
	private String mIsOrdersn;
	private String mIseval = null;
	/**
	 * Stays empty unless the intent's source is "0x888"; setDataToView and onClick branch on it.
	 */
	private String mCurrentEntrance = "";

	private RelativeLayout mHeadMainRl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTgContentView(R.layout.activity_order_detail);
		Intent intent = getIntent();
		getDataFromIntent(intent);
		mSavePath = ProcessTools.getDiskCacheDir(OrderDetailActivity.this)
				+ File.separator;
		if (!StringUtil.isEmpty(mVoiceUrl)) {
			// Keeps the last path segment without its extension and appends ".mp3", so
			// "x/y/rec.amr" becomes "rec.mp3" in the cache directory.
			mFileName = mVoiceUrl.substring(mVoiceUrl.lastIndexOf("/") + 1,mVoiceUrl.lastIndexOf(".")) + ".mp3";
		}
		mVoiceFile = new File(mSavePath + mFileName);
		mPlayer = new Player(OrderDetailActivity.this, this);
		// 判断本地是否下载该文件
		if (mVoiceFile.exists()) {
			mIsVoiceExists = true;
		} else {
			mIsVoiceExists = false;
		}
		// Playback starts from this prepared callback, so onClick only hands the player a path.
		mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				mPlayer.play();
			}
		});
		mDownloadManger=AppDownloadManager.getInstance();
		// Built once and reused, so stopping and restarting in onClick act on the same task;
		// progress comes back through onDownloadCallback.
		mDownLoadtask=new DownloadTask(mVoiceUrl, mFileName, mSavePath, new SimpleDownloadlistener(OrderDetailActivity.this));
		initView();
		setDataToView();
		initEvent();
	}

	/** 从上一界面获取数据 */
	private void getDataFromIntent(Intent intent) {
		// Reads one of three bean types chosen by this extra. The order-list path fills every
		// field. The "0x888" path takes the member id from the logged-in user and leaves mOrderId
		// and mNickName null, so initView hides the submit button. Any other value reads a
		// TranslateOverBean and forces mIseval to "0", which opens evaluation.
		String witchActivity = intent.getStringExtra("witch_activity");
		// 从我的订单列表界面获取数据
		if (witchActivity.equals("MyOrderListActivity")) {
			MyOrderResponseBean.Order order = (MyOrderResponseBean.Order) intent.getSerializableExtra("order");
			mMember_id = order.getTomember_id();
			mTranslator_id = order.getTranslator_id();//翻译人的ID
			mFee = order.getFee();
			mHeaderUrl = order.getHeader_tran();//翻译头像
			mVoiceUrl = order.getVoiceurl();
			mTalkTime = order.getTalktime();//通话时间
			mOrderId = order.getId();//订单ID
			mNickName = order.getName();
			mIseval = order.getIseval();//是否已经评论
			mImKey = order.getImkey();
			mGrade = order.getPoints();//分数
			mIsOrdersn = "0";
			mEvaluateContent=order.getEvalcontent();
		// 从翻译订单
		} else if (witchActivity.equals("0x888")) {
			TranslateRecordResponseBean.TranslateRecord  bean=(TranslateRecordResponseBean.TranslateRecord) intent.getSerializableExtra("_bean");
			mMember_id=mUserInfo.getUserId();
			mTranslator_id=bean.getId();
			mFee=bean.getFee();
			mHeaderUrl=bean.getHeader_member();
			mVoiceUrl=bean.getVoiceurl();
			mTalkTime=bean.getTalktime();
			mGrade=bean.getPoints();
			mEvaluateContent=bean.getEvalcontent();
			mIseval=bean.getIseval();
			mImKey=bean.getImkey();
			mCurrentEntrance="0x888";
			mIsOrdersn = "1";
			
		} else {
			TranslateOverBean bean = (TranslateOverBean) intent.getSerializableExtra("TranslateOverBean");
			mMember_id = bean.getTran_member_id();
			mTranslator_id = bean.getTranslate_id();//翻译人的ID
			mFee = bean.getFee();
			mHeaderUrl = bean.getHeader();//翻译头像
			mVoiceUrl = bean.getVoiceurl();
			mTalkTime = bean.getTalktime();//通话时间
			mOrderId = bean.getOrdersn();//订单ID
			mNickName = bean.getMember_name();
			mImKey = bean.getImkey();
			mIseval = "0";
			mIsOrdersn = "1";
		}
	}

	@Override
	protected void initView() {
		mTvTitle = (TextView) findViewById(R.id.title);
		mBackIv = (ImageView) findViewById(R.id.iv_back);
		mHeaderIv = (ImageView) findViewById(R.id.roundIv_head);
		mBlurHeaderIv = (ImageView) findViewById(R.id.blur_header_iv);
		mNickNameTv = (TextView) findViewById(R.id.tv_nickName);
		mIdTv = (TextView) findViewById(R.id.id_tv);
		mMinuteTv = (TextView) findViewById(R.id.minute_tv);
		mMenonyTv = (TextView) findViewById(R.id.menony_tv);
		mDownloadIb = (Button) findViewById(R.id.download_ib);
		mPingfenCgv = (RatingBar) findViewById(R.id.ratingbar);
		mSuerEvaluateBtn = (Button) findViewById(R.id.suer_evaluate_btn);
		mPinglunContentEt = (EditText) findViewById(R.id.pinglun_content_et);
		mDownLoadTv = (TextView) findViewById(R.id.download_tv);
		mHeadMainRl = (RelativeLayout) findViewById(R.id.rl_head_main_layout);
		// The evaluation request needs an order id, so without one the submit button is removed.
		if (mOrderId == null) {
			mSuerEvaluateBtn.setVisibility(View.GONE);
		}
	}

	private void setDataToView() {
		// The avatar loads asynchronously. On success the same bitmap is also blurred
		// asynchronously into the background image. On failure only the default head icon is set,
		// and the blurred view is left unchanged.
		ValuationUtils.loadImage(mHeaderUrl, new CommonCallback() {

			@Override
			public void onLoadSucceed(String imageUri, View view,
					final Bitmap loadedImage) {
				if (loadedImage != null) {
					mHeaderIv.setImageBitmap(loadedImage);
					FastBlur.gaussianBlur(mContext, loadedImage,
							new FastBlur.BlurCallback() {

								@Override
								public void blurSucceed(Bitmap bitmap) {
									mBlurHeaderIv.setImageBitmap(bitmap);
								}

							});
				}
			}

			@Override
			public void onFial() {
				mHeaderIv.setImageResource(R.drawable.icon_user_head);
			}
		});
		mMinuteTv.setText(mTalkTime);
		mMenonyTv.setText(mFee);
		mIdTv.setText(mMember_id);
		mNickNameTv.setText(mNickName);
		if (mIsVoiceExists) {
			mDownloadIb
					.setBackgroundResource(R.drawable.icon_translate_play_voice_2);
		} else {
			mDownloadIb.setBackgroundResource(R.drawable.selector_voice_download);
		}
		if(mCurrentEntrance.equals("0x888")){
			mTvTitle.setText(getString(R.string.str_translate_detail));
		}
		// "0" means not yet evaluated: the rating bar, text box and submit button are unlocked.
		// Any other value, including null, locks them and labels the button as already evaluated.
		if ("0".equals(mIseval)) {
			mSuerEvaluateBtn.setClickable(true);
			mSuerEvaluateBtn.setEnabled(true);
			mPinglunContentEt.setFocusable(true);
			mPinglunContentEt.setFocusableInTouchMode(true);
			mPingfenCgv.setEnabled(true);
			mSuerEvaluateBtn
					.setBackgroundResource(R.drawable.selector_a_key_call);
			mSuerEvaluateBtn.setText(ResourceUtils
					.getString(R.string.str_sure_evaluate));
			//根据当前界面是从哪个入口进来的，来执行不同的操作
			if(mCurrentEntrance.equals("0x888")){
				mPingfenCgv.setEnabled(false);
				mPingfenCgv.setRating(0f);
				mPinglunContentEt.setFocusable(false);
				mPinglunContentEt.setFocusableInTouchMode(false);
				mPinglunContentEt.setText(getString(R.string.str_temporarily_not_evaluate));
			}
		} else {
			mSuerEvaluateBtn.setClickable(false);
			mSuerEvaluateBtn.setEnabled(false);
			mPinglunContentEt.setFocusable(false);
			mPinglunContentEt.setFocusableInTouchMode(false);
			mPingfenCgv.setEnabled(false);
			mSuerEvaluateBtn.setBackgroundResource(R.drawable.bg_exit_logon);
			mSuerEvaluateBtn.setText(ResourceUtils
					.getString(R.string.str_already_pingjia));
		}
		// Runs after the branches above, so a stored grade replaces the rating set there; "4"
		// shows four stars.
		if(mGrade!=null){
			mPingfenCgv.setRating(Float.parseFloat(mGrade));
		}
        // Also runs last, so it decides the final text of the box; with no stored content the box
        // gets a single space.
        if(!StringUtil.isEmpty(mEvaluateContent)){
        	mPinglunContentEt.setText(mEvaluateContent);
        }else{
        	mPinglunContentEt.setText(" ");
        }
	}

	@Override
	protected void initEvent() {
		mSuerEvaluateBtn.setOnClickListener(this);
		mBackIv.setOnClickListener(this);
		mDownloadIb.setOnClickListener(this);
		mHeadMainRl.setOnClickListener(this);
	}

	@Override
	protected void initTopbar() {
	}

	@Override
	protected void initBottombar() {
	}

	/**
	 * The star rating is cut to an int, so 3.5 stars is sent as "3". The trimmed text, ids and
	 * mIsOrdersn go into one request, and the returned task id is kept so updateSuccess can
	 * recognise the reply.
	 */
	private void pushTranvel() {
		int grade = (int) mPingfenCgv.getRating();
		String evalcontent = mPinglunContentEt.getText().toString().trim();
		PushTranevalRequestBean requestBean = new PushTranevalRequestBean(
				mOrderId, mMember_id, mTranslator_id, grade + "", evalcontent,
				mIsOrdersn);
		BaseRequest request = intoBaseRequest(
				"http://api.app.example/?mod=Order&act=pushTraneval", this,
				requestBean, BaseResponseBean.class);
		mPushTranevalTaskId = putTask(request, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			OrderDetailActivity.this.onBackPressed();
			break;
		case R.id.rl_head_main_layout:
			// Any entrance other than "0x888" opens the translator's info screen with imkey,
			// translate_id and entrance 2197; "0x888" opens the friend detail screen with imkey
			// only.
			if(mCurrentEntrance != "0x888"){
				Bundle bundle = new Bundle();
				bundle.putString("imkey", mImKey);
				bundle.putString("translate_id", mTranslator_id);
				bundle.putInt("_entrance", 2197);
				startActivity(TranslateIdInfoActivity.class, bundle);
			}else{
				startActivity(new Intent(mContext, FriendDetailActivity.class).putExtra("imkey", mImKey));
			}
			break;
		case R.id.download_ib:
			if (mIsVoiceExists) {
				// Starting playback swaps in an animation-list background and loops it with
				// setOneShot(false); mIsPlay then becomes false so the next click pauses and
				// restores the still icon.
				if (mIsPlay) {
					mPlayer.playPath(mVoiceFile.getAbsolutePath().toString());
					mDownloadIb
							.setBackgroundResource(R.drawable.selector_translate_play_voice);
					AnimationDrawable rocketAnimation = (AnimationDrawable) mDownloadIb
							.getBackground();
					rocketAnimation.start();
					rocketAnimation.setOneShot(false);
					mIsPlay = false;
				} else {
					mPlayer.pause();
					mIsPlay = true;
					mDownloadIb
							.setBackgroundResource(R.drawable.icon_translate_play_voice_2);
				}
			} else {
				// 正在下载则暂停，否则开始下载
				if (isDownload) {
					mDownloadManger.stopDownload(mDownLoadtask);
					mDownloadIb.setBackgroundResource(R.drawable.selector_voice_download);
					isDownload=false;
				} else {
					mDownloadManger.startDownload(mDownLoadtask);
					mDownloadIb.setBackgroundResource(R.drawable.selector_translate_pause_voice);
					isDownload=true;
				}
			}
			break;
		case R.id.suer_evaluate_btn:// 确认点评
			pushTranvel();
			break;
		default:
			break;
		}
	}

	/**
	 * Replies to any other task are passed only to the superclass.
	 */
	@Override
	public void updateSuccess(String taskid, Message msg, Object entity) {
		super.updateSuccess(taskid, msg, entity);
		// Only code 200 closes the screen with RESULT_OK; the message is shown either way.
		if (mPushTranevalTaskId.equals(taskid)) {
			BaseResponseBean bean = (BaseResponseBean) entity;
			if (bean != null) {
				if ("200".equals(bean.getCode())) {
					setResult(Activity.RESULT_OK);
					finish();
				}
				showToast(bean.getMessage());
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mIsPlay = true;
		mDownloadIb
				.setBackgroundResource(R.drawable.icon_translate_play_voice_2);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops playback and drops the player when the screen is destroyed.
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer = null;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * A finished download sets mIsVoiceExists, so the next click plays the file. Progress writes
	 * the task's percent into the label, so 42 shows as "42%". Failure only shows a toast and
	 * leaves the button and flags as they were.
	 */
	@Override
	public void onDownloadCallback(DownloadTask task, int state, int param,
			Object obj, List<Object> objLst) {
		// 5：下载完成，3：进度变化，4：下载失败
		if (state == DownloadTask.STATE_FINISH) {
			mDownLoadTv.setText(ResourceUtils
					.getString(R.string.str_download_complete));
			mIsVoiceExists = true;
			mDownloadIb
					.setBackgroundResource(R.drawable.icon_translate_play_voice_2);
		} else if (state == DownloadTask.STATE_DOWNLOADING) {
				mDownLoadTv.setText(String.format(
						ResourceUtils.getString(R.string.str_already_download),
						task.getAlreadyDownloadPercent() + "%"));
		} else if (state == DownloadTask.STATE_FAIL) {
			showToast(ResourceUtils.getString(R.string.str_download_fail));
		}
	}

}
