/*
 * Wraps a WebSocket connection to the IM server behind one object that sends requests and fans out
 * replies. Each public request method checks that a key is set and the socket is connected, builds
 * a text request through IMProtocol with the stored key, and sends it. Incoming text frames go to
 * a JSONParse instance, which reports results to the inner proxy listeners; each proxy forwards an
 * event first to the single listener set through a setter and then to every listener in the
 * matching added list. Binary frames carry the one-byte verification reply that drives a repeating
 * check, posted on a main-thread Handler between startVerify and stopVerify. connect must succeed
 * before any request method, since each one reports an error and sends nothing while the socket is
 * down.
 */
package com.jalnotor.im.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalnotor.im.sdk.bean.BaseBean;
import com.jalnotor.im.sdk.bean.ChatMessageBean;
import com.jalnotor.im.sdk.bean.CustomServiceBean;
import com.jalnotor.im.sdk.bean.FriendBean;
import com.jalnotor.im.sdk.bean.OnAddFriendBean;
import com.jalnotor.im.sdk.bean.OnAddFriendRequestBean;
import com.jalnotor.im.sdk.bean.TeamBean;
import com.jalnotor.im.sdk.listener.IConnectionListener;
import com.jalnotor.im.sdk.listener.IErrorListener;
import com.jalnotor.im.sdk.listener.IFriendListener;
import com.jalnotor.im.sdk.listener.IGroupListener;
import com.jalnotor.im.sdk.listener.ITeamListener;
import com.jalnotor.im.sdk.net.WebSocketConnectionWrapper;
import com.jalnotor.im.sdk.protocol.IMProtocol;
import com.jalnotor.im.sdk.protocol.JSONParse;
import com.jalnotor.im.sdk.utils.IMConstant;
import com.jalnotor.im.sdk.utils.ImErrorAct;
import com.jalnotor.im.sdk.utils.ImErrorCode;
import com.jalnotor.im.sdk.utils.LogUtils;

import de.tavendo.autobahn.WebSocket;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装IM SDK的操作
 * */
public class ImManagerProxy implements WebSocket.ConnectionHandler {
   
    /**
     * Listeners registered through the add methods; each list is created on the first add and set
     * back to null when its last entry is removed, so every reader tests for null rather than for
     * emptiness.
     */
    private List<IFriendListener> mFriendListenerList;
    private List<IGroupListener> mGroupListenerList;
    private List<ITeamListener> mTeamListenerList;
    private List<IErrorListener> mErrorListenerList;
    
    /**
     * The error, friend and team fields here are called by their proxies before the matching list;
     * the connection listener receives start, open, close and verification events directly from
     * this class.
     */
    private IErrorListener mErrorListener;
    private IFriendListener mFriendListener;
    private IConnectionListener mConnectionListener;
    private IGroupListener mGroupListener;
    private ITeamListener mTeamLister;
    
    /**
     * Proxies handed to the parser in the constructor; they stay fixed while the listeners they
     * forward to can be swapped or added at any time.
     */
    private OnTeamListenerProxy mTeamListenerProxy = new OnTeamListenerProxy();
    private OnGroupListenerProxy mGroupListenerProxy = new OnGroupListenerProxy();
    private OnErrorListenerProxy mErrorListenerProxy = new OnErrorListenerProxy();
    private OnFriendListenerProxy mFriendListenerProxy = new OnFriendListenerProxy();
    /**
     * Bound to the main looper, so the verification runnable always runs on the main thread,
     * whatever thread called startVerify.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * True once the one-byte verification reply has arrived since the last verification send;
     * validLogin clears it and onBinaryMessage sets it.
     */
    private boolean mIsVerify = false;
    
    private JSONParse mParse;
    /**
     * Replaced by connect whenever it is not connected, so each method reads this field afresh
     * instead of holding an older wrapper.
     */
    private WebSocketConnectionWrapper mConnectiton;
    /**
     * Key placed into every generated request; set by connect after its checks pass, or directly
     * by setKey.
     */
    private String mSkey;
    @SuppressWarnings("unused")
    private String mNumber;
    
