/*
 * Provides a shared base for the app's portrait, untitled fragment activities. On creation it
 * applies the app's locale, registers with ExitAppUtils, caches the application, user info and
 * screen size, and builds a no-network dialog and a loading dialog from one BaseDialog.Builder.
 * Subclasses send HTTP work through putTask, which checks connectivity, shows the loading dialog,
 * tags the request with an id and keeps the running HttpAsyncTask in mTasks; the ResponseInteface
 * callbacks then close the loading dialog. Those tasks are cancelled on back press and on destroy.
 * A saved-state flag makes a recreated activity refresh its user info.
 */
package com.mx.alvolor.frame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mtjstatsdk.StatSDKService;
import com.exploit.common.util.ResourceUtils;
import com.exploit.common.util.StringUtil;
import com.exploit.common.util.WindowUtils;
import com.exploit.common.util.log.L;
import com.exploit.framework.net.base.BaseRequest;
import com.exploit.framework.net.base.ResponseInteface;
import com.exploit.framework.net.http.HttpAsyncTask;
import com.jalnotor.im.sdk.ImManager;
import com.jalnotor.im.sdk.bean.FriendBean;
import com.jalnotor.im.sdk.bean.TeamBean;
import com.jalnotor.im.sdk.bean.UserBean;
import com.mx.alvolor.R;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.bean.UserInfo;
import com.mx.alvolor.crash.ExitAppUtils;
import com.mx.alvolor.tools.DataTools;
import com.mx.alvolor.tools.EncryptUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;

public abstract class BaseActivity extends FragmentActivity implements ResponseInteface, Constant {

    private final String TAG = "BaseActivity";

    /* 上下文引用 */
    protected Context mContext;
    /* 基础提示框 */
    protected BaseDialog mDialog;
    /* 提示网络连接不可用 dialog */
    protected BaseDialog mNetWaringDialog;
    /* 提示框构建器 */
    public BaseDialog.Builder mBuilder;
    /* 存放运行中的异步任务 */
    private LinkedList<AsyncTask<Void, Void, Message>> mTasks = new LinkedList<>();
    /* 当前显示的fragment */
    protected BaseSupportFragment mDisplayContext;

    /* APP引用 */
    protected TgApplication mApp;

    /**
     * Snapshot of the user info held by the app's data container; updateParentUserInfo reads it
     * again when the activity returns from saved state.
     */
    protected UserInfo mUserInfo;

    /* 屏幕宽高，用来应对适配 */
    protected Integer[] screenWh;

