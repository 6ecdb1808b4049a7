/*
 * Numeric codes for the operation (act) that a result or error belongs to. They are grouped by
 * range: 1001-1005 cover system messages, chat and connection settings; 11xx cover friends; 12xx
 * cover teams; 13xx cover groups; 1401 covers group members; and 1501 covers marking offline data
 * as read.
 */
package com.jalnotor.im.sdk.utils;

public class ImErrorAct
{
	public static final int ACT_SYSTEM = 1001; //系统消息
	
	public static final int ACT_SINGEL_CHAT = 1002; //单聊消息
	
	public static final int ACT_GROUP_CHAT = 1003; // 群组消息
	
	public static final int ACT_CLOSE_LINE = 1004; // 断开连接消息
	
	public static final int ACT_SET_SETTING = 1005; // 消息设置
	
	public static final int ACT_GET_FRIEND_LIST = 1101; // 获取好友列表
	
	public static final int ACT_ADD_FRIEND = 1102; // 添加好友
	
	public static final int ACT_ADD_FRIEND_CALL = 1103; // 添加好友回应
	
	public static final int ACT_REMOVE_FRIEND = 1104; // 删除好友
	
	public static final int ACT_MODIFY_FRIEND = 1105; // 修改好友
	
	public static final int ACT_UPDATE_FRIENDS = 1106; // 更新好友
	
	public static final int ACT_GET_CUSTOM_SERVICE = 1107; // 获取客服列表
	
	public static final int ACT_CREATE_TEAM = 1201; // 创建团队
	
	public static final int ACT_TEAM_ADD = 1202; // 将好友添加到团队
	
	public static final int ACT_MODIFY_TEAM = 1203; // 修改团队名
	
	public static final int ACT_REMOVE_TEAM = 1204; // 删除团队
	
	public static final int ACT_CREATE_GROUP = 1301; // 创建群组
	
	public static final int ACT_FIND_GROUPS = 1302; // 查找群组
	
	/**
	 * Codes 1303 to 1309 have no Chinese notes. Their names match the VALUE_ACT_ strings in
	 * IMConstant, running from friendtogroup through modifygroup in the same order.
	 */
	public static final int ACT_FRIEND_TO_GROUP = 1303;
	
	public static final int ACT_FRIEND_TO_GROUP_CALL = 1304;
	
	public static final int ACT_GROUP_TO_FRIEND = 1305;
	
	public static final int ACT_GROUP_TO_FRIEND_CALL = 1306;
	
	public static final int ACT_QUTI_GROUP = 1307;
	
	public static final int ACT_REMOVE_GROUP = 1308;
	
	public static final int ACT_MODIFY_GROUP = 1309;
	
	public static final int ACT_FIND_MEMBERS = 1401; // 查看群组成员
	
	/**
	 * New codes should stay inside their hundred-range so that the grouping by range still holds.
	 */
	public static final int ACT_DATA_READ = 1501; // 将离线信息设置为已读
	
	
}