    /**
     * Package-private, so instances are created from inside this package; the parser is wired to
     * the proxies here so every parsed server event passes through them.
     */
    ImManagerProxy() {
        mConnectiton = new WebSocketConnectionWrapper();
        // Registers this class as handler so open, close and message callbacks arrive in the
        // overrides further down.
        mConnectiton.setConnectionHanlder(this);
        mParse = new JSONParse();
        mParse.setFriendListener(mFriendListenerProxy);
        mParse.setOnTeamListener(mTeamListenerProxy);
        mParse.setOnGroupLitener(mGroupListenerProxy);
        mParse.setOnErrorListener(mErrorListenerProxy);
    }
    
    /**
     * Reports the state of the current wrapper; the null branch returns false instead of throwing
     * if the field were unset.
     */
    public boolean isConnected() {
        if (mConnectiton != null) {
            return mConnectiton.isConnect();
        } else {
            return false;
        }
    }
    
    /**
     * Replaces the single friend listener; listeners added through addOnFriendListener are kept
     * and still called.
     */
    public void setOnFriendListener(IFriendListener friendListener) {
        mFriendListener = friendListener;
    }
    
    /**
     * Hands the listener straight to the parser in place of the group proxy set in the
     * constructor, so group events from the parser go to this listener alone.
     */
    public void setOnGroupLitener(IGroupListener groupListener){
        mParse.setOnGroupLitener(groupListener);
    }
    /**
     * Replaces the single team listener, which the team proxy calls before the added team
     * listeners.
     */
    public void setOnTeamListener(ITeamListener teamListener){
        mTeamLister = teamListener;
    }
    
    /**
     * Kept for errors raised here through notifyError and for errors the parser finds in server
     * messages; both reach it through the error proxy, before the registered list.
     */
    public void setOnErrorListener(IErrorListener errorListener) {
        this.mErrorListener = errorListener;
    }
    
    /**
     * Passing null silences start, open, close and verification events, since each use checks the
     * field for null.
     */
    public void setOnConnectionListener(IConnectionListener connectionListener) {
        mConnectionListener = connectionListener;
    }
    
    /**
     * Null is ignored; the same listener added twice sits in the list twice and is called twice
     * per event.
     */
    public void addOnFriendListener(IFriendListener listener) {
        if (listener != null) {
            if (mFriendListenerList == null) {
                mFriendListenerList = new ArrayList<IFriendListener>();
            }
            mFriendListenerList.add(listener);
        }
    }
    
    /**
     * Clears the single friend listener when it is the same instance and also removes one
     * occurrence from the list; returns true if either happened. Example: a listener both set and
     * added once is fully detached by one call, and the result is true.
     */
    public boolean removeOnFriendListener(IFriendListener listener) {
        boolean isRemove = false;
        if (listener != null && listener == mFriendListener) {
            mFriendListener = null;
            isRemove = true;
        }
        if (listener != null) {
            // List.remove drops only the first match, so a listener added twice needs two calls to
            // be gone.
            if (mFriendListenerList != null && mFriendListenerList.remove(listener)) {
                // Emptied lists go back to null to match the null checks in the proxies.
                if (mFriendListenerList.isEmpty()) {
                    mFriendListenerList = null;
                }
                isRemove = true;
            }
        }
        return isRemove;
    }
    
    /**
     * Null is ignored and duplicates are kept, with the same rules as the friend list.
     */
    public void addOnGroupListener(IGroupListener listener) {
        if (listener != null) {
            if (mGroupListenerList == null) {
                mGroupListenerList = new ArrayList<IGroupListener>();
            }
            mGroupListenerList.add(listener);
        }
    }
    
    /**
     * Only the added list is touched; a listener given to setOnGroupLitener is held by the parser
     * and stays there.
     */
    public boolean removeOnGroupLisener(IGroupListener listener){
        boolean isRemove = false;
        if (listener != null) {
            if (mGroupListenerList != null && mGroupListenerList.remove(listener)) {
                if (mGroupListenerList.isEmpty()) {
                    mGroupListenerList = null;
                }
                isRemove = true;
            }
        }
        return isRemove;
    }
    
