/*
 * Builds the JSON request strings of the messagekit protocol. Each static method wraps an "act"
 * command name and a "data" object holding its arguments, which usually include the session key
 * skey, and returns the serialized text. The methods share no state and can be called in any
 * order. Each one returns null instead of throwing when JSONObject reports a JSONException, so
 * callers must check the result before using it.
 */
package com.jalnotor.im.sdk.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * messagekit 协议
 */
public class IMProtocol {

    /**
     * 查找用户
     *
     * @param keyword 关键字
     * @param skey    密钥
     */
    public static String generateFindMemberRequest(String keyword, String skey) {
        // For example, keyword "ann" with skey "k1" yields
        // {"act":"findmembers","data":{"keyword":"ann","skey":"k1"}}.
        try {
            JSONObject request = new JSONObject();
            // The "act" value selects the operation, and the same two-key act/data envelope is
            // used by every builder here.
            request.put("act", "findmembers");
            JSONObject data = new JSONObject();
            data.put("keyword", keyword);
            // skey travels inside data, not at the top level. With org.json, putting a null value
            // removes the key, so a null argument leaves that field out of the request.
            data.put("skey", skey);
            request.put("data", data);

            return request.toString();
        } catch (JSONException e) {
            // On JSONException the stack trace is printed and control falls through to the null
            // return below.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 取得用户的好友列表
     *
     * @param number 用户名
     * @param skey   密钥
     */
    public static String generateGetFriendListRequest(String number, String skey) {

        // The number argument names the account whose friend list is requested and is sent as a
        // JSON string.
        try {
            JSONObject request = new JSONObject();
            request.put("act", "getfriendslist");
            JSONObject data = new JSONObject();
            data.put("number", number);
            data.put("skey", skey);
            request.put("data", data);

            return request.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * 发送加好友请求
     *
     * @param number   对方账号
     * @param content  描述信息
     * @param nickname 备注名称
     * @param skey     密钥
     */
    public static String generateAddFriendRequest(
            String number, String content, String nickname, String skey) {

        // Sends four data fields. An empty nickname is sent as "", while a null one is left out of
        // the JSON.
        try {
            JSONObject request = new JSONObject();
            request.put("act", "addfriend");
            JSONObject data = new JSONObject();
            data.put("number", number);
            data.put("content", content);
            data.put("nickname", nickname);
            data.put("skey", skey);
            request.put("data", data);

            return request.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 添加好友确认
     *
     * @param number   回复加好友请求的账号
     * @param id       回复账号唯一标示
     * @param status   是否通过
     * @param nickname 对方备注名称
     * @param skey     密钥
     */
    public static String generateAddFriendCallRequest(
            String number, int id, int status, String nickname, String skey) {

        try {
            JSONObject request = new JSONObject();
            request.put("act", "addfriendcall");
            JSONObject data = new JSONObject();
            data.put("number", number);
            // id and status are ints and serialize as JSON numbers; for example, id 12 and status
            // 1 give "id":12,"status":1.
            data.put("id", id);
            data.put("status", status);
            data.put("nickname", nickname);
            data.put("skey", skey);
            request.put("data", data);

            return request.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 删除好友
     *
     * @param number 删除账号
     * @param skey   密钥
     */
    public static String generateRemoveFriendRequest(String number, String skey) {

        // removefriend needs only the account and the key.
        try {
            JSONObject request = new JSONObject();
            request.put("act", "removefriend");
            JSONObject data = new JSONObject();
            data.put("number", number);
            data.put("skey", skey);
            request.put("data", data);

            return request.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 更改好友信息
     *
     * @param number   更改账号
     * @param nickname 新备注名称
     * @param skey     密钥
     */
    public static String generateModifyFriendRequest(String number, String nickname, String skey) {

        try {
            JSONObject request = new JSONObject();
            // modifyfriend sends the new nickname for the given account.
            request.put("act", "modifyfriend");
            JSONObject data = new JSONObject();
            data.put("number", number);
            data.put("nickname", nickname);
            data.put("skey", skey);
            request.put("data", data);

            return request.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 创建分组
     *
     * @param name 分组名称
     * @param skey 密钥
     */
    public static String generateCreateTeamRequest(String name, String skey) {

        try {
            JSONObject request = new JSONObject();
            // No id is passed here, unlike modifyteam and removeteam, which identify a team by its
            // int id.
            request.put("act", "createteam");
            JSONObject data = new JSONObject();
            data.put("name", name);
            data.put("skey", skey);
            request.put("data", data);

            return request.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 添加好友到指定分组
     *
     * @param newid  分组号
     * @param number 加入分组账号
     * @param skey   密钥
     */
    public static String generateTeamAddRequest(int newid, String number, String skey) {

        try {
            JSONObject request = new JSONObject();
            request.put("act", "teamadd");
            JSONObject data = new JSONObject();
            // The team number goes under the key "newid", not "id" as in the other team requests.
            data.put("newid", newid);
            data.put("number", number);
            data.put("skey", skey);
            request.put("data", data);

            return request.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 修改分组名称
     *
     * @param id   修改分组号
     * @param name 重命名分组名称
     * @param skey 密钥
     */
    public static String generateModifyTeamRequest(int id, String name, String skey) {

        // For example, id 3 and name "Work" give data {"id":3,"name":"Work","skey":...}.
        try {
            JSONObject request = new JSONObject();
            request.put("act", "modifyteam");
            JSONObject data = new JSONObject();
            data.put("id", id);
            data.put("name", name);
            data.put("skey", skey);
            request.put("data", data);

            return request.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 删除分组
     *
     * @param id   删除分组号
     * @param skey 密钥
     */
    public static String generateRemoveTeamRequest(int id, String skey) {

        // The team is identified only by its int id, with no name.
        try {
            JSONObject request = new JSONObject();
            request.put("act", "removeteam");
            JSONObject data = new JSONObject();
            data.put("id", id);
            data.put("skey", skey);
            request.put("data", data);

            return request.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 取消好友请求
     */
    public static String generateCancelFriendRequest() {

        // Here the JSONObject is created before the try, unlike in the other builders; a caught
        // exception still leads to null.
        JSONObject request = new JSONObject();

        try {
            // There are no arguments and no skey, so the output is
            // {"act":"cancelfriendrequest","data":{}}.
            request.put("act", "cancelfriendrequest");
            JSONObject data = new JSONObject();
            request.put("data", data);

            return request.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * 私聊消息
     *
     * @param number  私聊好友号码
     * @param message 消息内容
     * @param skey    密钥
     */
    public static String generateSingleChatRequest(String number, String message, String skey) {

        try {
            JSONObject request = new JSONObject();
            request.put("act", "singlechat");
            JSONObject data = new JSONObject();
            data.put("number", number);
            // The message is passed as given; JSONObject escapes quotes and control characters
            // when serializing, so callers need not escape them first.
            data.put("message", message);
            data.put("skey", skey);
            request.put("data", data);

            return request.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 创建群组
     *
     * @param name 群组名称
     * @param skey 密钥
     */
    public static String generateCreateGroupRequest(String name, String skey) {

        try {
            JSONObject request = new JSONObject();
            // creategroup carries only the group name and the key.
            request.put("act", "creategroup");
            JSONObject data = new JSONObject();
            data.put("name", name);
            data.put("skey", skey);
            request.put("data", data);

            return request.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 查询群
     *
     * @param keyword 关键字
     * @param skey    密钥
     */
    public static String generateFindGroupsRequest(String keyword, String skey) {

        try {
            JSONObject request = new JSONObject();
            // findgroups has the same shape as findmembers, with the keyword applied to groups.
            request.put("act", "findgroups");
            JSONObject data = new JSONObject();
            data.put("keyword", keyword);
            data.put("skey", skey);
            request.put("data", data);

            return request.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 群邀请
     *
     * @param number  群号
     * @param content 描述内容
     * @param skey    密钥
     */
    public static String generateFriendToGroupRequest(String number, String content, String skey) {

        try {
            JSONObject request = new JSONObject();
            // Sends the group number plus free-text content.
            request.put("act", "friendtogroup");
            JSONObject data = new JSONObject();
            data.put("number", number);
            data.put("content", content);
            data.put("skey", skey);
            request.put("data", data);

            return request.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 申请加群
     *
     * @param number       群号
     * @param friendNumber 好友
     * @param skey         密钥
     */
    public static String generateGroupToFriendRequest(String number, String friendNumber, String skey) {

        try {
            JSONObject request = new JSONObject();
            request.put("act", "grouptofriend");
            JSONObject data = new JSONObject();
            data.put("number", number);
            // The second account uses the snake_case key "friend_number", the only underscored key
            // in this class.
            data.put("friend_number", friendNumber);
            data.put("skey", skey);
            request.put("data", data);

            return request.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 退出群
     *
     * @param number 群号
     * @param skey   密钥
     */
    public static String generateQuitGroupRequest(String number, String skey) {

        try {
            JSONObject request = new JSONObject();
            // quitgroup and removegroup build the same data shape and differ only in act.
            request.put("act", "quitgroup");
            JSONObject data = new JSONObject();
            data.put("number", number);
            data.put("skey", skey);
            request.put("data", data);

            return request.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 删除群
     *
     * @param number 群号
     * @param skey   密钥
     */
    public static String generateRemoveGroupRequest(String number, String skey) {

        try {
            JSONObject request = new JSONObject();
            request.put("act", "removegroup");
            JSONObject data = new JSONObject();
            data.put("number", number);
            data.put("skey", skey);
            request.put("data", data);

            return request.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 修改群
     *
     * @param number 群号
     * @param name   群名称
     * @param skey   密钥
     */
    public static String generateModifyGroupRequest(String number, String name, String skey) {

        try {
            JSONObject request = new JSONObject();
            // Groups are identified by a string number, whereas the team methods use int ids.
            request.put("act", "modifygroup");
            JSONObject data = new JSONObject();
            data.put("number", number);
            data.put("name", name);
            data.put("skey", skey);
            request.put("data", data);

            return request.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 发送群消息
     *
     * @param number  群号
     * @param message 消息内容
     * @param skey    密钥
     */
    public static String generateGroupChatRequest(String number, String message, String skey) {

        try {
            JSONObject request = new JSONObject();
            // groupchat mirrors singlechat, with number holding the group number.
            request.put("act", "groupchat");
            JSONObject data = new JSONObject();
            data.put("number", number);
            data.put("message", message);
            data.put("skey", skey);
            request.put("data", data);

            return request.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 关闭连接
     */
    public static String generateCloseLineRequest() {

        try {
            JSONObject request = new JSONObject();
            // Like cancelfriendrequest, closeline carries an empty data object and no skey.
            request.put("act", "closeline");
            JSONObject data = new JSONObject();
            request.put("data", data);

            return request.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 已读回执/更新记录
     *
     * @param type   读取的内容类型
     * @param number 号码
     * @param skey   登陆密钥
     */
    public static String generateDataReadRequest(int type, String number, String skey) {

        try {
            JSONObject request = new JSONObject();
            request.put("act", "dataread");
            JSONObject data = new JSONObject();
            // type is an int sent as a JSON number next to the string number.
            data.put("type", type);
            data.put("number", number);
            data.put("skey", skey);
            request.put("data", data);

            return request.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 设置
     *
     * @param status 状态
     * @param field  设置项
     * @param skey   密钥
     */
    public static String generateSetSettingRequest(int status, String field, String skey) {

        try {
            JSONObject request = new JSONObject();
            request.put("act", "setsetting");
            JSONObject data = new JSONObject();
            // status is sent as a number and field as a string naming the setting to change.
            data.put("status", status);
            data.put("field", field);
            data.put("skey", skey);
            request.put("data", data);

            return request.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

}
