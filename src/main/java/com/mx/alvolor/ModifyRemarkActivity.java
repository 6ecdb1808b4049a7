/*
 * Lets the user edit the remark of one friend, whose key comes from the "imkey" extra, with the
 * "name" extra prefilled in the text field. The activity registers itself as the IM manager's
 * friend listener in onCreate and unregisters in onDestroy. Leaving the screen either finishes it
 * at once or sends a modifyFriend request. In that second case the screen closes only when the
 * onFriendModify callback arrives, which also sets RESULT_OK; every other listener callback is
 * empty.
 */
package com.mx.alvolor;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.exploit.common.util.StringUtil;
import com.jalnotor.im.sdk.ImManager;
import com.jalnotor.im.sdk.bean.ChatMessageBean;
import com.jalnotor.im.sdk.bean.CustomServiceBean;
import com.jalnotor.im.sdk.bean.FriendBean;
import com.jalnotor.im.sdk.bean.OnAddFriendBean;
import com.jalnotor.im.sdk.bean.OnAddFriendRequestBean;
import com.jalnotor.im.sdk.bean.TeamBean;
import com.jalnotor.im.sdk.listener.IFriendListener;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.view.BaseHeadView;

import java.util.List;

public class ModifyRemarkActivity extends BaseUIActivity implements
        IFriendListener {
    private BaseHeadView mHeadView;
    /**
     * Original remark from the caller; onBackPressed compares the edited text against it to decide
     * whether a request is needed.
     */
    private String mName;
    private String mImkey;
    private EditText mModifyRemarkEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHeadView = new BaseHeadView(mContext);
        setTgTitleView(mHeadView);
        setTgContentView(R.layout.activity_modify_remark);
        mName = getIntent().getStringExtra("name");
        mImkey = getIntent().getStringExtra("imkey");
        // The registration must be in place before a modifyFriend request can be sent, because the
        // request's outcome reaches this screen only through onFriendModify.
        ImManager.getInstance().setOnFriendListener(this);

        initView();
        initEvent();
        initTopbar();

    }

    @Override
    protected void initView() {
        mModifyRemarkEt = (EditText) findViewById(R.id.modify_remark_et);

    }

    @Override
    protected void initEvent() {
        // initView must run first, since it looks up the field that is filled here.
        mModifyRemarkEt.setText(mName);

    }

    @Override
    protected void initTopbar() {
        mHeadView.initStyle(BaseHeadView.HeadStyle.CONCISE);
        mHeadView.setHeadViewTitleText(getString(R.string.str_modify_remark));
        mHeadView.openNotifyModel(TgApplication.getInstance(mContext)
                .haveNewMsg());
        // The header's back button is routed through onBackPressed, so it follows the same
        // save-or-finish logic as the system back key.
        mHeadView.setHeadViewBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initBottombar() {

    }

    @Override
    public void onBackPressed() {
        String nickName = mModifyRemarkEt.getText().toString();
        // With mName "Tom", unchanged text "Tom" just finishes; "Tommy" sends a request. An empty
        // field always sends a request, even when the original name was also empty.
        if (nickName.equals(mName) && !StringUtil.isEmpty(nickName)) {
            finish();
        } else {
            // The activity stays open and sets no result here; it waits for onFriendModify to
            // confirm the change.
            ImManager.getInstance().modifyFriend(mImkey, nickName);
        }
    }


    @Override
    public void onGetFriendList(ImManager manager, List<TeamBean> teamList) {
    }

    @Override
    public void onFriendAdd(ImManager manager, OnAddFriendBean addFriendBean) {
    }

    @Override
    public void onFriendAddCallback(ImManager manager, FriendBean bean) {
    }

    @Override
    public void onFriendAddRequest(ImManager manager, OnAddFriendRequestBean requestBean) {
    }

    @Override
    public void onFriendModify(ImManager manager, FriendBean bean) {
        // RESULT_OK tells the caller the remark was changed, so it can reload its data.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFriendRemove(ImManager manager, FriendBean bean) {
    }

    @Override
    public void onFriendInfoModify(ImManager manager, FriendBean bean) {
    }

    @Override
    public void onFriendUpdate(ImManager manager, FriendBean bean) {
    }

    @Override
    public void onSingleChat(ImManager imManager, FriendBean friend,
                             ChatMessageBean param) {
    }

    @Override
    public void onOfflineSingleChat(ImManager imManager, FriendBean friend,
                                    ChatMessageBean messageBean) {
    }

    @Override
    public void onFriendSearch(ImManager manager, List<FriendBean> beanList) {
    }

    @Override
    public void onDataRead(ImManager manager, FriendBean bean) {
    }

    @Override
    public void onGetCustomServiceList(ImManager manager,
                                       List<CustomServiceBean> beanList) {
    }

    @Override
    public void onFriendByRemove(ImManager mImManager, String friend) {
    }

    @Override
    public void onSkeyInvalid(ImManager manager, Object obj) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate, so the manager stops delivering friend events to
        // this finished screen.
        ImManager.getInstance().removeOnFriendListener(this);
    }
}