    /**
     * Null is ignored and duplicates are kept, as with the other lists.
     */
    public void addOnTeamListener(ITeamListener listener) {
        if (listener != null ) {
            if (mTeamListenerList == null) {
                mTeamListenerList = new ArrayList<ITeamListener>();
            }
            mTeamListenerList.add(listener);
        }
    }
    
    /**
     * Removes from the added list only; the single team listener changes only through
     * setOnTeamListener.
     */
    public boolean removeOnTeamListener(ITeamListener listener) {
        boolean isRemove = false;
        if (listener != null) {
            if (mTeamListenerList != null && mTeamListenerList.remove(listener)) {
                if (mTeamListenerList.isEmpty()) {
                    mTeamListenerList = null;
                }
                isRemove = true;
            }
        }
        return isRemove;
    }
    
    /**
     * Listeners added here are called after mErrorListener by the error proxy, in the order they
     * were added.
     */
    public void addOnErrorListener(IErrorListener listener) {
        if (listener != null ) {
            if (mErrorListenerList == null) {
                mErrorListenerList = new ArrayList<IErrorListener>();
            }
            mErrorListenerList.add(listener);
        }
    }
    
    /**
     * Returns false for null or for a listener not in the list; the single error listener is left
     * untouched.
     */
    public boolean removeOnErrorListener(IErrorListener listener) { 
        boolean isRemove = false;
        if (listener != null ) {
            if (mErrorListenerList != null && mErrorListenerList.remove(listener)) {
                if (mErrorListenerList.isEmpty()) {
                    mErrorListenerList = null;
                }
                isRemove = true;
            }
        }
        return isRemove;
    }
    
    /**
     * The value is not checked here, so an empty key makes every later request fail in
     * checkAvailable with the key error.
     */
    public void setKey(String value) {
         mSkey = value;
    }
    
    public void setNumber(String value) {
        mNumber = value;
    }
    
    /**
     * Null and the empty string both count as missing, since TextUtils.isEmpty covers both.
     */
    private boolean checkSkey() {
        if (TextUtils.isEmpty(mSkey)) {
            return false;
        }
        return true;
    }
    
    /**
     * Every error raised in this class comes through here with ACT_SYSTEM as the act and a null
     * extra.
     */
    private void notifyError(ImManager object, int act, int errorCode, String error, BaseBean extra) {
        if (mErrorListenerProxy != null) {
            mErrorListenerProxy.onError(object, act, errorCode, error, extra);
        }
    }
    
    /**
     * 连接IM服务器
     * 
     * @param skey 用户唯一标识符
     * @param origin 加入到websocket请求头里，表示请求的来源信息
     */
    public void connect(String skey, String origin) {
        // The key is checked before origin, so with both empty only the key error is reported;
        // neither failing case touches the connection or the stored key.
        if (TextUtils.isEmpty(skey)) {
            notifyError(ImManager.getInstance(), ImErrorAct.ACT_SYSTEM, 
                    ImErrorCode.ERROR_CODE_SKEY_NULL, "skey不能为空", null);
        } else if (TextUtils.isEmpty(origin)) {
            notifyError(ImManager.getInstance(), ImErrorAct.ACT_SYSTEM, 
                    ImErrorCode.ERRO_CODE_ORIGIN_NULL, "origin不能为空", null);
        } else {
            try {
                // onStartConnect fires before the connected check, so a call while already
                // connected reports the start and then the already-connected error.
                if (mConnectionListener != null) {
                    mConnectionListener.onStartConnect(ImManager.getInstance());
                }
                // Stored before connecting so requests sent after the open callback carry the new
                // key.
                mSkey = skey;
                // While not connected, a fresh wrapper with this class as handler replaces the
                // previous one, which is detached so it no longer calls back.
                if (!mConnectiton.isConnect()) {
                    mConnectiton.setConnectionHanlder(null);
                    mConnectiton = new WebSocketConnectionWrapper();
                    mConnectiton.setConnectionHanlder(this);
                    mConnectiton.connect(skey, origin);
                } else {
                    notifyError(ImManager.getInstance(), ImErrorAct.ACT_SYSTEM, 
                            ImErrorCode.ERROR_CODE_IM_SERVER_CONNECTED, "IM服务器已经连接上了", null);
                }
            } catch (Exception e) {
                // Any exception from the listener or the connection step is printed and reported
                // as a connect failure; the new key is already stored if the failure came from the
                // connection step.
                e.printStackTrace();
                notifyError(ImManager.getInstance(), ImErrorAct.ACT_SYSTEM, 
                        ImErrorCode.ERROR_CODE_CONNECT_IM_SERVER_FAILED, "连接IM服务器失败", null);
            }
        }
    }
    
