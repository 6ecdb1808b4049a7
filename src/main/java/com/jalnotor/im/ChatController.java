/*
 * Drives a single chat panel in which the user talks with one friend at a time. showChat builds
 * the panel the first time it is needed, attaches it to MainController's view, and refills it with
 * that friend's stored messages. Incoming messages reach it through onMessageRecive, which finds
 * the open chat through the static instance, and the send button adds outgoing messages. Each
 * message becomes an inflated row that is appended to mMessageLayout. The back key detaches the
 * panel and clears mChatLayout and mFriendBean, so the next showChat rebuilds the panel from
 * scratch.
 */
package com.jalnotor.im;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnotor.im.sdk.ImManager;
import com.jalnotor.im.sdk.bean.ChatMessageBean;
import com.jalnotor.im.sdk.bean.FriendBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Registers itself as the click listener of the send button, so onClick receives only that
 * button's clicks.
 */
public class ChatController implements View.OnClickListener {

    /**
     * Holds the most recently constructed controller; each new constructor call replaces it.
     */
    private static ChatController sInstance;

    /**
     * Returns null until a ChatController has been constructed.
     */
    public static ChatController getInstance() {
        return sInstance;
    }

    private Context mContext;
    /**
     * The friend whose chat is open; null before the first showChat and after the back key closes
     * the panel.
     */
    private FriendBean mFriendBean;

    /**
     * Root of the inflated chat panel; null means the panel is not built or has been closed, and
     * that null check is what decides whether initView runs.
     */
    private View mChatLayout;
    private TextView mNameText, mNicknameText;
    private EditText mEditText;
    private Button mSendButton;
    private LinearLayout mContentLayout, mMessageLayout;

    /**
     * Shared by every message row: full width, height sized to the row's content; rows are
     * inflated without a parent, so these params set their size when added.
     */
    private static LinearLayout.LayoutParams sLinearLayoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * Registers this object as the instance that getInstance returns.
     */
    public ChatController(Context context) {
        mContext = context;
        sInstance = this;
    }

    /**
     * A null friend is still stored, which leaves the panel as it was but makes incoming messages
     * no longer match the open chat.
     */
    public void showChat(FriendBean friendBean) {
        mFriendBean = friendBean;
        if (mFriendBean != null) {
            if (mChatLayout == null) {
                initView();
            }
            mNameText.setText(friendBean.getName());
            // Wraps the nickname in parentheses, e.g. "Tom" is shown as "(Tom)".
            mNicknameText.setText("(" + friendBean.getNickname() + ")");
            // The panel is reused across friends, so without clearing it the previous friend's
            // rows would stay above this friend's history.
            mMessageLayout.removeAllViews();
            List<ChatMessageBean> messageList = mFriendBean.getAllSingleChatMessageList();
            if (messageList != null) {
                for (ChatMessageBean messageBean : messageList) {
                    createMessageItemView(messageBean);
                }
            }
        }
    }

    public FriendBean getFriendBean() {
        return mFriendBean;
    }

    /**
     * Appends only when the message is non-null, is not an offline receive, and the friend is the
     * very object now open (reference comparison, not number comparison).
     */
    public void onMessageRecive(ImManager imManager, FriendBean friendBean, ChatMessageBean messageBean) {
        if (messageBean != null && messageBean.getType() != ChatMessageBean.MESSAGE_TYPE_OFFLINE_RECEIVE
                && ChatController.getInstance().getFriendBean() == friendBean) {
            createMessageItemView(messageBean);
        }
    }

