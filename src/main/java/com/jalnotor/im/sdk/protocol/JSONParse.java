/*
 * Parses JSON messages from the IM server and sends each one to a registered listener, keyed by
 * the message's act and status fields. parse is the entry point. On a success status it passes the
 * result either to one of the list parsers or to parseAct. Those methods rebuild or change the
 * shared user data returned by ImManager.getUserBean(), such as team lists, friend beans and the
 * custom service list, and then call the friend, team or error listener. Any other status is
 * turned into an ImErrorAct code by handleErrorAct. Listeners must be set through the setters
 * before parse runs, and each callback is skipped while its listener is null.
 */
package com.jalnotor.im.sdk.protocol;

import android.text.TextUtils;

import com.jalnotor.im.sdk.ImManager;
import com.jalnotor.im.sdk.bean.BaseBean;
import com.jalnotor.im.sdk.bean.ChatMessageBean;
import com.jalnotor.im.sdk.bean.CustomServiceBean;
import com.jalnotor.im.sdk.bean.FriendBean;
import com.jalnotor.im.sdk.bean.OnAddFriendBean;
import com.jalnotor.im.sdk.bean.OnAddFriendRequestBean;
import com.jalnotor.im.sdk.bean.TeamBean;
import com.jalnotor.im.sdk.listener.IErrorListener;
import com.jalnotor.im.sdk.listener.IFriendListener;
import com.jalnotor.im.sdk.listener.IGroupListener;
import com.jalnotor.im.sdk.listener.ITeamListener;
import com.jalnotor.im.sdk.utils.IMConstant;
import com.jalnotor.im.sdk.utils.ImErrorAct;
import com.jalnotor.im.sdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 命令解析类
 */
public class JSONParse {

    /**
     * Every listener starts as null, and its events are dropped until it is set; some branches
     * still change the shared user data when their listener is missing.
     */
    private IFriendListener mFriendListener;
    private IGroupListener mGroupListener;
    private ITeamListener mTeamListener;
    /**
     * When this is null, handleErrorAct reports nothing, so server errors go unseen.
     */
    private IErrorListener mErrorListener;

    /**
     * 设置好友监听器
     *
     * @param listener 好友监听器
     */
    public void setFriendListener(IFriendListener listener) {
        mFriendListener = listener;
    }

    /**
     * 设置群监听器
     *
     * @param listener 群监听器
     */
    public void setOnGroupLitener(IGroupListener listener) {
        mGroupListener = listener;
    }

    /**
     * 设置队伍监听器
     *
     * @param listener 队伍监听器
     */
    public void setOnTeamListener(ITeamListener listener) {
        mTeamListener = listener;
    }

    /**
     * 设置错误监听器
     *
     * @param listener 错误监听器
     */
    public void setOnErrorListener(IErrorListener listener) {
        mErrorListener = listener;
    }

