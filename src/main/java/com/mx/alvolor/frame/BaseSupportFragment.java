/*
 * Gives fragments the same request handling as BaseActivity. In onCreate it caches user info,
 * takes the hosting activity as context and builds a no-network dialog and a loading dialog.
 * onCreateView gets the root from getContentView and then calls initView, initEvent and
 * initTopView in that order. Requests go through putTask, which always makes this fragment the
 * response listener and keeps each HttpAsyncTask in mTasks for clearAsyncTask; the callbacks only
 * close the loading dialog. onSaveInstanceState writes a flag that makes a recreated fragment
 * refresh the shared user info.
 */
package com.mx.alvolor.frame;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.exploit.common.util.ResourceUtils;
import com.exploit.common.util.StringUtil;
import com.exploit.common.util.log.L;
import com.exploit.framework.net.base.BaseRequest;
import com.exploit.framework.net.base.ResponseInteface;
import com.exploit.framework.net.http.HttpAsyncTask;
import com.mx.alvolor.R;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.bean.UserInfo;
import com.mx.alvolor.tools.DataTools;
import com.mx.alvolor.tools.EncryptUtil;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;

public abstract class BaseSupportFragment extends Fragment implements ResponseInteface, Constant {
    protected Context mContext;
    protected BaseDialog mDialog;
    /* 提示网络连接不可用 dialog */
    protected BaseDialog mNetWaringDialog;
    /* 提示框构建器 */
    public BaseDialog.Builder mBuilder;
    View contentView;
    /* 存放运行中的异步任务 */
    private LinkedList<AsyncTask<Void, Void, Message>> mTasks = new LinkedList<>();
    protected UserInfo mUserInfo;
    protected TgApplication mApp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved flag is always true, so a fragment recreated from saved state refreshes the
        // shared UserInfo before reading it.
        if (savedInstanceState != null && savedInstanceState.getBoolean("updateUserData")) {
            UserInfo.getInstance().updateUserInfo();
        }

        L.d("onCreate");

        //获取用户信息
        mApp = TgApplication.getInstance(mContext);
        mUserInfo = mApp.getDataContainer().getUserInfo();

        // The hosting activity becomes the context for the builder, both dialogs and the settings
        // shortcut below.
        mContext = getActivity();
        mBuilder = new BaseDialog.Builder(mContext);

