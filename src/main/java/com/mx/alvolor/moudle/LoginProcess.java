/*
 * Keeps login state in the shared "sp_app" preferences and drives the login flow. login builds the
 * request and remembers its task id. onLoginResult, given a "200" response for that id, saves the
 * audit status, account, token and auto-login flag, then opens the next screen. getInstance stores
 * the given context in a static field, and process casts it to BaseActivity, so the most recent
 * getInstance call must pass that activity. Each getter reloads the preferences before reading.
 */
package com.mx.alvolor.moudle;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.exploit.common.MyApp;
import com.exploit.common.util.FileUtil;
import com.exploit.common.util.SharePreferencesUtils;
import com.exploit.common.util.log.L;
import com.exploit.framework.net.base.BaseRequest;
import com.exploit.framework.net.base.ResponseInteface;
import com.mx.alvolor.HomeTabActivity;
import com.mx.alvolor.ModifyPasswordActivity;
import com.mx.alvolor.MyInfoActivity;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.bean.LoginRequestBean;
import com.mx.alvolor.bean.LoginResponseBean;
import com.mx.alvolor.bean.UserInfo;
import com.mx.alvolor.frame.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class LoginProcess  implements Constant{
	private LoginProcess(){}
	/**
	 * Eager singleton, created when the class loads.
	 */
	private static LoginProcess mLoginPress=new LoginProcess();
	/*审核状态*/
	public static final String STATUS_NO_APPLEY_FOR="0";//没有提交申请状态
	public static final String STATUS_AUDITOR="1";//审核中
	public static final String STATUS_AUDITOR_OK="2";//审核通过
	private String mLoginTaskId;
	/**
	 * A snapshot taken at class load; getAppInfo replaces it before each read.
	 */
	private Map<String, ?> mAppInfo=SharePreferencesUtils.getSharedPreferences(MyApp.getContext(),"sp_app");
	private static Context mContext ;
	/**
	 * Shared by every save method: it is cleared first, so each save writes a single key.
	 */
	Map<String, Object> saveMap = new HashMap<String, Object>();
	
	private String mUserAccount;//账号
	public static LoginProcess getInstance(Context context){
		mContext=context;
		return mLoginPress;
	}
	
	/**
	 * 登陆
	 * @param name 用户名
	 * @param password 密码
	 * @param loginType 登陆方式
	 * @param response 回调
	 * @param showDialog 是否显示对话框
	 * 
	 */
	public void login(String name,String password,String loginType,String token,ResponseInteface response,BaseActivity act,boolean showDialog){
		// An empty name keeps the previous account, which process later saves.
		if(!"".equals(name)){mUserAccount=name;}
		
		LoginRequestBean bean=new LoginRequestBean(name,password,loginType,token);
		BaseRequest request=act.intoBaseRequest("https://api.app.example/?mod=member&act=login",response, bean, LoginResponseBean.class);
		mLoginTaskId=act.putTask(request,showDialog);
	}
	
	/**
	 * 获取审核状态
	 */
	private String auditorStatus;
	public String getAuditorStatus(){
		getAppInfo();
		auditorStatus=(String) mAppInfo.get("sp_auditor_status");
    	// A missing or empty status defaults to STATUS_AUDITOR ("1"), not to "0".
    	if(TextUtils.isEmpty(auditorStatus)){auditorStatus=STATUS_AUDITOR;}
		return auditorStatus;
	}
	/**
	 * 保存审核状态
	 */
	public void saveAuditorStatus(String status){
		saveMap.clear();
		saveMap.put("sp_auditor_status", status);
		// This save uses the context stored by getInstance; the other save methods use the
		// application context.
		SharePreferencesUtils.saveSharePreferences(mContext, "sp_app",saveMap);
	}
	public String getLoginTaskId(){
		return mLoginTaskId;
	}
	public String getAppToKen(){
		getAppInfo();
		String token="";
		try {
			// A missing key gives null rather than "", because casting null succeeds. The catch
			// covers a stored value that is not a String.
			token = (String) mAppInfo.get("sp_token");
		} catch (Exception e) {}
		return token;
	}
	/**
	 * 保存用户的account
	 * @param account
	 */
	public void saveAppAccount(String account){
		saveMap.clear();
		saveMap.put("_app_account", account);
		SharePreferencesUtils.saveSharePreferences(MyApp.getContext(), "sp_app",saveMap);
	} 
	public String getAppAccount(){
		String account="";
		getAppInfo();
		try {
			account = (String) mAppInfo.get("_app_account");
		} catch (Exception e) {}
		return account;
	}
	public void saveAppToKen(String token){
		saveMap.clear();
		saveMap.put("sp_token", token);
		SharePreferencesUtils.saveSharePreferences(MyApp.getContext(), "sp_app",saveMap);
	}
	/**
	 * 自动登陆用
	 */
	public void autoLogin(){
		saveMap.clear();
		saveMap.put("_app_auto_login", true);
		SharePreferencesUtils.saveSharePreferences(MyApp.getContext(), "sp_app",saveMap);
	}
	private boolean autoLogin;
	public boolean isAutoLogin(){
		try{
			getAppInfo();
			// Unboxing a missing value throws, and the catch turns that into false, so an absent
			// flag means no auto-login.
			autoLogin=(Boolean) mAppInfo.get("_app_auto_login");
		}catch(Exception e){
			autoLogin=false;
		}
		return autoLogin;
	}
	/**
	 * 重置AutoLogin
	 */
	public void resetAutoLogin(){
		saveMap.clear();
		saveMap.put("_app_auto_login", false);
		SharePreferencesUtils.saveSharePreferences(MyApp.getContext(), "sp_app",saveMap);
	}
	public void getAppInfo(){
		if(mAppInfo!=null){mAppInfo=null;}
		mAppInfo=SharePreferencesUtils.getSharedPreferences(MyApp.getContext(),"sp_app");
	}
	
	/**
	 * 登陆信息到达
	 * @param taskid
	 * @param msg
	 * @param bean
	 */
	public void onLoginResult(String taskid,Message msg,LoginResponseBean bean){
		if(taskid.equals(mLoginTaskId)){
			if(bean.getCode().equals("200")){
				process(bean);
			}
		}
	}
	/**
	 * 登陆成功后对数据处理
	 * @param bean
	 */
	private void process(LoginResponseBean bean){
		//--判断translate对象是否为空--
		LoginResponseBean.TranslateBean tb = bean.getData().getTranslate();
		TgApplication.getInstance(mContext).getDataContainer();
		// Without a translate object the status becomes "0". Otherwise it becomes "2" and the
		// object is written to a file.
		if(tb==null){
			saveAuditorStatus(STATUS_NO_APPLEY_FOR);
		}else{
			saveAuditorStatus(STATUS_AUDITOR_OK);
			FileUtil.writeObjectToFile(tb,Constant.Config.APP_OBJ+"_translateObj");
		}
		BaseActivity act=(BaseActivity)mContext;
		saveAppAccount(mUserAccount);
		// Only a non-empty name other than the text "null" counts as a complete profile: the token
		// is saved, auto-login is turned on, and the home screen replaces the login screen.
		// Otherwise the login screen stays open and the user is sent to set a password (have_psw
		// "0", entrance 2197) or to fill in the profile (entrance 2192), with no token or
		// auto-login saved.
		if(!TextUtils.isEmpty(bean.getData().getName()) && !"null".equals(bean.getData().getName())){
			saveAppToKen(bean.getData().getToken());
			autoLogin();
			act.startActivity(HomeTabActivity.class);
			act.defaultFinish();
		}else{
			if("0".equals(bean.getData().getHave_psw())){
				act.startActivity(new Intent(mContext,ModifyPasswordActivity.class).putExtra("_entrance", 2197));
			}else{
				act.startActivity(new Intent(mContext,MyInfoActivity.class).putExtra("_entrance", 2192));
			}
		}
		L.d("Login token received");
		// User info is saved on every successful path, after navigation has started.
		UserInfo.getInstance().saveUserInfo(bean.getData());
	}
	
}