    public void disconnect() {
    	
        // Only an open connection is closed; the wrapper is kept and gets replaced by the next
        // connect.
        if (mConnectiton.isConnect()) {
            mConnectiton.disconnect();
        }
    }
    
    /**
     * 查找好友
     * */
    public void findMembers(String keyword) {
        // checkAvailable reports the reason itself, so this and each request method below simply
        // skips sending when it returns false.
        if (checkAvailable()) {
            String gen = IMProtocol.generateFindMemberRequest(keyword, mSkey);
            mConnectiton.sendText(gen);
        }
    }
   
    /**
     * 拉取好友列表信息
     * */
    public void getFriendList(String from) {
        if (checkAvailable()) {
            String gen = IMProtocol.generateGetFriendListRequest(from, mSkey);
            mConnectiton.sendText(gen);
        }
    }
    
    /**
     * 添加好友
     * */
    public void addFriend(String to, String content, String nickname) {
        if (checkAvailable()) {
            String gen = IMProtocol.generateAddFriendRequest(to, content, nickname, mSkey);
            mConnectiton.sendText(gen);
        }
    }
    
    /**
     * 添加好友回调 同意or不同意
     * */
    public void addFriendCall(String to, int id, int status, String nickname) {
        // id and status are passed unchanged to the protocol builder along with the key.
        if (checkAvailable()) {
            String gen = IMProtocol.generateAddFriendCallRequest(to, id, status, nickname, mSkey);
            mConnectiton.sendText(gen);
        }
    }
    
    /**
     * 删除好友
     * */
    public void removeFriend(String to) {
        if (checkAvailable()) {
            // Like the other request methods, the result of sendText is ignored, so a failed send
            // is not reported from here.
            String gen = IMProtocol.generateRemoveFriendRequest(to, mSkey);
            mConnectiton.sendText(gen);
        }
    }
    /**
     * 修改好友信息
     * **/
    public void modifyFriend(String number, String nickname) {
        if (checkAvailable()) {
            String gen = IMProtocol.generateModifyFriendRequest(number, nickname, mSkey);
            mConnectiton.sendText(gen);
        }
    }
    /**
     * 创建团队
     * */
    public void createTeam(String name) {
        if (checkAvailable()) {
            String gen = IMProtocol.generateCreateTeamRequest(name, mSkey);
            mConnectiton.sendText(gen);
        }
    }
    /**
     * 将朋友添加到你的团队
     * */
    public void teamAdd(int teamId, String to) {
        if (checkAvailable()) {
            String gen = IMProtocol.generateTeamAddRequest(teamId, to, mSkey);
            mConnectiton.sendText(gen);
        }
    }
    /**
     * 修改团队名称
     * */
    public void modifyTeam(int id, String name) {
        if (checkAvailable()) {
            String gen = IMProtocol.generateModifyTeamRequest(id, name, mSkey);
            mConnectiton.sendText(gen);
        }
    }
    /**
     * 删除团队
     * */
    public void removeTeam(int id) {
        if (checkAvailable()) {
            String gen = IMProtocol.generateRemoveTeamRequest(id, mSkey);
            mConnectiton.sendText(gen);
        }
    }
    /**
     * 单聊
     * */
    public void singleChat(String to, String content) {
        if (checkAvailable()) {
            String gen = IMProtocol.generateSingleChatRequest(to, content, mSkey);
            mConnectiton.sendText(gen);
        }
    }
    /**
     * 心跳包
     * */
    public boolean heartMessage(String values) {
        if (checkAvailable()) {
            // Sends the caller's text as is, without the key or any protocol wrapping, and returns
            // the wrapper's send result; false is also returned when checkAvailable fails.
            return mConnectiton.sendText(values);
        }
        return false;
    }
    /**
     * 取消好友申请
     * */
    public void cancelFriendApply() {
        if (checkAvailable()) {
            // Built without the key, unlike the other requests, though checkAvailable still
            // requires a key to be set.
            String gen = IMProtocol.generateCancelFriendRequest();
            mConnectiton.sendText(gen);
        }
    }
    /**
     * 读消息
     * */
    public void dataRead(int type, String to) {
        if (checkAvailable()) {
            String gen = IMProtocol.generateDataReadRequest(type, to, mSkey);
            mConnectiton.sendText(gen);
        }
    }
    