    /**
     * Returns whichever base dialog is on screen, checking the loading dialog before the network
     * warning, or null when neither shows; onDestroy uses it to dismiss the visible one.
     */
    public Dialog getIsShoingDialog() {
        BaseDialog b = null;
        if (mDialog != null && mDialog.isShowing()) {
            b = mDialog;
        } else if (mNetWaringDialog != null && mNetWaringDialog.isShowing()) {
            b = mNetWaringDialog;
        }
        return b;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the dialogs are built and before subclasses set content, so resources loaded
        // through this activity afterwards use the chosen locale.
        reloadLanguageAction();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // onSaveInstanceState always writes this flag as true, so any recreation from saved state
        // refreshes the shared UserInfo before mUserInfo is read below.
        if (savedInstanceState != null && savedInstanceState.getBoolean("updateUserData")) {
            UserInfo.getInstance().updateUserInfo();
        }

        // Registered here and removed again in onDestroy, so ExitAppUtils only holds activities
        // that are still alive.
        ExitAppUtils.getInstance().addActivity(this);

        mContext = this;
        mApp = TgApplication.getInstance(mContext);
        // mApp must be assigned first, because the user info comes from its data container.
        mUserInfo = mApp.getDataContainer().getUserInfo();

        screenWh = WindowUtils.getPhoneWH(this);
        L.d("手机屏幕宽高", screenWh[0] + ":::" + screenWh[1]);
        // requestWindowFeature only works before content is set, so subclasses must call
        // setContentView after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mBuilder = new BaseDialog.Builder(this);

        {// 注意：此块顺序不可变更
            // 提示网络连接不可用
            mNetWaringDialog = mBuilder.createTitleMessage2BtnDialog();
            // The warning dialog may be closed by touching outside it, unlike the loading dialog
            // below.
            mNetWaringDialog.setCanCanceledOnTouchOutSide(true);
            // Both button listeners go on the builder after the warning dialog is created and
            // before the loading dialog is; the positive button closes the warning and opens the
            // system network settings.
            mBuilder.setPositiveButton(R.string.str_go_setting,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mNetWaringDialog.dismiss();
                            DataTools.openNetWorkSetting(BaseActivity.this);
                        }
                    });
            mBuilder.setNegativeButton(R.string.str_cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mNetWaringDialog.dismiss();
                        }
                    });

            mNetWaringDialog.setMessage(ResourceUtils
                    .getString(R.string.str_no_network));
            mNetWaringDialog.setTitle(ResourceUtils.getString(R.string.str_kindly_remind));

            //数据加载提示框
            mDialog = mBuilder.creatNetLoadingDialog();
            // The loading dialog stays until a response callback, or onDestroy, dismisses it.
            mDialog.setCanCanceledOnTouchOutSide(false);
        }
    }

    /**
     * Sets both the JVM default locale and the base context's resource configuration to the locale
     * TgApplication picks. It then flushes cached layouts so later inflations use that locale. The
     * new Configuration carries only the locale field.
     */
    private void reloadLanguageAction() {
        Locale locale = TgApplication.getSystemLacale(BaseActivity.this);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, null);
        getBaseContext().getResources().flushLayoutCache();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only onRestoreInstanceState sets this flag, and nothing resets it, so every resume of a
        // recreated activity reloads mUserInfo.
        if (updateUserData) {
            updateParentUserInfo();
        }
        //百度统计
        StatSDKService.onResume(this, "YOUR_BAIDU_MTJ_APP_KEY");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onResume call so the statistics SDK records each visible period of this
        // activity.
        StatSDKService.onPause(this, "YOUR_BAIDU_MTJ_APP_KEY");
    }

    /**
     * 是否是好友
     *
     * @param imkey
     * @return
     */
    public boolean isFriend(String imkey) {
        // Gathers the friends of every team of the current IM user into one list and compares
        // imkey with each friend's number. With no IM user, the list stays empty and the result is
        // false.
        List<FriendBean> imFriends = new ArrayList<>();
        UserBean userBean = ImManager.getInstance().getUserBean();
        if (userBean != null) {
            List<TeamBean> teams = ImManager.getInstance().getUserBean().getTeamList();
            for (TeamBean team : teams) {
                imFriends.addAll(team.getFriendBeanList());
            }
        }
        for (FriendBean bean : imFriends) {
            if (bean.getNumber().equals(imkey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the request id that callbacks use as their key. It returns null when there is no
     * connection, in which case only the warning dialog is shown, or when baseRequest is null. An
     * empty id gets a new serial number, while an id already set is kept. A request with no
     * listener is answered through this activity's callbacks.
     */
    public String putTask(BaseRequest baseRequest, boolean mIsShowDialog) {
        if (!DataTools.checkConnection(this)) {
            if (mNetWaringDialog != null) {
                mNetWaringDialog.show();
            }
            return null;
        }

        // 显示对应的Loading
        if (mIsShowDialog && mDialog != null) {
            mDialog.setMessage("数据加载中...");
            // An already visible loading dialog is not shown again, so back-to-back requests share
            // one dialog.
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }

        String rspkey = null;
        if (baseRequest != null) {
            if (baseRequest.getResponseInteface() == null) {
                baseRequest.setResponseInteface(this);
            }

            if (TextUtils.isEmpty(baseRequest.getRequestId())) {
                rspkey = StringUtil.getSerialNumber();
                baseRequest.setRequestId(rspkey);
            } else {
                rspkey = baseRequest.getRequestId();
            }

            // execute returns the task itself, kept so clearAsyncTask and cancleLastAsyncTask can
            // cancel it; finished tasks stay listed until the list is cleared.
            mTasks.add(new HttpAsyncTask(baseRequest).execute());
        }
        return rspkey;
    }

    /**
     * 清除异步任务
     */
    protected void clearAsyncTask() {
        // Cancels, with interruption, each listed task not already cancelled, then empties the
        // list, including tasks that had already finished.
        for (AsyncTask<Void, Void, Message> task : mTasks) {
            if (task != null && !task.isCancelled()) {
                task.cancel(true);
            }
        }
        mTasks.clear();
        L.d("clear async task");
    }

    /**
     * 取消最后一个请求
     */
    protected void cancleLastAsyncTask() {
        L.d(TAG, "cancleLastAsyncTask");
        // Only the newest task is handled. A task that was already cancelled stays in the list,
        // because here removal happens only together with a cancel.
        if (!mTasks.isEmpty()) {
            /* 在列表末尾的是最新的task */
            AsyncTask<Void, Void, Message> task = mTasks.getLast();
            if (task != null && !task.isCancelled()) {
                task.cancel(true);
                mTasks.removeLast();
            }
        }
    }

    public void startActivity(Class<? extends Activity> cls) {
        startActivity(cls, null);
    }

    /**
     * A null class launches nothing; extras are copied into the intent only when a bundle is
     * given.
     */
    protected void startActivity(Class<? extends Activity> cls, Bundle exts) {
        if (cls != null) {
            Intent intent = new Intent(this, cls);
            if (exts != null) {
                intent.putExtras(exts);
            }
            startActivity(intent);
        }
    }

    protected void startActivityForResult(Class<? extends Activity> cls,
                                          int requestCode) {
        startActivityForResult(cls, requestCode, null);
    }

    /**
     * Same rules as startActivity: a null class is ignored, and a null bundle adds no extras.
     */
    protected void startActivityForResult(Class<? extends Activity> cls,
                                          int requestCode, Bundle exts) {
        if (cls != null) {
            Intent toIntent = new Intent(this, cls);
            if (exts != null) {
                toIntent.putExtras(exts);
            }
            startActivityForResult(toIntent, requestCode);
        }
    }

    /**
     * A single toast is reused, so quick successive calls change the text of one toast instead of
     * queueing several.
     */
    Toast mBaseToast;

    public void showToast(int msg) {
        showToast(getString(msg));
    }

    public void showToast(CharSequence msg) {
        if (mBaseToast == null) {
            mBaseToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            mBaseToast.setText(msg);
        }
        mBaseToast.show();
    }


    public BaseSupportFragment getDisplayContext() {
        return mDisplayContext;
    }

    Toast mCustomToast;
    View mCustomToastView = null;
    TextView textView = null;

    public void showCustomToast(CharSequence msg) {
        if (mCustomToast == null) {
            mCustomToast = new Toast(this);
            mCustomToast.setDuration(Toast.LENGTH_SHORT);
            mCustomToast.setGravity(Gravity.CENTER, 0, 0);
            mCustomToast.setView(mCustomToastView);
        }
        textView.setText(msg);
        mCustomToast.show();
    }


    @Override
    public void updateResponseError(String rspKey, String rspdesc) {
        // Both failure callbacks close the loading dialog and show the same bad-network toast;
        // subclasses that override them should call super so the dialog still closes.
        mDialog.dismiss();
        showToast(R.string.str_network_stauts_bad);
    }

    @Override
    public void updateHttpFail(String rspKey) {
        mDialog.dismiss();
        showToast(R.string.str_network_stauts_bad);
    }

    @Override
    public void updateSuccess(String rspKey, Message httpWhatCode, Object entity) {
        // Success only closes the loading dialog; subclasses that override this handle the entity.
        mDialog.dismiss();
    }

    /**
     * The shorter overloads pass null for the missing entity and parse class and end in the
     * four-argument form.
     */
    protected BaseRequest intoBaseRequest(String url, ResponseInteface responseInterface) {
        return intoBaseRequest(url, responseInterface, null);
    }

    protected BaseRequest intoBaseRequest(String url, ResponseInteface responseInterface, Object entity) {
        return intoBaseRequest(url, responseInterface, entity, null);
    }

    /**
     * @param url               请求路径
     * @param responseInterface 返回接口
     * @param entity            自定义封装bean
     * @param mResolveClass     解析用的实体类
     * @return
     */
    public BaseRequest intoBaseRequest(String url, ResponseInteface responseInterface, Object entity, Class mResolveClass) {
        // If EncryptUtil throws, the trace is printed and the request is still built, with null
        // params.
        List<NameValuePair> params = null;
        try {
            params = EncryptUtil.getParams(entity, getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseRequest body = new BaseRequest();
        body.setCls(mResolveClass);
        body.setParams(params);
        body.setResponseInteface(responseInterface);
        body.setUrl(url);
        return body;
    }

    /**
     * 替换fragment
     *
     * @param f          fragment
     * @param resId      fragment的容器ID
     * @param isAddStack 是否加入到返回栈
     */
    public void replaceFragment(Fragment f, int resId, boolean isAddStack) {
        // With isAddStack true, the replace enters the back stack without a name, so defaultFinish
        // or the back key restores the previous fragment.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(resId, f);
        if (isAddStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * @param f
     * @param resId
     * @param isAddStack
     */
    public void addFragment(Fragment f, int resId, boolean isAddStack) {
        // Unlike replaceFragment, fragments already in the container stay attached under the new
        // one.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(resId, f);
        if (isAddStack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    /**
     * 清空返回栈中的fragment
     */
    public void clearBackStatus() {
        // The count is read once and that many pops are queued; the pops run asynchronously, so
        // the stack is empty only after the manager executes them.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < count; i++) {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * 切换显示的fragment
     *
     * @param fromFragment 原 fragment
     * @param toFragment   要显示的fragment
     * @param container    容器
     */
    public void switchContent(BaseSupportFragment fromFragment, BaseSupportFragment toFragment, int container) {
        // A null fromFragment falls back to getDefaultFrag, which is null unless overridden.
        // Asking for the fragment already recorded in mDisplayContext does nothing.
        if (fromFragment == null) {
            fromFragment = getDefaultFrag();
        }
        // mDisplayContext is updated before the commit, so getDisplayContext reports the new
        // fragment at once.
        if (mDisplayContext != toFragment) {
            mDisplayContext = toFragment;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // A first visit adds the fragment with its simple class name as tag; later visits only
            // show it, keeping its views and state.
            if (!toFragment.isAdded()) {    // 先判断是否被add过
                transaction.hide(fromFragment).add(container, toFragment, toFragment.getClass().getSimpleName()).show(toFragment).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(fromFragment).show(toFragment).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    /**
     * 获取第一个展示的frag，需要子类实现
     *
     * @return
     */
    protected BaseSupportFragment getDefaultFrag() {
        // Subclasses that call switchContent with a null source override this to supply the
        // starting fragment.
        return null;
    }

    public void defaultFinish() {
        // Acts as one back step: it finishes the activity only when the back stack is empty, and
        // otherwise pops the top entry.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            BaseActivity.this.finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * 设置文本信息
     *
     * @param textView
     * @param text
     */
    public void setText(TextView textView, String text) {
        // A null view is ignored. A GONE view is made visible, while an INVISIBLE one stays
        // hidden.
        if (textView != null) {
            if (textView.getVisibility() == View.GONE) {
                textView.setVisibility(View.VISIBLE);
            }
            textView.setText(text);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Pending requests are cancelled after the default back handling, even when that only pops
        // a fragment and the activity stays.
        clearAsyncTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A showing base dialog is dismissed so it does not outlive the window; then the activity
        // leaves ExitAppUtils and its tasks are cancelled.
        Dialog dialog = getIsShoingDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
        ExitAppUtils.getInstance().delActivity(this);
        clearAsyncTask();
    }

    /**
     * Replaces the cached snapshot with whatever the data container holds now.
     */
    protected void updateParentUserInfo() {
        if (mUserInfo != null) {
            mUserInfo = null;
        }
        mUserInfo = mApp.getDataContainer().getUserInfo();
    }

    /**
     * Set only by onRestoreInstanceState and read in onResume.
     */
    private boolean updateUserData = false;
    private String mCurrentTimeTaskId;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Always true, so any activity recreated from this bundle refreshes user info in both
        // onCreate and onResume.
        outState.putBoolean("updateUserData", true);
        L.i("onSaveInstanceState", "updateUserData");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Carries the saved flag into onResume, which runs after this callback.
        updateUserData = savedInstanceState.getBoolean("updateUserData");
    }
}
