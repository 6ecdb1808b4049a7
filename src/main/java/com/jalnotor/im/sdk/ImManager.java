/*
 * Single public entry to the IM SDK. It is a lazily created singleton that forwards each operation
 * to its own ImManagerProxy and keeps one shared UserBean for the logged-in user. The proxy is
 * built in the private constructor, so every caller of getInstance() talks to the same proxy.
 * setNumber is the only method that updates both the proxy and the shared user bean. Friend
 * listeners can be passed through setOnFriendListener or through add and remove calls, which are
 * separate proxy methods; team listeners only have add and remove.
 */
package com.jalnotor.im.sdk;

import com.jalnotor.im.sdk.bean.UserBean;
import com.jalnotor.im.sdk.listener.IConnectionListener;
import com.jalnotor.im.sdk.listener.IFriendListener;
import com.jalnotor.im.sdk.listener.ITeamListener;

/**
 * IM SDK的对外入口（单例），每个操作交给同名的ImManagerProxy方法处理
 */
public class ImManager {

    /**
     * Created on the first getInstance() call and never reset afterwards.
     */
    private static ImManager sInstance;

    /**
     * 当前登陆用户，只创建一次：JSONParse和ImProcess一直持有这个对象
     */
    private static final UserBean sUserBean = new UserBean();

    private ImManagerProxy mProxy;

    private ImManager() {
        mProxy = new ImManagerProxy();
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot each create an instance.
     */
    public static synchronized ImManager getInstance() {
        if (sInstance == null) {
            sInstance = new ImManager();
        }
        return sInstance;
    }

    public static UserBean getUserBean() {
        return sUserBean;
    }

    public boolean isConnected() {
        return mProxy.isConnected();
    }

    /**
     * 连接IM服务器
     *
     * @param skey 用户唯一标识符
     * @param origin 请求的来源信息
     */
    public void connect(String skey, String origin) {
        mProxy.connect(skey, origin);
    }

    public void disconnect() {
        mProxy.disconnect();
    }

    /**
     * 设置登陆用户的号码，收到的消息以此号码为目标
     */
    public void setNumber(String number) {
        // The proxy and the shared user bean receive the same number; updating only one would
        // leave them disagreeing about who is logged in.
        mProxy.setNumber(number);
        sUserBean.setNumber(number);
    }

    public void setOnConnectionListener(IConnectionListener connectionListener) {
        mProxy.setOnConnectionListener(connectionListener);
    }

    public void setOnFriendListener(IFriendListener friendListener) {
        mProxy.setOnFriendListener(friendListener);
    }

    public void addOnFriendListener(IFriendListener listener) {
        mProxy.addOnFriendListener(listener);
    }

    public boolean removeOnFriendListener(IFriendListener listener) {
        // Returns the proxy's answer unchanged.
        return mProxy.removeOnFriendListener(listener);
    }

    public void addOnTeamListener(ITeamListener listener) {
        mProxy.addOnTeamListener(listener);
    }

    public boolean removeOnTeamListener(ITeamListener listener) {
        // Returns the proxy's answer unchanged.
        return mProxy.removeOnTeamListener(listener);
    }

    public void startVerify() {
        mProxy.startVerify();
    }

    public void stopVerify() {
        mProxy.stopVerify();
    }

    public void getFriendList(String number) {
        mProxy.getFriendList(number);
    }

    public void addFriend(String number, String content, String nickname) {
        mProxy.addFriend(number, content, nickname);
    }

    public void addFriendCall(String number, int id, int status, String nickname) {
        mProxy.addFriendCall(number, id, status, nickname);
    }

    public void cancelFriendApply() {
        mProxy.cancelFriendApply();
    }

    public void removeFriend(String number) {
        mProxy.removeFriend(number);
    }

    public void modifyFriend(String number, String nickname) {
        mProxy.modifyFriend(number, nickname);
    }

    public void singleChat(String number, String message) {
        mProxy.singleChat(number, message);
    }

    public void createTeam(String name) {
        mProxy.createTeam(name);
    }

    public void teamAdd(int teamId, String number) {
        mProxy.teamAdd(teamId, number);
    }

    public void modifyTeam(int id, String name) {
        mProxy.modifyTeam(id, name);
    }

    public void removeTeam(int id) {
        mProxy.removeTeam(id);
    }
}