    /**
     * 开始验证IM服务器的连接码
     */
    public void startVerify() {
        LogUtils.d("MxIm", "ImManagerProxy startVerify");
        // Removing any pending post first keeps a single check cycle running even if startVerify
        // is called twice in a row.
        mHandler.removeCallbacks(mSendValidRunnable);
        validLogin();
        // Example with period P: the send happens at 0 and the check at P; a reply at 0.3P sets
        // the flag, so at P the next send goes out and the next check is at 2P; no reply by 2P
        // reports a timeout and the cycle ends.
        mHandler.postDelayed(mSendValidRunnable, IMConstant.VALID_LOGIN_SEND_TIME_PERIOD);
    }
    
    /**
     * 停止验证IM服务器的连接码
     */
    public void stopVerify() {
        LogUtils.d("MxIm", "ImManagerProxy stopVerify");
        // Removing the post ends the cycle; the flag is reset so the state reads as unanswered
        // until a new cycle starts.
        mHandler.removeCallbacks(mSendValidRunnable);
        mIsVerify = false;
    }
    
    /**
     * Clears the flag before sending, so only a reply after this send can set it; if
     * checkAvailable fails nothing is sent and the flag keeps its value.
     */
    public void validLogin() {
        if (checkAvailable()) {
            mIsVerify = false;
            LogUtils.d("MxIm", "ImManagerProxy send veryfiCode");
            // The verification request goes out as a binary frame, and its reply arrives in
            // onBinaryMessage.
            mConnectiton.sendBinaryMessage(IMConstant.VALID_LOGIN_SEND);
        }
    }
    
    /**
     * 创建多人聊天群
     * */
    public void createGroup(String groupName) {
        if (checkAvailable()) {
            String protocol = IMProtocol.generateCreateGroupRequest(groupName, mSkey);
            mConnectiton.sendText(protocol);
        }
    }
    
    /**
     * 查找群组
     * */
    public void findGroups(String keyword) {
        if (checkAvailable()) {
            String protocol = IMProtocol.generateFindGroupsRequest(keyword, mSkey);
            mConnectiton.sendText(protocol);
        }
    }
    
    /**
     * 将联系人添加到群中，
     */
    public void friendToGroup(String number, String content) {
        if (checkAvailable()) {
            String protocol = IMProtocol.generateFriendToGroupRequest(number, content, mSkey);
            mConnectiton.sendText(protocol);
        }
    }
    
    /**
     * 将群联系人删除到双向好友中
     */
    public void groupToFriend(String number, String to) {
        if (checkAvailable()) {
            String protocol = IMProtocol.generateGroupToFriendRequest(number, to, mSkey);
            mConnectiton.sendText(protocol);
        }
    }
    
    /**
     * 退出多人聊天群
     */
    public void quitGroup(String groupNumber) {
        if (checkAvailable()) {
            String protocol = IMProtocol.generateQuitGroupRequest(groupNumber, mSkey);
            mConnectiton.sendText(protocol);
        }
    }
    
    /**
     * 移除多人聊天群,不要混淆了此接口和quitGroup接口
     */
    public void removeGroup(String groupNumber) {
        if (checkAvailable()) {
            String protocol = IMProtocol.generateRemoveGroupRequest(groupNumber, mSkey);
            mConnectiton.sendText(protocol);
        }
    }
    
