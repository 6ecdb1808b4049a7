/*
 * Shared helper for screen-level business actions: fetching the user's bound bank card, submitting
 * a withdrawal, showing the bind-card dialog, routing a scanned QR code to the detail screen,
 * delayed navigation and password checks. Each network call stores the calling activity, its
 * callback and the returned task id in fields. One shared response listener compares the incoming
 * task id with those stored ids to decide how to read the result. Every call overwrites these
 * fields, so a response reaches the activity and callback of the latest call.
 */
package com.mx.alvolor.moudle;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.exploit.common.util.ResourceUtils;
import com.exploit.common.util.log.L;
import com.exploit.framework.net.base.ResponseInteface;
import com.mx.alvolor.BindBankBlockActivity;
import com.mx.alvolor.R;
import com.mx.alvolor.ScenicSpotDetailActivity;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.bean.BaseResponseBean;
import com.mx.alvolor.bean.GetBindCardResponseBean;
import com.mx.alvolor.bean.OnlyNeedMemberIdRequest;
import com.mx.alvolor.bean.WithDrawApplayForRequestBean;
import com.mx.alvolor.frame.BaseActivity;
import com.mx.alvolor.frame.BaseDialog;
import com.mx.alvolor.port.CommonCallback;
import com.mx.alvolor.tools.ValuationUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页业务处理push映射类
 * 
 * 
 */
public class BusinessProcess implements Constant{

	private BaseActivity mAct;
	private CommonCallback mCallback;
	private String mGetMyBankTask;// 我已绑定的银行卡请求
	
	private String mWithdrawApplyforTask;//申请提现
	
	private static BusinessProcess mInstance;