        {// 注意：此块顺序不可变更
            // Buttons are set on the builder after the warning dialog exists and before the
            // loading dialog is created; neither dialog's outside-touch setting is changed here.
            mNetWaringDialog = mBuilder.createTitleMessage2BtnDialog();
            mBuilder.setPositiveButton(R.string.str_go_setting,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mNetWaringDialog.dismiss();
                            DataTools.openNetWorkSetting(mContext);
                        }
                    });
            mBuilder.setNegativeButton(R.string.str_cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mNetWaringDialog.dismiss();
                        }
                    });

            // 提示网络连接不可用
            mNetWaringDialog.setMessage(ResourceUtils
                    .getString(R.string.str_no_network));
            mNetWaringDialog.setTitle(ResourceUtils.getString(R.string.str_kindly_remind));

            // 数据加载过程框
            mDialog = mBuilder.creatNetLoadingDialog();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.d("onCreateView");
        // contentView must be set before the init hooks run, because they find views through
        // findMyViewById.
        contentView = getContentView();
        initView();
        initEvent();
        initTopView();
        return contentView;
    }

    public abstract View getContentView();

    public abstract void initView();

    public abstract void initTopView();

    public abstract void initEvent();

    @Override
    public void onStart() {
        super.onStart();
        L.d("onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        L.d("onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        L.d("onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        L.d("onStop");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.d("onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        L.d("onDetach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.d("onDestroy");
    }

    /**
     * Searches the hosting activity's view tree, for views outside this fragment's layout; this
     * needs the fragment to be attached.
     */
    public View findHeadViewById(int id) {
        return getActivity().findViewById(id);
    }

    /**
     * Searches only contentView, so this works once onCreateView has assigned it.
     */
    public View findMyViewById(int id) {
        return contentView.findViewById(id);
    }

    /**
     * Works like BaseActivity.putTask, with three differences. Without a connection the warning is
     * shown directly. The loading dialog is shown whenever mIsShowDialog is true. The listener is
     * always replaced with this fragment, overriding any listener passed to intoBaseRequest.
     */
    protected String putTask(BaseRequest baseRequest, boolean mIsShowDialog) {
        if (!DataTools.checkConnection(mContext)) {
            mNetWaringDialog.show();
            return null;
        }

        // 显示Loading
        if (mIsShowDialog) {
            mDialog.setMessage("数据加载中...");
            mDialog.show();
        }

        String rspkey = null;

        if (baseRequest != null) {
            baseRequest.setResponseInteface(this);
            if (TextUtils.isEmpty(baseRequest.getRequestId())) {
                rspkey = StringUtil.getSerialNumber();
                baseRequest.setRequestId(rspkey);
            } else {
                rspkey = baseRequest.getRequestId();
            }

            AsyncTask<Void, Void, Message> task = new HttpAsyncTask(baseRequest)
                    .execute();
            mTasks.add(task);
        }
        return rspkey;
    }

    /**
     * 清除异步任务
     */
    protected void clearAsyncTask() {
        // Cancels each listed task not already cancelled, then empties the list. Nothing in this
        // class calls it, so subclasses decide when it runs.
        for (AsyncTask<Void, Void, Message> task : mTasks) {
            if (task != null && !task.isCancelled()) {
                task.cancel(true);
            }
        }
        mTasks.clear();
    }


    protected void startActivity(Class<? extends Activity> mClass) {
        startActivity(mClass, null);
    }

    protected void startActivity(Class<? extends Activity> mClass, Bundle bundle) {
        if (mClass != null) {
            // The intent is built from the hosting activity; a null class launches nothing.
            Intent intent = new Intent(getActivity(), mClass);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
        }
    }

    protected void startActivityForResult(Class<? extends Activity> mClass, int requestCode) {
        startActivityForResult(mClass, requestCode, null);
    }

    protected void startActivityForResult(Class<? extends Activity> toClass, int requestCode, Bundle bundle) {
        if (toClass != null) {
            // The result is delivered to this fragment's onActivityResult, since the fragment's
            // own startActivityForResult is used.
            Intent toIntent = new Intent(getActivity(), toClass);
            if (bundle != null) {
                toIntent.putExtras(bundle);
            }
            startActivityForResult(toIntent, requestCode);
        }
    }


    /**
     * Finishes the hosting activity outright, without the back-stack check that
     * BaseActivity.defaultFinish makes.
     */
    public void defaultFinish() {
        getActivity().finish();
    }

    Toast mBaseToast = null;

    /**
     * One toast per fragment is reused, so quick calls update its text instead of stacking toasts.
     */
    public void showToast(CharSequence msg) {
        if (mBaseToast == null) {
            mBaseToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        } else {
            mBaseToast.setText(msg);
        }
        mBaseToast.show();
    }

    Toast mCustomToast;
    View mCustomToastView = null;
    TextView textView = null;

    public void showCustomToast(CharSequence msg) {
        if (mCustomToast == null) {
            mCustomToast = new Toast(getActivity());
            mCustomToast.setDuration(Toast.LENGTH_SHORT);
            mCustomToast.setGravity(Gravity.CENTER, 0, 0);
            mCustomToast.setView(mCustomToastView);
        }
        textView.setText(msg);
        mCustomToast.show();
    }

    // 屏幕宽高，用来应对适配
    private Integer[] screenWh;

    @Override
    public void updateResponseError(String rspKey, String rspdesc) {
        // Unlike the activity's callbacks, the failure callbacks here only close the loading
        // dialog and show no toast.
        mDialog.dismiss();
    }

    @Override
    public void updateHttpFail(String rspKey) {
        mDialog.dismiss();
    }

    @Override
    public void updateSuccess(String rspKey, Message httpWhatCode, Object entity) {
        mDialog.dismiss();
    }

    /**
     * Inflates with a null parent, so the XML root's layout params are not applied until the view
     * is added to a parent.
     */
    public View inflater(int resId) {
        return LayoutInflater.from(getActivity()).inflate(resId, null);
    }

    protected BaseRequest intoBaseRequest(String url, ResponseInteface responseInterface) {
        return intoBaseRequest(url, responseInterface, null);
    }

    protected BaseRequest intoBaseRequest(String url, ResponseInteface responseInterface, Object entity) {
        return intoBaseRequest(url, responseInterface, entity, null);
    }

    /**
     * Same as BaseActivity's version, except parameters are built with mContext, the hosting
     * activity assigned in onCreate.
     */
    protected BaseRequest intoBaseRequest(String url, ResponseInteface responseInterface, Object entity, Class mResolveClass) {
        List<NameValuePair> params = null;
        try {
            params = EncryptUtil.getParams(entity, mContext);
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Always stores true, so onCreate refreshes the shared UserInfo whenever this fragment is
        // recreated from the bundle.
        outState.putBoolean("updateUserData", true);
    }
}