    /**
     * 修改群名称
     * @param from 群唯一标识
     * @param name 新的群名称
     */
    public void modifyGroup(String from, String name) {
        if (checkAvailable()) {
            String protocol = IMProtocol.generateModifyGroupRequest(from, name, mSkey);
            mConnectiton.sendText(protocol);
        }
    }
    
    /**
     * 群聊
     * @param to 群的受众群体
     * @param message 消息内容
     */
    public void groupChat(String to ,String message) {
        if (checkAvailable()) {
            String protocol = IMProtocol.generateGroupChatRequest(to, message, mSkey);
            mConnectiton.sendText(protocol);
        }
    }
    
    /**
     * The key check comes first: with an empty key and a closed socket, only the key error is
     * reported. Both failures go to the error listeners, so callers of the request methods only
     * see a skipped send.
     */
    private boolean checkAvailable() {
        boolean result = true;
        if (!checkSkey()) {
            notifyError(ImManager.getInstance(), ImErrorAct.ACT_SYSTEM, ImErrorCode.ERROR_CODE_SKEY_NULL,
                    "skey不能为空", null);
            result = false;
        } else if (!mConnectiton.isConnect()) {
            notifyError(ImManager.getInstance(), ImErrorAct.ACT_SYSTEM, ImErrorCode.ERROR_CODE_IM_SERVER_DISCONNECTED, 
                    "未连接到IM服务器", null);
            result = false;
        }
        return result;
    }
    
    /**
     * Each run decides from mIsVerify whether the previous verification send was answered within
     * one period.
     */
    private Runnable mSendValidRunnable = new Runnable() {
        @Override
        public void run() {
            //上次的连接码已返回则继续发送验证，否则通知连接码获取超时
            if (mIsVerify) {
                // The next check is posted before sending; if validLogin finds the connection
                // unavailable it sends nothing and leaves the flag true, so the cycle keeps
                // running and the next run tries again.
                mHandler.removeCallbacks(mSendValidRunnable);
                mHandler.postDelayed(mSendValidRunnable, IMConstant.VALID_LOGIN_SEND_TIME_PERIOD);
                validLogin();
            } else {
                // Without a reply by check time a failed verification is reported and nothing is
                // posted again, so the cycle stays stopped until startVerify runs.
                if (mConnectionListener != null) {
                    mConnectionListener.onVerify(ImManager.getInstance(), false, "获取连接码超时，连接可能已经断开");
                }
            }
        }
    };
    
    @Override
    public void onOpen() {
        // Only forwards the open event; verification is not started here.
        if (mConnectionListener != null) {
            mConnectionListener.onConnected(ImManager.getInstance());
        }
    }

    @Override
    public void onClose(int code, String reason) {
        // Forwards the close code and reason unchanged; the verification cycle is not stopped
        // here.
        if (mConnectionListener != null) {
            mConnectionListener.onClose(ImManager.getInstance(), code, reason);
        }
    }

    @Override
    public void onTextMessage(String payload) {
        // Each text frame goes to the parser, which calls back into the listeners given to it for
        // friend, team, group and error events.
        mParse.parse(payload);
    }

    @Override
    public void onRawTextMessage(byte[] payload) {

    }

    @Override
    public void onBinaryMessage(byte[] payload) {
        // Null or empty frames are dropped; only a frame of exactly one byte is examined, and
        // longer frames fall through and are ignored.
        if (payload == null || payload.length < 1) {
            return;
        } else {
            if (payload.length == 1) {
                // A single byte other than VALID_LOGIN_RECEIVE is ignored.
                if (payload[0] == IMConstant.VALID_LOGIN_RECEIVE) {
                    //收到连接码，表示连接已通过验证
                    if (mConnectionListener != null) {
                        // Setting the flag lets the pending check send the next verification
                        // instead of reporting a timeout.
                        mIsVerify = true;
                        mConnectionListener.onVerify(ImManager.getInstance(), true, "正常返回连接码");
                    }
                }
                return;
            } 
        }
    }
    