	public static BusinessProcess getInstance() {
		synchronized (BusinessProcess.class) {
			if (mInstance == null)
				mInstance = new BusinessProcess();
		}
		return mInstance;
	}
	/**
	 * For every outcome the listener first dismisses the activity's progress dialog, then
	 * dispatches by task id. An id that matches neither stored task is dropped after the
	 * dismissal.
	 */
	ResponseInteface inteface = new ResponseInteface() {
		@Override
		public void updateSuccess(String taskid, Message msg, Object entity) {
			if(mAct!=null){
				mAct.getIsShoingDialog().dismiss();
			}
			if(taskid.equals(mGetMyBankTask)){
				GetBindCardResponseBean bean=(GetBindCardResponseBean) entity;
				// Code "200" means success. Only the first bound card, index 0 of the data list,
				// is passed to the callback.
				if(bean.getCode().equals("200")){
					if(mCallback!=null){mCallback.onCallbackObj(taskid, bean.getData().get(0));}
				}else{//处理异常
					mCallback.onFial();
				}
			}else if(taskid.equals(mWithdrawApplyforTask)){//申请提现
				BaseResponseBean bean=(BaseResponseBean)entity;
				if(bean.getCode().equals("200")){
					if(mCallback!=null){mCallback.onCallbackObj(taskid, bean);}
				}else{//处理异常
					mCallback.onFial();
					mAct.showToast(bean.getMessage());
				}
			}
		}

		@Override
		public void updateResponseError(String taskid, String rspdesc) {
			if(mAct!=null){
				mAct.getIsShoingDialog().dismiss();
				mAct.showToast(R.string.str_network_stauts_bad);
			}
		}

		@Override
		public void updateHttpFail(String taskid) {
			if(mAct!=null){
				mAct.getIsShoingDialog().dismiss();
				mAct.showToast(R.string.str_network_stauts_bad);
			}
		}

	};
	/**
	 * 获取已绑定的银行卡
	 */
	public void getMyCardInfo(String mUserId,BaseActivity act,CommonCallback callback){
		mAct=act;
		mCallback=callback;
		OnlyNeedMemberIdRequest idRequest=new OnlyNeedMemberIdRequest(mUserId);
		// The id returned by putTask is what updateSuccess later matches. Passing true asks for
		// the progress dialog that the listener dismisses.
		mGetMyBankTask=act.putTask(act.intoBaseRequest("https://api.app.example/?mod=member&act=getBankCard",inteface, idRequest, GetBindCardResponseBean.class),true);
	}
	/**
	 * 申请提现
	 * @param act
	 * @param userId
	 * @param realName
	 * @param withdrawMoney
	 * @param cardNumber
	 * @param callback
	 */
	public void withdrawApplyfor(BaseActivity act,String userId,String realName,String withdrawMoney,String cardNumber,CommonCallback callback){
		mCallback=callback;
		mAct=act;
		WithDrawApplayForRequestBean applayForRequestBean=new WithDrawApplayForRequestBean(userId,realName,withdrawMoney,cardNumber);
		mWithdrawApplyforTask=act.putTask(act.intoBaseRequest("https://api.app.example/?mod=Order&act=withdrawal",inteface, applayForRequestBean, BaseResponseBean.class),true);
	}
	/**
	 * 绑定银行卡对话框
	 * @param context
	 */
	public void createDialog(final BaseActivity context){
		BaseDialog.Builder builder=new BaseDialog.Builder(context);
		BaseDialog dialog = builder.createTitleMessage2BtnDialog();
		// The dialog cannot be cancelled, so the user must pick a button, and both buttons finish
		// the current activity.
		dialog.setCancelable(false);
		dialog.setMessage(context.getString(R.string.str_not_bind_bank_card));
		builder.setNegativeButton(R.string.str_return_top_page, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				context.defaultFinish();
			}
		});
		builder.setPositiveButton(R.string.str_go_to_bind, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				context.startActivity(BindBankBlockActivity.class);
				context.defaultFinish();
			}
		});
		dialog.show();
	}
	
	/**
	 * These markers are searched for anywhere in the scanned text.
	 */
	private String lang_flag_field="lang_flag=";
	public String flag_jq_field="viewareainfo";//区域风景ID标识
	public String flag_jd_field="viewspotinfo";//有景点ID的页面
	public String flag_character="&";
	
	/**
	 * 扫描二维码返回区域数据结构
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @param context
	 */
	public void onQrCodePrcess(int requestCode, int resultCode, Intent data,Context context) {
		// Only request code 2102 with RESULT_OK and non-null data is handled; every other result
		// is ignored without a message.
		if (requestCode == 2102) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					String resultData = data.getStringExtra("result");
					L.d("获取二维码扫描到的字符:"+resultData);
					int lagFlagPosition = resultData.indexOf(lang_flag_field);
					if(lagFlagPosition!=-1){
						// Everything after "lang_flag=" up to the end of the text becomes the id.
						// For example, "x?viewspotinfo&lang_flag=42" yields "42".
						String lang_flag = resultData.substring(lang_flag_field.length()+lagFlagPosition,resultData.length());//语言ID
						L.d("onQrCodePrcess:"+lang_flag);
						Bundle b = new Bundle();
						b.putString("_id", lang_flag);
						Intent it = new Intent(context,ScenicSpotDetailActivity.class);
						// The spot marker is checked first, so text with both markers opens with
						// entrance 2195. With only the area marker it opens with 2194.
						if(resultData.indexOf(flag_jd_field)!=-1){//景点页面
							b.putInt("_entrance",2195);
							it.putExtras(b);
							context.startActivity(it);
						}else if(resultData.indexOf(flag_jq_field)!=-1){//景区页面
							b.putInt("_entrance",2194);
							it.putExtras(b);
							context.startActivity(it);
						}else{
							Toast.makeText(context, ResourceUtils.getString(R.string.str_des_13), Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(context, ResourceUtils.getString(R.string.str_des_13), Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}
	/**
	 * @param act loadActivity弹出
	 * @param cls 跳转地
	 * @param post 间隔时间
	 */
	public void getJumpTask(final BaseActivity act, final Class<? extends Activity> cls,long post) {
		// A new Timer runs the task on its own background thread after post milliseconds, then
		// starts the target and finishes the activity.
		Timer timer=new Timer();
		TimerTask task=new TimerTask() {
			@Override
			public void run() {
				act.startActivity(cls);
				act.defaultFinish();
			}
		};
		timer.schedule(task, post);
	}
	/**
	 * 检查是否符合格式
	 * @param psw
	 * @return
	 */
	public Object[] checkOutPsdValidity(String psw){
		// Returns {Boolean valid, String message}; the message "des" is kept only when the
		// password is valid. For example, "abc12" has length 5, which is under 6, so it gives
		// false with the too-short text, while "abc123" passes.
		Object[] objs={true,"des"};
		if (ValuationUtils.strIsBlankSpace(psw)) {
			objs[0]=false;
			objs[1]=ResourceUtils.getString(R.string.str_psw_not_is_null_char);
		} else if (psw.length() < 6) {
			objs[0]=false;
			objs[1]=ResourceUtils.getString(R.string.str_psw_len_too_short);
		}
		return objs;
	}
}
