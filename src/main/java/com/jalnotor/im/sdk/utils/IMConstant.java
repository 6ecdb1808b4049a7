/*
 * Holds the fixed values the IM SDK shares: the request keys and the "act" value strings that name
 * each server operation, the HTTP and WebSocket endpoints, the user-facing error and status texts,
 * and the login-check heartbeat settings. WS_URI is built once, when the class is initialised,
 * from WS_IP and WS_PORT. Reassigning the non-final WS_IP later does not change WS_URI, so any
 * code that switches server must build its own URI from WS_IP. The login-check block pairs a 10 *
 * 1000 = 10000 ms send period with the one-byte payload VALID_LOGIN_SEND and the single byte
 * VALID_LOGIN_RECEIVE expected back. The class also has one helper, int2byte, which packs an int
 * into bytes.
 */
package com.jalnotor.im.sdk.utils;

/**
 * 常量类
 * 
 */
public class IMConstant
{

	/** key_skey **/
	public static final String KEY_SKEY = "skey";  
  	
  	/** value_getskey **/
  	public static final String VALUE_ACT_GETSKEY = "getskey";
  	
  	/** url 获取key **/
  	public static final String GET_KEY_URL = "http://api.im.example/?act=" + VALUE_ACT_GETSKEY;
  	
  	/** 默认ws_ip **/
  	public static final String DEFAULT_WS_IP = "203.0.113.10";
  	
  	/** ws_ip  **/
  	public static  String WS_IP = "203.0.113.10";
  	
  	
  	/** ws_port **/
  	public static final String WS_PORT = "8888";
  	
  	/** ws_登录地址 **/
  	public static final String WS_URI = "ws://" + WS_IP + ":" + WS_PORT;
  	
  	/** Http Status OK 的状态码 **/
  	public static final int OK_INT = 200;
  	
  	
  	/** 错误码: skey为空错误消息 **/
  	public static final String ERROR_MESSAGE_SKEY_NULL = "skey不能为空";
  	
  	
  	/** 错误消息:  origin为空错误消息 **/
  	public static final String ERROR_MESSAGE_ORIGIN_NULL = "origin不能为空";
  	
  	
  	/** 错误消息: 未连接到IM服务器**/
  	public static final String ERROR_MESSAGE_IM_DISCONNED = "未连接到IM服务器";
  	
   	/** key_4action **/
	public static final String KEY_ACT = "act";  
  	
	/** key_field **/
  	public static final String KEY_FIELD = "field";  
  	
  	/** value_createteam **/
  	public static final String VALUE_ACT_CREATE_TEAM = "createteam";
  	
  	/** value_teamadd**/
  	public static final String VALUE_ACT_TEAM_ADD = "teamadd";
  	
  	/** value_modifyteam**/
  	public static final String VALUE_ACT_MODIFY_TEAM = "modifyteam";
  	
  	/** value_removeteam**/
  	public static final String VALUE_ACT_REMOVE_TEAM = "removeteam";
  	
  	/** value_addfriend**/
  	public static final String VALUE_ACT_ADD_FRIEND = "addfriend";
  	
  	/** value_addfriendrequest**/
  	public static final String VALUE_ACT_ADD_FRIEND_REQUEST = "addfriendrequest";
  	
  	/** value_addfriendcall**/
  	public static final String VALUE_ACT_ADD_FRIEND_CALL = "addfriendcall";
  	
  	/** value_cancelfriendrequest **/
  	public static final String VALUE_ACT_CANCEL_FRIEND_REQUEST = "cancelfriendrequest";
  	
    /** value_removefriend **/
  	public static final String VALUE_ACT_REMOVE_FRIEND = "removefriend";
  	
  	/** value_modifyfriend **/
  	public static final String VALUE_ACT_MODIFY_FRIEND = "modifyfriend";
  	
  	/** value_getfriendslist **/
  	public static final String VALUE_ACT_GET_FRIENDS_LIST = "getfriendslist";
  	
  	/** value_getkefu**/
  	public static final String VALUE_ACT_GET_KEFU = "getkefu";
  	
  	/** value_updatefriends **/
  	public static final String VALUE_ACT_UPDTE_FRIENDS = "updatefriends";
  	
  	/** value_creategroup **/
  	public static final String VALUE_ACT_CREATE_GROUP = "creategroup";
  	
  	/** value_findgroups **/
  	public static final String VALUE_ACT_FIND_GROUPS = "findgroups";
  	
  	/** value_friendtogroup **/
  	public static final String VALUE_ACT_FRIEND_TO_GROUP = "friendtogroup";
  	
  	/** value_friendtogroupcall **/
  	public static final String VALUE_ACT_FRIEND_TO_GROUP_CALL = "friendtogroupcall";
  	
  	/** value_grouptofriend **/
  	public static final String VALUE_ACT_GROUP_TO_FRIEND = "grouptofriend";
  	
  	/** value_grouptofriendcall **/
  	public static final String VALUE_ACT_GROUP_TO_FRIEND_CALL = "grouptofriendcall";
  	
  	/** value_quitgroup **/
  	public static final String VALUE_ACT_QUIT_GROUP = "quitgroup";
  	
  	/** value_removegroup **/
  	public static final String VALUE_ACT_REMOVE_GROUP = "removegroup";
  	
  	/** value_modifygroup **/
  	public static final String VALUE_ACT_MODIFY_GROUP = "modifygroup";
  	
  	/** value_findmembers **/
  	public static final String VALUE_ACT_FIND_MEMBERS = "findmembers";
  	
  	/** value_dataread **/
  	public static final String VALUE_ACT_DATA_READ = "dataread";
  	
  	/** value_skeyinvalid **/
  	public static final String VALUE_ACT_SKEY_INVALID = "skeyinvalid";
  	