    private class ConnectionHandlerProxy implements WebSocket.ConnectionHandler {
        
        @Override
        public void onOpen() {

        }

        @Override
        public void onClose(int code, String reason) {

        }

        @Override
        public void onTextMessage(String payload) {

        }

        @Override
        public void onRawTextMessage(byte[] payload) {

        }

        @Override
        public void onBinaryMessage(byte[] payload) {

        }  
    }
    
    /**
     * Fans one error out to mErrorListener first and then to each added error listener, passing
     * the same arguments to all of them.
     */
    private class OnErrorListenerProxy implements IErrorListener {

        @Override
        public void onError(ImManager object, int act, int errorCode, String error,
                BaseBean extra) {
            if (mErrorListener != null) {
                mErrorListener.onError(object, act, errorCode, error, extra);
            }

            if (mErrorListenerList != null) {
                for (IErrorListener listener : mErrorListenerList) {
                    listener.onError(object, act, errorCode, error, extra);
                }
            }
        }
    }
    private class OnGroupListenerProxy implements IGroupListener {
    }
    /**
     * Forwards each team event to the single team listener and then to each added team listener;
     * either may be absent.
     */
    private class OnTeamListenerProxy implements ITeamListener {

		@Override
        public void onTeamAdd(ImManager object, TeamBean teamBean) {
			if(mTeamLister!=null){
				mTeamLister.onTeamAdd(object, teamBean);
			}
			
			if(mTeamListenerList!=null){
				for (ITeamListener listener : mTeamListenerList) {
					listener.onTeamAdd(object, teamBean);
				}
			}
        }

		@Override
        public void onTeamRemove(ImManager object, TeamBean teamBean) {
			if(mTeamLister!=null){
				mTeamLister.onTeamRemove(object, teamBean);
			}
			
			if(mTeamListenerList!=null){
				for (ITeamListener listener : mTeamListenerList) {
					listener.onTeamRemove(object, teamBean);
				}
			}
        }

		@Override
        public void onTeamNameModify(ImManager object, TeamBean teamBean) {
			if (mTeamLister != null) {
				mTeamLister.onTeamNameModify(object, teamBean);
			}

			if (mTeamListenerList != null) {
				for (ITeamListener listener : mTeamListenerList) {
					listener.onTeamNameModify(object, teamBean);
				}
			}
        }
        
    }
    
    /**
     * Every method follows the same order: the single friend listener first, then each added
     * friend listener in the order added, each receiving the same list or bean object.
     */
    private class OnFriendListenerProxy implements IFriendListener {

        @Override
        public void onGetFriendList(ImManager object, List<TeamBean> list) {
            if (mFriendListener != null) {
                mFriendListener.onGetFriendList(object, list);
            }

            if (mFriendListenerList != null) {
                for (IFriendListener listener : mFriendListenerList) {
                    listener.onGetFriendList(object, list);
                }
            }
        }

        @Override
        public void onFriendAdd(ImManager object, OnAddFriendBean bean) {
            if (mFriendListener != null) {
                mFriendListener.onFriendAdd(object, bean);
            }

            if (mFriendListenerList != null) {
                for (IFriendListener listener : mFriendListenerList) {
                    listener.onFriendAdd(object, bean);
                }
            }
        }
        
        @Override
        public void onFriendRemove(ImManager object, FriendBean friendBean) {            
            if (mFriendListener != null) {
                mFriendListener.onFriendRemove(object, friendBean);
            }

            if (mFriendListenerList != null) {
                for (IFriendListener listener : mFriendListenerList) {
                    listener.onFriendRemove(object, friendBean);
                }
            }
        }

        @Override
        public void onFriendInfoModify(ImManager object, FriendBean friendBean) {
            if (mFriendListener != null) {
                mFriendListener.onFriendInfoModify(object, friendBean);
            }

            if (mFriendListenerList != null) {
                for (IFriendListener listener : mFriendListenerList) {
                    listener.onFriendInfoModify(object, friendBean);
                }
            }
        }