    /**
     * Returns the message container rather than the new row, or null when the panel is not built
     * or the message is null; a message of any other type adds no row but still returns the
     * container.
     */
    private View createMessageItemView(ChatMessageBean chatMessageBean) {
        if (mChatLayout != null && chatMessageBean != null) {
            View view = null;
            // types 2 and 3 are shown as received, type 1 as sent
            if (chatMessageBean.getType() == ChatMessageBean.MESSAGE_TYPE_RECEIVE
                    || chatMessageBean.getType() == ChatMessageBean.MESSAGE_TYPE_OFFLINE_RECEIVE) {
                view = LayoutInflater.from(mContext).inflate(R.layout.im_message_receive, null);

                TextView sendName = (TextView) view.findViewById(R.id.sendName);
                // The sender label comes from the open friend, not from the message itself.
                sendName.setText(mFriendBean.getName());

                TextView receiveMessage = (TextView) view.findViewById(R.id.receiveMessage);
                receiveMessage.setText(chatMessageBean.getMessage());

                TextView time = (TextView) view.findViewById(R.id.time);
                time.setText(getTimeMessage(chatMessageBean.getDateTime()));

            } else if (chatMessageBean.getType() == ChatMessageBean.MESSAGE_TYPE_SEND) {

                view = LayoutInflater.from(mContext).inflate(R.layout.im_message_send, null);

                TextView sendName = (TextView) view.findViewById(R.id.myName);
                // Sent rows are labeled with the logged-in user's name.
                sendName.setText(ImManager.getUserBean().getName());

                TextView sendMessage = (TextView) view.findViewById(R.id.sendMessage);
                sendMessage.setText(chatMessageBean.getMessage());

                TextView time = (TextView) view.findViewById(R.id.time);
                time.setText(getTimeMessage(chatMessageBean.getDateTime()));
            }
            if (view != null) {
                mMessageLayout.addView(view, sLinearLayoutParams);
            }
            return mMessageLayout;
        }
        return null;
    }

    /**
     * Takes seconds since the epoch and multiplies by 1000 to get milliseconds, e.g. 1 becomes
     * 1000 ms, one second past the epoch, formatted in the device's default time zone.
     */
    public static String getTimeMessage(long dateTime) {
        Date date = new Date(dateTime * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * Attaching the panel here means each rebuild after the back key adds it to MainController's
     * view again.
     */
    private void initView() {
        mChatLayout = LayoutInflater.from(mContext).inflate(R.layout.im_chat, null);
        mChatLayout.setBackgroundColor(Color.WHITE);

        mContentLayout = (LinearLayout) mChatLayout.findViewById(R.id.contentLayout);
        mContentLayout.setBackgroundColor(Color.WHITE);

        mNameText = (TextView) mContentLayout.findViewById(R.id.name);
        mNicknameText = (TextView) mContentLayout.findViewById(R.id.nickname);

        mEditText = (EditText) mChatLayout.findViewById(R.id.editText);
        mSendButton = (Button) mChatLayout.findViewById(R.id.send);
        mSendButton.setOnClickListener(this);

        mMessageLayout = (LinearLayout) mContentLayout.findViewById(R.id.message_layout);

        MainController.getView().addView(mChatLayout, MainController.sParams);
    }

    /**
     * Returns true only when the panel was actually detached; false lets the caller handle the
     * back key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mChatLayout != null) {
            ViewGroup vp = (ViewGroup) mChatLayout.getParent();
            if (vp != null) {
                vp.removeView(mChatLayout);
                // Clearing both fields makes the next showChat inflate a new panel and stops
                // onMessageRecive from matching the closed chat.
                mChatLayout = null;
                mFriendBean = null;
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send) {
            String message = mEditText.getEditableText().toString();
            if (TextUtils.isEmpty(message)) {
                Toast.makeText(mContext, "输入框中输入聊天内容", Toast.LENGTH_SHORT).show();
            } else {
                // Sends through ImManager first, then clears the input and records a local copy of
                // type SEND so the outgoing message appears at once and is kept in the friend's
                // history.
                ImManager.getInstance().singleChat(mFriendBean.getNumber(), message);
                mEditText.setText("");
                ChatMessageBean messageBean = new ChatMessageBean();
                messageBean.setType(ChatMessageBean.MESSAGE_TYPE_SEND);
                messageBean.setMessage(message);
                messageBean.setFromNumber(ImManager.getUserBean().getNumber());
                // Stored in seconds to match getTimeMessage, e.g. 12345 ms becomes 12 s.
                messageBean.setDateTime(System.currentTimeMillis() / 1000);
                messageBean.setToNumber(mFriendBean.getNumber());
                mFriendBean.addMessage(messageBean);
                createMessageItemView(messageBean);
            }
        }

    }
}
