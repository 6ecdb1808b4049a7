/*
 * Chat-settings screen for one friend, identified by the "name" and "imkey" extras. It opens the
 * remark editor and asks for confirmation before clearing the chat history or removing the friend.
 * Both deletions share a single two-button dialog: each click sets SWITHC_TYPE before the user
 * confirms, and the confirm handler branches on it. Clearing history keeps the screen open and
 * sends a broadcast. Removing the friend, or a RESULT_OK from the remark editor (request code
 * 153), sets RESULT_OK and finishes, and FriendDetailActivity then closes as well.
 */
package com.mx.alvolor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exploit.common.util.ResourceUtils;
import com.jalnotor.im.sdk.ImManager;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.frame.BaseDialog;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.view.BaseHeadView;

/**
 * 好友聊天设置
 * 
 * @category 好友
 */
public class FriendSettingActivity extends BaseUIActivity implements View.OnClickListener {

    /** 标识删除好友 */
    public static final String DELETE_FRIEND = "delete_friend";
    /** 删除聊天记录标识 */
    public static final String DELETE_CHATTING = "delete_chatting";

    /** 用户名 */
    private TextView mNameTv;

    /** 修改备注容器视图 */
    private LinearLayout mModifyRemarkLl;

    /** 删除聊天记录容器视图 */
    private LinearLayout mDeleteChattingRecordLl;

    /** 删除好友 */
    private Button mDeleteFriendBtn;

    /**
     * Title bar created in onCreate and installed before the content view, then styled in
     * initTopbar.
     */
    private BaseHeadView mHeadView;

    /**
     * One dialog shared by both delete actions. Its message is swapped on each click, while its
     * buttons are set up once in initDailog.
     */
    private BaseDialog mDeleteChattingDialog;

    /**
     * Selects which deletion the confirm button performs. Being static, it is shared by every
     * instance of this activity and keeps its last value, and each delete click rewrites it before
     * the user can confirm.
     */
    public static String SWITHC_TYPE = DELETE_CHATTING;

    /** 好友名字 */
    private String mName;

    private String mImkey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHeadView = new BaseHeadView(mContext);
        setTgTitleView(mHeadView);
        setTgContentView(R.layout.activity_friend_setting);
        mName = getIntent().getStringExtra("name");
        mImkey = getIntent().getStringExtra("imkey");
        // The extras are read before the dialog and views are set up; initEvent shows the name,
        // and the confirm handler uses the key.
        initDailog();
        initView();
        initEvent();
        initTopbar();
    }

    private void initDailog() {
        mDeleteChattingDialog = mBuilder.createTitleMessage2BtnDialog();
        mDeleteChattingDialog.setCanCanceledOnTouchOutSide(true);
        mBuilder.setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDeleteChattingDialog.dismiss();
                // DELETE_CHATTING only clears the stored messages for mImkey and broadcasts,
                // leaving the screen open. Any other value removes the friend through ImManager,
                // deletes its stored friend record and messages, and closes with RESULT_OK.
                if (SWITHC_TYPE.equals(DELETE_CHATTING)) {
                    TgApplication.getInstance(mContext).mTanslateDao.deleteChattingRecord(mImkey);
                    sendMessageBroadCast();
                } else {
                    ImManager.getInstance().removeFriend(mImkey);
                    mApp.mTanslateDao.deleteFriendInfoByNumber(mImkey);
                    mApp.mTanslateDao.deleteChattingRecord(mImkey);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });

        mBuilder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDeleteChattingDialog.dismiss();
            }
        });
        mDeleteChattingDialog.setTitle(R.string.str_kindly_remind);
    }

    private void sendMessageBroadCast() {
        Intent intent = new Intent();
        // The broadcast carries no extras; only its action string identifies it.
        intent.setAction("com.mx.alvolor.receive.message.action");
        this.sendBroadcast(intent);
    }

    @Override
    protected void initView() {
        mModifyRemarkLl = (LinearLayout) findViewById(R.id.modify_remark_ll);
        mDeleteChattingRecordLl = (LinearLayout) findViewById(R.id.delete_chatting_record_ll);
        mNameTv = (TextView) findViewById(R.id.name_tv);
        mDeleteFriendBtn = (Button) findViewById(R.id.delete_friend_btn);
    }

    @Override
    protected void initEvent() {
        mModifyRemarkLl.setOnClickListener(this);
        mDeleteChattingRecordLl.setOnClickListener(this);
        mDeleteFriendBtn.setOnClickListener(this);
        mNameTv.setText(mName);
    }

    @Override
    protected void initTopbar() {
        mHeadView.initStyle(BaseHeadView.HeadStyle.CONCISE);
        mHeadView.setHeadViewTitleText(getString(R.string.str_chatting_setting));
        mHeadView.openNotifyModel(TgApplication.getInstance(mContext).haveNewMsg());
    }

    @Override
    protected void initBottombar() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.modify_remark_ll: {
            // 修改备注
            Bundle bundle = new Bundle();
            bundle.putString("name", mName);
            bundle.putString("imkey",mImkey);
            startActivityForResult(ModifyRemarkActivity.class, 153, bundle);
        }
            break;
        case R.id.delete_chatting_record_ll: {
            // The dialog is shown before the type and message are set. This works because the
            // confirm handler reads SWITHC_TYPE only when it is pressed.
            mDeleteChattingDialog.show();
            SWITHC_TYPE = DELETE_CHATTING;
            mDeleteChattingDialog.setMessage(ResourceUtils.getString(R.string.str_are_you_sure_delete_chatting));
        }
            break;
        case R.id.delete_friend_btn: {
            // 删除好友
            mDeleteChattingDialog.show();
            SWITHC_TYPE = DELETE_FRIEND;
            mDeleteChattingDialog.setMessage(ResourceUtils.getString(R.string.str_are_you_suer_delete_fried));
        }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed remark change (code 153 with RESULT_OK) closes this screen with RESULT_OK,
        // which FriendDetailActivity in turn treats as a reason to close.
        if (requestCode == 153 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