        @Override
        public void onFriendUpdate(ImManager object, FriendBean friendBean) {
            if (mFriendListener != null) {
                mFriendListener.onFriendUpdate(object, friendBean);
            }

            if (mFriendListenerList != null) {
                for (IFriendListener listener : mFriendListenerList) {
                    listener.onFriendUpdate(object, friendBean);
                }
            }
        }

        @Override
        public void onSingleChat(ImManager object, FriendBean target, ChatMessageBean content) {
            if (mFriendListener != null) {
                mFriendListener.onSingleChat(object, target, content);
            }

            if (mFriendListenerList != null) {
                for (IFriendListener listener : mFriendListenerList) {
                    listener.onSingleChat(object, target, content);
                }
            }
        }

        @Override
        public void onOfflineSingleChat(ImManager object, FriendBean target,
                ChatMessageBean chatBean) {
            if (mFriendListener != null) {
                mFriendListener.onOfflineSingleChat(object, target, chatBean);
            }

            if (mFriendListenerList != null) {
                for (IFriendListener listener : mFriendListenerList) {
                    listener.onOfflineSingleChat(object, target, chatBean);
                }
            }
        }

        @Override
        public void onFriendSearch(ImManager object, List<FriendBean> target) {
            if (mFriendListener != null) {
                mFriendListener.onFriendSearch(object, target);
            }

            if (mFriendListenerList != null) {
                for (IFriendListener listener : mFriendListenerList) {
                    listener.onFriendSearch(object, target);
                }
            }
        }
        
        @Override
        public void onFriendAddCallback(ImManager object, FriendBean target) {            
            if (mFriendListener != null) {
                mFriendListener.onFriendAddCallback(object, target);
            }

            if (mFriendListenerList != null) {
                for (IFriendListener listener : mFriendListenerList) {
                    listener.onFriendAddCallback(object, target);
                }
            }
        }

        @Override
        public void onFriendModify(ImManager object, FriendBean target) {
            if (mFriendListener != null) {
                mFriendListener.onFriendModify(object, target);
            }

            if (mFriendListenerList != null) {
                for (IFriendListener listener : mFriendListenerList) {
                    listener.onFriendModify(object, target);
                }
            }
        }

        @Override
        public void onFriendAddRequest(ImManager object,
                OnAddFriendRequestBean target) {
            if (mFriendListener != null) {
                mFriendListener.onFriendAddRequest(object, target);
            }

            if (mFriendListenerList != null) {
                for (IFriendListener listener : mFriendListenerList) {
                    listener.onFriendAddRequest(object, target);
                }
            } 
        }

        @Override
        public void onGetCustomServiceList(ImManager object,
                List<CustomServiceBean> target) {
            if (mFriendListener != null) {
                mFriendListener.onGetCustomServiceList(object, target);
            }

            if (mFriendListenerList != null) {
                for (IFriendListener listener : mFriendListenerList) {
                    listener.onGetCustomServiceList(object, target);
                }
            } 
        }
        
        @Override
        public void onFriendByRemove(ImManager object,String target) {
            if (mFriendListener != null) {
                mFriendListener.onFriendByRemove(object, target);
            }

            if (mFriendListenerList != null) {
                for (IFriendListener listener : mFriendListenerList) {
                    listener.onFriendByRemove(object, target);
                }
            } 
        }

		@Override
        public void onDataRead(ImManager object, FriendBean friendBean) {
			if (mFriendListener != null) {
				mFriendListener.onDataRead(object, friendBean);
			}

			if (mFriendListenerList != null) {
				for (IFriendListener listener : mFriendListenerList) {
					listener.onDataRead(object, friendBean);
				}
			} 
        }

		/**
		 * Key-invalid notices travel on the friend channel, so only friend listeners receive them
		 * and the error listeners do not.
		 */
		@Override
        public void onSkeyInvalid(ImManager object, Object valid) {
			if (mFriendListener != null) {
				mFriendListener.onSkeyInvalid(object, valid);
			}

			if (mFriendListenerList != null) {
				for (IFriendListener listener : mFriendListenerList) {
					listener.onSkeyInvalid(object, valid);
				}
			} 
        }
    }
}