  	/** value_chat **/
  	public static final String VALUE_ACT_CHAT = "chat";
  	
  	/** value_callback **/
  	public static final String VALUE_ACT_CALLBACK = "callback";
  	
  	/** value_notice **/
  	public static final String VALUE_ACT_NOTICE = "notice";
  	
  	/** value_groupchat **/
  	public static final String VALUE_ACT_GROUP_CHAT = "groupchat";
  
  	/** value_byremovefriend **/
  	public static final String VALUE_ACT_BY_REMOVE_FRIEND = "byremovefriend";
  	
  	/** value_offsinglechat **/
  	public static final String VALUE_ACT_OFF_SINGE_CHAT = "offsinglechat";
  	
  	/** value_singlechat **/
  	public static final String VALUE_ACT_SINGLE_CHAT = "singlechat";
  	
  	
  	/**  valuevalue_valilogin **/
  	public static final String VALUE_ACT_VALI_LOGIN = "valilogin";
  	
  	/**  valuevalue_closeline **/
  	public static final String VALUE_ACT_CLOSE_LINE = "closeline";
  	
  	/** valuevalue_setsetting **/
  	public static final String VALUE_ACT_SET_SETTING = "setsetting";
  	
  	
	/** IMConstant_create_team_field_datetime **/
	public static final String KEY_DATE_TIME = "datetime";

	/** IMConstant_create_team_field_team_name **/
	public static final String KEY_TEAM_NAME = "team_name";

	/** IMConstant_create_team_field_team_id **/
	public static final String KEY_TEAM_ID = "team_id";

	/** key_friend_number **/
	public static final String KEY_FRIEND_NUMBER = "friend_number";
  	
	/** IMConstant_create_team_field_status **/
	public static final String KEY_STATUS = "status";
	
	/** IMConstant_create_team_field_newid **/
	public static final String KEY_NEW_ID = "newid";
	
	/** key_Type**/
	public static final String KEY_TYPE = "type";
	
	/** key_Content**/
	public static final String KEY_CONTENT = "content";
	
	/** key_Id**/
	public static final String KEY_ID = "id";
	
	/** key_number**/
	public static final String KEY_NUMBER = "number";
	
	/** key_members**/
	public static final String KEY_MEMBERS = "members";
	
	/** get_key_result**/
	public static final String KEY_RESULT = "result";
	
	/** get_key_name**/
	public static final String KEY_NAME = "name";
	
	/** get_key_fromnumber**/
	public static final String KEY_FROM_NUMBER = "fromnumber";
	
	/** get_key_message**/
	public static final String KEY_MESSAGE = "message";
	
	/** get_key_msg_id**/
	public static final String KEY_MSG_ID = "msg_id";
	
	/**  key_data_id*/
	public static final String KEY_DATA_ID = "data_id";
	/** key_data**/
	public static final String KEY_DATA = "data";
	/** key_keyword **/
	public static final String KEY_KEYWORD = "keyword";
	/** key_nickname **/
	public static final String KEY_NICKNAME = "nickname";
	
	///////////////////////////////////////////////*valid_login**//////////////////////////////////////////
	/** 验证登录登录时间差 **/
	public static final long VALID_LOGIN_SEND_TIME_PERIOD = 10 * 1000;
	
	/**验证登录以后发送的字节数组**/
	public static final byte[] VALID_LOGIN_SEND = {0x10};
	
	/**验证登录以后成功的反馈字节**/
	public static final byte VALID_LOGIN_RECEIVE = 0x0A;
	
	
	/**未连接上服务器错误消息**/
	public static final String ERROR_MESSAG_CONNECT_IM_SERVER_FAILED = "连接IM服务器失败";
	
	/**服务器已经连接上错误消息**/
	public static final String ERROR_MESSAG_IM_SERVER_CONNECTED = "IM服务器已经连接上了";
	
	/**正常返回连接码**/
	public static final String SYSTEM_MESSAGE_RECEIVE_VALIFY_CODE = "正常返回连接码";
	
	/**获取连接码超时**/
	public static final String SYSTEM_MESSAGE_RECEIVE_VALIFY_CODE_FALIED = "获取连接码超时，连接可能已经断开";
	
	/**
	 * Splits an int into a new 4-byte array in little-endian order, lowest byte first. For
	 * example, 300 (0x0000012C) gives {0x2C, 0x01, 0x00, 0x00}. The value -1 gives four bytes that
	 * each hold 0xFF, which is -1 as a Java byte. Any int is accepted, and the result always has
	 * length 4.
	 */
	public static byte[] int2byte( int res) {  
		  // Gets a fresh array on each call, so callers may change the result without affecting
		  // other calls.
		  byte[] targets = new byte[4];  
		  
		  // Masking with 0xff keeps only bits 0-7. The (byte) cast then turns values of 128 and
		  // above into negative Java bytes with the same bit pattern.
		  targets[0] = (byte) (res & 0xff);// 最低位   
		  // Shifts bits 8-15 down into the low byte before masking.
		  targets[1] = (byte) ((res >> 8) & 0xff);// 次低位   
		  // Shifts bits 16-23 down; the mask drops the sign-extended high bits that >> brings in
		  // for negative input.
		  targets[2] = (byte) ((res >> 16) & 0xff);// 次高位   
		  // The unsigned shift leaves only bits 24-31. The byte cast keeps just the low 8 bits, so
		  // this line needs no mask; for 0x80000000 it yields 0x80, which is -128 as a byte.
		  targets[3] = (byte) (res >>> 24);// 最高位,无符号右移。   
		  
		  // Index 0 holds the least significant byte, so a reader expecting big-endian order would
		  // see the bytes reversed.
		  return targets; 
		  
	} 
}