    /**
     * 解析数据并分发给监听器
     *
     * @param src 原始数据
     * @return 始终返回 null
     */
    public Object parse(String src) {
        // A JSONException from malformed text, or one thrown by the parsers below, is caught and
        // printed, so a bad message never reaches the caller as an exception.
        try {
            JSONObject json = new JSONObject(src);
            String act = json.optString("act");
            // optInt gives 0 when status is missing or not numeric, so such a message is routed by
            // comparing 0 against IMConstant.OK_INT.
            int status = json.optInt("status");
            String message = json.optString("message");

            LogUtils.i("MxIm", "JSONParse parse act = " + act + " status = " + status + " message = " + message);

            if (status == IMConstant.OK_INT) {
                // On success the friend list result is read as an array of team objects and
                // handled by parseFriendList, not by the friend list branch of parseAct.
                if ("getfriendslist".equals(act)) {

                    JSONArray array = json.optJSONArray("result");
                    parseFriendList(array);
                } else if ("findmembers".equals(act)) {

                    JSONArray array = json.optJSONArray("result");
                    parseFindMembers(array);
                } else if ("getkefu".equals(act)) {

                    JSONArray array = json.optJSONArray("result");
                    parseCustomServiceList(array);
                } else if ("skeyinvalid".equals(act)) {
                    // The session-key-invalid message carries no result, so an empty object is
                    // passed; a null would make parseAct return before notifying the listener.
                    JSONObject dataJson = new JSONObject();
                    parseAct(act, dataJson);
                } else {

                    // optJSONObject gives null when result is missing or is not an object, and
                    // parseAct then ignores the message.
                    JSONObject dataJson = json.optJSONObject("result");
                    parseAct(act, dataJson);
                }
            } else {

                // Any status other than OK counts as a failure of the act named in the message,
                // whatever the act is.
                JSONObject dataJson = json.optJSONObject("result");
                handleErrorAct(act, status, message, dataJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 处理错误操作
     */
    private void handleErrorAct(String act, int status, String message, JSONObject object) {
        // An error with an empty act is dropped. For example, status 500 with act "" reaches no
        // listener, while act "removefriend" is reported as ACT_REMOVE_FRIEND with the server's
        // status and message.
        if (TextUtils.isEmpty(act) || mErrorListener == null) {
            return;
        }
        LogUtils.e("MxIm", "JSONParse handleErrorAct act = " + act + " status = " + status + " message = " + message);

        // An act missing from the chain below, such as "addfriendrequest", is still reported, with
        // errorType left at -1.
        int errorType = -1;
        // errorBean is never assigned, so onError always receives a null bean; the result object
        // passed in is not used.
        BaseBean errorBean = null;

        if ("findmembers".equals(act)) {
            errorType = ImErrorAct.ACT_FIND_MEMBERS;
        } else if ("getfriendslist".equals(act)) {
            errorType = ImErrorAct.ACT_GET_FRIEND_LIST;
        } else if ("addfriend".equals(act)) {
            errorType = ImErrorAct.ACT_ADD_FRIEND;
        } else if ("addfriendcall".equals(act)) {
            errorType = ImErrorAct.ACT_ADD_FRIEND_CALL;
        } else if ("removefriend".equals(act)) {
            errorType = ImErrorAct.ACT_REMOVE_FRIEND;
        } else if ("createteam".equals(act)) {
            errorType = ImErrorAct.ACT_CREATE_TEAM;
        } else if ("teamadd".equals(act)) {
            errorType = ImErrorAct.ACT_TEAM_ADD;
        } else if ("modifyteam".equals(act)) {
            errorType = ImErrorAct.ACT_MODIFY_TEAM;
        } else if ("removeteam".equals(act)) {
            errorType = ImErrorAct.ACT_REMOVE_TEAM;
        } else if ("singlechat".equals(act)) {
            errorType = ImErrorAct.ACT_SINGEL_CHAT;
        } else if ("creategroup".equals(act)) {
            errorType = ImErrorAct.ACT_CREATE_GROUP;
        } else if ("findgroups".equals(act)) {
            errorType = ImErrorAct.ACT_FIND_GROUPS;
        } else if ("friendtogroup".equals(act)) {
            errorType = ImErrorAct.ACT_FRIEND_TO_GROUP;
        } else if ("friendtogroupcall".equals(act)) {
            errorType = ImErrorAct.ACT_FRIEND_TO_GROUP_CALL;
        } else if ("grouptofriend".equals(act)) {
            errorType = ImErrorAct.ACT_GROUP_TO_FRIEND;
        } else if ("grouptofriendcall".equals(act)) {
            errorType = ImErrorAct.ACT_GROUP_TO_FRIEND_CALL;
        } else if ("quitgroup".equals(act)) {
            errorType = ImErrorAct.ACT_QUTI_GROUP;
        } else if ("removegroup".equals(act)) {
            errorType = ImErrorAct.ACT_REMOVE_GROUP;
        } else if ("modifygroup".equals(act)) {
            errorType = ImErrorAct.ACT_MODIFY_GROUP;
        } else if ("groupchat".equals(act)) {
            errorType = ImErrorAct.ACT_GROUP_CHAT;
        } else if ("closeline".equals(act)) {
            errorType = ImErrorAct.ACT_CLOSE_LINE;
        } else if ("dataread".equals(act)) {
            errorType = ImErrorAct.ACT_DATA_READ;
        } else if ("setsetting".equals(act)) {
            errorType = ImErrorAct.ACT_SET_SETTING;
        } else if ("updatefriends".equals(act)) {
            errorType = ImErrorAct.ACT_UPDATE_FRIENDS;
        } else if ("getkefu".equals(act)) {
            errorType = ImErrorAct.ACT_GET_CUSTOM_SERVICE;
        }
        mErrorListener.onError(ImManager.getInstance(), errorType, status, message, errorBean);
    }

    /**
     * 解析查找会员信息
     *
     * @param array 会员信息
     * @throws JSONException
     */
    private void parseFindMembers(JSONArray array) throws JSONException {
        // Without a friend listener the search result is not parsed at all, because nothing else
        // stores it.
        if (mFriendListener == null) {
            return;
        }
        List<FriendBean> beanList = new ArrayList<>();
        // A missing or empty result still produces a callback with an empty list, so the searcher
        // always gets an answer.
        if (array == null || array.length() < 1) {
            mFriendListener.onFriendSearch(ImManager.getInstance(), beanList);
            return;
        }

        int length = array.length();
        for (int i = 0; i < length; i++) {
            // Entries that are not JSON objects are skipped; for each member only name and number
            // are read.
            JSONObject friendJson = array.optJSONObject(i);
            if (friendJson == null) {
                continue;
            }
            FriendBean bean = new FriendBean();
            bean.setName(friendJson.optString("name"));
            bean.setNumber(friendJson.optString("number"));

            beanList.add(bean);
        }

        mFriendListener.onFriendSearch(ImManager.getInstance(), beanList);
    }

    /**
     * 解析客服列表信息
     *
     * @param array 客服列表信息
     */
    private void parseCustomServiceList(JSONArray array) {
        // A null array leaves the stored custom service list untouched and sends no callback.
        if (array == null) {
            return;
        }

        // The stored list is cleared and refilled in place, so anyone holding this list sees the
        // new contents and the listener receives the same shared list.
        List<CustomServiceBean> beanList = ImManager.getUserBean().getCustomServiceList();
        beanList.clear();
        String number;
        CustomServiceBean bean;
        int length = array.length();
        for (int i = 0; i < length; i++) {
            JSONObject customServiceJson = array.optJSONObject(i);
            if (customServiceJson == null) {
                continue;
            }
            number = customServiceJson.optString("number");
            // Entries without a number are skipped. For example, [{"number":"8001"},{}] leaves one
            // entry, 8001.
            if (TextUtils.isEmpty(number)) {
                continue;
            }
            bean = new CustomServiceBean();
            bean.setNumber(number);

            beanList.add(bean);
        }


        if (mFriendListener != null) {
            mFriendListener.onGetCustomServiceList(ImManager.getInstance(), beanList);
        }
    }


    /**
     * 解析好友系列信息
     *
     * @param array 好友系列信息
     * @throws JSONException
     */
    private void parseFriendList(JSONArray array) throws JSONException {
        if (array == null) {
            return;
        }

        // The shared team list is emptied before the rebuild, so teams from an earlier response do
        // not remain.
        List<TeamBean> teamList = ImManager.getUserBean().getTeamList();
        teamList.clear();
        int teamLength = array.length();
        for (int i = 0; i < teamLength; i++) {
            JSONObject teamJson = array.optJSONObject(i);
            if (teamJson == null) {
                continue;
            }
            TeamBean teamBean = new TeamBean();
            teamBean.setId(teamJson.optInt("team_id"));
            teamBean.setName(teamJson.optString("team_name"));

            // A team without a "members" array is skipped entirely and never added to the list,
            // not added as an empty team.
            JSONArray friendArray = teamJson.optJSONArray("members");
            if (friendArray == null) {
                continue;
            }
            int friendLenght = friendArray.length();

            for (int j = 0; j < friendLenght; j++) {
                JSONObject friendJson = friendArray.optJSONObject(j);
                if (friendJson == null) {
                    continue;
                }
                FriendBean friendBean = new FriendBean();
                // Each friend's team id and name come from the member object itself, not from the
                // enclosing team.
                friendBean.setTeamId(friendJson.optInt("team_id"));
                friendBean.setTeamName(friendJson.optString("team_name"));
                friendBean.setNickname(friendJson.optString("nickname"));
                friendBean.setStatus(friendJson.optInt("status"));
                friendBean.setName(friendJson.optString("name"));
                friendBean.setNumber(friendJson.optString("number"));

                teamBean.addFriend(friendBean);
            }

            // For example, [{"team_id":3,"team_name":"A","members":[{"number":"100"}]}] produces
            // one team with id 3, name "A" and one friend, 100.
            teamList.add(teamBean);
        }

        if (mFriendListener != null) {
            // The listener receives the shared team list that was just filled.
            mFriendListener.onGetFriendList(ImManager.getInstance(), ImManager.getUserBean().getTeamList());
        }
    }

    /**
     * 解析action 名称
     *
     * @throws JSONException
     */
    private Object parseAct(String act, JSONObject object) throws JSONException {
        // Every branch returns null. A message with no result object or no act causes no state
        // change and no callback.
        if (TextUtils.isEmpty(act) || object == null) {
            return null;
        }
        LogUtils.i("MxIm", "JSONParse parseAct dataJson = " + object);
        if ("getfriendslist".equals(act)) {
            // In this format the result keys are team names and each value is an array of friends;
            // the team list is rebuilt from scratch.
            List<TeamBean> teamList = ImManager.getUserBean().getTeamList();
            teamList.clear();
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONArray array = object.optJSONArray(key);
                TeamBean teamBean = new TeamBean();
                teamBean.setName(key);
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject item = array.optJSONObject(i);
                    FriendBean friendBean = new FriendBean();
                    friendBean.setTeamId(item.optInt("team_id"));
                    friendBean.setTeamName(item.optString("team_name"));
                    friendBean.setNickname(item.optString("nickname"));
                    friendBean.setStatus(item.optInt("status"));
                    friendBean.setName(item.optString("name"));
                    friendBean.setNumber(item.optString("number"));

                    teamBean.getFriendBeanList().add(friendBean);
                    // The team id is taken from the first friend's team_id. A team whose array is
                    // empty keeps the default id of a new TeamBean.
                    if (i == 0) {
                        teamBean.setId(friendBean.getTeamId());
                    }
                }
                teamList.add(teamBean);
            }
        } else if ("singlechat".equals(act) || "offsinglechat".equals(act)) {
            // Without a friend listener, chat messages are neither stored nor reported.
            if (mFriendListener != null) {
                ChatMessageBean messageBean = new ChatMessageBean();
                messageBean.setFromNumber(object.optString("number"));
                messageBean.setMessage(object.optString("message"));
                messageBean.setDateTime(object.optLong("datetime"));
                messageBean.setMessageId(object.optLong("msg_id"));

                // 设置目标编号为自己编号
                messageBean.setToNumber(ImManager.getUserBean().getNumber());

                // Only messages from senders found in the local friend data are stored; a message
                // from an unknown number is logged and discarded.
                FriendBean bean = ImManager.getUserBean().getFriendBean(messageBean.getFromNumber());
                if (bean != null) {
                    // Online and offline messages differ only in the type they are stored with and
                    // the callback they trigger.
                    if ("singlechat".equals(act)) {
                        // 在线消息
                        messageBean.setType(ChatMessageBean.MESSAGE_TYPE_RECEIVE);
                        bean.addMessage(messageBean);

                        mFriendListener.onSingleChat(ImManager.getInstance(), bean, messageBean);
                    } else {
                        // 离线消息
                        messageBean.setType(ChatMessageBean.MESSAGE_TYPE_OFFLINE_RECEIVE);
                        bean.addMessage(messageBean);

                        mFriendListener.onOfflineSingleChat(ImManager.getInstance(), bean, messageBean);
                    }
                } else {
                    LogUtils.e("MxIm", "JSONParse parseAct VALUE_ACT_SINGLE_CHAT bean is null messageBean.mFromNumber = " + messageBean.getFromNumber());
                }
            }
        } else if ("addfriend".equals(act)) {
            if (mFriendListener != null) {
                // An incoming add-friend notice is passed on without changing the stored friend
                // data.
                OnAddFriendBean addFriendBean = new OnAddFriendBean();
                addFriendBean.setNumber(object.optString("number"));
                addFriendBean.setContent(object.optString("content"));

                mFriendListener.onFriendAdd(ImManager.getInstance(), addFriendBean);
            }
        } else if ("addfriendrequest".equals(act)) {
            if (mFriendListener != null) {
                OnAddFriendRequestBean requestBean = new OnAddFriendRequestBean();
                requestBean.setNumber(object.optString("number"));
                // The request text is read from the "message" key and stored as the content.
                requestBean.setContent(object.optString("message"));
                requestBean.setDataId(object.optInt("data_id"));
                requestBean.setDateTime(object.optLong("datetime"));

                mFriendListener.onFriendAddRequest(ImManager.getInstance(), requestBean);
            }
        } else if ("skeyinvalid".equals(act)) {
            if (mFriendListener != null) {
                // A new, empty Object is passed because this event carries no data.
                mFriendListener.onSkeyInvalid(ImManager.getInstance(), new Object());
            }
        } else if ("createteam".equals(act)) {
            // The new team is stored even when no team listener is set, so local data matches the
            // server.
            TeamBean bean = new TeamBean();
            bean.setId(object.optInt("team_id"));
            bean.setName(object.optString("name"));

            ImManager.getUserBean().addTeam(bean);

            if (mTeamListener != null) {
                mTeamListener.onTeamAdd(ImManager.getInstance(), bean);
            }
        } else if ("modifyteam".equals(act)) {
            // A rename identifies the team by "id", whereas createteam uses "team_id".
            int teamId = object.optInt("id");
            String teamName = object.optString("name");

            // modifyTeamName returns null when no stored team has this id, and then no callback is
            // made.
            TeamBean bean = ImManager.getUserBean().modifyTeamName(teamId, teamName);
            if (mTeamListener != null && bean != null) {
                mTeamListener.onTeamNameModify(ImManager.getInstance(), bean);
            }
        } else if ("teamadd".equals(act)) {
            // The friend leaves its team for the team "newid".
            FriendBean bean = ImManager.getUserBean().getFriendBean(object.optString("number"));
            TeamBean team = ImManager.getUserBean().getTeamBean(object.optInt("newid"));
            // The move happens only if the friend and the target team are both known and removing
            // the friend from its current team succeeds; otherwise nothing changes.
            if (bean != null && team != null && ImManager.getUserBean().removeFriend(bean)) {
                // The friend's team fields are copied from the target team before it is added
                // there, so the bean stays consistent with its new team.
                bean.setTeamId(team.getId());
                bean.setTeamName(team.getName());
                team.addFriend(bean);
                if (mFriendListener != null) {
                    mFriendListener.onFriendInfoModify(ImManager.getInstance(), bean);
                }
            }
        } else if ("removeteam".equals(act)) {
            // The removed team's friends go to the default team, as on the server.
            TeamBean bean = ImManager.getUserBean().getTeamBean(object.optInt("id"));
            // Friends are moved only after the team has been removed from the list, and only if it
            // was actually found and removed, so nothing is moved twice.
            if (bean != null && ImManager.getUserBean().getTeamList().remove(bean)) {
                for (FriendBean friend : bean.getFriendBeanList()) {
                    ImManager.getUserBean().addFriendToDefaultTeam(friend);
                }
                if (mTeamListener != null) {
                    mTeamListener.onTeamRemove(ImManager.getInstance(), bean);
                }
            }
        } else if ("updatefriends".equals(act)) {

            // Without a friend listener the status change is not even recorded. A missing status
            // is read as 0.
            if (mFriendListener != null) {
                int status = object.optInt("status");
                String number = object.optString("number");
                if (!TextUtils.isEmpty(number)) {
                    FriendBean bean = ImManager.getUserBean().getFriendBean(number);
                    if (bean != null) {
                        bean.setStatus(status);

                        mFriendListener.onFriendUpdate(ImManager.getInstance(), bean);
                    }
                }
            }
        } else if ("addfriendcall".equals(act)) {

            if (mFriendListener != null) {
                String number = object.optString("number");

                if (!TextUtils.isEmpty(number)) {
                    // The new friend bean holds only the number; other fields stay at their
                    // defaults until a later list refresh or change.
                    FriendBean bean = new FriendBean();
                    bean.setNumber(number);

                    ImManager.getUserBean().addFriendToDefaultTeam(bean);

                    mFriendListener.onFriendAddCallback(ImManager.getInstance(), bean);
                }
            }
        } else if ("removefriend".equals(act)) {
            String number = object.optString("number");

            if (!TextUtils.isEmpty(number)) {
                FriendBean bean = ImManager.getUserBean().getFriendBean(number);

                // The remove callback fires only when the friend was found and removeFriend
                // reports success.
                if (bean != null && ImManager.getUserBean().removeFriend(bean)) {
                    if (mFriendListener != null) {
                        mFriendListener.onFriendRemove(ImManager.getInstance(), bean);
                    }
                }
            }
        } else if ("modifyfriend".equals(act)) {
            String number = object.optString("number");

            if (!TextUtils.isEmpty(number)) {
                FriendBean bean = ImManager.getUserBean().getFriendBean(number);

                if (bean != null) {
                    // optString gives an empty string when nickname is missing, so such a message
                    // clears the stored nickname.
                    String nickname = object.optString("nickname");
                    bean.setNickname(nickname);

                    if (mFriendListener != null) {
                        mFriendListener.onFriendModify(ImManager.getInstance(), bean);
                    }
                }
            }
        } else if ("dataread".equals(act)) {
            String number = object.optString("number");
            int type = object.optInt("type");

            // Only type 1 is handled; every other type is ignored.
            switch (type) {
                case 1:

                    if (mFriendListener != null && !TextUtils.isEmpty(number)) {
                        // An unknown number gives a null bean, which is still passed to
                        // onDataRead.
                        FriendBean bean = ImManager.getUserBean().getFriendBean(number);

                        mFriendListener.onDataRead(ImManager.getInstance(), bean);
                    }

                    break;
            }
        } else if ("byremovefriend".equals(act)) {

            String number = object.optString("number");

            if (!TextUtils.isEmpty(number)) {
                FriendBean bean = ImManager.getUserBean().getFriendBean(number);

                if (bean != null) {
                    // A known friend whose removal fails gets no callback.
                    if (ImManager.getUserBean().removeFriend(bean)) {
                        if (mFriendListener != null) {
                            mFriendListener.onFriendByRemove(ImManager.getInstance(), number);
                        }
                    }
                } else {
                    // When the number is not stored locally, the listener is still told, so it can
                    // react even though no local data changed.
                    if (mFriendListener != null) {
                        mFriendListener.onFriendByRemove(ImManager.getInstance(), number);
                    }
                }
            }
        }
        return null;
    }
}
